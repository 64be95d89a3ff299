/*
 * Binds SelectAreaActivity's view fields by id and wires the back button to onViewClicked,
 * implementing ButterKnife's Unbinder. The one-argument constructor uses the window's decor view
 * as the root. findRequiredViewAsType throws with the quoted field description when an id is
 * missing or of the wrong type. unbind clears everything set here and may be called once.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.base.R;

public class SelectAreaActivity_ViewBinding implements Unbinder {
  private SelectAreaActivity target;

  private View ibBackView;

  public SelectAreaActivity_ViewBinding(SelectAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAreaActivity_ViewBinding(final SelectAreaActivity target, View source) {
    this.target = target;

    View view;
    // tv_title comes from the com.pelretra.base R class; the other ids use com.pelretra.lfdx.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvProvince = Utils.findRequiredViewAsType(source, com.pelretra.lfdx.R.id.lv_province, "field 'lvProvince'", ListView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, com.pelretra.lfdx.R.id.lv_city, "field 'lvCity'", ListView.class);
    target.lvDistrict = Utils.findRequiredViewAsType(source, com.pelretra.lfdx.R.id.lv_district, "field 'lvDistrict'", ListView.class);
    target.clParent = Utils.findRequiredViewAsType(source, com.pelretra.lfdx.R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, com.pelretra.lfdx.R.id.ib_back, "method 'onViewClicked'");
    // Kept so unbind can detach the click listener later.
    ibBackView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAreaActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvProvince = null;
    target.lvCity = null;
    target.lvDistrict = null;
    target.clParent = null;

    // Detaching the listener stops the button from keeping a reference to the activity through it.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
