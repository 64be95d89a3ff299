/*
 * Backs a single-choice list of permission groups. Each row shows a group name, with the check
 * mark only on the group whose id equals the last one passed to setCheckGroupId. Rows are built
 * and reused through ViewHolder.of, which PermissionListSelectAdapter also uses. A new checked id
 * shows on the next getView, so the caller notifies the adapter after setting it.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.PermissionGroupResult;

import java.util.ArrayList;

/**
 * Multi-device permission groups to pick from; the group whose id was set as checked carries a
 * check mark.
 */
public class PermissionGroupListSelectAdapter extends BaseAdapter {

    private ArrayList<PermissionGroupResult> groups;
    /**
     * Null until set, and then no row is checked.
     */
    private String checkGroupId;

    public PermissionGroupListSelectAdapter(ArrayList<PermissionGroupResult> groups) {
        this.groups = groups;
    }

    public void setCheckGroupId(String checkGroupId) {
        this.checkGroupId = checkGroupId;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.of(convertView, parent);
        PermissionGroupResult group = groups.get(position);
        holder.tvName.setText(group.getGroupname());
        // A group with a null id is never checked; INVISIBLE rather than GONE keeps the mark's
        // space, so names line up.
        holder.ivCheck.setVisibility(group.get_id() != null && group.get_id().equals(checkGroupId) ? View.VISIBLE : View.INVISIBLE);
        return holder.view;
    }

    /**
     * A row of a permission group picker: the group name and a check mark. Shared with
     * PermissionListSelectAdapter.
     */
    static class ViewHolder {
        final View view;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        private ViewHolder(View view) {
            // The root is kept so getView can return it without a lookup.
            this.view = view;
            ButterKnife.bind(this, view);
            // The tag lets of find this holder again when the list hands the row back.
            view.setTag(this);
        }

        static ViewHolder of(View convertView, ViewGroup parent) {
            // A non-null convertView must have been built here, or the cast of its tag fails.
            return convertView != null ? (ViewHolder) convertView.getTag()
                    : new ViewHolder(View.inflate(parent.getContext(), R.layout.permission_select_layout_item, null));
        }
    }
}
