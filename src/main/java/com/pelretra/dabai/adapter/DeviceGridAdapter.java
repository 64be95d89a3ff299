/*
 * Binds each DeviceResult to a grid cell showing the type icon from DeviceUtil and the nickname.
 * Two modes then set the cell's look. isSelect, fixed at construction, shows a checkbox on real
 * devices. isEdit, which can be switched, shows a delete mark on real devices where
 * isSuperAdministrator is true. The mode and list setters only change fields, so the caller must
 * call notifyDataSetChanged for the grid to redraw.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * Grid of the devices of one type. Virtual placeholders are dimmed; in select mode each cell
 * shows its check state, and in edit mode the devices the user owns show an unbind mark.
 */
public class DeviceGridAdapter extends BaseAdapter {

    private ArrayList<DeviceResult> deviceResults;
    private boolean isSelect;
    private boolean isEdit;

    public DeviceGridAdapter(ArrayList<DeviceResult> deviceResults, boolean isSelect) {
        // Kept by reference, so toggling isCheck on an item and then refreshing shows the new
        // state.
        this.deviceResults = deviceResults;
        this.isSelect = isSelect;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setDeviceResults(ArrayList<DeviceResult> deviceResults) {
        // A null list is allowed, and getCount then reports zero.
        this.deviceResults = deviceResults;
    }

    @Override
    public int getCount() {
        return deviceResults == null ? 0 : deviceResults.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.device_grid_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeviceResult device = deviceResults.get(position);
        viewHolder.ivDeviceType.setImageResource(DeviceUtil.getDeviceRes(device.getDevicetype()));
        viewHolder.tvDeviceNickname.setText(device.getNickname());
        // Set on every bind, not only for virtual devices, because a recycled cell may still carry
        // an earlier item's faded alpha.
        convertView.setAlpha(device.isVirtual() ? 0.4f : 1f);
        viewHolder.cbCheck.setVisibility(isSelect && !device.isVirtual() ? View.VISIBLE : View.GONE);
        // The check state is written even when the box is hidden, so a reused cell never keeps
        // another device's tick.
        viewHolder.cbCheck.setChecked(device.isCheck());
        // The delete mark needs all three: edit mode, a real device and isSuperAdministrator true.
        viewHolder.ivDelete.setVisibility(isEdit && !device.isVirtual() && device.isSuperAdministrator()
                ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.tv_device_nickname)
        TextView tvDeviceNickname;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
