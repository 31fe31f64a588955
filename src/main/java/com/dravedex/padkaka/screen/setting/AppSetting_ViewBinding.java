/*
 * Connects an AppSetting fragment to its inflated layout and later disconnects it. The constructor
 * looks up each required view by id, casts it to the field's type and stores it in the fragment's
 * field. On the ten clickable views it also installs a DebouncingOnClickListener that forwards the
 * tapped view to target.onClick. A lookup throws if the layout lacks the id or the view has
 * another type. unbind must follow the constructor exactly once: it clears the fragment's fields,
 * then removes every listener through the view references kept here, and a second call throws.
 */
package com.dravedex.padkaka.screen.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class AppSetting_ViewBinding implements Unbinder {
    /**
     * Held until unbind; set to null there, it also marks the binding as already cleared.
     */
    private AppSetting target;

    /**
     * These ten fields keep the clickable views apart from the fragment's own fields, because
     * unbind nulls the fragment's fields first and still needs the views afterwards to detach
     * their listeners.
     */
    private View view7f08002a;
    private View view7f080031;
    private View view7f080032;
    private View view7f08002e;
    private View view7f080034;
    private View view7f080033;
    private View view7f080030;
    private View view7f08002f;
    private View view7f080123;
    private View view7f0800a3;

    @UiThread
    public AppSetting_ViewBinding(AppSetting target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception message if bt_actuating is missing from
        // the layout, naming both the field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.bt_actuating, "field 'btActuating' and method 'onClick'");
        // castView checks the view against Button and fails with the field description if the
        // layout holds another view type under that id.
        target.btActuating = Utils.castView(view, R.id.bt_actuating, "field 'btActuating'", Button.class);
        view7f08002a = view;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap does not open two dialogs or replace the fragment
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The tapped view itself is passed on, because AppSetting.onClick chooses its
                // action by the view's id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_member, "field 'btMember' and method 'onClick'");
        target.btMember = Utils.castView(view, R.id.bt_member, "field 'btMember'", Button.class);
        view7f080031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_network, "field 'btNetwork' and method 'onClick'");
        target.btNetwork = Utils.castView(view, R.id.bt_network, "field 'btNetwork'", Button.class);
        view7f080032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_lang, "field 'btLang' and method 'onClick'");
        target.btLang = Utils.castView(view, R.id.bt_lang, "field 'btLang'", Button.class);
        view7f08002e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reset, "field 'btReset' and method 'onClick'");
        target.btReset = Utils.castView(view, R.id.bt_reset, "field 'btReset'", Button.class);
        view7f080034 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // llLogin gets no listener, so lookup and cast happen in one call and no separate view
        // reference is kept for unbind.
        target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        view7f080033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        view7f080030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_lang2, "field 'btLang2' and method 'onClick'");
        target.btLang2 = Utils.castView(view, R.id.bt_lang2, "field 'btLang2'", Button.class);
        view7f08002f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llNotLogin = Utils.findRequiredViewAsType(source, R.id.ll_not_login, "field 'llNotLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_contact_us, "field 'tvContactUs' and method 'onClick'");
        target.tvContactUs = Utils.castView(view, R.id.tv_contact_us, "field 'tvContactUs'", TextView.class);
        view7f080123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This listener is installed like the others, but AppSetting.onClick has no case for
        // iv_dog, so its clicks reach the switch and end there.
        view = Utils.findRequiredView(source, R.id.iv_dog, "field 'ivDog' and method 'onClick'");
        target.ivDog = Utils.castView(view, R.id.iv_dog, "field 'ivDog'", ImageView.class);
        view7f0800a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Like llLogin and llNotLogin, the version label gets no listener and has no matching view
        // field.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSetting target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first drops this binding's reference to the fragment even though the
        // local copy is still used below.
        this.target = null;

        // Clearing the fragment's view fields lets the old view tree be freed while the fragment
        // instance itself lives on.
        target.btActuating = null;
        target.btMember = null;
        target.btNetwork = null;
        target.btLang = null;
        target.btReset = null;
        target.llLogin = null;
        target.btRegister = null;
        target.btLogin = null;
        target.btLang2 = null;
        target.llNotLogin = null;
        target.tvContactUs = null;
        target.ivDog = null;
        target.tvVersion = null;

        // Each anonymous listener captured the fragment, so removing them stops the views from
        // keeping the fragment reachable; every listener is cleared before its reference is
        // dropped.
        view7f08002a.setOnClickListener(null);
        view7f08002a = null;
        view7f080031.setOnClickListener(null);
        view7f080031 = null;
        view7f080032.setOnClickListener(null);
        view7f080032 = null;
        view7f08002e.setOnClickListener(null);
        view7f08002e = null;
        view7f080034.setOnClickListener(null);
        view7f080034 = null;
        view7f080033.setOnClickListener(null);
        view7f080033 = null;
        view7f080030.setOnClickListener(null);
        view7f080030 = null;
        view7f08002f.setOnClickListener(null);
        view7f08002f = null;
        view7f080123.setOnClickListener(null);
        view7f080123 = null;
        view7f0800a3.setOnClickListener(null);
        view7f0800a3 = null;
    }
}
