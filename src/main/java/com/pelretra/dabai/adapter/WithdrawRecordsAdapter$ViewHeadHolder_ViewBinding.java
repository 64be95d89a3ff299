/*
 * Looks up the TextView with id tv_head in the header row and assigns it to the holder's tvHead
 * field, and later clears that field again on unbind.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.dabai.R;

public class WithdrawRecordsAdapter$ViewHeadHolder_ViewBinding implements Unbinder {
  private WithdrawRecordsAdapter.ViewHeadHolder target;

  public WithdrawRecordsAdapter$ViewHeadHolder_ViewBinding(WithdrawRecordsAdapter.ViewHeadHolder target,
      View source) {
    this.target = target;

    // Fails if the source view has no tv_head TextView; the quoted string names the field in that
    // error.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawRecordsAdapter.ViewHeadHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
  }
}
