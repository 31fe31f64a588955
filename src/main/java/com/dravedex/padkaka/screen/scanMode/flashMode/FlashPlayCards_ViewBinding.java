/*
 * Binds FlashPlayCards' views in the Butter Knife style. It looks up the pager and stop image in
 * the given root view, or the window's decor view by default. It then assigns them to the
 * activity's fields and routes stop clicks through a debouncing listener to onClick. unbind clears
 * those fields and the listener.
 */
package com.dravedex.padkaka.screen.scanMode.flashMode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class FlashPlayCards_ViewBinding implements Unbinder {
  private FlashPlayCards target;

  /**
   * Kept so unbind can detach the click listener from the stop view.
   */
  private View view2131230886;

  @UiThread
  public FlashPlayCards_ViewBinding(FlashPlayCards target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashPlayCards_ViewBinding(final FlashPlayCards target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onClick'");
    target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashPlayCards target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.ivStop = null;

    view2131230886.setOnClickListener(null);
    view2131230886 = null;
  }
}
