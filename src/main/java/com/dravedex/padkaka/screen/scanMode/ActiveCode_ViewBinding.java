/*
 * Fills ActiveCode's five view fields from its inflated layout, and unbind sets them back to null.
 * Binding fails with an IllegalStateException if any id is missing or holds a view of another
 * type.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActiveCode_ViewBinding implements Unbinder {
  private ActiveCode target;

  @UiThread
  public ActiveCode_ViewBinding(ActiveCode target, View source) {
    this.target = target;

    // No listeners are set here, because ActiveCode wires its own scanner callbacks; so unbind
    // only has fields to clear.
    target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ZXingScannerView.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", ImageView.class);
    target.ivDog = Utils.findRequiredViewAsType(source, R.id.iv_dog, "field 'ivDog'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveCode target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanView = null;
    target.flBg = null;
    target.ivDog = null;
    target.scrollView = null;
    target.tvLabel = null;
  }
}
