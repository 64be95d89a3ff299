/*
 * Shows the detail screen for one NB lock: title, battery, a grid of shortcut functions, and a
 * door image that sends an open command over Bluetooth when tapped. The device arrives under
 * "extra_data" from saved state or arguments, and initData then builds the views, creates the
 * presenters, loads records, starts the Bluetooth connection and registers the foreground
 * broadcast. Bluetooth events reach onNotify, which updates the connect icon, queries the firmware
 * version two seconds after connecting, and handles open results and version replies. A version
 * reply is reported to the server and compared with the server's latest version to offer an
 * upgrade. The flags arrowOpen, isAlert, isPause and backstage decide when a door open may be sent
 * and when the Bluetooth connection is released, and presenter callbacks replace deviceResult and
 * rebuild the grid.
 */
package com.pelretra.dabai.devices.nblock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.design.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.pelretra.btlib.bean.btresult.NBLockOpenResult;
import com.pelretra.btlib.bean.btresult.NBLockVersionResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.DeviceShortcutItemAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.TempAuthContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.presenter.LockRecordPresenter;
import com.pelretra.dabai.devices.nblock.model.DeviceList2ActivityListener;
import com.pelretra.dabai.devices.nblock.model.NBLockRecordsUtils;
import com.pelretra.dabai.devices.nblock.upgrade.UpgradeFirmwareActivity;
import com.pelretra.dabai.netcore.NetworkRecordlist;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.PermissionUserListActivity;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.upgrade.contract.UpgradeContract;
import com.pelretra.dabai.upgrade.presenter.UpgradePresenter;
import com.pelretra.dabai.utils.BuryPoint;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.worker.BTInstructSendWorker;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.ScreenUtil;
import com.pelretra.utils.VibrateHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runtime location permission is handled through PermissionsDispatcher, so connect() goes through
 * the generated NBLockRecordsFragmentPermissionsDispatcher class and not straight to
 * arrowLocation. Several contract callbacks are implemented with empty bodies, because this screen
 * only reacts to the ones it uses.
 */
