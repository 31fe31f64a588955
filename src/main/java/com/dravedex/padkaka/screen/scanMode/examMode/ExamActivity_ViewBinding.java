/*
 * Connects ExamActivity's @BindView fields to the views in its layout and clears them again. Each
 * lookup is required and type-checked, and a failure names the field in its message. unbind nulls
 * the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.dravedex.padkaka.screen.scanMode.examMode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.widget.AutoResizeToFillWidthTextView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  @UiThread
  public ExamActivity_ViewBinding(ExamActivity target) {
    // Searches from the window's decor view, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamActivity_ViewBinding(ExamActivity target, View source) {
    this.target = target;

    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.ivDog = Utils.findRequiredViewAsType(source, R.id.iv_dog, "field 'ivDog'", ImageView.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", ImageView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", AutoResizeToFillWidthTextView.class);
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scannerView'", ZXingScannerView.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which makes any later unbind call throw.
    this.target = null;

    target.ivCard = null;
    target.ivDog = null;
    target.flBg = null;
    target.tvCardName = null;
    target.scannerView = null;
    target.ivStop = null;
  }
}
