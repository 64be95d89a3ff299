/*
 * Binds LeaseListActivity's list, title and back button to views found under a root view, and
 * releases them on unbind. Every lookup is required, so a layout that lacks one of these ids fails
 * at bind time rather than later.
 */
package com.pelretra.lease.houserescource.lease;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.lfdx.R;

public class LeaseListActivity_ViewBinding implements Unbinder {
  private LeaseListActivity target;

  private View ibBackView;

  @UiThread
  public LeaseListActivity_ViewBinding(LeaseListActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaseListActivity_ViewBinding(final LeaseListActivity target, View source) {
    this.target = target;

    target.lvLease = Utils.findRequiredViewAsType(source, R.id.lv_lease, "field 'lvLease'", UltimateRecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'textTitle'", TextView.class);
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
    LeaseListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lvLease = null;
    target.textTitle = null;

    // Detaching the listener stops the back button from holding a reference to the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
