/*
 * Binds the one date text view of a deposit list header holder by id. On unbind it drops that
 * reference, and unbinding twice throws because the stored target is already null.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class DepositRecordsAdapter$ViewHeadHolder_ViewBinding implements Unbinder {
  private DepositRecordsAdapter.ViewHeadHolder target;

  public DepositRecordsAdapter$ViewHeadHolder_ViewBinding(DepositRecordsAdapter.ViewHeadHolder target,
      View source) {
    this.target = target;

    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
  }

  @Override
  public void unbind() {
    DepositRecordsAdapter.ViewHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
  }
}
