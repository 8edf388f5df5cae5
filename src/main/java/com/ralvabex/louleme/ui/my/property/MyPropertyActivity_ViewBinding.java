/*
 * Wires MyPropertyActivity's views with ButterKnife: the constructor finds the balance text view
 * and three tappable views under the given root and sends taps on all three to the activity's
 * single onClick(View), which receives the tapped view. unbind() undoes this and may run only
 * once.
 */
package com.ralvabex.louleme.ui.my.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class MyPropertyActivity_ViewBinding implements Unbinder {
	private MyPropertyActivity target;

	/**
	 * Kept so unbind() can detach each listener later.
	 */
	private View view2131558568;
	private View view2131558569;
	private View view2131558570;

	@UiThread
	public MyPropertyActivity_ViewBinding(MyPropertyActivity target) {
		// The decor view is the search root, so the content view must already be set, or the
		// required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyPropertyActivity_ViewBinding(final MyPropertyActivity target, View source) {
		this.target = target;

		View view;
		target.tvMyPropertyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_property_balance, "field 'tvMyPropertyBalance'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_my_property_detail, "method 'onClick'");
		view2131558568 = view;
		// DebouncingOnClickListener drops repeat clicks that arrive before the first one is
		// handled, and passes on the tapped view so the target can tell the three apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_my_property_cash_advance, "method 'onClick'");
		view2131558569 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_my_property_bank_card, "method 'onClick'");
		view2131558570 = view;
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
		MyPropertyActivity target = this.target;
		// A second call fails here rather than hitting the view fields, which are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvMyPropertyBalance = null;

		view2131558568.setOnClickListener(null);
		view2131558568 = null;
		view2131558569.setOnClickListener(null);
		view2131558569 = null;
		view2131558570.setOnClickListener(null);
		view2131558570 = null;
	}
}