@SuppressLint("NonConstantResourceId")
@RuntimePermissions
public class NBLockRecordsFragment extends BaseFragment implements LockRecordContract.View,
        SwipeRefreshLayout.OnRefreshListener, BlueNotifyListener, DeviceListContract.View, TempAuthContract.View, AdapterView.OnItemClickListener, UpgradeContract.View,
        DeviceListContract.ClassificationView, DeviceList2ActivityListener, PermissionGroupContract.View {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;
    @BindView(R.id.tv_battery)
    TextView btnBattery;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.iv_battery_alert)
    ImageView ivBatteryAlert;
    @BindView(R.id.tv_blue_state)
    TextView tvBlueState;
    @BindView(R.id.btn_connect)
    ImageButton btnConnect;
    @BindView(R.id.gv_function)
    GridView gvFunction;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    Unbinder bind;

    private UpgradeContract.Presenter upgradePresenter;
    private PermissionGroupContract.Presenter mPermissionGroupPresenter;

    /**
     * Set in showUpgradeFirmwareDialog and passed to the popup; it is true only when the device
     * model is RCNBG26 or RCNBG28.
     */
    private boolean must = false;

    /**
     * The lock this screen shows. Most methods dereference it without a null check, so initData
     * only runs once it is non-null. getDeviceSuccess, OnListener and OnTenantListener replace it
     * later.
     */
    private DeviceResult deviceResult;
    private LockRecordContract.Presenter lockRecordPresenter;
    private DeviceListContract.Presenter mDeviceListPresenter;
    /**
     * Obtained lazily in initBluetooth. onDestroyView, releaseBluetooth and the click handlers use
     * it without a null check, so they rely on initBluetooth having already run.
     */
    private BluetoothBinder bluetoothBinder;
    private DeviceShortcutItemAdapter recordAdapter;
    private Timer timer;

    private ArrayList<SettingResult> settingShortCut;

    private DeviceListContract.Presenter deviceListPresenter;

    /**
     * True while a new open command may be sent. openDoor clears it after a successful write.
     * Handler message 0 (5.5 s later), a failed open result, or a disconnect (notify code 5) set
     * it back to true. While it is false, checkOpen refuses and isAlert does not swap the image.
     */
    private boolean arrowOpen = true;

    /**
     * Set from the presenter's isAlert callback. While it is true, a tap on the door image opens
     * the log screen instead of the door. onStop and checkOpen clear it.
     */
    private boolean isAlert = false;

    /**
     * True after the foreground broadcast reports the app went to the background. Together with
     * isPause being false, it makes a connection that arrives in notify code 4 be released at once
     * instead of used.
     */
    private boolean backstage = false;
    private VersionInfo versionInfo;
    /**
     * Firmware version code from the lock's last 0x36 reply; versionInfo compares the server's
     * version against it.
     */
    private int oldVersionCode;
    /**
     * True from onResume until onPause, despite its name. The foreground receiver reconnects only
     * when it is true and releases only when it is false.
     */
    private boolean isPause = true;
    /**
     * Created once. While it is non-null, later 0x36 version replies return early, so the server
     * check and the popup are not repeated.
     */
    private UpgradeFirmwarePopupWindow upgradeFirmwarePopupWindow;
    /**
     * Set when a connect attempt is started and cleared once the device is connected. The retry
     * runnable keeps retrying only while it is true.
     */
    private boolean isBlu;

    private MaterialDialog connectErrorDialog;
    private MaterialDialog.Builder locationDialogBuild;

    /**
     * Main-looper handler for delayed work. Message 0 ends the open lockout and resets the door
     * image. Message 1 turns Bluetooth back on after the restart dialog switched it off. Message 3
     * asks for the firmware version, but only if the device is still connected when it fires.
     * Callers remove the pending message of the same code before posting, so at most one of each
     * is queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    arrowOpen = true;
                    changeAnimationSrc(R.drawable.dk_01);
                    break;
                case 1:
                    if (bluetoothBinder != null)
                        bluetoothBinder.enableBluetooth(true);
                    break;
                case 3:
                    if (bluetoothBinder != null &&
                            bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                        getFirmwareVersion();
                    }
                    break;
            }
        }
    };

    //应用前后台切换时连接或释放蓝牙
    private BroadcastReceiver isFrontReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LgUtil.d("ACTION_IS_FRONT:", "getAction():" + intent.getAction());
            // The action must match the one added in makeIsFrontFilters. isFront defaults to true
            // when the extra is missing.
            if ("com.pelretra.dabai.ACTION_IS_FRONT".equals(intent.getAction())) {
                boolean isFront = intent.getBooleanExtra("isFront", true);
                LgUtil.d("ACTION_IS_FRONT:", "getAction()--:com.pelretra.dabai.ACTION_IS_FRONT:isFront=" + isFront);
                // Coming to the foreground reconnects only if the fragment is resumed. Going to
                // the background releases Bluetooth only if the fragment is already paused;
                // otherwise the release happens later in notify code 4 through the backstage flag.
                if (isFront) {
                    backstage = false;
                    if (isPause) {
                        initBluetooth();
                    }
                } else {
                    backstage = true;
                    if (!isPause) {
                        releaseBluetooth(3);
                    }
                }
            }
        }
    };

    //未连接时每5秒重试连接设备
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Runnable: Runnable");
            // Re-posts itself every 5000 ms while a connect attempt is pending and the MAC is
            // still not connected. It stops once the device connects or isBlu is cleared, and
            // onDestroyView removes any pending post.
            if (isBlu && !bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                Log.d(TAG, "runnable()：" + deviceResult.getMac());
                isBlu = true;
                bluetoothBinder.connectDevices(deviceResult.getMac());
                handler.postDelayed(this, 5000);
            }
        }
    };

    private static final String TAG = "NBLockRecordsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nblock_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        // Top padding equal to the status bar height keeps the content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上为状态栏留出空间
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the ButterKnife binding with a lookup through the activity's view tree. If the
        // lookup finds nothing, the field becomes null, which OnListener and OnTenantListener
        // check before setting an adapter.
        gvFunction = (GridView) getActivity().findViewById(R.id.gv_function);
        // A saved-state device takes precedence over the arguments. With neither present, initData
        // is skipped and nothing below is set up.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null && getArguments() != null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        if (deviceResult == null) {
            return;
        }

        initData();
    }

    /**
     * The order matters. initView needs the bound views and deviceResult. initPresenter must come
     * before initCheckLogs, which uses lockRecordPresenter. initBluetooth assigns bluetoothBinder,
     * which later callbacks and onDestroyView rely on.
     */
    private void initData() {
        //初始化view
        initView();
        //初始化presenter
        initPresenter();
        //检查是否有查看记录的权限
        initCheckLogs();
        //检查蓝牙状态
        initBluetooth();

        initBroadcast();
    }


    /**
     * The receiver is only registered when an activity is attached; onDestroyView unregisters it.
     */
    private void initBroadcast() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(isFrontReceive, makeIsFrontFilters());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Marks the fragment as resumed, which the foreground receiver and notify code 4 read.
        isPause = true;
        // Restores the battery display and the closed-door image unless an alert is showing,
        // because isAlert hides the battery views and shows the alert image.
        if (!isAlert) {
            btnBattery.setVisibility(View.VISIBLE);
            ivBattery.setVisibility(View.VISIBLE);
            changeAnimationSrc(R.drawable.dk_01);
        }

        // For super administrators a firmware query is scheduled 2 s after every resume. Removing
        // any pending message 3 first keeps repeated resumes from stacking queries.
        if (deviceResult.isSuperAdministrator()) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the alert here means the next onResume shows the battery and the default door
        // image again.
        isAlert = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LgUtil.e(TAG, "onDestroyView");
        // Teardown: the retry runnable and every handler message are removed so no delayed work
        // touches the views after this point. The listener is removed before the binder is
        // released so no further notifications reach this fragment.
        bind.unbind();
        handler.removeCallbacks(runnable);
        if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
            connectErrorDialog.dismiss();
        }
        changeAnimationSrc(0);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(isFrontReceive);
        }
        handler.removeCallbacksAndMessages(null);
        bluetoothBinder.removeNotifyListener(this);
        releaseBluetooth(1);
    }

    /**
     * The type is only logged and tells which path released the connection: 1 view destroyed, 2
     * connected while in the background, 3 app went to the background, 4 activity finishing. Each
     * call releases the binder and stops the instruct worker installed in notify code 4.
     */
    private void releaseBluetooth(int type) {
        LgUtil.d(TAG, "releaseBluetooth()--断开:" + type);
        //退出，反注册退出蓝牙服务
        bluetoothBinder.onDestroy();
        BTInstructWorkerManager.getInstance().stopWork();
    }

    private IntentFilter makeIsFrontFilters() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelretra.dabai.ACTION_IS_FRONT");
        return intentFilter;
    }

    //初始化presenter
    private void initPresenter() {
        // The default presenter comes from createDefaultPresenter and is cast to the record
        // contract. The other presenters are kept in fields that the callbacks use. The
        // classification request's result arrives in getDeviceListClassifySuccess or
        // getDeviceListClassifyFail.
        lockRecordPresenter = (LockRecordContract.Presenter) getDefaultPresenter();
        deviceListPresenter = addPresenter(new DeviceListPresenter());
        upgradePresenter = addPresenter(new UpgradePresenter());
        mPermissionGroupPresenter = addPresenter(new PermissionGroupPresenter());
        mDeviceListPresenter = addPresenter(new DeviceListPresenter());
        mDeviceListPresenter.getLocalDeviceListClassify();
    }

    private void initView() {
        // The back button is hidden only when the arguments carry showBack=false; missing
        // arguments or a missing key leave it visible.
        if (getArguments() != null && !getArguments().getBoolean("showBack", true)) {
            ibBack.setVisibility(View.GONE);
        } else {
            ibBack.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(deviceResult.getNickname());
        deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));
        // The grid items are derived from the device's data and rebuilt whenever deviceResult is
        // replaced by a list callback or by a permission list reply.
        settingShortCut = DeviceUtil.getSettingShortCut(deviceResult);

        // Registers this fragment as NBLockRecordsUtils' listener so it can call OnListener and
        // OnTenantListener with device lists.
        NBLockRecordsUtils.setDeviceList2ActivityListener(this);

        recordAdapter = new DeviceShortcutItemAdapter(getActivity(), settingShortCut);
        System.out.print(recordAdapter);
        gvFunction.setAdapter(recordAdapter);
        gvFunction.setOnItemClickListener(this);
        //默认设置
        String defaultDeviceId = UserUtil.getDefaultDeviceId();
        // The toggle image shows whether this device id equals the stored default id; the
        // iv_default click flips both the stored value and the image.
        if (deviceResult.getDeviceid().equals(defaultDeviceId)) {
            ivDefault.setImageResource(R.drawable.kaiguankai);
        } else {
            ivDefault.setImageResource(R.drawable.kaiguanbi);
        }
        initBattery();
    }

    private void initBattery() {
        if (deviceResult == null) {
            return;
        }
        // The battery is a percentage string. An empty value shows "unknown". Otherwise it is
        // parsed as an integer, and below 20 shows the low icon, the alert icon and red text. For
        // example, "19" gives the low state and "20" gives the normal one.
        String battery = deviceResult.getBattery();
        if (TextUtils.isEmpty(battery)) {
            btnBattery.setText("电量:未知");
            btnBattery.setTextColor(ContextCompat.getColor(VApplication.getInstance(), R.color.colorPrimary));
        } else {
            btnBattery.setText(String.format("电量: %s %%", battery));
            if (Integer.parseInt(battery) < 20) {
                ivBatteryAlert.setVisibility(View.VISIBLE);
                ivBattery.setImageResource(R.drawable.power_low);
                btnBattery.setTextColor(Color.parseColor("#FF3464"));
            } else {
                ivBatteryAlert.setVisibility(View.GONE);
                ivBattery.setImageResource(R.drawable.power_high);
                btnBattery.setTextColor(ContextCompat.getColor(VApplication.getInstance(), R.color.colorPrimary));
            }
        }
    }

    //检查是否有查看记录的权限
    private void initCheckLogs() {
        Log.d(TAG, ":initCheckLogs()：" + DeviceUtil.havePermission(deviceResult, "checklogs"));
        // Records are fetched only with the "checklogs" permission. Their outcome reaches
        // getOpenDoorRecords, getWarningRecords, isAlert or getRecordsFail.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            lockRecordPresenter.getRecords(deviceResult);
        }
    }

    //初始化蓝牙
    private void initBluetooth() {
        // The binder is a shared instance and is also handed to DeviceUtil. Because this method
        // runs again from the foreground receiver, the notify listener is added again on each
        // call.
        if (bluetoothBinder == null) {
            bluetoothBinder = BluetoothBinder.getInstance(VApplication.getInstance());
            DeviceUtil.setBluetoothBinder(bluetoothBinder);
        }
        bluetoothBinder.addNotifyListener(this);
        // With Bluetooth off, only the hint is shown. The connection starts later from notify code
        // 1 once the adapter reports it is on.
        if (!bluetoothBinder.isEnable()) {
            tvBlueState.setText("请至设置中打开蓝牙功能");
            tvBlueState.setVisibility(View.VISIBLE);
        } else {
            boolean connectDevice = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
            LgUtil.d("NBLockRecordsFragment", "initBluetooth():" + connectDevice);
            // If already connected, no attempt is pending, so isBlu is cleared. Otherwise
            // connect() runs the location permission check before scanning.
            if (connectDevice) {
                isBlu = false;
                btnConnect.setImageResource(R.drawable.bt_connect_new);
            } else {
                btnConnect.setImageResource(R.drawable.bt_disconnect);
                connect();
            }
        }
    }

    /**
     * 切换门锁状态图片，并停止正在播放的动画
     */
    private void changeAnimationSrc(int src) {
        // Returns early when the view is unbound or has no drawable; in that case src is not
        // applied. A running AnimationDrawable is stopped first so its frames do not keep playing
        // under the new image. Passing 0 clears the image.
        if (ivSensorStatus == null) {
            return;
        }
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ivSensorStatus.clearAnimation();
        }
        ivSensorStatus.setImageResource(src);
    }

    /**
     * 初始化开门记录的Presenter
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Supplied to the base class as its default presenter; initPresenter casts it back to
        // LockRecordContract.Presenter.
        return (P) new LockRecordPresenter();
    }

    @OnClick({R.id.ib_back, R.id.ib_setting, R.id.iv_help, R.id.iv_default, R.id.iv_sensor_status, R.id.btn_connect})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.ib_back:

                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    break;

                case R.id.ib_setting://设置
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                    intent.putExtra("extra_data", deviceResult);
                    startActivity(intent);
                    break;
                case R.id.iv_default://设置默认
                    // Toggles the default device: if this device is the default, it is removed,
                    // otherwise this device is saved as the default, and the switch image follows.
                    String defaultDeviceId = UserUtil.getDefaultDeviceId();
                    if (deviceResult.getDeviceid().equals(defaultDeviceId)) {
                        UserUtil.deleteDefaultDeviceId();
                        ivDefault.setImageResource(R.drawable.kaiguanbi);
                    } else {
                        UserUtil.saveDefaultDeviceId(deviceResult);
                        ivDefault.setImageResource(R.drawable.kaiguankai);
                    }
                    break;
                case R.id.iv_help://帮助列表
                    Intent intent2 = new Intent(getActivity(), NBLockHelpActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.iv_sensor_status:
                    // An expired device is refused before checkOpen, so an expired lock never
                    // reaches openDoor from this tap.
                    if (deviceResult.getIsOverdue()) {
                        MyToast.show(VApplication.getInstance(), "设备已过期，请联系管理员续期", true);
                        return;
                    }
                    if (checkOpen()) {
                        openDoor();
                    }
                    break;
                case R.id.btn_connect://连接蓝牙
                    // If Bluetooth is off, enabling it is requested and the tap ends; notify code
                    // 1 then starts the connection. When Bluetooth is on but the device is not
                    // connected, only a hint is shown, because connect() has already started
                    // scanning.
                    if (!bluetoothBinder.isEnable()) {
                        bluetoothBinder.enableBluetooth(true);
                        return;
                    }
                    if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                        MyToast.show(this, "若蓝牙扫描到设备，将会会自动连接！", false);
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when no alert is pending, no open is in flight, the permissions are
     * present and the Bluetooth open password has been loaded. A pending alert opens the log
     * screen with extra_data2=1 and clears the flag, so the next tap goes on to the open checks.
     */
    private boolean checkOpen() {

        if (isAlert) {
            if (getActivity() == null) {
                return false;
            }
            Intent intent = new Intent(getActivity(), NbLockLogsActivity.class);
            intent.putExtra("extra_data", deviceResult);
            intent.putExtra("extra_data2", 1);
            startActivity(intent);
            isAlert = false;
            return false;
        }
        LgUtil.d(TAG, "checkOpen()=-arrowOpen:" + arrowOpen);
        if (!arrowOpen) {
            return false;
        }

        // Devices on the new protocol need both "opendoor" and "btopen"; the following check
        // requires "opendoor" for every device.
        if (DeviceUtil.isNewProtocol(deviceResult)) {
            if (!DeviceUtil.havePermission(deviceResult, "opendoor") || !DeviceUtil.havePermission(deviceResult, "btopen")) {
                MyToast.show(VApplication.getInstance(), "您无开门权限", false);
                return false;
            }
        }

        LgUtil.d(TAG, "checkOpen()=5=" + DeviceUtil.havePermission(deviceResult, "opendoor"));
        if (!DeviceUtil.havePermission(deviceResult, "opendoor")) {
            MyToast.show(VApplication.getInstance(), "您无开门权限", false);
            return false;
        }
        // The Bluetooth open password comes with the device data from the server; while it is
        // empty, no open frame can be built.
        if (TextUtils.isEmpty(deviceResult.getBtopenpassword())) {
            MyToast.show(VApplication.getInstance(), "蓝牙密码未获取，请稍后再试", false);
            return false;
        }
        return true;
    }

    /**
     * 打开门锁
     */
    private void openDoor() {
        // If Bluetooth is off, only enabling it is requested; the user taps again after notify
        // code 4 reports the connection.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            return;
        }
        if (bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {


            LgUtil.d("NBLockRecordsFragment", "openDoor()==开门");
            // The open frame is built from the logged-in username, the device's Bluetooth password
            // and open password, and the byte 2 passed through as given.
            byte[] bytes = BlueDataUtils.responseOpen(UserUtil.getUsername(), deviceResult.getBtpassword(), deviceResult.getBtopenpassword(), (byte) 2);
            boolean sendStatus = bluetoothBinder.writeBluetoothData(bytes);
            // Only a successful write records the analytics event, shows a 7 s wait dialog with
            // its timeout text and blocks further opens. Message 0 is queued for 5.5 s later to
            // lift the block. The lock's answer comes back as instruct 0x31 in onNotify.
            if (sendStatus) {
                //开门埋点
                openDoorBuriedPoint();
                showDialog("正在开门,请稍等...", 7000, "抱歉，开门超时...");
                arrowOpen = false;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 5500);
            }
        } else {
            MyToast.show(this, "请等待连接蓝牙设备后重试!", false);
        }
    }

    /**
     * 发送开门指令后的埋点
     */
    private void openDoorBuriedPoint() {
        // Analytics payload for the open_door event. time_quantum joins the current hour string
        // with the hour string of the moment 3600000 ms (one hour) later; if the pattern gives the
        // hour number, 14:25 yields "14-15".
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("user", UserUtil.getUsername());
        eventValue.put("device_type", deviceResult.getDevicetype());
        eventValue.put("device_model", TextUtils.isEmpty(deviceResult.getDevicemodel())
                ? "未知" : deviceResult.getDevicemodel());
        eventValue.put("date", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_DAY));
        eventValue.put("time", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_TIME));
        eventValue.put("time_quantum", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_CURRENT_HOUR) + "-" +
                DateUtil.dateToString(new Date(System.currentTimeMillis() + 3600000), DateUtil.DatePattern.ONLY_CURRENT_HOUR));

        MobclickAgent.onEventObject(getContext(), "open_door", eventValue);
    }

    @Override
    public void getRecordsFail(String message) {
        hideDialog();
        MyToast.show(VApplication.getInstance(), message, false);
    }

    @Override
    public void getOpenDoorRecords(ArrayList<LockRecordResult> datas) {
        hideDialog();
    }

    @Override
    public void getWarningRecords(ArrayList<LockRecordResult> datas) {
        hideDialog();
    }

    @Override
    public void isAlert(boolean isAlert) {
        Log.d("NBLockRecordsFragment:", "isAlert===" + isAlert);
        // The alert image and hidden battery are applied only when no open is in progress, so a
        // running open animation is not replaced. The flag is stored in every case, so checkOpen
        // still redirects to the logs.
        if (isAlert) {
            if (arrowOpen) {
                changeAnimationSrc(R.drawable.door_alert);
                ivBattery.setVisibility(View.GONE);
                btnBattery.setVisibility(View.GONE);
            }
        }
        this.isAlert = isAlert;
    }


    @Override
    public void onRefresh() {
        deviceListPresenter.getDevice(deviceResult);
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            lockRecordPresenter.getRecords(deviceResult);
        } else {
            MyToast.show(VApplication.getInstance(), "您无查看记录权限", false);
        }

    }

    @Override
    public void onNotify(Message notify) {
        //改变蓝牙连接状态
        Log.d("NBLockRecordsFragment:", "onNotify==" + notify.what);
        // Code 1 (adapter turned on) starts the connection through the permission check. Code 4
        // (connected) either releases the link when the app is in the background and the fragment
        // is paused, or sets up the screen for use. Code 5 (disconnected) reconnects. Code 7
        // carries a data package from the lock.
        switch (notify.what) {
            case 0:
                LgUtil.i("NBLockRecordsFragment", "蓝牙已关闭");
                tvBlueState.setText("请至设置中打开蓝牙功能");
                tvBlueState.setVisibility(View.VISIBLE);
                break;
            case 1:
                hideDialog();
                LgUtil.i("NBLockRecordsFragment", "蓝牙已打开");
                connect();
                tvBlueState.setVisibility(View.GONE);
                break;
            case 2:
                LgUtil.i("NBLockRecordsFragment", "正在打开蓝牙");
                showDialog("正在打开蓝牙...");
                break;
            case 3:
                LgUtil.i("NBLockRecordsFragment", "正在关闭蓝牙");
                break;
            case 4:
                LgUtil.i("NBLockRecordsFragment", "蓝牙已连接");
                // Setup after connecting: update the icon, ask for the device list refresh after 3
                // s, install an instruct worker for this device, share the device with
                // NetworkRecordlist, close the error dialog, and schedule the firmware query 2 s
                // later.
                if (backstage && !isPause) {
                    releaseBluetooth(2);
                } else {
                    btnConnect.setImageResource(R.drawable.bt_connect_new);
                    isBlu = false;
                    getDeviceList();
                    hideDialog();
                    BTInstructWorkerManager.getInstance().setWorker(new BTInstructSendWorker(VApplication.getInstance(), deviceResult));
                    NetworkRecordlist.getInstance().setDeviceResult(deviceResult);
                    Log.d(TAG, "===deviceResult: " + deviceResult);
                    if (connectErrorDialog != null && connectErrorDialog.isShowing()) {
                        connectErrorDialog.dismiss();
                    }
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 2000);
                }
                break;
            case 5:
                // On disconnect, the pending version query is cancelled and the open lockout
                // lifted. A reconnect is tried only while Bluetooth is on, the app is in the
                // foreground and the activity is alive.
                handler.removeMessages(3);
                arrowOpen = true;
                hideDialog();
                btnConnect.setImageResource(R.drawable.bt_disconnect);
                if (bluetoothBinder.isEnable() && VApplication.isForeground()
                        && getActivity() != null && !getActivity().isFinishing()) {
                    connect();
                }
                break;
            case 6:
                LgUtil.i("NBLockRecordsFragment", "蓝牙已连接后的断开连接");
                break;
            case 7://请求回调数据
                hideDialog();
                NBPackageResult data = (NBPackageResult) notify.obj;
                byte instruct = data.getInstruct();
                Log.d("NBLockRecordsFragment:", "instruct===" + instruct);
                // Instruct 0x31 is the lock's answer to the open command sent in openDoor; 0x36
                // answers the version request sent in getFirmwareVersion.
                if (instruct == 0x31) {//开门结果
                    //执行开门动画
                    getOpenDoorResult(data.getData());

                }
                if (instruct == 0x36) {//固件版本
                    // This returns from onNotify, not just from the switch. Once an upgrade popup
                    // exists, later version replies are not reported or checked.
                    if (upgradeFirmwarePopupWindow != null) {
                        // 如果对话框存在, 则退出
                        return;
                    }

                    // The version reply is reported to the server and its code kept for the
                    // comparison in versionInfo. The server is then asked for the latest firmware
                    // by the model name; its answer arrives in versionInfo.
                    NBLockVersionResult nbLockVersionResult = new NBLockVersionResult(data.getData());
                    int versionCode = nbLockVersionResult.getVersionCode();
                    String deviceModel = nbLockVersionResult.getDeviceModel();
                    //设置设备版本号
                    setDeviceVersionCode(nbLockVersionResult);
                    oldVersionCode = versionCode;
                    if ("atest".equals("lfdx")) {
                        upgradePresenter.checkTerminalVersionWithName(deviceModel + "-Debug");
                    } else {
                        upgradePresenter.checkTerminalVersionWithName(deviceModel);
                    }

                }
                break;
            case 9://连接蓝牙失败
                hideDialog();
                break;
            case 12://蓝牙异常
                showBluetoothError();
                break;
        }
    }

    /**
     * The generated dispatcher calls arrowLocation when ACCESS_FINE_LOCATION is granted. Otherwise
     * it calls the rationale, denial or never-ask handlers, and a later grant is routed back
     * through onRequestPermissionsResult.
     */
    private void connect() {
        NBLockRecordsFragmentPermissionsDispatcher.arrowLocationWithCheck(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION
    })
    void arrowLocation() {
        // A connect is started only if the MAC is not already connected. isBlu marks the attempt
        // as pending until notify code 4 clears it.
        dimmsTipsDialog();
        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            Log.d(TAG, "arrowLocation()：" + deviceResult.getMac());
            isBlu = true;
            bluetoothBinder.connectDevices(deviceResult.getMac());
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION
    })
    void arrowLocationDialog(PermissionRequest request) {
        // The tips dialog is shown first. Above Lollipop a second dialog lets the user continue or
        // cancel the request; on Lollipop or below the request proceeds without asking.
        showTipsDialog("当前服务需要访问您的位置信息，以便为您提供更准确的周边服务，和天气提示服务，以及蓝牙连接");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            showLocationPermission(request);
        } else {
            request.proceed();
        }
    }

    //拒绝授权后回调
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION
    })
    void deniedLocation() {
        // After a denial the tips dialog is closed, and the toast is skipped if the activity is
        // gone.
        dimmsTipsDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        MyToast.show(getActivity().getApplicationContext(), "您已拒绝访问位置权限，可能无法连接到蓝牙设备！", false, 1);
    }

    //勾选不提示
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION
    })
    void neverLocation() {
        // With "never ask again" the system dialog no longer appears, so the snackbar action opens
        // this app's details page in Settings instead.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Snackbar.make(clParent, "您已拒绝访问位置权限，可能无法连接到蓝牙设备！", Snackbar.LENGTH_LONG)
                .setAction("去开启", v -> {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mIntent.setData(Uri.fromParts("package", AppUtil.getPackageName(getActivity()), null));
                    startActivity(mIntent);
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tips dialog shown in the rationale is closed before the dispatcher picks the granted
        // or denied handler.
        dimmsTipsDialog();
        NBLockRecordsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showLocationPermission(PermissionRequest request) {
        // The dialog builder is created once and shown again on later rationale calls.
        if (locationDialogBuild != null) {
            locationDialogBuild.show();
        } else {
            locationDialogBuild = new MaterialDialog.Builder(getActivity())
                    .setTitle(R.string.text_dialog_hint)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("自安卓6.0及以上系统要求，扫描蓝牙设备需要开启定位权限，否者将无法连接蓝牙设备！")
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        request.proceed();
                        return false;
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        request.cancel();
                        return false;
                    });
            locationDialogBuild.show();
        }
    }

    /**
     * 开门结果
     *
     * @param data
     */
    private void getOpenDoorResult(byte[] data) {
        // A result of 0 lifts the open lockout at once and shows a failure toast. Any other result
        // vibrates for 200 ms, plays the open animation and re-queues message 0 for 5.5 s later,
        // which resets the door image and re-enables opening. Until then arrowOpen stays false.
        NBLockOpenResult openResult = new NBLockOpenResult(data);
        byte result = (byte) openResult.getResult();
        if (result == 0) {//失败
            arrowOpen = true;
            MyToast.show(this, "开门失败", false);
        } else {//成功
            VibrateHelp.vSimple(VApplication.getInstance(), 200);
            doOpenAnimation();
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5500);

        }
    }

    private void doOpenAnimation() {

        // If the image already holds an animation, it is stopped and started again so it replays
        // from the first frame. Otherwise open_lock_anim is loaded and its drawable cast to
        // AnimationDrawable, so that resource must be an animation list.
        Drawable drawable = ivSensorStatus.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
            ((AnimationDrawable) drawable).start();
        } else {
            ivSensorStatus.setImageResource(R.drawable.open_lock_anim);
            drawable = ivSensorStatus.getDrawable();
            ((AnimationDrawable) drawable).start();
        }

    }

    @Override
    public void getDeviceListSuccess(ArrayList data) {
    }

    @Override
    public void getDeviceListFail(String message) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult deviceResult) {
        hideDialog();
        // Replaces the device and refreshes the title and battery; the shortcut grid is left as it
        // was.
        this.deviceResult = deviceResult;
        tvTitle.setText(deviceResult.getNickname());
        initBattery();
    }

    @Override
    public void getDeviceFail(String message) {
        hideDialog();
    }

    @Override
    public void tempAuthState(boolean state) {
        hideDialog();
        // A granted temporary authorisation calls openDoor directly, without going through
        // checkOpen.
        if (state) {
            openDoor();
        } else {
            MyToast.show(VApplication.getInstance(), "此门锁已绑定房源,请联系租户授权", false);
        }
    }

    @Override
    public void tempAuthtoLandlord(boolean state) {

    }

    /**
     * 跳转到设置
     *
     * @param type
     */
    private void operateItem(String type) {
        // Maps the shortcut type string to a screen. All password screens use PasswordListActivity
        // and differ only in the extra_data2 kind; "24" and "12" both open the digital list. An
        // unknown type does nothing.
        switch (type) {
            case "5"://门锁记录
                BuryPoint.functionBuriedPoint(getContext(), deviceResult, "look_record");
                Intent intent = new Intent(getActivity(), NbLockLogsActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;

            case "8"://用户授权
                BuryPoint.functionBuriedPoint(getContext(), deviceResult, "user_manager");
                Intent intent2 = new Intent(getActivity(), PermissionUserListActivity.class);
                intent2.putExtra("extra_data", deviceResult);
                startActivity(intent2);
                break;
            case "24"://密码管理
            case "12"://数字密码
                Intent intent3 = new Intent(getActivity(), PasswordListActivity.class);
                intent3.putExtra("extra_data", deviceResult);
                intent3.putExtra("extra_data2", "digital");
                startActivity(intent3);
                break;
            case "30"://人脸密码
                Intent intent31 = new Intent(getActivity(), PasswordListActivity.class);
                intent31.putExtra("extra_data", deviceResult);
                intent31.putExtra("extra_data2", "face");
                startActivity(intent31);
                break;
            case "10": //NFC密码
                Intent intent5 = new Intent(getActivity(), PasswordListActivity.class);
                intent5.putExtra("extra_data", deviceResult);
                intent5.putExtra("extra_data2", "nfc");
                startActivity(intent5);
                break;
            case "11":  //指纹密码
                Intent intent6 = new Intent(getActivity(), PasswordListActivity.class);
                intent6.putExtra("extra_data", deviceResult);
                intent6.putExtra("extra_data2", "fingerprint");
                startActivity(intent6);
                break;
            case "9": //身份证密码
                Intent intentPassword = new Intent(getActivity(), PasswordListActivity.class);
                intentPassword.putExtra("extra_data", deviceResult);
                intentPassword.putExtra("extra_data2", "idcard");
                startActivity(intentPassword);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as paused for the foreground receiver and notify code 4.
        isPause = false;
        LgUtil.d("NBLockRecordsFragment", " onPause()");
        if (getActivity() == null) {
            return;
        }
        // When the activity is finishing, Bluetooth is released here already, ahead of
        // onDestroyView, which releases it again.
        if (getActivity().isFinishing()) {
            //退出，反注册退出蓝牙服务
            releaseBluetooth(4);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //操作项
        SettingResult settingResult = (SettingResult) recordAdapter.getItem(position);
        operateItem(settingResult.getType());
    }

    /**
     * 蓝牙错误弹窗
     */
    private void showBluetoothError() {
        // The dialog is built once; later calls only show it again if hidden.
        if (connectErrorDialog != null) {
            if (!connectErrorDialog.isShowing()) {
                connectErrorDialog.show();
            }
            return;
        }
        connectErrorDialog = new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_bluetooth_error_hint))
                .setCancelable(false)
                .setPositiveButton("重启蓝牙", (dialog, which) -> {
                    // "Restart" switches Bluetooth off, then handler message 1 switches it back on
                    // 1000 ms later. Removing any pending message 1 first keeps only one re-enable
                    // queued.
                    bluetoothBinder.enableBluetooth(false);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                }).create();
        connectErrorDialog.show();
    }

    private void getFirmwareVersion() {
        // A version request followed by a heartbeat is written to the lock. The version answer
        // comes back as instruct 0x36 through notify code 7.
        byte[] versionData = BlueDataUtils.getVersion();
        bluetoothBinder.writeBluetoothData(versionData);
        byte[] data = BlueDataUtils.getHeartbeat();
        bluetoothBinder.writeBluetoothData(data);
    }

    /**
     * 版本号返回
     *
     * @param info
     */
    @Override
    public void versionInfo(VersionInfo info) {
        // A null info is only logged. The server version must parse as a long; a non-numeric value
        // ends the check. The popup appears only when the server version is strictly greater:
        // server "105" against lock 104 shows it, while 104 shows nothing.
        if (info != null) {
            Log.d(TAG, "versionCode：info！=null");
            versionInfo = info;
            String version = info.getVersion();
            long versionCode = 0;
            try {
                versionCode = Long.parseLong(version);
            } catch (Exception e) {
                LgUtil.e(TAG, "数字转换异常");
                return;
            }
            LgUtil.d(TAG, "versionCode：" + versionCode + ":oldVersionCode:" + oldVersionCode);
            if (versionCode > oldVersionCode) {
                String desc = info.getDescription();
                showUpgradeFirmwareDialog(String.format("发现新固件版本%s", info.getFirmwarename()), desc);
            }

        } else {
            Log.d(TAG, "versionCode：info==null");
        }
    }

    /**
     * 展示升级固件对话框
     *
     * @param message
     * @param desc
     */
    private void showUpgradeFirmwareDialog(String message, String desc) {

        // The popup is built once with the first message and description; later calls show that
        // same popup again. Cancel does nothing, and upgrade opens UpgradeFirmwareActivity with
        // this device.
        if (upgradeFirmwarePopupWindow == null) {
            Log.d(TAG, ":getDevicemodel()：" + deviceResult.getDevicemodel());
            must = "RCNBG26".equals(deviceResult.getDevicemodel()) || "RCNBG28".equals(deviceResult.getDevicemodel());
            upgradeFirmwarePopupWindow = new UpgradeFirmwarePopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, message, desc, must);
            upgradeFirmwarePopupWindow.addOperateListener(new UpgradeFirmwarePopupWindow.OperateListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void upgrade() {
                    Intent intent = new Intent(getActivity(), UpgradeFirmwareActivity.class);
                    intent.putExtra("extra_data", deviceResult);
                    startActivity(intent);
                }
            });

        }
        upgradeFirmwarePopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 蓝牙连接后延迟通知刷新设备列表
     */
    private void getDeviceList() {
        // The new Handler uses the looper of the calling thread (onNotify). After 3000 ms the
        // static listener, if any, is asked to refresh its data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(nbLockRecordsListener != null){
                    nbLockRecordsListener.setDatas();
                }
            }
        }, 3000);// 3秒后执行Runnable中的run方法
    }

    @Override
    public void getDeviceListClassifySuccess(LinkedHashMap<String, ArrayList<DeviceResult>> data) {

    }

    @Override
    public void getDeviceListClassifyFail(String msg) {
        MyToast.show(this, msg, false);
    }

    /**
     * Static, so it outlives any single fragment instance; whatever was last passed to
     * setNBLockRecordsInterface receives setDatas.
     */
    private static NBLockRecordsListener nbLockRecordsListener;

    public interface NBLockRecordsListener{
        void setDatas();
    }

    public static void setNBLockRecordsInterface(NBLockRecordsListener itemOnClickInterface){
        nbLockRecordsListener = itemOnClickInterface;
    }

    //设备列表
    @Override
    public void OnListener(LinkedHashMap<String, ArrayList<DeviceResult>> data) {
        // An empty map changes nothing. The map is copied and every group scanned for this device
        // id; if several match, the last one wins, and if none matches, deviceResult keeps its old
        // value.
        if(data.size()>0){
            LinkedHashMap<String, ArrayList<DeviceResult>> oldData = new LinkedHashMap<>() ;
            oldData.putAll(data);
            Set<String> keys = oldData.keySet();
            String[] key =new String[keys.size()];
            keys.toArray(key);
            for(int i=0;i<key.length;i++){
                String keyResult = key[i];
                ArrayList<DeviceResult> deviceResults = oldData.get(keyResult);
                for (int j=0;j<deviceResults.size();j++){
                    if(deviceResults.get(j).getDeviceid().equals(deviceResult.getDeviceid())){
                        deviceResult = deviceResults.get(j);
                    }
                }
            }
            if(deviceResult == null){
                return;
            }
            // A non-null but empty permission list shows the loading dialog, fetches permissions
            // with true and returns; the grid is then rebuilt in getPermissionListSuccess. A
            // non-empty list fetches with false and rebuilds the grid now. A null list rebuilds
            // the grid without any fetch.
            if(deviceResult.getPermissionList()!= null){
                if(deviceResult.getPermissionList().size() == 0){
                    showDialog();
                    mPermissionGroupPresenter.getDevicePermissionList(deviceResult,true);
                    return;
                }else{
                    mPermissionGroupPresenter.getDevicePermissionList(deviceResult,false);
                }
            }
            settingShortCut = DeviceUtil.getSettingShortCut(deviceResult);
            recordAdapter = new DeviceShortcutItemAdapter(getActivity(), settingShortCut);
            System.out.print(recordAdapter);
            if(gvFunction == null){
                return;
            }
            gvFunction.setAdapter(recordAdapter);
        }
    }

    @Override
    public void OnTenantListener(ArrayList<DeviceResult> data) {
        if(data.size()>0){
            for (int j=0;j<data.size();j++){
                if(data.get(j).getDeviceid().equals(deviceResult.getDeviceid())){
                    deviceResult = data.get(j);
                }
            }
            if(deviceResult == null){
                return;
            }
            // Same three cases as OnListener: an empty list waits for the permission reply before
            // rebuilding, a filled one rebuilds now, and a null one rebuilds without fetching.
            if(deviceResult.getPermissionList()!= null){
                if(deviceResult.getPermissionList().size() == 0){
                    showDialog();
                    mPermissionGroupPresenter.getDevicePermissionList(deviceResult,true);
                    return;
                }else{
                    mPermissionGroupPresenter.getDevicePermissionList(deviceResult,false);
                }
            }
            settingShortCut = DeviceUtil.getSettingShortCut(deviceResult);
            recordAdapter = new DeviceShortcutItemAdapter(getActivity(), settingShortCut);
            System.out.print(recordAdapter);
            if(gvFunction == null){
                return;
            }
            gvFunction.setAdapter(recordAdapter);
        }
    }

    /**
     * The permission list OnListener asked for (with the loading dialog) is in the database now:
     * the grid is built again from it.
     */
    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> permissions) {
        hideDialog();
        recordAdapter = new DeviceShortcutItemAdapter(getActivity(), settingShortCut = DeviceUtil.getSettingShortCut(deviceResult));
        gvFunction.setAdapter(recordAdapter);
    }

    @Override
    public void getPermissionListFail(String errorMsg) {
        // The loading dialog from OnListener or OnTenantListener is closed, and the grid keeps its
        // previous items.
        hideDialog();
        MyToast.show(VApplication.getInstance(), errorMsg, false);
    }

    @Override
    public void postDevicePermissionState(boolean state) {
    }

    @Override
    public void updateDevicePermissionState(boolean state) {
    }

    @Override
    public void deletePermissionState(boolean state) {
    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> resultList) {
    }

    @Override
    public void postMultiGroupState(boolean state) {
    }

    @Override
    public void updateMultiGroupState(boolean state) {
    }

    @Override
    public void deleteMultiGroupState(boolean state) {
    }

    /**
     * 设置设备版本号
     *
     * @param nbLockVersionResult
     */
    private void setDeviceVersionCode(NBLockVersionResult nbLockVersionResult) {
        // The operation "editfirmwareversion" is sent for this device's type, with the device id
        // taken from the lock's reply. The firmware version is "model-code", for example model
        // "G1" with code 104 gives "G1-104"; when the model is null, no firmware version is set.
        if (nbLockVersionResult == null) {
            return;
        }
        OperateParams operateParams = new OperateParams();
        operateParams.setType(deviceResult.getDevicetype());
        operateParams.setOperate("editfirmwareversion");
        operateParams.setDeviceid(nbLockVersionResult.getDeviceId());
        if (nbLockVersionResult.getDeviceModel() != null) {
            operateParams.setFirmwareversion(nbLockVersionResult.getDeviceModel() + "-" +
                    nbLockVersionResult.getVersionCode());
        }
        LgUtil.d("NBLockRecordsFragment", ":getDeviceInfoStatus()---onResponse():" + new Gson().toJson((operateParams)));
        // The request runs asynchronously and both callbacks only log, so the outcome changes
        // nothing on screen and does not hold back the upgrade check started afterwards.
        NetworkRequest.getMainInstance()
                .setDeviceUpdateOperate(UserUtil.getRCToken(),
                        operateParams).enqueue(new retrofit2.Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (response.isSuccessful()) {
                    SuccessResult body = response.body();
                    if (body != null) {
                        LgUtil.d("NBLockRecordsFragment", ":getDeviceInfoStatus()---isSuccessful():" + body.getResult());
                        "success".equals(body.getResult());
                    }
                } else {
                    LgUtil.d("NBLockRecordsFragment", ":getDeviceInfoStatus()---isSuccessful()");
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                LgUtil.d("NBLockRecordsFragment", ":getDeviceInfoStatus()---onFailure():" + t.toString());
            }
        });


    }
}
