/*
 * Binds the four TextViews of a userDetail.BuyViewHolder to the views with matching ids in a
 * purchase row, and releases them again. The constructor fills the holder's fields from the source
 * view. unbind detaches them once, and a second call throws.
 */
package com.dravedex.padkaka.screen.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class userDetail$BuyViewHolder_ViewBinding implements Unbinder {
  private userDetail.BuyViewHolder target;

  @UiThread
  public userDetail$BuyViewHolder_ViewBinding(userDetail.BuyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or its view is
    // not a TextView.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'tvCreatedTime'", TextView.class);
    target.tvDisableTime = Utils.findRequiredViewAsType(source, R.id.tv_disable_time, "field 'tvDisableTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    userDetail.BuyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated call is caught by the
    // null check above.
    this.target = null;

    target.tvNo = null;
    target.tvName = null;
    target.tvCreatedTime = null;
    target.tvDisableTime = null;
  }
}
