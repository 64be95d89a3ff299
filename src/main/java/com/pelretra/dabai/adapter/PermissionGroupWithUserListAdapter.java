/*
 * Shows permission groups in an ExpandableListView: group rows carry the group name with its user
 * count, and child rows show one user each with access time and pending status. A group's edit
 * action starts PermissionGroupDeviceActivity with the group itself. Delete, remark and user
 * delete taps go to OnOperateCallback by position. GroupViewHolder and UserViewHolder build, tag
 * and bind the rows, and PermissionUserListAdapter uses both, so a change to their layouts or bind
 * shows on both screens. Listeners are set on every bind so they carry the positions the row shows
 * now.
 */
package com.pelretra.dabai.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.permission.PermissionGroupDeviceActivity;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Multi-device permission groups, each expanding to its users. A group row opens the group for
 * editing or reports its delete; a user row reports its remark and delete actions. The holders
 * below are shared with PermissionUserListAdapter.
 */
public class PermissionGroupWithUserListAdapter extends BaseExpandableListAdapter {

    /**
     * Each group's user list must be non-null, since counts and titles call size on it.
     */
    private ArrayList<PermissionGroupResult> groups;
    private OnOperateCallback onOperateCallback;

    public PermissionGroupWithUserListAdapter(ArrayList<PermissionGroupResult> groups) {
        this.groups = groups;
    }

    public void setOnOperateCallback(OnOperateCallback onOperateCallback) {
        this.onOperateCallback = onOperateCallback;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child per user; an empty list gives a group that expands to nothing.
        return groups.get(groupPosition).getUserTimeResults().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getUserTimeResults().get(childPosition);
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
        GroupViewHolder holder = GroupViewHolder.of(convertView, parent);
        final PermissionGroupResult group = groups.get(groupPosition);
        // A group called Office with 3 users shows as "Office（3人）".
        holder.tvGroupName.setText(String.format("%s（%d人）", group.getGroupname(), group.getUserTimeResults().size()));
        holder.tvEdit.setOnClickListener(v -> {
            // Type 1 opens the group's devices for editing.
            Intent intent = new Intent(v.getContext(), PermissionGroupDeviceActivity.class);
            // putExtra takes the group whole, so PermissionGroupResult must be Serializable or
            // Parcelable for this to compile.
            intent.putExtra("type", 1);
            intent.putExtra("extra_data", group);
            intent.putExtra("groupname", group.getGroupname());
            v.getContext().startActivity(intent);
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (onOperateCallback != null) {
                // Delete is left to the callback; this adapter removes nothing itself.
                onOperateCallback.onGroupDelete(groupPosition);
            }
        });
        return holder.view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        UserViewHolder holder = UserViewHolder.of(convertView, parent);
        // bind fills only text; the listeners below are set after it on every call.
        holder.bind(groups.get(groupPosition).getUserTimeResults().get(childPosition));
        holder.tvRemake.setOnClickListener(v -> {
            if (onOperateCallback != null) {
                // Both positions are passed so the callback can find the user inside its group.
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
        // Children are not selectable, so user rows act only through their actions.
        return false;
    }

    /**
     * A group row: its name with edit and delete actions.
     */
    static class GroupViewHolder {
        final View view;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        private GroupViewHolder(View view) {
            this.view = view;
            // Bound once per inflated row; the row is then reused through its tag.
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        static GroupViewHolder of(View convertView, ViewGroup parent) {
            // A non-null convertView must have been built by of, since its tag is cast to
            // GroupViewHolder.
            return convertView != null ? (GroupViewHolder) convertView.getTag()
                    : new GroupViewHolder(View.inflate(parent.getContext(), R.layout.permission_group_layout_item, null));
        }
    }

    /**
     * A user row: name, phone and access time, the pending instruction if any, remark and delete
     * actions.
     */
    static class UserViewHolder {
        final View view;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_remake)
        TextView tvRemake;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        private UserViewHolder(View view) {
            // Keeps the root so the adapters can return it from getChildView.
            this.view = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        static UserViewHolder of(View convertView, ViewGroup parent) {
            // As with groups, a reused view must carry a UserViewHolder tag.
            return convertView != null ? (UserViewHolder) convertView.getTag()
                    : new UserViewHolder(View.inflate(parent.getContext(), R.layout.permission_user_layout_item, null));
        }

        void bind(UserTimeResult user) {
            // The name comes from the remark first, then the nickname, then the phone.
            if (!TextUtils.isEmpty(user.getRemake())) {
                tvName.setText(user.getRemake());
            } else {
                tvName.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUserPhone() : user.getNickname());
            }
            // The time is the end of access in epoch milliseconds; "0" or none means no end.
            String time = user.getTime();
            if (TextUtils.isEmpty(time) || "0".equals(time)) {
                time = "永久有效";
            } else if (TextUtils.isDigitsOnly(time)) {
                time = "有效期至" + DateUtil.dateToString(new Date(Long.parseLong(time)), DateUtil.DatePattern.ONLY_MINUTE);
            }
            // Phone and time sit on one line, two spaces apart.
            tvPhone.setText(String.format("%s  %s", user.getUserPhone(), time));
            // Status comes from an instruction the lock has not carried out yet.
            switch (user.getStatus()) {
                case 1:
                    tvStatus.setText("添加中");
                    break;
                case 2:
                    tvStatus.setText("删除中");
                    break;
                case 3:
                    tvStatus.setText("修改中");
                    break;
                // Other statuses clear the text, which recycled rows need so an old status does
                // not stay.
                default:
                    tvStatus.setText("");
            }
        }
    }

    /**
     * Positions are the ones the row showed when it was last bound.
     */
    public interface OnOperateCallback {
        void onGroupDelete(int position);

        void onUserDelete(int groupPosition, int childPosition);

        void onUserRemake(int groupPosition, int childPosition);
    }
}
