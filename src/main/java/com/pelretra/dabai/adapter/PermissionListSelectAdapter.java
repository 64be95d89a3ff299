/*
 * Backs a single-choice list of one device's permission groups, reusing the row holder of
 * PermissionGroupListSelectAdapter. The check mark follows the group name set with
 * setCheckGroupName, not an id. The built-in "superuser" group is shown as 默认用户.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelretra.dabai.bean.result.DevicePermission;

import java.util.ArrayList;

/**
 * Permission groups of one device to pick from; the group whose name was set as checked carries a
 * check mark. "superuser" is shown as 默认用户.
 */
public class PermissionListSelectAdapter extends BaseAdapter {

    private ArrayList<DevicePermission> permissions;
    /**
     * Compared with the raw name, so checking the default group needs "superuser", not its display
     * name.
     */
    private String checkGroupName;

    public PermissionListSelectAdapter(ArrayList<DevicePermission> permissions) {
        this.permissions = permissions;
    }

    public void setCheckGroupName(String checkGroupName) {
        this.checkGroupName = checkGroupName;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionGroupListSelectAdapter.ViewHolder holder = PermissionGroupListSelectAdapter.ViewHolder.of(convertView, parent);
        String groupname = permissions.get(position).getGroupname();
        holder.tvName.setText("superuser".equals(groupname) ? "默认用户" : groupname);
        // A group with a null name is never checked; INVISIBLE keeps names aligned.
        holder.ivCheck.setVisibility(groupname != null && groupname.equals(checkGroupName) ? View.VISIBLE : View.INVISIBLE);
        return holder.view;
    }
}
