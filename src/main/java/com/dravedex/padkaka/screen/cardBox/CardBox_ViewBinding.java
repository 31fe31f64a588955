/*
 * Wires the six view fields of a CardBox to views in its inflated layout, and releases them. The
 * constructor fills each field through Utils.findRequiredViewAsType, which names the field when
 * its view is missing or of another type. unbind nulls every field and can run only once after
 * construction.
 */
package com.dravedex.padkaka.screen.cardBox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class CardBox_ViewBinding implements Unbinder {
  private CardBox target;

  @UiThread
  public CardBox_ViewBinding(CardBox target, View source) {
    this.target = target;

    // Each lookup is keyed by id and checked against the field's declared type, so a layout
    // without one of these ids cannot be bound.
    target.recyclerViewNews = Utils.findRequiredViewAsType(source, R.id.recycler_view_news, "field 'recyclerViewNews'", RecyclerView.class);
    target.recyclerViewArchive = Utils.findRequiredViewAsType(source, R.id.recycler_view_archive, "field 'recyclerViewArchive'", RecyclerView.class);
    target.flActiveBg = Utils.findRequiredViewAsType(source, R.id.fl_active_bg, "field 'flActiveBg'", FrameLayout.class);
    target.recyclerViewUnarchive = Utils.findRequiredViewAsType(source, R.id.recycler_view_unarchive, "field 'recyclerViewUnarchive'", RecyclerView.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    target.btActive = Utils.findRequiredViewAsType(source, R.id.bt_active, "field 'btActive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recyclerViewNews = null;
    target.recyclerViewArchive = null;
    target.flActiveBg = null;
    target.recyclerViewUnarchive = null;
    target.btLogin = null;
    target.btActive = null;
  }
}
