/*
 * Fragment version of the add-device list: the same six device kinds, network and location checks,
 * position lookup and QR scan launch as the activity, with the permission flow routed through
 * AddNewDeviceFragmentPermissionsDispatcher. It also defines MyLocationTrackerck, a
 * LocationTracker subclass that turns raw fixes into a found/not-found flag and forwards fixes and
 * timeouts to one replaceable listener. A tap reaches arrowLocation only after permission is held;
 * arrowLocation reuses one tracker, stores a found position through UserUtil and starts the
 * scanner. onDestroyView unbinds the views and detaches the tracker.
 */
package com.pelretra.dabai.devices;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.design.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.AddNewDevicesAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.NetUtil;
import com.pelretra.utils.ScreenUtil;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.LocationUtils;
import fr.quentinklein.slt.TrackerSettings;

public class AddNewDeviceFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_device)
    ListView lvDevice;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    /**
     * Runs in parallel with deviceImageId; both arrays must keep the same six positions in the
     * same order.
     */
    private String[] deviceName = new String[]{//设备名字
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.LOCK),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.SMOKE),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.NBGATE),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.INFRARED),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WATER),
            DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WINDOW)};
    private int[] deviceImageId = new int[]{//设备图标
            R.drawable.lock_icon,
            R.drawable.smoke_icon,
            R.drawable.guard_icon,
            R.drawable.infraredi_con,
            R.drawable.water_icon,
            R.drawable.window_icon};
    
    /**
     * Created on the first tap that passes both checks and reused afterward; it stays null
     * otherwise, which onDestroyView tests.
     */
    private MyLocationTrackerck trackerck;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment's host attaches the returned view.
        View inflate = inflater.inflate(R.layout.add_device_layout_fgt, null);
        unbinder = ButterKnife.bind(this, inflate);
        // On API 19 and above, the top padding equals the status bar height, so the list starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            inflate.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        // The back button that comes with the layout is hidden in this fragment.
        ibBack.setVisibility(View.GONE);
        lvDevice.setAdapter(new AddNewDevicesAdapter(deviceName, deviceImageId));
        lvDevice.setOnItemClickListener(this);

        return inflate;
    }


    /**
     * Reached only through the permission dispatcher. The network check runs first, then the
     * system location setting check, and each failure ends in a settings dialog without starting a
     * lookup.
     */
    void arrowLocation(final int position) {
        if (!NetUtil.isNetWorkEnable(getActivity().getApplicationContext())) {
            showSettingWIFIDialog();
            return;
        }
        if (!isLocationEnabled()) {
            showSettingGPSDialog();
            return;

        }
        if (trackerck == null) {
            TrackerSettings settings = new TrackerSettings();
            // Uses the network and passive providers with GPS off. The timeout is 10 * 1000 =
            // 10000 ms before onTimeout, twice the activity's 5000 ms, and updates come every 200
            // meters.
            settings.setUseNetwork(true)
                    .setUseGPS(false)
                    .setUsePassive(true)//使用被动定位模式
                    .setTimeout(10 * 1000)
                    .setMetersBetweenUpdates(200f);//设置回调变换值

            trackerck = new MyLocationTrackerck(getActivity().getApplicationContext(), settings);
        }

        // Replaced on every call so the current tap's callbacks are the ones that run.
        trackerck.setOnLocationListen(new MyLocationTrackerck.OnLocationListen() {
            @Override
            public void onLocationFound(boolean isfound, Location location) {
                hideDialog();
                // Clearing the listener and stopping updates after the first fix stops later fixes
                // from launching the scanner again.
                trackerck.removeLocationListen();
                if (isfound) {
                    // Saved as "longitude,latitude", in the same format the activity uses.
                    UserUtil.saveGps(location.getLongitude() + "," + location.getLatitude());
                    start();
                } else {

                    // The flag is false when either coordinate is zero or negative. In that case,
                    // a network provider that is off gets the settings dialog; otherwise a toast
                    // is shown.
                    if (!LocationUtils.isNetworkProviderEnabled(getActivity())) {
                        showSettingGPSOfNetDialog();
                    } else {
                        MyToast.show(getActivity(), "定位失败,稍后再试", false);
                    }
                }
            }

            @Override
            public void onTimeout() {
                trackerck.removeLocationListen();
                hideDialog();
                // Unlike the activity, this checks the provider before the saved position, so with
                // the network provider off the dialog appears even when a position was stored
                // earlier.
                if (!LocationUtils.isNetworkProviderEnabled(getActivity())) {
                    showSettingGPSOfNetDialog();
                } else if (!TextUtils.isEmpty(UserUtil.getGps())) {
                    start();
                } else {
                    MyToast.show(getActivity(), "定位失败,稍后再试", false);
                }

            }
        });
        // Shown before listening begins so either callback can close it.
        showDialog("正在获取位置服务，请稍后");
        trackerck.startListening();
    }

    public void start() {
        try {
            // The scanner is started from the host activity, with QrCodeAddDevicesActivity as the
            // capture screen, camera 0 and orientation locked; the result returns through the
            // activity result mechanism.
            IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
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
        // Passes the result on so that a pending lookup resumes or a denial message is shown.
        AddNewDeviceFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void disArrowLocation() {
        MyToast.show(getActivity(), "请打开定位权限", false);
    }

    void disArrowLocationNever() {

        // Shows the same message as disArrowLocation, even though here the prompt will not appear
        // again.
        MyToast.show(getActivity(), "请打开定位权限", false);
    }

    /**
     * 判断gps是否打开
     */
    public boolean isLocationEnabled() {
        // From API 19 on, this reads LOCATION_MODE, and a missing value counts as off; older
        // versions treat a non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both steps matter. The views are released, and the tracker's listener is dropped and
        // updates stopped, so a late callback cannot call hideDialog or start() for a view that is
        // gone.
        unbinder.unbind();
        if (trackerck != null)
            trackerck.removeLocationListen();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row takes the same path, and the row index is carried along.
        AddNewDeviceFragmentPermissionsDispatcher.arrowLocationWithCheck(AddNewDeviceFragment.this, position);
    }


    /**
     * Opens the general system settings because no network is available.
     */
    void showSettingWIFIDialog() {
        new MaterialDialog.Builder(getActivity()).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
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

    private void showSettingGPSDialog() {
        new MaterialDialog.Builder(getActivity()).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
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
     * Used after a failed or timed-out lookup while the network provider is off; it opens the
     * location source settings.
     */
    private void showSettingGPSOfNetDialog() {
        new MaterialDialog.Builder(getActivity()).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(true).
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

    /**
     * Wraps LocationTracker so that results arrive through OnLocationListen with a validity flag;
     * fixes and timeouts are dropped when no listener is set.
     */
    public static class MyLocationTrackerck extends LocationTracker {


        public MyLocationTrackerck(Context context, TrackerSettings settings) {
            super(context, settings);
        }

        @Override
        public void onLocationFound(Location location) {
            // Any coordinate of zero or below is rejected. A fix at longitude -0.12, latitude 51.5
            // is reported with false; only a fix with both values positive counts as found.
            if (location.getLongitude() <= 0 || location.getLatitude() <= 0) {
                if (locationListen != null) {
                    locationListen.onLocationFound(false, location);
                }

            } else {
                if (locationListen != null) {
                    locationListen.onLocationFound(true, location);
                }
            }

        }

        @Override
        public void onTimeout() {
            if (locationListen != null) {
                locationListen.onTimeout();
            }
        }

        /**
         * Holds one listener at a time; it is set before each lookup and cleared by
         * removeLocationListen.
         */
        OnLocationListen locationListen;

        public void setOnLocationListen(OnLocationListen locationListen) {
            this.locationListen = locationListen;
        }

        public interface OnLocationListen {
            void onLocationFound(boolean isFound, Location location);

            void onTimeout();
        }

        /**
         * Clears the listener first and then stops updates, so nothing is forwarded after this
         * call.
         */
        public void removeLocationListen() {
            locationListen = null;
            stopListening();
        }
    }
}
