/*
 * Connects ConstructPictureAddActivity's ButterKnife-annotated fields to views found under a root
 * view, and routes clicks on the three image slots and the save button to the activity's onClick.
 * The constructor does every lookup at once and fails if a required view is missing. unbind
 * reverses this by nulling the fields and detaching the four listeners, and it may run only once.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConstructPictureAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ConstructPictureAddActivity target;

  /**
   * One field for each click-wired view (base, structure, waterproof and save), kept so that
   * unbind can remove each listener.
   */
  private View view2131231042;

  private View view2131231044;

  private View view2131231046;

  private View view2131230779;

  @UiThread
  public ConstructPictureAddActivity_ViewBinding(ConstructPictureAddActivity target) {
    // Uses the window's decor view as the root, so the lookups find the views only once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstructPictureAddActivity_ViewBinding(final ConstructPictureAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw, using this field description, if the id is absent or the view has a
    // different type.
    target.tvConstructPictureAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_construct_picture_add_title, "field 'tvConstructPictureAddTitle'", TextView.class);
    // Click-wired views are found first, then cast to the field type, stored for unbind and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.iv_construct_picture_add_base, "field 'ivConstructPictureAddBase' and method 'onClick'");
    target.ivConstructPictureAddBase = Utils.castView(view, R.id.iv_construct_picture_add_base, "field 'ivConstructPictureAddBase'", SimpleDraweeView.class);
    view2131231042 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession and forwards the rest
    // to onClick with the clicked view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_construct_picture_add_structure, "field 'ivConstructPictureAddStructure' and method 'onClick'");
    target.ivConstructPictureAddStructure = Utils.castView(view, R.id.iv_construct_picture_add_structure, "field 'ivConstructPictureAddStructure'", SimpleDraweeView.class);
    view2131231044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_construct_picture_add_water, "field 'ivConstructPictureAddWater' and method 'onClick'");
    target.ivConstructPictureAddWater = Utils.castView(view, R.id.iv_construct_picture_add_water, "field 'ivConstructPictureAddWater'", SimpleDraweeView.class);
    view2131231046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etConstructPictureAdd = Utils.findRequiredViewAsType(source, R.id.et_construct_picture_add, "field 'etConstructPictureAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_construct_picture_save, "field 'btnConstructPictureSave' and method 'onClick'");
    target.btnConstructPictureSave = Utils.castView(view, R.id.btn_construct_picture_save, "field 'btnConstructPictureSave'", Button.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The placeholder icons and the remaining views are bound without listeners.
    target.ivConstructPictureAddBaseIcon = Utils.findRequiredViewAsType(source, R.id.iv_construct_picture_add_base_icon, "field 'ivConstructPictureAddBaseIcon'", ImageView.class);
    target.ivConstructPictureAddStructureIcon = Utils.findRequiredViewAsType(source, R.id.iv_construct_picture_add_structure_icon, "field 'ivConstructPictureAddStructureIcon'", ImageView.class);
    target.ivConstructPictureAddWaterIcon = Utils.findRequiredViewAsType(source, R.id.iv_construct_picture_add_water_icon, "field 'ivConstructPictureAddWaterIcon'", ImageView.class);
    target.llConstructPictureAdd = Utils.findRequiredViewAsType(source, R.id.ll_construct_picture_add, "field 'llConstructPictureAdd'", LinearLayout.class);
    target.tvConstructPictureRemark = Utils.findRequiredViewAsType(source, R.id.tv_construct_picture_remark, "field 'tvConstructPictureRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructPictureAddActivity target = this.target;
    // A second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor so the activity no longer holds these views.
    target.tvConstructPictureAddTitle = null;
    target.ivConstructPictureAddBase = null;
    target.ivConstructPictureAddStructure = null;
    target.ivConstructPictureAddWater = null;
    target.etConstructPictureAdd = null;
    target.btnConstructPictureSave = null;
    target.ivConstructPictureAddBaseIcon = null;
    target.ivConstructPictureAddStructureIcon = null;
    target.ivConstructPictureAddWaterIcon = null;
    target.llConstructPictureAdd = null;
    target.tvConstructPictureRemark = null;

    // Removes each listener before dropping the reference, so these views stop calling into the
    // activity.
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
