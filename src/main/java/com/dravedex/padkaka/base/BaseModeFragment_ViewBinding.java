/*
 * Binds BaseModeFragment's view fields and click handlers to a view tree. The constructor looks up
 * each required view by id, casts it to its field type and assigns it into the fragment's
 * package-visible fields. The five clickable views get debouncing listeners that forward to the
 * fragment's onClick. Those views are kept here so unbind can detach their listeners, null every
 * bound field and refuse a second call.
 */
package com.dravedex.padkaka.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.widget.SquareRelativeLayout;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BaseModeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is null once unbind has run, and that null is the guard against
   * repeated unbinding.
   */
  private BaseModeFragment target;

  /**
   * Clickable views are held separately so their listeners can be removed in unbind.
   */
  private View viewBtnMode;

  private View viewBtnDone;

  private View viewBtHelp;

  private View viewIvClear;

  private View viewTvClear;

  @UiThread
  public BaseModeFragment_ViewBinding(final BaseModeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source tree; the string names the
    // field in that error.
    target.ivBottle = Utils.findRequiredViewAsType(source, R.id.iv_bottle, "field 'ivBottle'", ImageView.class);
    target.gridviewCardCan = Utils.findRequiredViewAsType(source, R.id.gridview_card_can, "field 'gridviewCardCan'", GridView.class);
    target.flGridview = Utils.findRequiredViewAsType(source, R.id.fl_gridview, "field 'flGridview'", FrameLayout.class);
    target.flBottle = Utils.findRequiredViewAsType(source, R.id.fl_bottle, "field 'flBottle'", FrameLayout.class);
    target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ZXingScannerView.class);
    target.squareLayout = Utils.findRequiredViewAsType(source, R.id.squareLayout, "field 'squareLayout'", SquareRelativeLayout.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", ImageView.class);
    target.ivDog = Utils.findRequiredViewAsType(source, R.id.iv_dog, "field 'ivDog'", ImageView.class);
    // Clickable views are found untyped first so the same reference can take the listener and be
    // kept for unbind, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onClick'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", Button.class);
    viewBtnMode = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted reset
    // runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_help, "field 'btHelp' and method 'onClick'");
    target.btHelp = Utils.castView(view, R.id.bt_help, "field 'btHelp'", ImageView.class);
    viewBtHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseModeFragment target = this.target;
    // Calling unbind twice throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBottle = null;
    target.gridviewCardCan = null;
    target.flGridview = null;
    target.flBottle = null;
    target.scanView = null;
    target.squareLayout = null;
    target.flBg = null;
    target.ivDog = null;
    target.btnMode = null;
    target.btnDone = null;
    target.btHelp = null;
    target.ivClear = null;
    target.tvClear = null;

    // Removing listeners stops later clicks from reaching a fragment whose fields are now null.
    viewBtnMode.setOnClickListener(null);
    viewBtnMode = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtHelp.setOnClickListener(null);
    viewBtHelp = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
  }
}
