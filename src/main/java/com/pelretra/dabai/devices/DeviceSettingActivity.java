/*
 * Loads the setting items from DeviceSettingPresenter in onCreate and, when showSettingState
 * reports success, keeps them and shows each with its name and icon. A tap switches on the item's
 * type string. Items that only open a screen are started at the end with the device as
 * "extra_data". Other items confirm in a dialog, call one of four extra presenters, or write a
 * request to the lock through BluetoothBinder. Server answers return through the contract
 * callbacks and lock replies through onNotify, and both close the progress dialog that showDialog
 * opened. The Wi-Fi item first goes through ConfigWIFIActivity and onActivityResult.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.btlib.bean.btresult.NBIMEICodeResult;
import com.pelretra.btlib.bean.btresult.NBLockWFConfigResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bean.btresult.NBSimCodeResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.devcontract.DeviceSettingContract;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.devices.devpresenter.DeviceSettingPresenter;
import com.pelretra.dabai.devices.devpresenter.UnbindDevicePresenter;
import com.pelretra.dabai.devices.lock.LockWarningActivity;
import com.pelretra.dabai.devices.nblock.DoorOpeningModeActivity;
import com.pelretra.dabai.devices.nblock.LocalPasswordSyncActivity;
import com.pelretra.dabai.devices.nblock.NBInstructListActivity;
import com.pelretra.dabai.devices.nblock.NBLockInfoActivity;
import com.pelretra.dabai.devices.nblock.OperateFunctionActivity;
import com.pelretra.dabai.devices.nblock.PasswordListActivity;
import com.pelretra.dabai.devices.nblock.SettingIpActivity;
import com.pelretra.dabai.devices.nblock.contract.EditWorkContract;
import com.pelretra.dabai.devices.nblock.contract.NBOpenContract;
import com.pelretra.dabai.devices.nblock.presenter.EditWorkPresenter;
import com.pelretra.dabai.devices.nblock.presenter.NBOpenPresenter;
import com.pelretra.dabai.devices.nblock.upgrade.UpgradeFirmwareActivity;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.devices.sensor.presenter.SensorPresenter;
import com.pelretra.dabai.message.UnLockRequestRecordActivity;
import com.pelretra.dabai.permission.PermissionUserListActivity;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.worker.BTInstructWorkerManager;

import java.util.ArrayList;

/**
 * Settings of one device ("extra_data"): lists the items DeviceUtil.getSetting offers and runs the
 * one tapped, by opening its screen, asking the server, or asking the lock over Bluetooth.
 */
