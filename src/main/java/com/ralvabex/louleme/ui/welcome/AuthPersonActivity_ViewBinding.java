/*
 * Binds the personal-verification screen's views to an AuthPersonActivity and routes clicks on
 * five of them to its onClick. The constructor fills five view fields on the activity and keeps
 * each clicked view here, and unbind clears the fields and detaches those listeners. A binding can
 * be unbound once; afterwards target is null and another unbind throws IllegalStateException.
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

/**
 * Keeps the target and every view given a listener, so unbind can detach exactly those listeners
 * later.
 */
public class AuthPersonActivity_ViewBinding implements Unbinder {
    private AuthPersonActivity target;

    private View view2131231017;
    private View view2131231290;
    private View view2131231018;
    private View view2131231291;
    private View view2131230770;

    @UiThread
    public AuthPersonActivity_ViewBinding(AuthPersonActivity target) {
        // Searches the window's decor view, so setContentView must already have run or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthPersonActivity_ViewBinding(final AuthPersonActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not an
        // EditText; the quoted text names the field in that error.
        target.etAuthPersonName = Utils.findRequiredViewAsType(source, R.id.et_auth_person_name, "field 'etAuthPersonName'", EditText.class);
        // Looked up once because the same view fills a field and receives a listener; castView
        // then checks its type.
        view = Utils.findRequiredView(source, R.id.ibtn_auth_person_take_picture, "field 'ibtnAuthPersonTakePicture' and method 'onClick'");
        target.ibtnAuthPersonTakePicture = Utils.castView(view, R.id.ibtn_auth_person_take_picture, "field 'ibtnAuthPersonTakePicture'", ImageButton.class);
        view2131231017 = view;
        // Debouncing ignores further clicks until the current click is handled, so a double tap
        // starts one picker or one commit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_auth_person_take_picture_add, "field 'ibtnAuthPersonTakePictureAdd' and method 'onClick'");
        target.ibtnAuthPersonTakePictureAdd = Utils.castView(view, R.id.ibtn_auth_person_take_picture_add, "field 'ibtnAuthPersonTakePictureAdd'", ImageButton.class);
        view2131231018 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_auth_person_commit, "field 'btnAuthPersonCommit' and method 'onClick'");
        target.btnAuthPersonCommit = Utils.castView(view, R.id.btn_auth_person_commit, "field 'btnAuthPersonCommit'", Button.class);
        view2131230770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain field binding with no listener; its position after the commit button has no effect
        // on the result.
        target.etAuthPersonId = Utils.findRequiredViewAsType(source, R.id.et_auth_person_id, "field 'etAuthPersonId'", EditText.class);
        // The two view links get listeners only and have no activity field; they are stored here
        // just so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.tv_auth_person_view, "method 'onClick'");
        view2131231290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_auth_person_view_add, "method 'onClick'");
        view2131231291 = view;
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
        AuthPersonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind fails at the null check above rather than
        // repeating the cleanup.
        this.target = null;

        target.etAuthPersonName = null;
        target.ibtnAuthPersonTakePicture = null;
        target.ibtnAuthPersonTakePictureAdd = null;
        target.btnAuthPersonCommit = null;
        target.etAuthPersonId = null;

        // Removing each listener before dropping the reference stops the views from calling into
        // the activity after unbind.
        view2131231017.setOnClickListener(null);
        view2131231017 = null;
        view2131231018.setOnClickListener(null);
        view2131231018 = null;
        view2131230770.setOnClickListener(null);
        view2131230770 = null;
        view2131231290.setOnClickListener(null);
        view2131231290 = null;
        view2131231291.setOnClickListener(null);
        view2131231291 = null;
    }
}
