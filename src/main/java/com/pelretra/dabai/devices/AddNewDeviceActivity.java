/*
 * Lists the device kinds that can be added; when one is tapped, it checks that location
 * permission, network and location services are available, gets the user's position, stores it
 * through UserUtil and opens a QR code scanner. A tap goes through
 * AddNewDeviceActivityPermissionsDispatcher, which calls arrowLocation once permission is held.
 * arrowLocation either shows a settings dialog or starts the shared tracker, and the tracker's
 * callbacks lead to start(). The tracker field is created on first use and kept for the life of
 * the activity; its listener is replaced on every tap and removed in onDestroy.
 */
package com.pelretra.dabai.devices;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.AddNewDevicesAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.location.MyLocationTracker;
import com.pelretra.dabai.location.OnLocationListen;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.NetUtil;

import fr.quentinklein.slt.LocationUtils;
import fr.quentinklein.slt.TrackerSettings;

public class AddNewDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_device)
    ListView lvDevice;

    /**
     * Runs in parallel with deviceImageId: index i of both arrays describes the same list row, so
     * the six entries must keep the same order and count whenever a type is added or removed.
     */
    private String[] deviceName = new String[]{//设备名字
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.LOCK),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.SMOKE),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.NBGATE),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.INFRARED),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WATER),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WINDOW)};
    /**
     * Holds icon resource ids in the same order as deviceName; the adapter receives both arrays
     * and pairs them by position.
     */
    private int[] deviceImageId = new int[]{//设备图标
            R.drawable.lock_icon,
            R.drawable.smoke_icon,
            R.drawable.guard_icon,
            R.drawable.infraredi_con,
            R.drawable.water_icon,
            R.drawable.window_icon};

    /**
     * Built on the first tap that passes the network and location checks, then reused for later
     * taps; it stays null until then, which onDestroy checks.
     */
    private MyLocationTracker locationTracker;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_layout_aty, true);
        ButterKnife.bind(this);
        lvDevice.setAdapter(new AddNewDevicesAdapter(deviceName, deviceImageId));
        lvDevice.setOnItemClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker exists only if some tap got past the checks in arrowLocation, so the null
        // test covers a screen closed before any lookup.
        if (locationTracker != null)
            locationTracker.removeLocationListen();
    }

    /**
     * Runs only after the location permission is held, because only the dispatcher calls it. The
     * network check runs first, then the system location setting check, and each failure ends in a
     * settings dialog with no lookup. Only when both pass does a lookup start, with a progress
     * dialog that both callbacks close.
     */
    void arrowLocation(final int position) {
        if (!NetUtil.isNetWorkEnable(getApplicationContext())) {
            showSettingWIFIDialog();
            return;
        }
        if (!isLocationEnabled()) {
            showSettingGPSDialog();
            return;

        }
        if (locationTracker == null) {
            // Uses the network and passive providers only, with GPS off. Each lookup times out
            // after 5 * 1000 = 5000 ms, and updates are reported after 200 meters of movement.
            TrackerSettings settings = new TrackerSettings();
            settings.setUseNetwork(true)
                    .setUseGPS(false)
                    .setUsePassive(true)//使用被动定位模式
                    .setTimeout(5 * 1000)
                    .setMetersBetweenUpdates(200f);//设置回调变换值

            locationTracker = new MyLocationTracker(getApplicationContext(), settings);
        }

        // Set on every call so the callbacks belong to this tap; the previous listener is
        // replaced.
        locationTracker.setOnLocationListen(new OnLocationListen() {
            @Override
            public void onLocationFound(boolean isFound, Location location) {
                hideDialog();
                // Stopped right away because one position is enough for a scan; further updates
                // would otherwise call start() again.
                locationTracker.stopListening();
                if (isFound) {
                    // Stored as "longitude,latitude", longitude first; for example, 113.9 and 22.5
                    // become "113.9,22.5".
                    UserUtil.saveGps(location.getLongitude() + "," + location.getLatitude());
                    start();
                } else {
                    // If the fix failed and the network provider is off, the user is sent to
                    // location settings; if the provider is on, the failure is only reported in a
                    // toast.
                    if (!LocationUtils.isNetworkProviderEnabled(AddNewDeviceActivity.this)) {
                        showSettingGPSOfNetDialog();
                    } else {
                        MyToast.show(getApplicationContext(), "定位失败,稍后再试", false);
                    }
                }
            }

            @Override
            public void onTimeout() {
                locationTracker.stopListening();
                hideDialog();
                // A timeout is not fatal when an earlier position was saved: the scan starts with
                // that stored value instead of a fresh one.
                if (!TextUtils.isEmpty(UserUtil.getGps())) {
                    start();
                } else {
                    if (!LocationUtils.isNetworkProviderEnabled(AddNewDeviceActivity.this)) {
                        showSettingGPSOfNetDialog();
                    } else {
                        MyToast.show(getApplicationContext(), "定位超时,请重试", false);
                    }
                }
            }
        });
        // Shown before startListening so the dialog is already up when any callback calls
        // hideDialog.
        showDialog("正在获取位置服务，请稍后");
        locationTracker.startListening();
    }

    public void start() {
        try {
            // Launches the scanner with QrCodeAddDevicesActivity as the capture screen, camera 0,
            // orientation locked and a beep on success; the scan result comes back to this
            // activity through the activity result mechanism.
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setCaptureActivity(QrCodeAddDevicesActivity.class)
                    .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 设置要扫描的条形码类型
                    .setPrompt("请将设备的二维码置于扫描框内") // 设置提示语
                    .setCameraId(0) // 选择摄像头
                    .setOrientationLocked(true)
                    .setDesiredBarcodeFormats().setBeepEnabled(true).setBarcodeImageEnabled(false).initiateScan();
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can resume a pending arrowLocation or show the
        // denial message.
        AddNewDeviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    void disArrowLocation() {
        // Called by the dispatcher when the permission is denied but can still be asked for again.
        MyToast.show(this, "请打开定位权限", false);
    }

    /**
     * Called when the system will no longer show the permission prompt; the message is the same as
     * for an ordinary denial.
     */
    void disArrowLocationNever() {

        MyToast.show(this, "请打开定位权限", false);
    }

    /**
     * 判断gps是否打开
     */
    public boolean isLocationEnabled() {
        // KITKAT is API 19. From that level on, the single LOCATION_MODE value tells whether
        // location is off, and a missing setting counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Older systems keep a comma-separated list of allowed providers; a null or empty list
        // means no provider is on.
        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row goes through the permission check, and the position is passed along as given.
        AddNewDeviceActivityPermissionsDispatcher.arrowLocationWithCheck(this, position);
    }

    /**
     * Offers the general system settings screen, because the network check failed.
     */
    void showSettingWIFIDialog() {
        new MaterialDialog.Builder(this).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
                setMessage(getString(R.string.text_add_device_wifi_hint)).setCancelable(true).
                setPositiveButton(R.string.text_go_setting, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                        return false;
                    }
                }).
                setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    /**
     * Shown when the device location setting is off; the positive button opens the location source
     * settings.
     */
    private void showSettingGPSDialog() {
        new MaterialDialog.Builder(this).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
                setMessage(getString(R.string.text_add_dev_hint)).setCancelable(true).
                setPositiveButton(R.string.text_go_setting, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                        return false;
                    }
                }).
                setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    /**
     * Opens the same location settings target as showSettingGPSDialog, with a different message.
     * It is used when a lookup fails or times out while the network provider is off.
     */
    private void showSettingGPSOfNetDialog() {
        new MaterialDialog.Builder(this).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
                setMessage(getString(R.string.text_add_gps_net_hint)).setCancelable(true).
                setPositiveButton(R.string.text_go_setting, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                        return false;
                    }
                }).
                setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }
}
