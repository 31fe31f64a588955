/*
 * Binds the five views of a FragmentCards.ViewHolder to the card item layout and clears them again
 * on unbind. These are the card name and value texts, the square card image, the score icon and
 * the frame behind them. Unbind can run once per binding, and a second call throws.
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
import com.dravedex.padkaka.widget.SquareImageView;

public class FragmentCards$ViewHolder_ViewBinding implements Unbinder {
  private FragmentCards.ViewHolder target;

  @UiThread
  public FragmentCards$ViewHolder_ViewBinding(FragmentCards.ViewHolder target, View source) {
    this.target = target;

    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    // ivCard must be a SquareImageView in the layout, or the lookup fails with an exception naming
    // the field.
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", SquareImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCards.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what makes the null check above reject a repeat call.
    this.target = null;

    target.tvCardName = null;
    target.ivCard = null;
    target.ivIcon = null;
    target.tvCard = null;
    target.llBg = null;
  }
}
