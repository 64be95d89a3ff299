/*
 * Binds RentalListActivity's tabs, pager, title and back button to views found under a root view,
 * wires the back button to onViewClicked, and clears all of it on unbind. Every lookup is
 * required, so a layout missing one of these ids fails at bind time.
 */
package com.pelretra.lease.houserescource.lease;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.lfdx.R;

public class RentalListActivity_ViewBinding implements Unbinder {
  private RentalListActivity target;

  private View ibBackView;

  @UiThread
  public RentalListActivity_ViewBinding(RentalListActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalListActivity_ViewBinding(final RentalListActivity target, View source) {
    this.target = target;

    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHost'", TabLayout.class);
    target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    ibBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RentalListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabHost = null;
    target.vpDetails = null;
    target.tvTitle = null;

    // Detaching the listener stops the back button from holding a reference to the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
