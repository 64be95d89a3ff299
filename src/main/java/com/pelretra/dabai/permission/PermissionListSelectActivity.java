/*
 * Lets the user pick a permission for one device and hands it back to the caller. The device comes
 * in under "extra_data" and the current group name under "extra_data2". On each onResume the group
 * presenter loads that device's permission list and the device presenter fetches the device. The
 * permission list fills records through getPermissionListSuccess, and the adapter marks the entry
 * whose name matches the current group. Tapping a row returns that DevicePermission and closes the
 * screen.
 */
package com.pelretra.dabai.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PermissionListSelectAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单设备选择权限组
 */

public class PermissionListSelectActivity extends BaseActivity implements PermissionGroupContract.View,
        AdapterView.OnItemClickListener {
    private PermissionGroupPresenter permissionListPresenter;
    /**
     * Registered as an added presenter and called once per resume with the same device.
     */
    private DeviceListPresenter deviceListPresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_control)
    ListView lvControl;
    private PermissionListSelectAdapter permissionListAdapter;
    private ArrayList<DevicePermission> records;
    /**
     * The current selection is held by name, unlike the group select screen, which matches by id.
     */
    private String group;
    private DeviceResult result;


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is closed by getPermissionListSuccess or getPermissionListFail.
        showDialog();
        permissionListPresenter.getDevicePermissionList(result, true);
        deviceListPresenter.getDevice(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_list_select_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initPresenter();
        records = new ArrayList<>();
        // Both extras are read before initView, which uses group; onResume, which runs after
        // onCreate, needs result.
        result = getIntent().getParcelableExtra("extra_data");
        group = getIntent().getStringExtra("extra_data2");
        initView();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PermissionGroupPresenter();
    }


    private void initPresenter() {
        permissionListPresenter = (PermissionGroupPresenter) getDefaultPresenter();
        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
    }

    private void initView() {
        tvTitle.setText("选择权限组");
        permissionListAdapter = new PermissionListSelectAdapter(records);
        // Sets the preselected entry by group name.
        permissionListAdapter.setCheckGroupName(group);
        lvControl.setAdapter(permissionListAdapter);
        lvControl.setOnItemClickListener(this);
    }


    @OnClick({R.id.ib_back,  R.id.tv_add_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_add_group:
                Intent add = new Intent(view.getContext(), PermissionDeviceActivity.class);
                // The add screen receives the same device along with type 0; the new entry appears
                // through the reload in onResume on return.
                add.putExtra("extra_data", result);
                add.putExtra("type", 0);
                startActivity(add);
                break;

        }
    }


    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> records) {
        hideDialog();
        // The same list instance is cleared and refilled so the adapter, which wraps it, shows the
        // new permissions.
        this.records.clear();
        this.records.addAll(records);
        permissionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPermissionListFail(String msg) {
        hideDialog();
        // Shows the presenter's message; the earlier list stays as it was.
        MyToast.show(this, msg, false);
    }

    @Override
    public void deletePermissionState(boolean state) {

    }

    @Override
    public void postDevicePermissionState(boolean state) {

    }

    @Override
    public void updateDevicePermissionState(boolean state) {

    }

    @Override
    public void postMultiGroupState(boolean state) {

    }

    @Override
    public void updateMultiGroupState(boolean state) {

    }

    /**
     * Multi-group callbacks do not apply to a single device and are ignored.
     */
    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> records) {
    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Inside this method, result is the new Intent, which hides the DeviceResult field of the
        // same name.
        Intent result = new Intent();
        result.putExtra("extra_data", this.records.get(position));
        // The result code is 10086, and the chosen permission goes back under "extra_data".
        setResult(10086, result);
        finish();
    }
}
