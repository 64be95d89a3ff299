/*
 * Wires a shortcut-device row's views into AddShortcutDevicesAdapter.ViewHolder by looking up
 * three ids in the inflated row. unbind nulls the same fields again.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.dabai.R;

public class AddShortcutDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddShortcutDevicesAdapter.ViewHolder target;

  @UiThread
  public AddShortcutDevicesAdapter$ViewHolder_ViewBinding(
      AddShortcutDevicesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different class. The
    // quoted field name appears in that error.
    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.iv_device_type, "field 'ivDeviceType'", ImageView.class);
    target.ivGoNext = Utils.findRequiredViewAsType(source, R.id.iv_go_next, "field 'ivGoNext'", ImageView.class);
    target.tvDeviceNickname = Utils.findRequiredViewAsType(source, R.id.tv_device_nickname, "field 'tvDeviceNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShortcutDevicesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceType = null;
    target.ivGoNext = null;
    target.tvDeviceNickname = null;
  }
}
