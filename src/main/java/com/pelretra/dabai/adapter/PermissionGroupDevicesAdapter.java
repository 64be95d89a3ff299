/*
 * Shows the devices of a permission group in an ExpandableListView, each device a group row with
 * at most one child row that holds a grid of its permission switches. Taps on a group row and on
 * its delete action go to OnGroupItemClickListener with the group position. On each bind the child
 * grid gets a new PermissionAdapter over the device's operates list.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.List;

/**
 * Devices of a permission group. A device row reports taps (to expand it) and its delete action;
 * expanded, it shows one grid of the device's permission switches.
 */
public class PermissionGroupDevicesAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference and read by position in every count and view call.
     */
    private List<DeviceResult> devices;
    private OnGroupItemClickListener onGroupItemClickListener;

    public PermissionGroupDevicesAdapter(List<DeviceResult> devices) {
        this.devices = devices;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The whole operates list goes into one grid, so there is one child; a device whose list
        // is null has no child and nothing to expand.
        return devices.get(groupPosition).getOperates() == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The whole list is returned whatever childPosition is, since a device has at most one
        // child.
        return devices.get(groupPosition).getOperates();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not keep expansion tied to
        // a device across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // A new row stores its holder as the tag so later reuse can skip the view lookups.
            convertView = View.inflate(parent.getContext(), R.layout.permission_device_group_layout_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row must have come from this method, since its tag is cast to
            // GroupViewHolder.
            holder = (GroupViewHolder) convertView.getTag();
        }
        DeviceResult device = devices.get(groupPosition);
        // The icon follows the device type code through DeviceUtil.
        holder.ivDeviceType.setImageResource(DeviceUtil.getDeviceRes(device.getDevicetype()));
        holder.tvDeviceNickname.setText(device.getNickname());
        // The row handles its own taps, so expanding is left to the listener.
        convertView.setOnClickListener(v -> {
            if (onGroupItemClickListener != null) {
                onGroupItemClickListener.onGroupItemClick(groupPosition);
            }
        });
        // Listeners are replaced on every bind so a reused row reports the position it shows now.
        holder.tvDelete.setOnClickListener(v -> {
            if (onGroupItemClickListener != null) {
                onGroupItemClickListener.onGroupItemDelete(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The child layout's root must be a GridView, because the reused view is cast to one.
            convertView = View.inflate(parent.getContext(), R.layout.permission_device_child_layout_item, null);
        }
        // Switches change the device's own operates, which the group is saved from.
        ((GridView) convertView).setAdapter(new PermissionAdapter(devices.get(groupPosition).getOperates()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the list reports no child clicks.
        return false;
    }

    static class GroupViewHolder {
        /**
         * Bound from permission_device_group_layout_item; the holder keeps no view of its own
         * because the row's tag points back to it.
         */
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.tv_device_nickname)
        TextView tvDeviceNickname;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int position);

        void onGroupItemDelete(int position);
    }
}
