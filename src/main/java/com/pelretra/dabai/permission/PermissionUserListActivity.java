/*
 * Lists a device's permission groups, each with its users, in an expandable list, and lets the
 * owner add, delete or re-label entries. Both onResume and pull-to-refresh call getData, which
 * asks the group presenter for the list and calls continueWork on the BTInstructWorkerManager
 * singleton. The result refills the devicePermissions list that the adapter was built on, and
 * adapter callbacks index back into that same list by group and child position. Deletes go through
 * three presenters depending on the entry, and their success callbacks reload the list.
 */
package com.pelretra.dabai.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.R;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.adapter.PermissionUserListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.nblock.contract.NBInstructContract;
import com.pelretra.dabai.devices.nblock.presenter.NBInstructPresenter;
import com.pelretra.dabai.invite.InviteActivity;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.worker.BTInstructWorkerManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUserListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PermissionGroupContract.View, PermissionUserListAdapter.OnOperateCallback, PasswordPatchContract.View, NBInstructContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_refresh_layout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv_control)
    ExpandableListView lvControl;

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    PermissionUserListAdapter permissionListAdapter;

    private PermissionGroupPresenter permissionListPresenter;

    private DeviceResult deviceResult;
    /**
     * Handed to the adapter once in initView and refilled in place on each load; every group and
     * child position coming back from the adapter is looked up here.
     */
    private ArrayList<DevicePermission> devicePermissions = new ArrayList<>();

    private PasswordPatchPresenter passwordPatchPresenter;
    private CommonPersonalPresenter commonPersonalPresenter;
    private NBInstructPresenter nbInstructPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_user_list_layout_aty, true, (ContextCompat.getColor(this, R.color.color_title_bar)));
        ButterKnife.bind(this);

        // May be null if the caller set no extra. The same object is forwarded to every presenter
        // call and started activity, and showDelete writes a permission id into it.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // Presenters are created before initView and before onResume's first getData, which reads
        // permissionListPresenter.
        initPresenter();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is cleared again in both the success and the failure callback of the list
        // load.
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }

    private void getData() {
        permissionListPresenter.getDevicePermissionListWithUser(deviceResult);
        BTInstructWorkerManager.getInstance().continueWork();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast. initPresenter reads this instance back through getDefaultPresenter, so
        // it must stay a PermissionGroupPresenter.
        return (P) new PermissionGroupPresenter();
    }


    private void initPresenter() {
        permissionListPresenter = getDefaultPresenter();
        commonPersonalPresenter = addPresenter(new CommonPersonalPresenter());
        passwordPatchPresenter = addPresenter(new PasswordPatchPresenter());
        nbInstructPresenter = addPresenter(new NBInstructPresenter());
    }

    private void initView() {
        tvTitle.setText("用户管理");

        permissionListAdapter = new PermissionUserListAdapter(devicePermissions);
        lvControl.setAdapter(permissionListAdapter);
        // With no groups loaded, the list hides itself and shows rlNoContent instead.
        lvControl.setEmptyView(rlNoContent);
        permissionListAdapter.setOnOperateCallback(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @OnClick({R.id.ib_back, R.id.btn_add_user, R.id.fl_add_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Both add buttons pass the device on. The list is reloaded on return because onResume
            // runs getData again.
            case R.id.fl_add_new:
                Intent intent = new Intent(view.getContext(), PermissionDeviceActivity.class);
                intent.putExtra("extra_data", deviceResult);
                // PermissionDeviceActivity is opened with type 0, the value this screen uses for
                // adding a new permission.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_add_user:
                intent = new Intent(this, InviteActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("mode", "single");
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> permissions) {
        hideDialog();
        swipeRefreshLayout.setRefreshing(false);
        // The old contents are replaced rather than merged, so a group removed on the server
        // disappears here.
        devicePermissions.clear();
        devicePermissions.addAll(permissions);
        permissionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPermissionListFail(String fail) {
        hideDialog();
        swipeRefreshLayout.setRefreshing(false);
        MyToast.show(this, fail, false);
    }

    @Override
    public void postDevicePermissionState(boolean state) {

    }

    @Override
    public void updateDevicePermissionState(boolean state) {

    }

    /**
     * On success the list is reloaded; a refused delete shows a failure toast.
     */
    @Override
    public void deletePermissionState(boolean state) {
        if (state) {
            getData();
        } else {
            MyToast.show(this, "删除失败", false);
        }
    }

    @Override
    public void postMultiGroupState(boolean state) {

    }

    @Override
    public void updateMultiGroupState(boolean state) {

    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> list) {

    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    /**
     * 删除一个用户
     *
     * @param context 活动
     * @param pos     位置
     */
    public void showDelete(Context context, int pos) {
        new MaterialDialog.Builder(context).setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true).setMessage(getString(R.string.text_delete_permission)).setCancelable(true).setPositiveButton(R.string.text_do_delete, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The entry is read when the delete button is pressed, from the list as it
                        // stands at that moment.
                        DevicePermission devicePermission = devicePermissions.get(pos);
                        // Any entry with a non-empty group id is refused. If locked is true, the
                        // first toast is shown; otherwise (null or false), the second. Only
                        // entries with an empty group id reach the presenter.
                        if (!TextUtils.isEmpty(devicePermission.getGroupid())) {
                            // getLocked returns a Boolean, so the null test comes first to avoid
                            // unboxing null.
                            if (devicePermission.getLocked() != null && devicePermission.getLocked()) {
                                MyToast.show(getApplicationContext(), "房源设置的权限，请至房源中移除设备", true);
                                return false;
                            }
                        }

                        if (!TextUtils.isEmpty(devicePermission.getGroupid())) {
                            MyToast.show(getApplicationContext(), "权限组设置的权限，请至权限组移除设备", true);
                            return false;
                        }

                        // The presenter takes the permission to delete from deviceResult, so the
                        // id is written there first; it stays set afterwards.
                        deviceResult.setDevicePermissionId(devicePermission.getId());
                        permissionListPresenter.deleteDevicePermission(devicePermission.getGroupname(), deviceResult);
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
    public void onGroupDelete(int pos) {
        DevicePermission permisson = devicePermissions.get(pos);
        // Exact, case-sensitive name match: only a group named "superuser" is protected.
        if ("superuser".equals(permisson.getGroupname())) {
            MyToast.show(getApplicationContext(), "默认用户不能删除", false);
            return;
        }
        showDelete(this, pos);
    }

    @Override
    public void onUserDelete(int groupPos, int childPos) {
        DevicePermission permission = devicePermissions.get(groupPos);
        // The child is looked up in the group's user list. A null entry does nothing.
        UserTimeResult userTimeResult = devicePermissions.get(groupPos).getUserTimeResults().get(childPos);
        if (userTimeResult == null) {
            return;
        }

        // A user that still carries an InstructResult is removed by cancelling that instruct
        // through the NB presenter; otherwise the user is deleted by phone and group name through
        // the password presenter. Both paths show the loading dialog first.
        InstructResult instructResult = userTimeResult.getInstructResult();
        if (instructResult != null) {
            showDialog();
            nbInstructPresenter.deleteNBInstruct(deviceResult, instructResult);
            return;
        }

        showDialog();
        passwordPatchPresenter.deleteUser(deviceResult, userTimeResult.getUserPhone(), permission.getGroupname());
    }

    @Override
    public void onUserRemake(int groupPos, int childPos) {
        UserTimeResult userTimeResult = devicePermissions.get(groupPos).getUserTimeResults().get(childPos);
        showCustom(userTimeResult);
    }

    private void showCustom(UserTimeResult result) {
        // The popup opens pre-filled with the user's current remark.
        RemarkUserPopWindow popupWindow = new RemarkUserPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, result.getRemake());
        popupWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        popupWindow.setOnCompleteListener((String name) -> {
            UserResult userResult = new UserResult();
            userResult.setNickname(name);
            // The new name is sent as the nickname of a bare UserResult, keyed by the user's
            // phone.
            commonPersonalPresenter.reMarkUser(result.getUserPhone(), userResult, new CallBackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // On success the name is written into the same UserTimeResult the adapter
                    // displays, so the row updates without a reload.
                    result.setRemake(name);
                    permissionListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String fail) {
                    MyToast.show(PermissionUserListActivity.this, fail, false);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String error) {
                    MyToast.show(PermissionUserListActivity.this, error, false);
                }
            });
        });
    }

    @Override
    public void operateResultSuccess() {
        hideDialog();
        // The toast says the device still has to carry out the change, so the immediate getData
        // may not show it yet.
        MyToast.show(getApplicationContext(), "操作成功，此过程需要等待设备执行，请稍后刷新...", true, 1);
        getData();
    }

    @Override
    public void operateResultFail(String msg) {
        // Failure only hides the loading dialog; no message is shown.
        hideDialog();
    }

    @Override
    public void getNBInstructListSuccess(List<InstructResult> datas) {

    }

    @Override
    public void getNBInstructListFail(String error) {

    }

    @Override
    public void deleteNBInstructSuccess() {
        MyToast.show(getApplicationContext(), "取消成功", true);
        // Both success and failure of cancelling an instruct reload the list.
        getData();
    }

    @Override
    public void deleteNBInstructFail(String str) {
        MyToast.show(getApplicationContext(), str, false);
        getData();
    }

    @Override
    public void retryNBInstructSuccess() {

    }

    @Override
    public void retryNBInstructFail(String str) {

    }
}
