/*
 * Edits the permissions a single device grants, either creating a new entry (type 0) or changing
 * an existing one (type 1). onCreate reads the mode and intent data, asks OwnerDevicePresenter to
 * build the device with its permission options, and shows those options in a grid through
 * PermissionAdapter. The finish button validates the name, then sends the device to
 * PermissionGroupPresenter. The result arrives in postDevicePermissionState or
 * updateDevicePermissionState. Both presenters must be created before onCreate uses them.
 */
package com.pelretra.dabai.permission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.PermissionAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.OwnerDeviceContract;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.OwnerDevicePresenter;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.BanUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionDeviceActivity extends BaseActivity
        implements PermissionGroupContract.View, OwnerDeviceContract.View {

        @BindView(R.id.et_group_name)
        EditText etGroupName;
        @BindView(R.id.elv_device)
        GridView elvDevice;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.cl_parent)
        ConstraintLayout clParent;
        /**
         * Mode from the launching intent: -1 when absent, which leaves the grid empty and makes
         * the finish button do nothing past validation and logging.
         */
        private int type;//0 :添加 1：修改
        private OwnerDevicePresenter ownerDevicePresenter;
        private PermissionGroupPresenter permissionGroupPresenter;

        //只能被设置和修改
        private DeviceResult deviceResult;
        /**
         * Set only in edit mode; it stays null when adding, so the debug log in onViewClicked
         * prints null for it.
         */
        private DevicePermission devicePermission;
        private String groupname;
        private PermissionAdapter permissionAdapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.device_permissions_layout_aty_new, true,
                    ContextCompat.getColor(PermissionDeviceActivity.this, R.color.color_title_bar));
            ButterKnife.bind(this);
            // Must run before the presenter calls below, which would otherwise use a null field.
            initPresenter();
            type = getIntent().getIntExtra("type", -1);
            if (type == -1) {
                return;
            }
            if (type == 0) {//添加
                tvTitle.setText("添加权限");
                // In add mode the device comes straight from the intent, then is replaced by the
                // presenter's copy carrying default permissions.
                deviceResult = getIntent().getParcelableExtra("extra_data");

                //获取设备权限
                deviceResult = ownerDevicePresenter.getSingleDeviceWithDefaultPermissions(deviceResult);
            }
            if (type == 1) {//修改
                tvTitle.setText("修改权限");
                //单个设备权限
                devicePermission = getIntent().getParcelableExtra("extra_data");
                deviceResult = ownerDevicePresenter.getSingleDeviceWithPermissions(devicePermission);
                groupname = devicePermission.getGroupname();
                // The superuser group is shown under a fixed default label instead of its raw
                // name, and the field is then locked so the name cannot be changed here.
                if ("superuser".equals(groupname)) {
                    etGroupName.setText("默认用户");
                } else {
                    etGroupName.setText(groupname);
                }
                etGroupName.setEnabled(false);
            }
            // Reached only for types 0 and 1; the grid lists the operations of whichever
            // deviceResult the presenter returned, so that result must not be null.
            permissionAdapter = new PermissionAdapter(deviceResult.getOperates());
            elvDevice.setAdapter(permissionAdapter);
        }

        private void initPresenter() {
            ownerDevicePresenter = getDefaultPresenter();
            // The owner-device presenter comes from getDefaultPresenter, paired with
            // createDefaultPresenter below; the group presenter is registered through addPresenter
            // and cast back to its concrete type.
            permissionGroupPresenter = (PermissionGroupPresenter) addPresenter(new PermissionGroupPresenter());
        }

        @Override
        protected <P extends BasePresenter> P createDefaultPresenter() {
            // Unchecked cast: the caller's inferred type decides P, so this must stay assignable
            // to the field it is stored in.
            return (P) new OwnerDevicePresenter();
        }

        @OnClick({R.id.ib_back, R.id.tv_finish})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.tv_finish:
                    // The trimmed text also overwrites groupname; in edit mode it only gates the
                    // checks, since the update call sends devicePermission rather than this name.
                    groupname = etGroupName.getText().toString().trim();
                    if (TextUtils.isEmpty(groupname)) {
                        MyToast.show(getApplicationContext(), "名称不能为空", false);
                        return;
                    }
                    // Names rejected by BanUtil get a hint, and no request is sent.
                    if (BanUtil.isBan(VApplication.getInstance(), groupname)) {
                        MyToast.show(this, R.string.text_ban_hint, false);
                        return;
                    }
                    LgUtil.d("HouseDevicePermissionActivity-2", "onViewClicked()"
                            + "=panme" + groupname + "===" + new Gson().toJson(devicePermission)
                    );
                    // Each mode returns right after issuing its request; the outcome comes back
                    // through the matching state callback.
                    if (type == 0) {
                        permissionGroupPresenter.postDevicePermission(groupname, deviceResult, null);
                        return;
                    }
                    if (type == 1) {
                        permissionGroupPresenter.updateDevicePermission(devicePermission, deviceResult);
                        return;
                    }
                    break;
            }
        }

        /**
         * The list, delete and multi-group callbacks required by the two contracts have no work on
         * this screen.
         */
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
            // On failure the screen stays open so the user can retry.
            if (isSuccess) {
                MyToast.show(getApplicationContext(), "添加成功", true);
                finish();
            } else {
                MyToast.show(getApplicationContext(), "操作失败", false);
            }
        }

        @Override
        public void updateDevicePermissionState(boolean isSuccess) {
            // Success closes the screen without a toast, unlike the add path.
            if (isSuccess) {
                finish();
            } else {
                MyToast.show(getApplicationContext(), "修改失败", false);
            }
        }

        @Override
        public void postMultiGroupState(boolean isSuccess) {

        }

        @Override
        public void updateMultiGroupState(boolean isSuccess) {

        }

        @Override
        public void getMultiGroupListState(boolean isSuccess, List<PermissionGroupResult> results) {

        }

        @Override
        public void deleteMultiGroupState(boolean isSuccess) {

        }

        @Override
        public void getMultiDeviceWithPermissionsSuccess(List<DeviceResult> results) {

        }

        @Override
        public void getMultiDeviceWithPermissionsFail(String msg) {
            // Shows a fixed message and ignores msg.
            MyToast.show(getApplicationContext(), "加载失败", false);
        }
    }
