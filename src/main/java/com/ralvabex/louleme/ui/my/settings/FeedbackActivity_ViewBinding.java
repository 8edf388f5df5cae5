/*
 * Binds FeedbackActivity's text field and send button, and attaches a debounced click listener to
 * the button that calls the no-argument onClick(). unbind() clears both fields and the listener,
 * and throws if it is run twice.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
	private FeedbackActivity target;

	private View view2131558617;

	@UiThread
	public FeedbackActivity_ViewBinding(FeedbackActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
		this.target = target;

		View view;
		target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
		// One lookup serves both the button field and the click handler, so the description names
		// both for the error raised when the view is missing.
		view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClick'");
		// castView fails if the found view is not a Button.
		target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
		view2131558617 = view;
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
		FeedbackActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etFeedback = null;
		target.btnFeedback = null;

		view2131558617.setOnClickListener(null);
		view2131558617 = null;
	}
}
