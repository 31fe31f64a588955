/*
 * Binds the two view fields of a CardBox.CardViewHolder to views in its item view, and clears them
 * again. The constructor looks up each required view by id and by type. unbind then nulls both
 * fields, so the holder no longer points at those views.
 */
package com.dravedex.padkaka.screen.cardBox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class CardBox$CardViewHolder_ViewBinding implements Unbinder {
  private CardBox.CardViewHolder target;

  @UiThread
  public CardBox$CardViewHolder_ViewBinding(CardBox.CardViewHolder target, View source) {
    this.target = target;

    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBox.CardViewHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCard = null;
    target.llBg = null;
  }
}
