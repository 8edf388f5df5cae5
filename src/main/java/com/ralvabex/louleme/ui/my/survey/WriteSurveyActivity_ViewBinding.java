/*
 * Connects WriteSurveyActivity to its layout. The constructor looks up seven views into the
 * activity's fields. It also attaches its onClick to seven click targets through debouncing
 * listeners, and keeps each target so unbind can detach it. unbind clears the fields and listeners
 * and may run only once.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class WriteSurveyActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null after unbind, so a second unbind throws IllegalStateException.
	 */
	private WriteSurveyActivity target;

	/**
	 * These views carry the click listeners and are kept only so unbind can remove them.
	 */
	private View view2131231192;
	private View view2131231193;
	private View view2131231111;
	private View view2131231112;
	private View view2131231495;
	private View view2131230827;
	private View view2131231489;

	@UiThread
	public WriteSurveyActivity_ViewBinding(WriteSurveyActivity target) {
		// Uses the window's decor view as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WriteSurveyActivity_ViewBinding(final WriteSurveyActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType fails if the view is missing or has another type. The description
		// string names the field in that error.
		target.tvWriteSurveyPosition = Utils.findRequiredViewAsType(source, R.id.tv_write_survey_position, "field 'tvWriteSurveyPosition'", TextView.class);
		target.tvWriteSurveyProblem = Utils.findRequiredViewAsType(source, R.id.tv_write_survey_problem, "field 'tvWriteSurveyProblem'", TextView.class);
		target.ivWriteSurveyFar = Utils.findRequiredViewAsType(source, R.id.iv_write_survey_far, "field 'ivWriteSurveyFar'", ImageView.class);
		target.ivWriteSurveyNear = Utils.findRequiredViewAsType(source, R.id.iv_write_survey_near, "field 'ivWriteSurveyNear'", ImageView.class);
		target.tvWriteSurveyPositionTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_survey_position_title, "field 'tvWriteSurveyPositionTitle'", TextView.class);
		target.tvWriteSurveyProblemTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_survey_problem_title, "field 'tvWriteSurveyProblemTitle'", TextView.class);
		target.tvWriteSurveyPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_survey_photo_title, "field 'tvWriteSurveyPhotoTitle'", TextView.class);
		// Every click target forwards to the same onClick, which branches on the view id.
		// DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
		view = Utils.findRequiredView(source, R.id.rl_write_survey_position, "method 'onClick'");
		view2131231192 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_write_survey_problem, "method 'onClick'");
		view2131231193 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_write_survey_photo_far, "method 'onClick'");
		view2131231111 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_write_survey_photo_near, "method 'onClick'");
		view2131231112 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_write_survey_sample, "method 'onClick'");
		view2131231495 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_write_survey_add, "method 'onClick'");
		view2131230827 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_write_survey_near_sample, "method 'onClick'");
		view2131231489 = view;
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
		WriteSurveyActivity target = this.target;
		// Guards against a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind fail at the check above.
		this.target = null;

		// Nulling the fields stops the activity from holding the views.
		target.tvWriteSurveyPosition = null;
		target.tvWriteSurveyProblem = null;
		target.ivWriteSurveyFar = null;
		target.ivWriteSurveyNear = null;
		target.tvWriteSurveyPositionTitle = null;
		target.tvWriteSurveyProblemTitle = null;
		target.tvWriteSurveyPhotoTitle = null;

		// Removing the listeners drops the references to target held by the anonymous listeners.
		view2131231192.setOnClickListener(null);
		view2131231192 = null;
		view2131231193.setOnClickListener(null);
		view2131231193 = null;
		view2131231111.setOnClickListener(null);
		view2131231111 = null;
		view2131231112.setOnClickListener(null);
		view2131231112 = null;
		view2131231495.setOnClickListener(null);
		view2131231495 = null;
		view2131230827.setOnClickListener(null);
		view2131230827 = null;
		view2131231489.setOnClickListener(null);
		view2131231489 = null;
	}
}
