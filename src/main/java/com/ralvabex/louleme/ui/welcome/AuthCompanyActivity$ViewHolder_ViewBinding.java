/*
 * Binds the type label, number control and delete button of one item row to a ViewHolder, and
 * clears them on unbind. Each field is looked up by id in the row view and cast to its declared
 * type. unbind clears the holder reference first, so only the first call succeeds.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.AddNumberView;

public final class AuthCompanyActivity$ViewHolder_ViewBinding implements Unbinder {
  private AuthCompanyActivity.ViewHolder target;

  @UiThread
  public AuthCompanyActivity$ViewHolder_ViewBinding(AuthCompanyActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent from the
    // row layout.
    target.tvItemAuthCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_item_auth_company_type, "field 'tvItemAuthCompanyType'", TextView.class);
    target.anvItemAuthCompany = Utils.findRequiredViewAsType(source, R.id.anv_item_auth_company, "field 'anvItemAuthCompany'", AddNumberView.class);
    target.ibtnItemAuthCompanyDel = Utils.findRequiredViewAsType(source, R.id.ibtn_item_auth_company_del, "field 'ibtnItemAuthCompanyDel'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AuthCompanyActivity.ViewHolder target = this.target;
    // A repeated unbind sees the cleared reference and throws instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemAuthCompanyType = null;
    target.anvItemAuthCompany = null;
    target.ibtnItemAuthCompanyDel = null;
  }
}
