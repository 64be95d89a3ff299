/*
 * Binds the single date label of a rental records header onto a
 * RentalRecordsAdapter.ViewHeadHolder. It fails at construction if the header layout has no
 * tv_head TextView, and clears the label on unbind, which may run only once.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class RentalRecordsAdapter$ViewHeadHolder_ViewBinding implements Unbinder {
  private RentalRecordsAdapter.ViewHeadHolder target;

  public RentalRecordsAdapter$ViewHeadHolder_ViewBinding(RentalRecordsAdapter.ViewHeadHolder target,
      View source) {
    this.target = target;

    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
  }

  @Override
  public void unbind() {
    RentalRecordsAdapter.ViewHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
  }
}
