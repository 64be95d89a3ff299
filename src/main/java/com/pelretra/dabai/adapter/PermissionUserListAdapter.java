/*
 * Shows one device's permission groups in an ExpandableListView with their users as children,
 * using the group and user row holders of PermissionGroupWithUserListAdapter. Unlike that adapter
 * it shows the superuser group as 默认用户, and its edit action starts PermissionDeviceActivity with
 * the DevicePermission and no groupname extra. Group delete, user remark and user delete taps go
 * to this adapter's own OnOperateCallback by position.
 */
package com.pelretra.dabai.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.permission.PermissionDeviceActivity;

import java.util.ArrayList;

/**
 * Permission groups of one device, each expanding to its users. A group row opens the group's
 * permissions for editing or reports its delete; a user row reports its remark and delete actions.
 */
public class PermissionUserListAdapter extends BaseExpandableListAdapter {

    /**
     * Each permission's user list must be non-null, since counts and titles call size on it.
     */
    private ArrayList<DevicePermission> permissions;
    private OnOperateCallback onOperateCallback;

    public PermissionUserListAdapter(ArrayList<DevicePermission> permissions) {
        this.permissions = permissions;
    }

    public void setOnOperateCallback(OnOperateCallback onOperateCallback) {
        this.onOperateCallback = onOperateCallback;
    }

    @Override
    public int getGroupCount() {
        return permissions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per user of the group.
        return permissions.get(groupPosition).getUserTimeResults().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return permissions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return permissions.get(groupPosition).getUserTimeResults().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        PermissionGroupWithUserListAdapter.GroupViewHolder holder = PermissionGroupWithUserListAdapter.GroupViewHolder.of(convertView, parent);
        final DevicePermission permission = permissions.get(groupPosition);
        // Only the shown text is renamed; the permission passed to the activity keeps "superuser".
        String name = "superuser".equals(permission.getGroupname()) ? "默认用户" : permission.getGroupname();
        holder.tvGroupName.setText(String.format("%s（%d人）", name, permission.getUserTimeResults().size()));
        holder.tvEdit.setOnClickListener(v -> {
            // Type 1 opens the group's permissions on this device for editing.
            Intent intent = new Intent(v.getContext(), PermissionDeviceActivity.class);
            // Type 1 opens the permission for editing.
            intent.putExtra("type", 1);
            // The permission is passed whole, so DevicePermission must be Serializable or
            // Parcelable.
            intent.putExtra("extra_data", permission);
            v.getContext().startActivity(intent);
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (onOperateCallback != null) {
                // Removing the group is left to the callback.
                onOperateCallback.onGroupDelete(groupPosition);
            }
        });
        return holder.view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PermissionGroupWithUserListAdapter.UserViewHolder holder = PermissionGroupWithUserListAdapter.UserViewHolder.of(convertView, parent);
        // The shared bind gives these rows the same name, time and status rules as the
        // multi-device list.
        holder.bind(permissions.get(groupPosition).getUserTimeResults().get(childPosition));
        holder.tvRemake.setOnClickListener(v -> {
            if (onOperateCallback != null) {
                // Both positions are passed so the callback can find the user within the group.
                onOperateCallback.onUserRemake(groupPosition, childPosition);
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (onOperateCallback != null) {
                onOperateCallback.onUserDelete(groupPosition, childPosition);
            }
        });
        return holder.view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; users act only through their remark and delete actions.
        return false;
    }

    /**
     * A separate type from the other adapter's callback, with the same three methods.
     */
    public interface OnOperateCallback {
        void onGroupDelete(int position);

        void onUserDelete(int groupPosition, int childPosition);

        void onUserRemake(int groupPosition, int childPosition);
    }
}
