/*
 * Lists the devices of a house's permission group and lets the user add, remove or replace them,
 * or edit their permissions. Each change edits houseDeviceList and sends the whole list through
 * updateMultiGroup. On success, the checked devices are written into the property listing's device
 * map and the listing is updated; that success refetches the permission group and the listing, and
 * the refetched group reloads the devices shown in the grid. The loading dialog opened for an add
 * or a delete is hidden when the group comes back or when a step fails. permissionGroupResult and
 * propertylisting are replaced by these callbacks as fresh copies arrive.
 */
package com.pelretra.lease.houserescource.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.permission.SelectDevicePermissionActivity;
import com.pelretra.dabai.permission.contract.OwnerDeviceContract;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.OwnerDevicePresenter;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.lease.adapter.HouseDeviceListAdapter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseDeviceListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, OwnerDeviceContract.View, HouseDeviceListAdapter.OnItemOperateLinsener, PermissionGroupContract.View, HousingResourceContract.View {

    @BindView(R.id.gv_device)
    GridView lvGroupDevice;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_device_title)
    TextView tvDeviceTitle;
    @BindView(R.id.tv_no_device_title)
    TextView tvNoDeviceTitle;
    @BindView(R.id.tv_no_device_hint)
    TextView tvNoDeviceHint;
    private HouseDeviceListAdapter houseDeviceAdapter;
    private PermissionGroupResult permissionGroupResult;
    private PropertyListing propertylisting;
    private OwnerDevicePresenter ownerDevicePresenter;
    private PermissionGroupPresenter permissionGroupPresenter;
    private HousingResourcePresenter housingResourcePresenter;
    private DeviceListPresenter deviceListPresenter;

    private ArrayList<DeviceResult> houseDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.house_device_list_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // Both extras are read before initPresenter and getMultiDevices run. getMultiDevices sends
        // permissionGroupResult, and most later steps use propertylisting.
        permissionGroupResult = getIntent().getParcelableExtra("extra_data");
        propertylisting = getIntent().getParcelableExtra("extra_data2");
        initPresenter();
        initView();
        getMultiDevices();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast: the caller's P must accept a DeviceListPresenter.
        return (P) new DeviceListPresenter();
    }

    private void initPresenter() {
        // deviceListPresenter is used only by showReplaceDialog, to find candidate devices.
        deviceListPresenter = getDefaultPresenter();
        ownerDevicePresenter = addPresenter(new OwnerDevicePresenter());
        permissionGroupPresenter = addPresenter(new PermissionGroupPresenter());
        housingResourcePresenter = addPresenter(new HousingResourcePresenter());
    }

    private void initView() {
        tvTitle.setText("设备管理");
        houseDeviceAdapter = new HouseDeviceListAdapter(houseDeviceList);
        lvGroupDevice.setAdapter(houseDeviceAdapter);
        houseDeviceAdapter.setOperateListener(this);
    }

    private void getMultiDevices() {
        ownerDevicePresenter.getMultiDeviceWithPermissions(permissionGroupResult);
    }

    @OnClick({R.id.btn_edit, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_edit:
                Intent interLink = new Intent(HouseDeviceListActivity.this, SelectDevicePermissionActivity.class);
                // Request code 0 is the one matched in onActivityResult.
                interLink.putExtra("extra_data", permissionGroupResult.getDevicelist());
                interLink.putExtra("extra_data3", 0);
                startActivityForResult(interLink, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 0) {
                if (data != null) {
                    showDialog("正在添加");
                    ArrayList<DeviceResult> selectDevice = data.getParcelableArrayListExtra("extra_data");
                    // The selected devices are appended to the shown list, and the whole list is
                    // sent as the group's devices. The grid is refreshed only later, when the
                    // update chain reloads the group.
                    houseDeviceList.addAll(selectDevice);
                    permissionGroupPresenter.updateMultiGroup(permissionGroupResult, true, houseDeviceList);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void getMultiDeviceWithPermissionsSuccess(List<DeviceResult> permissionResults) {
        houseDeviceList.clear();
        // Only devices whose isCheck is true are kept. For example, with 3 results of which one is
        // checked, the list holds 1 device and the grid is shown instead of the empty hint.
        for (DeviceResult groupDeviceResult : permissionResults) {
            if (groupDeviceResult.isCheck()) {
                houseDeviceList.add(groupDeviceResult);
            }
        }
        if (houseDeviceList.size() == 0) {
            tvNoDeviceHint.setVisibility(View.VISIBLE);
            tvNoDeviceTitle.setVisibility(View.VISIBLE);
            tvDeviceTitle.setVisibility(View.GONE);
            lvGroupDevice.setVisibility(View.GONE);
        } else {
            tvNoDeviceHint.setVisibility(View.GONE);
            tvNoDeviceTitle.setVisibility(View.GONE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
            lvGroupDevice.setVisibility(View.VISIBLE);
        }
        houseDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMultiDeviceWithPermissionsFail(String message) {
        MyToast.show(getApplicationContext(), message, false);
    }

    @Override
    public void onItemDelete(int position) {
        showDeleteDeviceDialog(position);
    }

    private void showDeleteDeviceDialog(int position) {
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("确认从房源移除这个设备吗？")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position was captured when the dialog opened. The device leaves the
                        // local list before the server update, and the full remaining list is sent
                        // as the new group contents.
                        houseDeviceList.remove(position);
                        showDialog("正在删除,请稍后...");
                        permissionGroupPresenter.updateMultiGroup(permissionGroupResult, true, houseDeviceList);
                        return false;
                    }
                })
                .setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    @Override
    public void onItemEdit(int position) {
        DeviceResult deviceResult = houseDeviceList.get(position);
        String devicepermissionid = deviceResult.getDevicePermissionId();
        // A device with no permission id cannot open the permission screen, so the user is told to
        // remove the device and add it again.
        if (TextUtils.isEmpty(devicepermissionid)) {
            MyToast.show(getApplicationContext(), "未找到对应权限,请删除该设备再添加", false);
        } else {
            Intent intent = new Intent(HouseDeviceListActivity.this, HouseDevicePermissionActivity.class);
            intent.putExtra("extra_data", deviceResult);
            intent.putExtra("extra_data2", permissionGroupResult);
            intent.putExtra("extra_data3", propertylisting);
            startActivity(intent);
        }
    }

    @Override
    public void onItemReplace(int position) {
        DeviceResult deviceResult = houseDeviceList.get(position);
        showReplaceDialog(deviceResult);
    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> results) {

    }

    @Override
    public void getPermissionListFail(String message) {

    }

    @Override
    public void deletePermissionState(boolean status) {

    }

    @Override
    public void postDevicePermissionState(boolean status) {

    }

    @Override
    public void updateDevicePermissionState(boolean status) {

    }

    @Override
    public void postMultiGroupState(boolean status) {

    }

    @Override
    public void updateMultiGroupState(boolean status) {
        if (status) {
            // On success, the listing's device map is rebuilt from scratch: it is cleared, then
            // filled with deviceid to devicetype for each checked device, so removed devices drop
            // out. A missing map is replaced by a new one. The loading dialog stays up until the
            // permission group comes back.
            HashMap<String, String> deviceMap = propertylisting.getDevicelist();

            if (deviceMap == null) {
                deviceMap = new HashMap<>();
            }
            deviceMap.clear();
            for (DeviceResult deviceResult : houseDeviceList) {
                if (deviceResult.isCheck()) {
                    deviceMap.put(deviceResult.getDeviceid(), deviceResult.getDevicetype());
                }
            }
            propertylisting.setDevicelist(deviceMap);
            housingResourcePresenter.updateHousingResource(propertylisting);
        } else {
            hideDialog();
            MyToast.show(getApplicationContext(), "修改失败", false);
        }
    }

    @Override
    public void getMultiGroupListState(boolean status, List<PermissionGroupResult> result) {

    }

    @Override
    public void deleteMultiGroupState(boolean status) {

    }

    @Override
    public void getHousingResourceListSuccess(ArrayList resourcesResult) {

    }

    @Override
    public void getHousingResourceListFail(String message) {

    }

    @Override
    public void getHousingResourceState(boolean status, PropertyListing params) {
        if (status) {
            // Keeps the fresher listing so later updates start from it; a failed fetch leaves the
            // old one in place.
            propertylisting = params;
        }
    }

    @Override
    public void deleteHousingResourceState(boolean status) {

    }

    @Override
    public void addHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void updateHousingResourceState(boolean status) {
        if (status) {
            // Refetches both the permission group and the listing by the listing id. Their
            // callbacks replace the held copies and reload the device list.
            housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
            housingResourcePresenter.getHousingResource(propertylisting.get_id());
        } else {
            hideDialog();
            MyToast.show(getApplicationContext(), "更新失败", false);
        }
    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult permissionGroupResult) {
        // Ends the update chain. The dialog closes even when no group comes back, and only a
        // non-null group replaces the held one and reloads the devices.
        hideDialog();
        if (permissionGroupResult != null) {
            this.permissionGroupResult = permissionGroupResult;
            ownerDevicePresenter.getMultiDeviceWithPermissions(permissionGroupResult);
        }
    }

    @Override
    public void copyHousingResourceState(boolean status) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing this activity with a new intent refreshes the group and the listing in the same
        // way a successful update does; the intent itself is not read.
        housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
        housingResourcePresenter.getHousingResource(propertylisting.get_id());
    }

    void showReplaceDialog(DeviceResult resultSrc) {
        // Candidates come from deviceListPresenter by the source device's type and model. The
        // group's device ids are passed along, or null when the group has no device map.
        HashMap<String, String> devices = permissionGroupResult.getDevicelist();
        ArrayList<DeviceResult> localDevices;
        if (devices != null) {
            localDevices = deviceListPresenter.getLocalDeviceFromProperty(resultSrc.getDevicetype(), resultSrc.getDevicemodel(), devices.keySet());
        } else {
            localDevices = deviceListPresenter.getLocalDeviceFromProperty(resultSrc.getDevicetype(), resultSrc.getDevicemodel(), null);
        }
        ArrayList<String> deviceNames = new ArrayList<>();
        // Names are added in localDevices order, so the dialog's checked index selects the
        // matching device.
        for (DeviceResult device : localDevices) {
            deviceNames.add(device.getNickname());
        }
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_replace_device)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_replace_device))
                .setCancelable(true)
                .setSingleChoiceItems(deviceNames, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        return true;
                    }
                })
                .setSCResultButton(new MaterialDialog.OnSCResultListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int checkItem) {
                        // A negative index means no choice was made. With no candidates, the
                        // dialog just closes.
                        if (checkItem < 0 || localDevices.size() == 0) {
                            dialog.dismiss();
                        } else {
                            DeviceResult deviceResultLocal = localDevices.get(checkItem);
                            if (deviceResultLocal == null) {
                                dialog.dismiss();
                            } else {
                                replaceDevice(resultSrc, deviceResultLocal);
                            }
                        }
                        return false;
                    }
                })
                .setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    private void replaceDevice(DeviceResult resultSrc, DeviceResult deviceResultLocal) {
        // The new device takes over the old one's operates, so its permissions carry over. remove
        // matches the old object with equals, and the new device goes to the end of the list.
        ArrayList<DeviceOperate> listOperate = resultSrc.getOperates();
        deviceResultLocal.setOperates(listOperate);
        houseDeviceList.remove(resultSrc);
        houseDeviceList.add(deviceResultLocal);
        permissionGroupPresenter.updateMultiGroup(permissionGroupResult, true, houseDeviceList);
    }
}
