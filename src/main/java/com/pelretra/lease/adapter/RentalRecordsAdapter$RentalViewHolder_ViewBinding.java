/*
 * Binds the seven views of a rental record row onto a RentalRecordsAdapter.RentalViewHolder and
 * clears them again on unbind. The constructor looks up each id in source and throws with the
 * field name if a view is absent or of the wrong type, so the row layout must define all seven.
 * unbind nulls the holder reference before its fields, so a second call throws
 * IllegalStateException instead of repeating the work.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.custom_view.RoundImageView;
import com.pelretra.lfdx.R;

public class RentalRecordsAdapter$RentalViewHolder_ViewBinding implements Unbinder {
  private RentalRecordsAdapter.RentalViewHolder target;

  public RentalRecordsAdapter$RentalViewHolder_ViewBinding(
      RentalRecordsAdapter.RentalViewHolder target, View source) {
    this.target = target;

    // The room image must be the custom RoundImageView, not a plain ImageView.
    target.ivRoom = Utils.findRequiredViewAsType(source, R.id.iv_room, "field 'ivRoom'", RoundImageView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvMonthPay = Utils.findRequiredViewAsType(source, R.id.tv_month_pay, "field 'tvMonthPay'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.tvContactWay = Utils.findRequiredViewAsType(source, R.id.tv_contact_way, "field 'tvContactWay'", TextView.class);
    target.tvTenancyTerm = Utils.findRequiredViewAsType(source, R.id.tv_tenancy_term, "field 'tvTenancyTerm'", TextView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
  }

  @Override
  public void unbind() {
    RentalRecordsAdapter.RentalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRoom = null;
    target.tvRoom = null;
    target.tvMonthPay = null;
    target.tvContactName = null;
    target.tvContactWay = null;
    target.tvTenancyTerm = null;
    target.button2 = null;
  }
}
