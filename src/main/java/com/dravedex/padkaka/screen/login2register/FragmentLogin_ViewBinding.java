/*
 * Binds FragmentLogin's two EditText fields and attaches click listeners to five views, all of
 * which forward to FragmentLogin.onClick. The constructor looks up each view in source and fails
 * if any is missing. It keeps the clickable views so unbind can later detach their listeners.
 * unbind clears the target's fields and the stored views, and it may be called only once.
 */
package com.dravedex.padkaka.screen.login2register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class FragmentLogin_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as released.
   */
  private FragmentLogin target;

  private View btLoginView;

  private View ivFbView;

  private View ivTwitterView;

  private View ivWechatView;

  private View btRegisterView;

  @UiThread
  public FragmentLogin_ViewBinding(final FragmentLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText; the quoted
    // string names the member in that error.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    btLoginView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier accepted click is
    // still pending on the main thread, so a double tap does not send two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fb, "method 'onClick'");
    ivFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_twitter, "method 'onClick'");
    ivTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Register is bound last, but all five listeners call the same onClick, which tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.bt_register, "method 'onClick'");
    btRegisterView = view;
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
    FragmentLogin target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;

    // Removing each listener drops the anonymous listener's reference to target, so the views no
    // longer keep the fragment reachable.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    ivFbView.setOnClickListener(null);
    ivFbView = null;
    ivTwitterView.setOnClickListener(null);
    ivTwitterView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
  }
}
