/*
 * Binds DepositListActivity's three view fields and its back-button click by looking each view up
 * by id in a root view, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as that root. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.pelretra.lease.houserescource.lease;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.lfdx.R;

public class DepositListActivity_ViewBinding implements Unbinder {
  private DepositListActivity target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view7f0901c6;

  public DepositListActivity_ViewBinding(DepositListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepositListActivity_ViewBinding(final DepositListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error raised otherwise.
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHost'", TabLayout.class);
    target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view7f0901c6 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DepositListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw instead of running
    // twice.
    this.target = null;

    target.tabHost = null;
    target.vpDetails = null;
    target.tvTitle = null;

    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
  }
}
