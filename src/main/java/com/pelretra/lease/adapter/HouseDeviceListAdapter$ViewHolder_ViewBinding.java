/*
 * Wires the five views of a device list row into a HouseDeviceListAdapter.ViewHolder and releases
 * them again through ButterKnife's Unbinder contract. The constructor runs once per inflated row,
 * looks up each view id in source and stores it on the holder; unbind drops those references.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class HouseDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseDeviceListAdapter.ViewHolder target;

  public HouseDeviceListAdapter$ViewHolder_ViewBinding(HouseDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks that id or holds a
    // different view type there.
    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.iv_device_type, "field 'ivDeviceType'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    target.tvDeviceNickname = Utils.findRequiredViewAsType(source, R.id.tv_device_nickname, "field 'tvDeviceNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseDeviceListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call fails at the guard above.
    this.target = null;

    target.ivDeviceType = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.tvReplace = null;
    target.tvDeviceNickname = null;
  }
}
