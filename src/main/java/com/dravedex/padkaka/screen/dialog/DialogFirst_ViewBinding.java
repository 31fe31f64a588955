/*
 * Connects DialogFirst to its inflated view. The constructor looks up bt_cancel, stores it in the
 * target's btCancel field and attaches a debounced click listener that calls the target's onClick.
 * unbind undoes this by clearing the field, the stored view and the listener, and it may be called
 * only once.
 */
package com.dravedex.padkaka.screen.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class DialogFirst_ViewBinding implements Unbinder {
  private DialogFirst target;

  private View viewBtCancel;

  @UiThread
  public DialogFirst_ViewBinding(final DialogFirst target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the view, and the description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    // Kept so that unbind can detach the listener later.
    viewBtCancel = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFirst target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
  }
}
