/*
 * Binds and releases the single title view of a popup city row holder. The constructor copies the
 * TextView with id tv_type_title into the holder, and unbind nulls it so the holder no longer
 * refers to the row.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class CitySelectPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CitySelectPopAdapter.ViewHolder target;

  public CitySelectPopAdapter$ViewHolder_ViewBinding(CitySelectPopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CitySelectPopAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeTitle = null;
  }
}
