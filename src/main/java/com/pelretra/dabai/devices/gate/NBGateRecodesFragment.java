/*
 * Shows one gate device's detail screen: its title, last communication time, a default-device
 * switch, a grid of function shortcuts and a sensor image that is tapped to open the door. The
 * device record is read as a Parcelable under "extra_data", from saved state first and then from
 * the arguments; with neither, no views are filled and no presenters are made. Presenter callbacks
 * refresh the views: a fresh device copy replaces deviceResult, and alert or open results drive
 * the sensor image. The arrowOpen flag and a main-looper handler block repeated open attempts, and
 * isAlert turns a sensor tap into a jump to the log screen.
 */
package com.pelretra.dabai.devices.gate;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.DeviceShortcutItemAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.TempAuthContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.presenter.LockRecordPresenter;
import com.pelretra.dabai.devices.nblock.NbLockLogsActivity;
import com.pelretra.dabai.devices.nblock.PasswordListActivity;
import com.pelretra.dabai.devices.nblock.contract.NBOpenContract;
import com.pelretra.dabai.devices.nblock.presenter.NBOpenPresenter;
import com.pelretra.dabai.permission.PermissionUserListActivity;
import com.pelretra.dabai.utils.BuryPoint;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.ScreenUtil;
import com.pelretra.utils.VibrateHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 窄二物联网门禁机详细信息
 */

