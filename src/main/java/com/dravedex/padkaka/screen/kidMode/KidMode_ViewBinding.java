/*
 * Binds KidMode's views for ButterKnife. The constructor finds each required view in source, casts
 * it to the field's type and stores it in the fragment. The five clickable views also get a
 * debouncing listener that forwards to KidMode.onClick. unbind clears those fields and listeners
 * and may run only once, since a second call throws IllegalStateException.
 */
package com.dravedex.padkaka.screen.kidMode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.widget.AutoResizeToFillWidthTextView;
import com.dravedex.padkaka.widget.SquareRelativeLayout;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class KidMode_ViewBinding implements Unbinder {
  private KidMode target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View view2131230879;

  private View view2131231009;

  private View view2131230881;

  private View view2131230865;

  private View view2131230864;

  @UiThread
  public KidMode_ViewBinding(final KidMode target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131230879 = view;
    // The debouncing base class filters rapid repeat clicks before the shared onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_name, "field 'tvCardName' and method 'onClick'");
    target.tvCardName = Utils.castView(view, R.id.tv_card_name, "field 'tvCardName'", AutoResizeToFillWidthTextView.class);
    view2131231009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card, "field 'ivCard' and method 'onClick'");
    target.ivCard = Utils.castView(view, R.id.iv_card, "field 'ivCard'", ImageView.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibt_record, "field 'ibtRecord' and method 'onClick'");
    target.ibtRecord = Utils.castView(view, R.id.ibt_record, "field 'ibtRecord'", Button.class);
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibt_play, "field 'ibtPlay' and method 'onClick'");
    target.ibtPlay = Utils.castView(view, R.id.ibt_play, "field 'ibtPlay'", Button.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ZXingScannerView.class);
    target.squareLayout = Utils.findRequiredViewAsType(source, R.id.squareLayout, "field 'squareLayout'", SquareRelativeLayout.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", ImageView.class);
    target.ivDog = Utils.findRequiredViewAsType(source, R.id.iv_dog, "field 'ivDog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidMode target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCardName = null;
    target.ivCard = null;
    target.ibtRecord = null;
    target.ibtPlay = null;
    target.scanView = null;
    target.squareLayout = null;
    target.flBg = null;
    target.ivDog = null;

    // Listeners are removed through the kept views, because the fragment's fields are already null
    // at this point.
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131231009.setOnClickListener(null);
    view2131231009 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
  }
}
