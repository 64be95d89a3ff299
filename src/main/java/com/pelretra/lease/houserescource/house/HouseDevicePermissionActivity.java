/*
 * Shows the operations of one device permission in a grid and, when the finish button is tapped,
 * sends a locked permission update for it through PermissionGroupPresenter. The device
 * (DeviceResult) and its permission group arrive as intent extras "extra_data" and "extra_data2"
 * and are held in fields until the click handler builds the request. The presenter reports back
 * through updateDevicePermissionState, which hides the progress dialog, shows a toast and, on
 * success, opens HouseDeviceListActivity and closes this screen. Views must be bound before
 * initView runs, because initView writes to the title and the grid.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.adapter.PermissionAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseDevicePermissionActivity extends BaseActivity implements PermissionGroupContract.View, HousingResourceContract.View {
    @BindView(R.id.gv_child)
    GridView gvChild;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    private PermissionGroupPresenter permissionGroupPresenter;
    /**
     * Device taken from "extra_data"; its operations fill the grid, its device permission id
     * becomes the update's id, and the whole object is also handed to the presenter on save.
     */
    private DeviceResult result;
    /**
     * Group taken from "extra_data2"; only its group name is read, when the finish button builds
     * the update.
     */
    private PermissionGroupResult permissionGroupResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operate_device_permission_layout_aty, true
                , ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // Binding has to come before initView, which writes to tvTitle and gvChild; those fields
        // are null until this call.
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast: initPresenter casts getDefaultPresenter() back to
        // PermissionGroupPresenter, so the type created here and the cast there must stay in step.
        return (P) new PermissionGroupPresenter();
    }

    private void initView() {
        Intent intent = getIntent();
        tvTitle.setText("修改权限");
        // Both extras must be present: getParcelableExtra returns null for a missing key, and
        // getOperates() on the next lines, or getGroupname() on finish, would then throw.
        result = intent.getParcelableExtra("extra_data");
        permissionGroupResult = intent.getParcelableExtra("extra_data2");
        PermissionAdapter adapter = new PermissionAdapter(result.getOperates());
        gvChild.setAdapter(adapter);
    }

    private void initPresenter() {
        permissionGroupPresenter = (PermissionGroupPresenter) getDefaultPresenter();
    }

    @OnClick({R.id.ib_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_finish:
                DevicePermission permission = new DevicePermission();
                // The update carries only three values: locked set to true, the group name from
                // the second extra and the device permission id from the first; other fields keep
                // their defaults.
                permission.setLocked(true);
                permission.setGroupname(permissionGroupResult.getGroupname());
                permission.setId(result.getDevicePermissionId());
                // The dialog shown here is hidden in updateDevicePermissionState on both success
                // and failure.
                showDialog();
                // Logs the exact JSON payload of the update under this class's simple name.
                LgUtil.d(HouseDevicePermissionActivity.class.getSimpleName(), "onViewClicked()=" + new Gson().toJson(permission));
                permissionGroupPresenter.updateDevicePermission(permission, result);
                break;
        }
    }

    /**
     * This callback and the other empty ones below are required by the two view contracts but take
     * no action on this screen.
     */
    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> permissions) {

    }

    @Override
    public void getPermissionListFail(String fail) {

    }

    @Override
    public void deletePermissionState(boolean state) {

    }

    @Override
    public void postDevicePermissionState(boolean state) {

    }

    @Override
    public void updateDevicePermissionState(boolean state) {
        // Hidden first so the dialog never stays up, whichever way the update ended.
        hideDialog();
        if (state) {
            MyToast.show(getApplicationContext(), "修改成功", false);
            // Success navigates to HouseDeviceListActivity with no extras and finishes this
            // screen, so back does not return to the edit form.
            Intent intent = new Intent(this, HouseDeviceListActivity.class);
            startActivity(intent);
            finish();
        } else {
            MyToast.show(getApplicationContext(), "修改失败", false);
        }
    }

    @Override
    public void postMultiGroupState(boolean state) {

    }

    @Override
    public void updateMultiGroupState(boolean state) {

    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> results) {

    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    @Override
    public void getHousingResourceListSuccess(ArrayList list) {

    }

    @Override
    public void getHousingResourceListFail(String fail) {

    }

    @Override
    public void getHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void deleteHousingResourceState(boolean status) {

    }

    @Override
    public void addHousingResourceState(boolean status, PropertyListing params) {

    }

    /**
     * Success opens HouseDeviceListActivity and closes this screen like the permission update
     * does; failure only shows a toast and leaves the screen open.
     */
    @Override
    public void updateHousingResourceState(boolean status) {
        if (status) {
            Intent intent = new Intent(this, HouseDeviceListActivity.class);
            startActivity(intent);
            finish();
        } else {
            MyToast.show(getApplicationContext(), "添加失败", false);
        }
    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult result) {

    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }
}
