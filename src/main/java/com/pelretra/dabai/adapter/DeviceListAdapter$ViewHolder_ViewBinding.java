package com.pelretra.dabai.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.custom_view.NestedGridView;
import com.pelretra.dabai.R;

/**
 * Binds the title and nested grid of a DeviceListAdapter row into its ViewHolder. unbind clears
 * both fields.
 */
public class DeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.ViewHolder target;

  @UiThread
  public DeviceListAdapter$ViewHolder_ViewBinding(DeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
    // The grid's field is named nestedGridView, but its layout id is ngb_devices. Both must stay
    // in step with the layout.
    target.nestedGridView = Utils.findRequiredViewAsType(source, R.id.ngb_devices, "field 'nestedGridView'", NestedGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeTitle = null;
    target.nestedGridView = null;
  }
}
