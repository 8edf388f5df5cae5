/*
 * Binds the four text views of one property-detail list row onto its view holder by looking each
 * one up by id under the given root. A missing or mistyped view makes the constructor throw,
 * naming the field in the message. unbind() nulls them and throws if it is called twice.
 */
package com.ralvabex.louleme.ui.my.property;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class PropertyDetailActivity$PropertyDetailViewHolder_ViewBinding implements Unbinder {
	private PropertyDetailActivity.PropertyDetailViewHolder target;

	@UiThread
	public PropertyDetailActivity$PropertyDetailViewHolder_ViewBinding(PropertyDetailActivity.PropertyDetailViewHolder target, View source) {
		this.target = target;

		// Each lookup also checks that the view is a TextView and fails with the quoted field name
		// otherwise.
		target.tvItemPropertyDetailType = Utils.findRequiredViewAsType(source, R.id.tv_item_property_detail_type, "field 'tvItemPropertyDetailType'", TextView.class);
		target.tvItemPropertyDetailBalance = Utils.findRequiredViewAsType(source, R.id.tv_item_property_detail_balance, "field 'tvItemPropertyDetailBalance'", TextView.class);
		target.tvItemPropertyDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_item_property_detail_date, "field 'tvItemPropertyDetailDate'", TextView.class);
		target.tvItemPropertyDetail = Utils.findRequiredViewAsType(source, R.id.tv_item_property_detail, "field 'tvItemPropertyDetail'", TextView.class);
	}

	@Override
	public void unbind() {
		PropertyDetailActivity.PropertyDetailViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind() hit the check above.
		this.target = null;

		target.tvItemPropertyDetailType = null;
		target.tvItemPropertyDetailBalance = null;
		target.tvItemPropertyDetailDate = null;
		target.tvItemPropertyDetail = null;
	}
}