public class NBGateRecodesFragment extends BaseFragment implements LockRecordContract.View, SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View, TempAuthContract.View, AdapterView.OnItemClickListener, NBOpenContract.View {
    private static final String TAG = "NBGateRecordsFragment";
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    /**
     * ButterKnife binder created in onCreateView and released in onDestroyView.
     */
    Unbinder bind;
    private LockRecordPresenter lockRecordPresenter;
    private DeviceResult deviceResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.tv_blue_state)
    TextView tvBlueState;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.gv_function)
    GridView gvFunction;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    private NBOpenPresenter nbOpenPresenter;
    /**
     * True when a new open may start; openDoor clears it, and the handler's message 0 or a failed
     * open result sets it back.
     */
    private boolean arrowOpen = true;
    /**
     * Set from the isAlert callback and cleared on onStop or after checkOpen redirects to the
     * logs; while true, onResume keeps the alert image and a sensor tap opens the logs instead of
     * the door.
     */
    private boolean isAlert = false;
    private DeviceListPresenter deviceListPresenter;
    private DeviceShortcutItemAdapter recordAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied; the fragment
        // manager attaches it.
        View view = inflater.inflate(R.layout.nbgate_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        // Pads the top by the status bar height so the content starts below the status bar on
        // KITKAT and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins; arguments are read only when it gave no device.
        if (savedInstanceState != null) {
            // 恢复Activity临时存储的数据
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null && getArguments() != null)
            deviceResult = getArguments().getParcelable("extra_data");
        // Without a device nothing is set up and every presenter field stays null, which onResume
        // checks before using them.
        if (deviceResult == null) return;
        // initCheckLogs uses lockRecordPresenter, so it must come after initPresenter.
        initView();
        initPresenter();
        initCheckLogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The alert image set by isAlert is kept; otherwise the idle image replaces whatever is
        // shown, stopping any running frame animation.
        if (!isAlert)
            changeAnimationSrc(R.drawable.dk_01);
        // Runs on every resume and reads deviceResult and deviceListPresenter. Skipped when
        // onActivityCreated returned early, as both are then null.
        if (deviceListPresenter != null)
            deviceListPresenter.getDevice(deviceResult);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag here means the next resume shows the idle image until a new alert
        // callback arrives.
        isAlert = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LgUtil.e(TAG, "onDestroyView");
        bind.unbind();
        changeAnimationSrc(0);
        // Drops any pending reset message so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initPresenter() {
        // getDefaultPresenter returns the instance made in createDefaultPresenter, which is why
        // this cast holds.
        lockRecordPresenter = (LockRecordPresenter) getDefaultPresenter();
        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
        nbOpenPresenter = (NBOpenPresenter) addPresenter(new NBOpenPresenter());
    }

    private void initView() {
        // showBack defaults to true, so the back button is hidden only when the argument is
        // explicitly false.
        if (getArguments() != null && !getArguments().getBoolean("showBack", true))
            ibBack.setVisibility(View.GONE);
        else
            ibBack.setVisibility(View.VISIBLE);
        tvTitle.setText(deviceResult.getNickname());
        deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));
        // Each shortcut's type string is handled in operateItem when its grid cell is tapped.
        ArrayList<SettingResult> settingShortCut = DeviceUtil.getSettingShortCut(deviceResult);
        recordAdapter = new DeviceShortcutItemAdapter(getActivity(), settingShortCut);
        gvFunction.setAdapter(recordAdapter);
        gvFunction.setOnItemClickListener(this);
        String defaultDeviceId = UserUtil.getDefaultDeviceId();
        // 更新设为默认按钮状态
        if (deviceResult.getDeviceid().equals(defaultDeviceId))
            ivDefault.setImageResource(R.drawable.kaiguankai);
        else
            ivDefault.setImageResource(R.drawable.kaiguanbi);
        String lastLogin = deviceResult.getLastlogin();
        // lastlogin holds epoch milliseconds as a decimal string; Long.parseLong throws
        // NumberFormatException on any other text.
        if (!TextUtils.isEmpty(lastLogin)) {
            String time = DateUtil.dateToString(new Date(Long.parseLong(lastLogin)), DateUtil.DatePattern.ALL_TIME);
            tvLastTime.setText(time);
        } else {
            tvLastTime.setText("无");
        }
    }

    private void initCheckLogs() {
        // Records are requested only when the device grants the "checklogs" permission.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            lockRecordPresenter.getRecords(deviceResult);
        }
    }

    /**
     * Stops a running frame animation before swapping the image; with no bound view or no current
     * drawable it returns without setting the new image.
     */
    private void changeAnimationSrc(int id) {
        if (ivSensorStatus == null) return;
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable == null) return;
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ivSensorStatus.clearAnimation();
        }
        ivSensorStatus.setImageResource(id);
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new LockRecordPresenter();
    }


    /**
     * ButterKnife routes clicks on these four views here.
     */
    @OnClick({R.id.ib_back, R.id.ib_setting, R.id.iv_default, R.id.iv_sensor_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.ib_setting:
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
            case R.id.iv_default:
                String defaultDeviceId = UserUtil.getDefaultDeviceId();
                // Toggles the stored default device and sets the switch image to match the new
                // state.
                if (deviceResult.getDeviceid().equals(defaultDeviceId)) {
                    UserUtil.deleteDefaultDeviceId();
                    ivDefault.setImageResource(R.drawable.kaiguanbi);
                } else {
                    UserUtil.saveDefaultDeviceId(deviceResult);
                    ivDefault.setImageResource(R.drawable.kaiguankai);
                }
                break;
            case R.id.iv_sensor_status:
                // 设备已过期不可以开门
                if (deviceResult.getIsOverdue()) {
                    MyToast.show(VApplication.getInstance(), "设备已过期，请联系管理员续期", true);
                    return;
                }
                if (checkOpen()) {
                    openDoor();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: a pending alert (consumed by opening the logs), an open already in
     * progress, the open permission, then the bluetooth password; true only if all pass.
     */
    private boolean checkOpen() {
        if (isAlert) {
            if (getActivity() == null) return false;
            Intent intent = new Intent(getActivity(), NbLockLogsActivity.class);
            intent.putExtra("extra_data", deviceResult);
            intent.putExtra("extra_data2", 1);
            startActivity(intent);
            isAlert = false;
            return false;
        }
        // Taps during a pending open are ignored without a message.
        if (!arrowOpen) return false;
        // New-protocol devices need both "opendoor" and "remoteopen"; others need only "opendoor".
        if (DeviceUtil.isNewProtocol(deviceResult)) {
            if (!DeviceUtil.havePermission(deviceResult, "opendoor") ||
                    (!DeviceUtil.havePermission(deviceResult, "remoteopen"))) {
                MyToast.show(VApplication.getInstance(), "您无开门权限", false);
                return false;
            }
        } else if (!DeviceUtil.havePermission(deviceResult, "opendoor")) {
            MyToast.show(VApplication.getInstance(), "您无开门权限", false);
            return false;
        }
        // 蓝牙密码未获取
        if (TextUtils.isEmpty(deviceResult.getBtopenpassword())) {
            MyToast.show(VApplication.getInstance(), "蓝牙密码未获取，请稍后再试", false);
            return false;
        }
        return true;
    }

    /**
     * Logs the analytics event, shows a dialog with a 7000 ms timeout, blocks new opens, queues a
     * reset after 5500 ms so taps come back even with no reply, then sends the remote open.
     */
    private void openDoor() {
        openDoorBuriedPoint();
        showDialog("正在开门,请稍等...", 7000, "抱歉，开门超时...");
        arrowOpen = false;
        // Removing first keeps a single pending reset message.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5500);
        nbOpenPresenter.remoteOpen(deviceResult);
    }

    private void openDoorBuriedPoint() {
        // Event values: user, device type, device model ("未知" when empty), current day, current
        // time and an hour range.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("user", UserUtil.getUsername());
        eventValue.put("device_type", deviceResult.getDevicetype());
        eventValue.put("device_model", TextUtils.isEmpty(deviceResult.getDevicemodel()) ? "未知" : deviceResult.getDevicemodel());
        eventValue.put("date", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_DAY));
        eventValue.put("time", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_TIME));
        // The range joins the hour now and the hour 3600 * 1000 ms later with "-".
        eventValue.put("time_quantum", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_CURRENT_HOUR) + "-" + DateUtil.dateToString(new Date(System.currentTimeMillis() + 3600 * 1000), DateUtil.DatePattern.ONLY_CURRENT_HOUR));
        MobclickAgent.onEventObject(getContext(), "open_door", eventValue);
    }

    @Override
    public void getRecordsFail(String msg) {
        hideDialog();
        MyToast.show(VApplication.getInstance(), msg, false);
    }

    @Override
    public void getOpenDoorRecords(ArrayList<LockRecordResult> lockRecordResults) {
        hideDialog();
    }

    @Override
    public void getWarningRecords(ArrayList<LockRecordResult> lockRecordResults) {
        hideDialog();
    }

    @Override
    public void isAlert(boolean alert) {
        // The alert image is shown only when no open is pending, but the flag is always stored.
        if (alert && arrowOpen)
            changeAnimationSrc(R.drawable.door_alert);
        isAlert = alert;
    }

    @Override
    public void onRefresh() {
        // Reloads the device, then the records only with "checklogs", otherwise shows a
        // no-permission toast.
        deviceListPresenter.getDevice(deviceResult);
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            lockRecordPresenter.getRecords(deviceResult);
        } else {
            MyToast.show(VApplication.getInstance(), "您无查看记录权限", false);
        }
    }

    /**
     * Called by the permissions dispatcher once CALL_PHONE is held; the number is chosen by device
     * type.
     */
    void callPolice() {
        IntentUtils.goCall(getActivity(), DeviceUtil.getCallPolicePhone(deviceResult.getDevicetype()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which acts on its own request code.
        NBGateRecodesFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shown when CALL_PHONE is refused but may still be asked for again.
     */
    void callDenied() {
        MyToast.show(VApplication.getInstance(), "请允许拨打电话权限", false);
    }

    /**
     * Shown when CALL_PHONE is refused with no further prompt; same text as callDenied.
     */
    void callDeniedNever() {
        MyToast.show(VApplication.getInstance(), "请允许拨打电话权限", false);
    }

    /**
     * Failure re-enables taps at once and leaves the queued reset in place; success vibrates 200
     * ms, plays the open animation and restarts the 5500 ms reset so the idle image returns 5.5 s
     * after success.
     */
    private void getOpenDoorResult(boolean success) {
        if (!success) {
            arrowOpen = true;
            MyToast.show(getActivity(), "开门失败", false);
            return;
        }
        VibrateHelp.vSimple(VApplication.getInstance(), 200);
        doOpenAnimation();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5500);
    }

    /**
     * Runs on the main looper; message 0 re-enables opening and restores the idle image, stopping
     * any running animation.
     */
    private Handler handler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                arrowOpen = true;
                changeAnimationSrc(R.drawable.dk_01);
            }
        }
    };

    /**
     * A running animation is stopped and restarted from its first frame; otherwise open_lock_anim
     * is loaded and cast to AnimationDrawable, so that resource must be a frame animation.
     */
    private void doOpenAnimation() {
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning())
                ((AnimationDrawable) drawable).stop();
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
    public void getDeviceListFail(String msg) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult data) {
        // The server copy replaces deviceResult, so later permission, password and overdue checks
        // use fresh data.
        hideDialog();
        //更新详情页面
        deviceResult = data;
        tvTitle.setText(data.getNickname());
        String lastLogin = deviceResult.getLastlogin();
        if (!TextUtils.isEmpty(lastLogin)) {
            String time = DateUtil.dateToString(new Date(Long.parseLong(lastLogin)), DateUtil.DatePattern.ALL_TIME);
            // Unlike initView, the time here carries the "通讯时间：" prefix.
            tvLastTime.setText(String.format("通讯时间：%s", time));
        } else {
            tvLastTime.setText("无");
        }
    }

    @Override
    public void getDeviceFail(String errmsg) {
        hideDialog();
    }

    @Override
    public void tempAuthState(boolean state) {
        hideDialog();
        if (state) {
            openDoor();
        } else {
            // 绑定房源门锁提示
            MyToast.show(VApplication.getInstance(), "此门锁已绑定房源,请联系租户授权", false);
        }
    }

    @Override
    public void tempAuthtoLandlord(boolean state) {

    }

    /**
     * Maps shortcut type codes to screens; "24" and "12" both open the digital password list, only
     * "8" and "5" also log analytics, and unknown codes do nothing.
     */
    private void operateItem(String type) {
        Intent intent;
        switch (type) {
            case "8": // 用户管理
                BuryPoint.functionBuriedPoint(getContext(), deviceResult, "user_manager");
                intent = new Intent(getActivity(), PermissionUserListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
            case "9":// 身份证
                intent = new Intent(getActivity(), PasswordListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", "idcard");
                startActivity(intent);
                break;
            case "10":// nfc卡
                intent = new Intent(getActivity(), PasswordListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", "nfc");
                startActivity(intent);
                break;
            case "11"://指纹
                intent = new Intent(getActivity(), PasswordListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", "fingerprint");
                startActivity(intent);
                break;
            case "24":// 动态密码
            case "12":// 数字密码
                intent = new Intent(getActivity(), PasswordListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", "digital");
                startActivity(intent);
                break;
            case "30": // 人脸
                intent = new Intent(getActivity(), PasswordListActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", "face");
                startActivity(intent);
                break;
            case "5": // 开门记录
                BuryPoint.functionBuriedPoint(getContext(), deviceResult, "look_record");
                intent = new Intent(getActivity(), NbLockLogsActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are taken from the same adapter the grid shows, as SettingResult.
        SettingResult settingResult = (SettingResult) recordAdapter.getItem(position);
        operateItem(settingResult.getType());
    }

    @Override
    public void remoteOpenSuccess() {
        // Both remote results close the dialog first, then pass success or failure on.
        hideDialog();
        getOpenDoorResult(true);
    }

    @Override
    public void remoteOpenFail(String errmsg) {
        hideDialog();
        getOpenDoorResult(false);
    }
}
