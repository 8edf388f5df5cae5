/*
 * Binds the company-verification screen's views to an AuthCompanyActivity and routes clicks on six
 * of them to the activity's onClick. The constructor does all lookups and listener wiring at once,
 * storing five views in the activity's fields and keeping each clicked view in its own field here.
 * unbind reverses both steps: it clears the activity's view fields and detaches every listener. A
 * binding can be unbound only once, because the first unbind nulls target and a second call throws
 * IllegalStateException.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.FullHeightListView;

/**
 * Holds the target and each view given a listener, so unbind can remove exactly the listeners the
 * constructor attached.
 */
public class AuthCompanyActivity_ViewBinding implements Unbinder {
    private AuthCompanyActivity target;

    private View view2131231015;

    private View view2131231014;

    private View view2131230768;

    private View view2131231289;

    private View view2131231288;

    private View view2131230769;

    @UiThread
    public AuthCompanyActivity_ViewBinding(AuthCompanyActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have
        // called setContentView, or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthCompanyActivity_ViewBinding(final AuthCompanyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.etAuthCompanyName = Utils.findRequiredViewAsType(source, R.id.et_auth_company_name, "field 'etAuthCompanyName'", EditText.class);
        // This view both fills a field and gets a listener, so it is looked up once with
        // findRequiredView and then cast, rather than searched twice.
        view = Utils.findRequiredView(source, R.id.ibtn_auth_company_take_picture_person, "field 'ibtnAuthCompanyTakePicturePerson' and method 'onClick'");
        target.ibtnAuthCompanyTakePicturePerson = Utils.castView(view, R.id.ibtn_auth_company_take_picture_person, "field 'ibtnAuthCompanyTakePicturePerson'", ImageButton.class);
        view2131231015 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_auth_company_take_picture_company, "field 'ibtnAuthCompanyTakePictureCompany' and method 'onClick'");
        target.ibtnAuthCompanyTakePictureCompany = Utils.castView(view, R.id.ibtn_auth_company_take_picture_company, "field 'ibtnAuthCompanyTakePictureCompany'", ImageButton.class);
        view2131231014 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Filled from the ll_auth_company_add id as a FullHeightListView; it gets no listener, so
        // unbind only has to clear the field.
        target.lvAuthCompanyAdd = Utils.findRequiredViewAsType(source, R.id.ll_auth_company_add, "field 'lvAuthCompanyAdd'", FullHeightListView.class);
        view = Utils.findRequiredView(source, R.id.btn_auth_company_commit, "field 'btnAuthCompanyCommit' and method 'onClick'");
        target.btnAuthCompanyCommit = Utils.castView(view, R.id.btn_auth_company_commit, "field 'btnAuthCompanyCommit'", Button.class);
        view2131230769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This button and the two view links below have no field on the activity; only their
        // listeners are set, and the views are kept here solely so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.btn_auth_company_add, "method 'onClick'");
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_auth_company_view_person, "method 'onClick'");
        view2131231289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_auth_company_view_company, "method 'onClick'");
        view2131231288 = view;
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
        // Copies target and nulls the field before clearing anything, so a repeated unbind fails
        // fast at the null check instead of running twice.
        AuthCompanyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAuthCompanyName = null;
        target.ibtnAuthCompanyTakePicturePerson = null;
        target.ibtnAuthCompanyTakePictureCompany = null;
        target.lvAuthCompanyAdd = null;
        target.btnAuthCompanyCommit = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the activity and this binding no longer holds them.
        view2131231015.setOnClickListener(null);
        view2131231015 = null;
        view2131231014.setOnClickListener(null);
        view2131231014 = null;
        view2131230769.setOnClickListener(null);
        view2131230769 = null;
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131231289.setOnClickListener(null);
        view2131231289 = null;
        view2131231288.setOnClickListener(null);
        view2131231288 = null;
    }
}
