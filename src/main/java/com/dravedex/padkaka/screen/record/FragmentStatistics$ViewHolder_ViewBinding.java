/*
 * Binds the card image, count text and background frame of a FragmentStatistics.ViewHolder to its
 * item layout, and nulls them on unbind. A missing or mistyped view makes the constructor throw. A
 * second unbind throws too, because the first one cleared the target.
 */
package com.dravedex.padkaka.screen.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class FragmentStatistics$ViewHolder_ViewBinding implements Unbinder {
  private FragmentStatistics.ViewHolder target;

  @UiThread
  public FragmentStatistics$ViewHolder_ViewBinding(FragmentStatistics.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStatistics.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder let go of its views.
    target.ivCard = null;
    target.tvCard = null;
    target.llBg = null;
  }
}
