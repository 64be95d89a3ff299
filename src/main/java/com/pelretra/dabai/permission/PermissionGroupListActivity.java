/*
 * Shows permission groups with their users in an expandable list, and lets the user delete a whole
 * group or one user from a group. The records list is shared with the adapter. Each reload goes
 * through the group presenter's getMultiGroupListWithUser and lands in getMultiGroupListState,
 * which refills that list in place. Reloads happen on create, on swipe refresh, on onNewIntent and
 * after a successful delete. Deletes first pass a confirm dialog, then go to the group presenter
 * for a group or the operate presenter for a user, and show a progress dialog that the matching
 * callback closes.
 */
package com.pelretra.dabai.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PermissionGroupWithUserListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.invite.InviteActivity;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.OperateListPresenter;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多设備之权限组列表
 */
public class PermissionGroupListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PermissionGroupContract.View,
        OperateListContract.View, PermissionGroupWithUserListAdapter.OnOperateCallback {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lv_control)
    ExpandableListView lvControl;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    // 权限组列表
    private ArrayList<PermissionGroupResult> records;
    private PermissionGroupWithUserListAdapter adapter;
    private PermissionGroupPresenter permissionGroupPresenter;
    private OperateListPresenter operateListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management_list_layout_aty2, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // Created before initView, because the adapter built there wraps this same instance, so
        // later updates must clear and refill it rather than replace it.
        records = new ArrayList<>();
        initPresenter();
        initView();
    }

    private void initPresenter() {
        // The cast holds only because createDefaultPresenter below returns a
        // PermissionGroupPresenter.
        permissionGroupPresenter = (PermissionGroupPresenter) getDefaultPresenter();
        // Second presenter, used in this screen only to remove a user from a group; its result
        // comes back through onOperationSuccess.
        operateListPresenter = (OperateListPresenter) addPresenter(new OperateListPresenter());
    }


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast: any caller that binds P to a type other than PermissionGroupPresenter
        // fails with a ClassCastException at the call site.
        return (P) new PermissionGroupPresenter();
    }

    private void initView() {
        tvTitle.setText("权限组");
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new PermissionGroupWithUserListAdapter(records);
        adapter.setOnOperateCallback(this);
        lvControl.setAdapter(adapter);
        // The spinner is switched on before the first load and is switched off in
        // getMultiGroupListState on both success and failure.
        swipeRefreshLayout.setRefreshing(true);
        permissionGroupPresenter.getMultiGroupListWithUser();
    }

    @OnClick({R.id.ib_back, R.id.fl_add_new, R.id.ib_add_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add_user:
                Intent intent = new Intent(this, InviteActivity.class);
                intent.putExtra("mode", "multi");
                startActivity(intent);
                break;
            case R.id.fl_add_new:
                Intent add = new Intent(this, PermissionGroupDeviceActivity.class);
                add.putExtra("type", 0);
                startActivity(add);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // The spinner the gesture started stays on until getMultiGroupListState reports back.
        permissionGroupPresenter.getMultiGroupListWithUser();
    }


    /**
     * Callbacks of the shared contract that this screen does not use are left empty.
     */
    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> records) {
        // ignore
    }

    @Override
    public void getPermissionListFail(String msg) {
        // ignore
    }

    @Override
    public void deletePermissionState(boolean state) {
        // ignore
    }

    @Override
    public void postDevicePermissionState(boolean state) {
        // ignore
    }

    @Override
    public void updateDevicePermissionState(boolean state) {
        // ignore
    }

    @Override
    public void postMultiGroupState(boolean state) {
        // ignore
    }

    @Override
    public void updateMultiGroupState(boolean state) {
        // ignore
    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> records) {
        // Stopped for both outcomes, so a failed load never leaves the spinner running.
        swipeRefreshLayout.setRefreshing(false);
        if (state) {
            // The same list instance is cleared and refilled so the adapter sees the new groups;
            // on failure the old list stays on screen.
            this.records.clear();
            this.records.addAll(records);
            adapter.notifyDataSetChanged();
        } else {
            MyToast.show(getApplicationContext(), "获取列表失败", false);
        }
    }

    @Override
    public void deleteMultiGroupState(boolean state) {
        // Closes the progress dialog opened in the confirm handler; on success the reload runs
        // without turning the swipe spinner on.
        hideDialog();
        if (state) {
            permissionGroupPresenter.getMultiGroupListWithUser();
        } else {
            MyToast.show(getApplicationContext(), "删除权限组失败", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        swipeRefreshLayout.setRefreshing(true);
        permissionGroupPresenter.getMultiGroupListWithUser();
    }

    /**
     * The group is taken when the dialog opens, so a reload before it is confirmed does not change
     * which group is deleted.
     */
    public void showDeleteConfirm(Context mContext, final int deletePos) {
        final String groupId = records.get(deletePos).get_id();
        new MaterialDialog.Builder(mContext).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_delete)).setCancelable(true).setPositiveButton(
                        R.string.text_do_delete, new MaterialDialog.OnClickListener() {
                            @Override
                            public boolean onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Uses the id captured when the dialog opened, not the current
                                // position in records.
                                permissionGroupPresenter.deleteMultiGroup(groupId);
                                // Closed again in deleteMultiGroupState.
                                showDialog("正在删除，请稍后");
                                return false;
                            }
                        }).setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return false;
            }
        }).show();
    }

    /**
     * The group and user are looked up by index in records only when the delete button is pressed,
     * not when the dialog opens.
     */
    public void showDeleteUserConfirm(Context mContext, final int groupIndex, final int childIndex) {
        new MaterialDialog.Builder(mContext).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_delete)).setCancelable(true).setPositiveButton(
                        R.string.text_do_delete, new MaterialDialog.OnClickListener() {
                            @Override
                            public boolean onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The request carries a single entry: the user's phone as key and
                                // that user's time value.
                                HashMap<String, String> userMap = new HashMap<>();
                                PermissionGroupResult result = records.get(groupIndex);
                                ArrayList<UserTimeResult> userList = result.getUserTimeResults();
                                UserTimeResult userTimeResult = userList.get(childIndex);
                                userMap.put(userTimeResult.getUserPhone(), userTimeResult.getTime());
                                // Sent with the group id; the outcome arrives in
                                // onOperationSuccess, which hides the dialog opened next.
                                operateListPresenter.deleteUser(result.get_id(), userMap);
                                showDialog("正在删除，请稍后");
                                return false;
                            }
                        }).setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return false;
            }
        }).show();
    }

    @Override
    public void onGroupDelete(int position) {
        // The adapter callbacks only open the confirm dialogs, using this activity as the dialog
        // context.
        showDeleteConfirm(this, position);
    }

    @Override
    public void onUserDelete(int groupPosition, int childPosition) {
        showDeleteUserConfirm(this, groupPosition, childPosition);
    }

    @Override
    public void onUserRemake(int position, int pos_position) {

    }

    @Override
    public void onOperationSuccess(boolean state) {
        // Same handling as deleteMultiGroupState: hide the progress dialog, then reload on success
        // or show a toast on failure.
        hideDialog();
        if (state) {
            permissionGroupPresenter.getMultiGroupListWithUser();
        } else {
            MyToast.show(getApplicationContext(), "操作失败", false);
        }
    }
}
