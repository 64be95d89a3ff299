/*
 * Builds or edits a permission group that covers several devices. selectDevices is the one list
 * handed to the expandable adapter. In edit mode OwnerDevicePresenter's load fills it through a
 * callback, devices picked in SelectDevicePermissionActivity are appended on return, and deleting
 * a row removes it. hashMap keeps the permission id of each removed device so that re-adding the
 * device restores it. The finish button validates the name and sends the list to
 * PermissionGroupPresenter; success opens PermissionGroupListActivity and closes this screen.
 */
package com.pelretra.dabai.permission;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.PermissionGroupDevicesAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.OwnerDeviceContract;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.OwnerDevicePresenter;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.utils.BanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionGroupDeviceActivity extends BaseActivity implements
        PermissionGroupContract.View, OwnerDeviceContract.View,
        PermissionGroupDevicesAdapter.OnGroupItemClickListener {

        /**
         * Stays null when the mode is neither 0 nor 1, which initView guards against before
         * attaching the listener.
         */
        private PermissionGroupDevicesAdapter adapter;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.cl_parent)
        ConstraintLayout clParent;
        @BindView(R.id.et_group_name)
        EditText tvGroupName;
        @BindView(R.id.elv_device)
        ExpandableListView elvDevice;
        private int type;//0 :添加 1：修改
        private OwnerDevicePresenter ownerDevicePresenter;
        private PermissionGroupPresenter permissionGroupPresenter;

        /**
         * Set only in edit mode; it names the group to load and the group to update.
         */
        private PermissionGroupResult permissionGroupResult;
        /**
         * Shared with the adapter, so each change to it is followed by notifyDataSetChanged.
         */
        private List<DeviceResult> selectDevices = new ArrayList<>();
        //设备ID ---- 设备权限ID
        private HashMap<String, String> hashMap = new HashMap<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.management_device_layout_aty, true,
                    ContextCompat.getColor(PermissionGroupDeviceActivity.this, R.color.color_title_bar));
            ButterKnife.bind(this);
            initPresenter();
            // Defaults to 0, so a launch without the extra opens in create mode.
            type = getIntent().getIntExtra("type", 0);
            initView();
        }

        /**
         * Both modes give the adapter the same empty list; edit mode then asks the presenter to
         * fill it.
         */
        private void initView() {
            if (type == 0) {
                tvTitle.setText("创建权限组");
                adapter = new PermissionGroupDevicesAdapter(selectDevices);
                elvDevice.setAdapter(adapter);
            } else if (type == 1) {
                tvTitle.setText("修改权限组");
                permissionGroupResult = getIntent().getParcelableExtra("extra_data");

                // The name arrives as its own extra and is shown read-only, because the update
                // call carries no new name.
                String name = getIntent().getStringExtra("groupname");

                tvGroupName.setText(name);
                tvGroupName.setEnabled(false);

                adapter = new PermissionGroupDevicesAdapter(selectDevices);
                elvDevice.setAdapter(adapter);

                // Runs after the adapter is set, because the success callback appends to
                // selectDevices and notifies that adapter.
                ownerDevicePresenter.getMultiDeviceWithPermissions(permissionGroupResult);
            }
            if (adapter != null) {
                // Routes row taps and deletes to onGroupItemClick and onGroupItemDelete below.
                adapter.setOnGroupItemClickListener(this);
            }
        }

        private void initPresenter() {
            ownerDevicePresenter = getDefaultPresenter();
            permissionGroupPresenter = (PermissionGroupPresenter) addPresenter(new PermissionGroupPresenter());
        }

        @Override
        protected <P extends BasePresenter> P createDefaultPresenter() {
            return (P) new OwnerDevicePresenter();
        }

        @OnClick({R.id.ib_back, R.id.tv_finish, R.id.cv_add})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.cv_add:
                    Intent intent = new Intent(PermissionGroupDeviceActivity.this, SelectDevicePermissionActivity.class);
                    // Maps device id to device type for every device already selected; duplicate
                    // ids collapse into one entry.
                    HashMap<String, String> deviceMap = new HashMap<>();
                    for (DeviceResult deviceResult : selectDevices) {
                        deviceMap.put(deviceResult.getDeviceid(), deviceResult.getDevicetype());
                    }
                    intent.putExtra("extra_data", deviceMap);

                    // extra_data3 passes the mode on as 0 or 1; any other mode sends no value.
                    if (type == 0) {
                        intent.putExtra("extra_data3", 0);
                    }
                    if (type == 1) {
                        intent.putExtra("extra_data3", 1);
                    }
                    // Request code 0 is the one onActivityResult checks.
                    startActivityForResult(intent, 0);
                    break;
                case R.id.tv_finish:
                    String groupname = tvGroupName.getText().toString().trim();
                    if (TextUtils.isEmpty(groupname)) {
                        MyToast.show(getApplicationContext(), "名称不能为空", false);
                        return;
                    }

                    if (BanUtil.isBan(VApplication.getInstance(), groupname)) {
                        MyToast.show(this, R.string.text_ban_hint, false);
                        return;
                    }

                    if (type == 0) {
                        // Create sends the typed name with the selected devices; the two null
                        // arguments are left unset here.
                        permissionGroupPresenter.postMultiGroup(groupname, null, null, selectDevices);
                        return;
                    }
                    if (type == 1) {
                        // Update sends the loaded group and the current list; the disabled name
                        // field only has to pass the checks above.
                        permissionGroupPresenter.updateMultiGroup(permissionGroupResult, null, selectDevices);
                        return;
                    }

                    break;
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Result code 0 equals Activity.RESULT_CANCELED, the same code a back press yields; a
            // missing intent or list is still ignored below.
            if (requestCode == 0 && resultCode == 0) {
                if (data == null) {
                    return;
                }
                ArrayList<DeviceResult> deviceResults = data.getParcelableArrayListExtra("extra_data");
                if (deviceResults == null) {
                    return;
                }
                for (DeviceResult deviceResult : deviceResults) {
                    // Devices never removed here get null. Example: deleting device d1 with
                    // permission id p9 stores d1 to p9, so picking d1 again gives it p9 back.
                    deviceResult.setDevicePermissionId(hashMap.get(deviceResult.getDeviceid()));//恢复设备权限id
                }
                // Picked devices are appended to the current selection, not merged with it.
                selectDevices.addAll(deviceResults);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void getPermissionListSuccess(ArrayList<DevicePermission> devicePermissionResults) {

        }

        @Override
        public void getPermissionListFail(String msg) {

        }

        @Override
        public void deletePermissionState(boolean isSuccess) {

        }

        @Override
        public void postDevicePermissionState(boolean isSuccess) {

        }

        @Override
        public void updateDevicePermissionState(boolean isSuccess) {

        }

        @Override
        public void postMultiGroupState(boolean isSuccess) {
            // Success replaces this screen with the group list; failure keeps it open for a retry.
            if (isSuccess) {
                Intent intent = new Intent(PermissionGroupDeviceActivity.this, PermissionGroupListActivity.class);
                startActivity(intent);
                finish();
                return;
            } else {
                MyToast.show(getApplicationContext(), "操作失败", false);
            }
        }

        @Override
        public void updateMultiGroupState(boolean isSuccess) {
            // Same flow as creation, for the update result.
            if (isSuccess) {
                Intent intent = new Intent(PermissionGroupDeviceActivity.this, PermissionGroupListActivity.class);
                startActivity(intent);
                finish();
                return;
            } else {
                MyToast.show(getApplicationContext(), "操作失败", false);
            }
        }

        @Override
        public void getMultiGroupListState(boolean isSuccess, List<PermissionGroupResult> results) {

        }

        @Override
        public void deleteMultiGroupState(boolean isSuccess) {

        }

        @Override
        public void getMultiDeviceWithPermissionsSuccess(List<DeviceResult> results) {
            // Appends the loaded devices to whatever is already selected.
            selectDevices.addAll(results);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void getMultiDeviceWithPermissionsFail(String msg) {
            // Unlike the single-device screen, this shows the presenter's message as is.
            MyToast.show(getApplicationContext(), msg, false);
        }

        @Override
        public void onGroupItemClick(int pos) {
            // Toggles the tapped group; the expand is animated, the collapse is not.
            if (elvDevice.isGroupExpanded(pos)) {
                elvDevice.collapseGroup(pos);
            } else {
                elvDevice.expandGroup(pos, true);
            }
        }

        @Override
        public void onGroupItemDelete(int pos) {
            // remove(pos) shifts later rows up; the permission id is saved, keyed by device id,
            // only when the device had one.
            DeviceResult deviceResult = selectDevices.remove(pos);
            if (deviceResult != null && deviceResult.getDevicePermissionId() != null) {
                hashMap.put(deviceResult.getDeviceid(), deviceResult.getDevicePermissionId());
            }
            adapter.notifyDataSetChanged();
        }
    }