public class DeviceSettingActivity extends BaseActivity implements DeviceSettingContract.View, NBOpenContract.View,
        EditWorkContract.View, UnbindDeviceContract.View, SensorContract.View, BlueNotifyListener,
        AdapterView.OnItemClickListener {
    /**
     * onActivityResult acts on this code only when RESULT_OK comes back with data.
     */
    private static final int REQUEST_WIFI = 1;

    @BindView(R.id.lv_setting)
    ListView lvSetting;
    private DeviceResult deviceResult;
    /**
     * Starts empty and is replaced by the presenter's list on success. onItemClick indexes it by
     * list position, so it must stay the same list the adapter shows.
     */
    private ArrayList<SettingResult> settings = new ArrayList<>();
    private NBOpenPresenter nbOpenPresenter;
    private EditWorkPresenter editWorkPresenter;
    private UnbindDevicePresenter unbindDevicePresenter;
    private SensorPresenter sensorPresenter;
    /**
     * Fetched lazily by the first Bluetooth write, which also registers this activity for replies;
     * onDestroy unregisters only if it was fetched.
     */
    private BluetoothBinder bluetoothBinder;
    /**
     * Holds the mode asked for by the last switch request; showUpdate stores it on the device only
     * when the server reports success.
     */
    private String workMode;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DeviceSettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // Kept in fields so the item handlers can reach them, and created before the settings load
        // is started.
        nbOpenPresenter = addPresenter(new NBOpenPresenter());
        editWorkPresenter = addPresenter(new EditWorkPresenter());
        unbindDevicePresenter = addPresenter(new UnbindDevicePresenter());
        sensorPresenter = addPresenter(new SensorPresenter());
        lvSetting.setOnItemClickListener(this);
        ((DeviceSettingPresenter) getDefaultPresenter()).getSettings(deviceResult, "0");
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showSettingState(boolean isSuccess, ArrayList<SettingResult> results) {
        // On failure the previous list and adapter stay as they were.
        if (!isSuccess) {
            MyToast.show(getApplicationContext(), "获取设置失败", false);
            return;
        }
        settings = results;
        // simple_list_item_1 inflates a TextView, which is why the cast below holds. The name
        // replaces the item's default toString text, and the icon goes on the left edge.
        lvSetting.setAdapter(new ArrayAdapter<SettingResult>(this, android.R.layout.simple_list_item_1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                return view;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set only by items that just open a screen. The other cases do their work inside the
        // switch and leave it null, and an unknown type does nothing.
        Class<?> screen = null;
        switch (settings.get(position).getType()) {
            case "1":
                screen = UnLockRequestRecordActivity.class;
                break;
            case "2":
                DeviceUtil.gotoDeviceDetail(this, deviceResult);
                break;
            case "3":
            case "13":
                screen = DeviceUnbindActivity.class;
                break;
            case "4":
                // The progress dialog opened here is closed by whichever result callback below the
                // presenter reports to.
                showDialog();
                sensorPresenter.setDeviceParams(deviceResult, true);
                break;
            case "5":
                screen = LockWarningActivity.class;
                break;
            case "6":
                screen = UpdateDeviceNickNameActivity.class;
                break;
            case "8":
                screen = PermissionUserListActivity.class;
                break;
            case "14":
                screen = SettingIpActivity.class;
                break;
            case "15":
                screen = UpgradeFirmwareActivity.class;
                break;
            case "16":
                // "extra_data2" makes DeviceDetailsActivity host the offline password page instead
                // of the device page.
                startActivity(new Intent(this, DeviceDetailsActivity.class)
                        .putExtra("extra_data", deviceResult).putExtra("extra_data2", "offline"));
                break;
            case "17":
                // Nothing is sent until the user confirms in the popup.
                showRemoteOpen();
                break;
            case "18":
                // Sends the SIM number request; onNotify shows the reply under
                // P_INSTRUCT_SIM_CODE.
                writeToLock(BlueDataUtils.getSimCode());
                break;
            case "19":
                screen = NBLockInfoActivity.class;
                break;
            case "21":
                screen = LocalPasswordSyncActivity.class;
                break;
            case "22":
                // The server call runs only after the positive button; showUnbindDSuccess or
                // showUnbindDeviceFail then closes the progress dialog.
                confirm("确定远程解绑该设备？", () -> {
                    showDialog();
                    unbindDevicePresenter.remoteUnbindDevice(deviceResult);
                });
                break;
            case "23":
                // "1" is wireless plus Bluetooth, anything else Bluetooth only.
                workMode = "1".equals(deviceResult.getWorkmode()) ? "0" : "1";
                // Example: a device in mode "1" gets workMode "0", and the dialog offers Bluetooth
                // only; any other mode, null included, gets "1". workMode is set before
                // confirming, so cancelling leaves the field changed but the device untouched.
                confirm("确定切换为" + ("1".equals(workMode) ? "无线+蓝牙" : "蓝牙") + "模式？", () -> {
                    showDialog();
                    editWorkPresenter.editWorkMode(deviceResult, workMode);
                });
                break;
            case "25":
                // Takes the same path as the SIM request, with the reply shown under
                // P_INSTRUCT_IMEI_CODE.
                writeToLock(BlueDataUtils.getIMEICode());
                break;
            case "26":
                screen = NBInstructListActivity.class;
                break;
            case "31":
                screen = OperateFunctionActivity.class;
                break;
            case "32":
                // No device extras are passed, and since this is startActivityForResult,
                // ConfigWIFIActivity returns the Wi-Fi instead of opening the scan screen.
                startActivityForResult(new Intent(this, ConfigWIFIActivity.class), REQUEST_WIFI);
                break;
            case "36":
                // Needs a second extra, so it is started here directly instead of through the
                // screen variable.
                startActivity(new Intent(this, PasswordListActivity.class)
                        .putExtra("extra_data", deviceResult).putExtra("extra_data2", "threaten"));
                break;
            case "37":
                screen = DoorOpeningModeActivity.class;
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen).putExtra("extra_data", deviceResult));
        }
    }

    private void confirm(String message, Runnable action) {
        // Both buttons dismiss the dialog; only the positive one then runs the action.
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setMessage(message)
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    dialog.dismiss();
                    action.run();
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    private void showRemoteOpen() {
        // Full width and wrap height, shown at the bottom of the list's window. Its onUnbind
        // callback sends the open request, and remoteOpenSuccess or remoteOpenFail closes the
        // progress dialog.
        RemoteUnlockPopWindow popWindow = new RemoteUnlockPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOnOperateListener(new RemoteUnlockPopWindow.OnOperateListener() {
            @Override
            public void onUnbind() {
                popWindow.dismiss();
                showDialog();
                nbOpenPresenter.remoteOpen(deviceResult);
            }

            @Override
            public void onCancel() {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(lvSetting, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a request to the connected lock; its reply arrives in onNotify.
     */
    private void writeToLock(byte[] data) {
        // Registering only when the binder is first fetched keeps this activity from being added
        // as a listener more than once.
        if (bluetoothBinder == null) {
            bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
            bluetoothBinder.addNotifyListener(this);
        }
        // With Bluetooth off it is switched on but nothing is sent; the user has to tap the item
        // again afterwards.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            MyToast.show(getApplicationContext(), "请至手机系统的设置中打开蓝牙功能", false);
            return;
        }
        // Writes only to a lock already connected under this device's MAC address; this screen
        // does not connect.
        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            MyToast.show(getApplicationContext(), "未连接到该设备，无法进行后续操作！", false);
            return;
        }
        // The progress dialog opens only when the write was accepted, so a failed write leaves no
        // dialog waiting for a reply.
        if (bluetoothBinder.writeBluetoothData(data)) {
            showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result sends nothing.
        if (requestCode == REQUEST_WIFI && resultCode == RESULT_OK && data != null) {
            ScanDeviceParams wifi = data.getParcelableExtra("extra_data");
            // The packet combines the user name, the device's Bluetooth password and the Wi-Fi
            // name and password typed in ConfigWIFIActivity.
            writeToLock(BlueDataUtils.configWifi(UserUtil.getUsername(), deviceResult.getBtpassword(),
                    wifi.getApSsid(), wifi.getApPassword()));
        }
    }

    @Override
    public void onNotify(Message notify) {
        // Messages with what 4 or 5 only close the progress dialog. Only what 7 carries a reply
        // packet; every other value stops here.
        if (notify.what == 4 || notify.what == 5) {
            hideDialog();
        }
        if (notify.what != 7) {
            return;
        }
        NBPackageResult result = (NBPackageResult) notify.obj;
        // Replies with any other instruction leave the progress dialog open.
        switch (result.getInstruct()) {
            case BlueDataUtils.P_INSTRUCT_SIM_CODE:
                hideDialog();
                // The matching result class parses the raw reply bytes, and the value is shown in
                // a dialog that stays until confirmed.
                showMessage("SIM卡号：" + new NBSimCodeResult(result.getData()).getSimCode());
                break;
            case BlueDataUtils.P_INSTRUCT_IMEI_CODE:
                hideDialog();
                showMessage("IMEI编号：" + new NBIMEICodeResult(result.getData()).getImeiCode());
                break;
            case BlueDataUtils.P_INSTRUCT_CONFIG_WIFI:
                hideDialog();
                // Only a result value of 1 counts as success; anything else is reported as
                // failure.
                boolean ok = new NBLockWFConfigResult(result.getData()).getResult() == 1;
                MyToast.show(getApplicationContext(), ok ? "WIFI配置成功" : "WIFI配置失败", ok);
                break;
        }
    }

    private void showMessage(String message) {
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setMessage(message)
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    @Override
    public void remoteOpenSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "开门指令已发送", true);
    }

    @Override
    public void remoteOpenFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), "开门失败", false);
    }

    /**
     * On success the local device copy takes the new mode, so the next switch toggles from it.
     */
    @Override
    public void showUpdate(String message, boolean result) {
        hideDialog();
        if (result) {
            deviceResult.setWorkmode(workMode);
        }
        MyToast.show(getApplicationContext(), message, result);
    }

    @Override
    public void showUnbindDSuccess() {
        hideDialog();
        BTInstructWorkerManager.getInstance().continueWork();
        MyToast.show(getApplicationContext(), "已通知远程解绑，等待门锁执行", true);
    }

    @Override
    public void showUnbindDeviceSuccess() {
        hideDialog();
    }

    @Override
    public void showUnbindDeviceFail() {
        hideDialog();
        MyToast.show(getApplicationContext(), "解绑失败,请重试", false);
    }

    @Override
    public void isSilent(boolean issilence) {
        hideDialog();
        MyToast.show(getApplicationContext(), issilence ? "设备已静默" : "静默失败", issilence);
    }

    @Override
    public void showFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void isOnline(boolean isonline) {
    }

    @Override
    public void showRecord(ArrayList records) {
    }

    /**
     * Called through DeviceSettingActivityPermissionsDispatcher. No setting item needs the camera,
     * so nothing asks for it here.
     */
    void allowCamera() {
    }

    void disallowCamera() {
        MyToast.show(getApplicationContext(), "请打开允许摄像头权限", false);
    }

    void disallowCameraAsk() {
        MyToast.show(getApplicationContext(), "请打开允许摄像头权限", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no Bluetooth item was used, since only writeToLock fetches the binder.
        if (bluetoothBinder != null) {
            bluetoothBinder.removeNotifyListener(this);
        }
    }
}
