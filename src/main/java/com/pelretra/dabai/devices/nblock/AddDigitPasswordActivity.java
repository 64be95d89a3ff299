/*
 * Collects a password, an optional note, an open-count limit and one of three validity modes, then
 * stores it in two stages. The modes are no limit, a date-time range, or a weekly run of
 * consecutive days with time-of-day bounds. doAction checks the input and the Bluetooth link, then
 * asks the presenter to save the password on the server. Only after operateResultSuccess reports
 * that save is the same password packed and written to the lock over Bluetooth. The lock's reply
 * arrives in onNotify: success opens the password list, and failure asks the presenter to delete
 * the server record just added. modelType, openTime, startTime and endTime are shared state set by
 * clicks and pickers, and the Bluetooth write reads them again rather than reusing what was sent
 * to the server.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.btlib.bean.btresult.NBLockPasswordResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LooperTimeResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.offlinelock.TimesSelectPopupWindow;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the presenter's view, through operateResultSuccess and operateResultFail, and as the
 * binder's notify listener, through onNotify; these two callbacks drive the second and third
 * stages.
 */
public class AddDigitPasswordActivity extends BaseActivity implements PasswordPatchContract.View, BlueNotifyListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.pswView)
    GridPasswordView pswView;

    @BindView(R.id.tv_start_time_title)
    TextView tvStartTimeTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time_title)
    TextView tvEndTimeTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.cb_4)
    CheckBox cb4;
    @BindView(R.id.cb_5)
    CheckBox cb5;
    @BindView(R.id.cb_6)
    CheckBox cb6;
    @BindView(R.id.cb_7)
    CheckBox cb7;

    /**
     * Read from the "extra_data" intent key. Its MAC, model, Bluetooth password and protocol flag
     * are used at every stage, so the activity relies on it being present.
     */
    private DeviceResult deviceResult;


    /**
     * Taken in initPresenter from the instance createDefaultPresenter builds; its results come
     * back through operateResultSuccess and operateResultFail.
     */
    private PasswordPatchContract.Presenter passwordPatchPresenter;

    private BluetoothBinder bluetoothBinder;
    private String TAG = "AddDigitPasswordActivity";
    /**
     * Meaning depends on modelType. In mode 2 they hold a full date and minute from
     * showSelectTime. In mode 3 they hold a value parsed from a time-only pattern by showSlectData
     * or setDefTime(1), whose milliseconds are added to the weekly run's day values. Both stay
     * null until setDefTime or a picker runs.
     */
    private Date startTime, endTime;
    /**
     * Allowed number of openings, set by showTimes. 255 is both the default and the value for the
     * popup's non-numeric choice, and writePassword also sends 0 as 255.
     */
    private int openTime = 255;
    /**
     * 1, 2 or 3 for the modes chosen by rb_one, rb_two and rb_three. It selects the branch in
     * doAction and writePassword, and which picker the time rows open.
     */
    private int modelType = 1;

    /**
     * Binding must come before initView, and initPresenter before any click can reach doAction.
     * initBluetooth registers this activity for device notifications until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_digit_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        initPresenter();
        initView();
        initBluetooth();
    }

    private void initPresenter() {
        passwordPatchPresenter = (PasswordPatchContract.Presenter) getDefaultPresenter();
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    private void initView() {
        pswView.setPasswordVisibility(true);
        tvTitle.setText(R.string.text_add_digit_pwd);

    }

    /**
     * Supplies the object getDefaultPresenter returns in initPresenter; the unchecked cast there
     * relies on this being a PasswordPatchContract.Presenter.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    /**
     * The order cb1 to cb7 is the day index that getCycle reads, index 0 for cb1.
     */
    void showPeriod(boolean show) {
        if (show) {
            cb1.setVisibility(View.VISIBLE);
            cb2.setVisibility(View.VISIBLE);
            cb3.setVisibility(View.VISIBLE);
            cb4.setVisibility(View.VISIBLE);
            cb5.setVisibility(View.VISIBLE);
            cb6.setVisibility(View.VISIBLE);
            cb7.setVisibility(View.VISIBLE);
        } else {
            cb1.setVisibility(View.GONE);
            cb2.setVisibility(View.GONE);
            cb3.setVisibility(View.GONE);
            cb4.setVisibility(View.GONE);
            cb5.setVisibility(View.GONE);
            cb6.setVisibility(View.GONE);
            cb7.setVisibility(View.GONE);
        }
    }

    /**
     * In mode 1 these rows stay hidden, since that mode sends no chosen bounds.
     */
    void showDuration(boolean show) {
        if (show) {
            tvStartTimeTitle.setVisibility(View.VISIBLE);
            tvStartTime.setVisibility(View.VISIBLE);
            tvEndTimeTitle.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
        } else {
            tvStartTimeTitle.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
            tvEndTimeTitle.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing a mode resets startTime and endTime through setDefTime, so any times picked earlier
     * are lost when the mode changes.
     */
    @OnClick({R.id.btn_invite, R.id.tv_end_time, R.id.tv_start_time, R.id.ib_back, R.id.tv_type, R.id.rb_one, R.id.rb_two, R.id.rb_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_one:
                modelType = 1;
                showPeriod(false);
                showDuration(false);
                break;
            case R.id.rb_two:
                modelType = 2;
                showPeriod(false);
                // Fills both bounds with the current date and minute in the date-time format.
                setDefTime(0);
                showDuration(true);
                break;
            case R.id.rb_three:
                modelType = 3;
                showPeriod(true);
                // Time-only values, so they can be added as offsets to getCycle's day values.
                setDefTime(1);
                showDuration(true);
                break;
            case R.id.tv_type:
                showTimes();
                break;
            case R.id.tv_start_time:
                if (modelType == 2) {
                    showSelectTime(0);
                } else {
                    showSlectData(0);
                }
                break;
            case R.id.tv_end_time:
                if (modelType == 2) {
                    showSelectTime(1);
                } else {
                    showSlectData(1);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_invite:
                doAction();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and each failure returns after a toast. The order is: emoji in
     * the note, Bluetooth off (a request to enable it, after which the user must press again),
     * device not connected, password under six characters, and banned digits for one model. Only
     * then does it show a progress dialog and call the presenter; the device write waits for
     * operateResultSuccess.
     */
    private void doAction() {
        String checkName = edName.getText().toString().trim();
        if (!TextUtils.isEmpty(checkName)) {
            if (MatcherUtil.isEmoji(checkName)) {
                MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
                return;
            }
        }
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            return;
        }
        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            MyToast.show(getApplicationContext(), "请连接蓝牙设备后重试!", false);
            return;
        }
        //检测输入
        String name = edName.getText().toString().trim();
        String password = pswView.getPassWord();
        if (!TextUtils.isEmpty(password) && password.length() >= 6) {
            // Digits 0, 7, 8 and 9 are refused only for this model, checked in that order, each
            // with its own toast.
            if ("RCBC21".equals(deviceResult.getDevicemodel())) {
                if (password.contains("0")) {
                    MyToast.show(getApplicationContext(), "请勿输入非法数字0", false);
                    return;
                }
                if (password.contains("7")) {
                    MyToast.show(getApplicationContext(), "请勿输入非法数字7", false);
                    return;
                }
                if (password.contains("8")) {
                    MyToast.show(getApplicationContext(), "请勿输入非法数字8", false);
                    return;
                }
                if (password.contains("9")) {
                    MyToast.show(getApplicationContext(), "请勿输入非法数字9", false);
                    return;
                }
            }

            // Each branch sends start and end as strings of seconds; the default note for mode 3
            // differs from the one used in modes 1 and 2.
            switch (modelType) {
                case 1:
                    showDialog("正在添加，请稍后");
                    // Mode 1 sends the current time in seconds as the start, a fixed end string, 0
                    // where mode 3 sends 168, and openTime.
                    passwordPatchPresenter.addDigitalPassword(deviceResult, password
                            , TextUtils.isEmpty(name) ? "数字密码" : name
                            , String.valueOf(System.currentTimeMillis() / 1000), "1099511627775", "0", String.valueOf(openTime));
                    break;
                case 2:
                    // setDefTime(0) fills both bounds when mode 2 is chosen. The strict comparison
                    // below also rejects an end equal to the start, such as both picked as the
                    // same minute.
                    if (endTime == null) {
                        MyToast.show(getApplicationContext(), "请输入结束日期", false);
                        return;
                    }
                    if (endTime.getTime() <= startTime.getTime()) {
                        MyToast.show(getApplicationContext(), "结束时间必须晚于开始时间", false);
                        return;
                    }
                    showDialog("正在添加，请稍后");
                    passwordPatchPresenter.addDigitalPassword(deviceResult, password
                            , TextUtils.isEmpty(name) ? "数字密码" : name
                            , String.valueOf(startTime.getTime() / 1000), String.valueOf(endTime.getTime() / 1000), "0", openTime + "");
                    break;
                case 3:
                    // getCycle returns one entry per run of consecutive checked days, and exactly
                    // one run is accepted. Boxes 2 and 3 pass, while boxes 2 and 5 give two runs
                    // and are refused. Boxes 7 and 1 are merged into one run across the week's
                    // end.
                    boolean[] pushSatus = {cb1.isChecked(), cb2.isChecked(), cb3.isChecked(), cb4.isChecked(), cb5.isChecked(), cb6.isChecked(), cb7.isChecked()};
                    List<LooperTimeResult> listInfo = getCycle(pushSatus, 7, 0L, 0L);
                    if (listInfo.size() == 0) {
                        MyToast.show(getApplicationContext(), "请选择周期时间", false);
                        return;
                    }
                    if (listInfo.size() > 1) {
                        MyToast.show(getApplicationContext(), "周期时间必须连续时间，请重新设置", false);
                        return;
                    }
                    LooperTimeResult looperTimeResult = listInfo.get(0);
                    LgUtil.d(TAG, "String.valueOf(result.getStartTime() / 1000L):" + String.valueOf(looperTimeResult.getStartTime() / 1000L));
                    LgUtil.d(TAG, "String.valueOf(result.getStartTime() / 1000L):" + String.valueOf(looperTimeResult.getEndTime() / 1000L));
                    // Here getCycle was called with a zero end offset, so this end is midnight of
                    // the run's last day plus endTime. It matches the value written over
                    // Bluetooth in writePassword.
                    // startTime and endTime come from setDefTime or the time-of-day picker.
                    Long endTime1 = (looperTimeResult.getEndTime() + endTime.getTime()) / 1000L;
                    LgUtil.d(TAG, "String.valueOf(startTime.getTime() / 1000L):" + endTime1);
                    Date date = new Date(endTime1);
                    LgUtil.d(TAG, "String.valueOf(endTime.getTime() / 1000L):" + DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_MINUTE));

                    showDialog("正在添加，请稍后");
                    // The start is the run's first day value plus startTime's milliseconds, in
                    // seconds. Together with 168 and endTime1, this matches the packet
                    // writePassword builds for mode 3.
                    passwordPatchPresenter.addDigitalPassword(deviceResult, password
                            , TextUtils.isEmpty(name) ? "本人密码" : name
                            , String.valueOf((looperTimeResult.getStartTime() + startTime.getTime()) / 1000L), String.valueOf(endTime1), String.valueOf(168), String.valueOf(openTime));
                    break;
            }
        } else {
            MyToast.show(getApplicationContext(), "请输入6位密码", false);
        }
    }

    /**
     * The popup is shown at the bottom of the layout; each selection updates both the label and
     * openTime.
     */
    private void showTimes() {
        TimesSelectPopupWindow timesPopupWindow = new TimesSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timesPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);//显示窗口
        timesPopupWindow.addOnPhoneSelect(new TimesSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String type) {
                tvType.setText(type);
                // Any other choice must be digits once the suffix is removed, or parseInt throws
                // NumberFormatException.
                if ("无限次".equals(type))
                    openTime = 255;
                else
                    openTime = Integer.parseInt(type.replace("次", ""));
            }
        });
    }

    /**
     * Date-and-minute picker for mode 2: type 0 sets startTime and its label, and any other type
     * sets the end. The parts are joined as year-month-day hour:minute and parsed with
     * ONLY_MINUTE.
     */
    private void showSelectTime(int type) {
        ShowTimeSelectPopupWindow picTimePopWindow = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        picTimePopWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);//显示窗口
        picTimePopWindow.setOnTimeSelect(new ShowTimeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String year, String month, String day, String hours, String minute) {
                if (type == 0) {
                    String s = year + "-" + month + "-" + day + " " + hours + ":" + minute;
                    startTime = DateUtil.stringToDate(s, DateUtil.DatePattern.ONLY_MINUTE);
                    tvStartTime.setText(DateUtil.dateToString(startTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                } else {
                    String s = year + "-" + month + "-" + day + " " + hours + ":" + minute;
                    endTime = DateUtil.stringToDate(s, DateUtil.DatePattern.ONLY_MINUTE);
                    tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                }
            }
        });

    }

    /**
     * Time-of-day picker used outside mode 2. The string holds only a leading space, hour, minute
     * and second, parsed with ONLY_Second, the same pattern setDefTime(1) round-trips through, so
     * picked and default values share one form.
     */
    private void showSlectData(int type) {
        LgUtil.d(TAG, "showSlectData():" + type);
        ShowTimePopupWindow picTimePopWindow = new ShowTimePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        picTimePopWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);//显示窗口
        picTimePopWindow.setOnTimeSelect(new ShowTimePopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String hours, String minute, String second) {

                if (type == 0) {
                    String s = " " + hours + ":" + minute + ":" + second;
                    startTime = DateUtil.stringToDate(s, DateUtil.DatePattern.ONLY_Second);
                    tvStartTime.setText(DateUtil.dateToString(startTime, DateUtil.DatePattern.ONLY_MINUTE_OF_Second));
                } else {
                    String s = " " + hours + ":" + minute + ":" + second;
                    endTime = DateUtil.stringToDate(s, DateUtil.DatePattern.ONLY_Second);
                    tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_Second));
                }

            }
        });
    }

    /**
     * The server record now exists, so the password still shown in the grid view is written to the
     * lock. When writePassword returns true, a second dialog is shown and stays up until onNotify
     * hides it.
     */
    @Override
    public void operateResultSuccess() {
        hideDialog();
        //新增成功，写入密码到蓝牙设备
        String ps = pswView.getPassWord();
        boolean res = writePassword(ps);
        if (!res) {
            MyToast.show(getApplicationContext(), "添加失败，请重试", false);
        } else {
            showDialog("正在写入密码,请稍后...");
        }

    }

    /**
     * The server save failed, so the dialog from doAction is closed and the presenter's message is
     * shown; nothing is written to the lock.
     */
    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);

    }

    /**
     * Rechecks Bluetooth because time has passed since doAction, and returns false without writing
     * if it is off or the device is disconnected. DeviceUtil.isNewProtocol picks the packet
     * builder; the newer one carries the username and Bluetooth password twice plus zeroed fields.
     * Start and end are in seconds, and the open count goes as one byte. The cycle field is two
     * zero bytes except in mode 3, where it is 168 converted by ByteConvert.
     */
    private boolean writePassword(String password) {


        if (bluetoothBinder.isEnable()) {
            if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                MyToast.show(getApplicationContext(), "请连接蓝牙设备后重试!", false);
                return false;
            }
        } else {
            bluetoothBinder.enableBluetooth(true);
            return false;
        }

        byte[] data = null;
        // Converted with the library's hex-string helper; the newer format also sends its length
        // as a short.
        byte[] pwdData = BlueDataUtils.HexStringToBytes(password);
        switch (modelType) {
            // Start is the current time in seconds and end is 0, while the server call for this
            // mode received a fixed end string.
            case 1:

                if (DeviceUtil.isNewProtocol(deviceResult)) {
                    data = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), deviceResult.getBtpassword(),
                            UserUtil.getUsername(), deviceResult.getBtpassword(), 0, 0, new byte[4], (short) pwdData.length, pwdData, System.currentTimeMillis() / 1000, 0, (byte) (openTime == 0 ? 255 : openTime), new byte[2], (byte) 0x07);
                } else {
                    data = BlueDataUtils.responsePassword(UserUtil.getUsername(), deviceResult.getBtpassword(), pwdData, System.currentTimeMillis() / 1000, 0L, (byte) (openTime == 0 ? 255 : openTime), (byte) 0x07, new byte[2]);
                }
                return bluetoothBinder.writeBluetoothData(data);


            // Uses the picked Dates directly, in seconds, the same values doAction sent to the
            // server.
            case 2:

                if (DeviceUtil.isNewProtocol(deviceResult)) {
                    data = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), deviceResult.getBtpassword(),
                            UserUtil.getUsername(), deviceResult.getBtpassword(), 0, 0, new byte[4], (short) pwdData.length, pwdData, startTime.getTime() / 1000, endTime.getTime() / 1000, (byte) (openTime == 0 ? 255 : openTime), new byte[2], (byte) 0x07);
                } else {
                    data = BlueDataUtils.responsePassword(UserUtil.getUsername(), deviceResult.getBtpassword(), pwdData, startTime.getTime() / 1000, endTime.getTime() / 1000, (byte) (openTime == 0 ? 255 : openTime), (byte) 0x07, new byte[2]);
                }
                return bluetoothBinder.writeBluetoothData(data);

            case 3:
                boolean[] pushSatus = {cb1.isChecked(), cb2.isChecked(), cb3.isChecked(), cb4.isChecked(), cb5.isChecked(), cb6.isChecked(), cb7.isChecked()};
                // The end offset is zero, as for the server call, so the run ends at midnight of
                // its last day. The count of runs was already checked to be exactly one before the
                // server call succeeded, so get(0) is expected to find a run here.
                List<LooperTimeResult> listInfo = getCycle(pushSatus, 7, 0L, 0L);
                LooperTimeResult looperTimeResult = listInfo.get(0);
                // These are the same sums doAction made, so lock and server get the same start and
                // end, as long as the checkboxes, times and current day have not changed since.
                Long endTime1 = (looperTimeResult.getEndTime() + endTime.getTime()) / 1000L;
                Long startTime1 = (looperTimeResult.getStartTime() + startTime.getTime()) / 1000L;
                LgUtil.d(TAG, "String.valueOf(startTime.getTime() / 1000L)-写入蓝牙:" + String.valueOf(startTime.getTime() / 1000L));
                LgUtil.d(TAG, "String.valueOf(endTime.getTime() / 1000L)-写入蓝牙:" + endTime1);

                if (DeviceUtil.isNewProtocol(deviceResult)) {
                    data = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), deviceResult.getBtpassword(),
                            UserUtil.getUsername(), deviceResult.getBtpassword(), 0, 0, new byte[4], (short) pwdData.length, pwdData, startTime1, endTime1, (byte) (openTime == 0 ? 255 : openTime), ByteConvert.shortToBytes((short) 168), (byte) 0x07);
                } else {
                    data = BlueDataUtils.responsePassword(UserUtil.getUsername(), deviceResult.getBtpassword(), pwdData, startTime1, endTime1, (byte) (openTime == 0 ? 255 : openTime), (byte) 0x07, ByteConvert.shortToBytes((short) 168));
                }
                return bluetoothBinder.writeBluetoothData(data);
            default:
                break;
        }
        // Reached only for a modelType outside 1 to 3.
        return false;
    }

    //一天的毫秒数
    private Long getOneDayTimeInMillis() {
        // 86,400,000 ms, returned as a Long so getCycle's products with day indexes use long
        // arithmetic; 365 days, for example, is 31,536,000,000.
        Long timeMillis = 24L * 60 * 60 * 1000;
        return timeMillis;
    }


    /**
     * Removes the listener added in initBluetooth, so the binder stops calling onNotify on this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothBinder.removeNotifyListener(this);

    }

    /**
     * what 7 carries an NBPackageResult; instructs 51, 83 and 88 are read as the lock's reply to
     * the password write. what 4 and 5 only close the dialog, and all other messages are ignored.
     */
    @Override
    public void onNotify(Message notify) {
        switch (notify.what) {
            case 7:
                //设备返回数据时
                NBPackageResult result = (NBPackageResult) notify.obj;
                switch (result.getInstruct()) {
                    case 51:
                    case 83:
                    case 88: {
                        hideDialog();
                        NBLockPasswordResult result2 = new NBLockPasswordResult(result.getData());
                        // A result of 1 means the lock accepted the password. This screen then
                        // opens the list and finishes itself, so Back does not return to the
                        // filled form.
                        if (result2.getResult() == 1) {//写入密码成功

                            MyToast.show(getApplicationContext(), "添加密码成功", true);
                            //跳转到密码管理列表
                            Intent intent = new Intent(this, PasswordListActivity.class);
                            startActivity(intent);
                            finish();
                        } else {//密码写入蓝牙失败
                            // On refusal, the server record added by doAction is deleted again,
                            // using the password and note still shown, so server and lock hold the
                            // same passwords.
                            MyToast.show(getApplicationContext(), "添加密码失败", false);
                            //删除这条密码
                            passwordPatchPresenter.deleteDigitalPasswordDirect(deviceResult, pswView.getPassWord(), edName.getText().toString());
                        }
                    }

                    break;
                }
                break;
            case 4:
            case 5:

                hideDialog();

                break;
        }
    }

    /**
     * 获取周期性时间
     *
     * @param push      每天是否选中
     * @param looper    周期天数
     * @param startTime 开始时间偏移
     * @param endTime   结束时间偏移
     * @return 连续选中的时间段
     */
    private List<LooperTimeResult> getCycle(boolean push[], int looper, Long startTime, Long endTime) {
        // Worked example for looper 7 with indexes 2 and 3 checked, and s the value from
        // getCurrentWeekofOne. Index 2 starts a run at s+2 days; the inner loop walks to index 4,
        // which is unchecked, and sets the end to s+3 days, the start of the run's last day. The
        // outer loop then resumes after index 4. Looper 30 and 365 use month and year bases, and
        // any other value leaves start_time at 0; push needs at least looper entries.
        int p = 0;
        int time = 0;
        Long start_time = 0L;
        if (looper == 7) {
            start_time = DateUtil.getCurrentWeekofOne();
        } else if (looper == 30) {
            start_time = DateUtil.getCurrentMonthofOne();
        } else if (looper == 365) {
            start_time = DateUtil.getCurrentYearofOne();
        }
        List<LooperTimeResult> list = new LinkedList<>();
        for (p = 0; p < looper; ++p) {
            if (push[p]) {
                //选中状态
                LooperTimeResult result = new LooperTimeResult();
                result.setStartTime(start_time + p * getOneDayTimeInMillis());
                // A checked last index that no earlier run reached starts and ends on that day,
                // and the loop stops because no later index exists.
                if ((p + 1) == looper) {
                    result.setEndTime(start_time + p * getOneDayTimeInMillis());
                    list.add(result);
                    //全部选中后要退出
                    break;
                }
                time = p + 1;
                //向后查找连续选中的最后一天
                while (time < looper) {
                    p = time;
                    // Keeps walking while days are checked, but stops at the last index so the
                    // checks below can decide whether it belongs to the run.
                    if (push[time] && time != (looper - 1)) {
                        time++;
                        continue;
                    }
                    // A checked last day belongs to the run, so time moves past it and the end
                    // below lands on that day. With all seven checked, the run is s to s+6 days.
                    if (time == (looper - 1) && push[time]) {
                        time++;
                    }
                    result.setEndTime(start_time + (time - 1) * getOneDayTimeInMillis());
                    list.add(result);
                    break;
                }
            }
        }
        //首尾相连时把最后一段合并到第一段
        if (list.size() > 1 && ((list.get(0).getStartTime() + (looper - 1) * getOneDayTimeInMillis()) == list.get(list.size() - 1).getEndTime())) {
            // Example with the first and last boxes checked: the runs are s to s and s+6 days to
            // s+6 days. Since s plus 6 days equals the last end, the first run's start becomes
            // s+6-7 days, that is s minus 1 day, and the last run is dropped. This leaves one run,
            // which doAction accepts.
            list.get(0).setStartTime(list.get(list.size() - 1).getStartTime() - looper * getOneDayTimeInMillis());
            list.remove(list.size() - 1);
        }
        // Only runs whose start and end are both before getCurrentDay's value move forward by
        // looper days; a run that has started but not yet ended keeps its values. The caller's
        // offsets are then added to every run, and both callers here pass 0.
        Long current = DateUtil.getCurrentDay();
        for (p = 0, time = list.size(); p < time; ++p) {
            LooperTimeResult result = list.get(p);
            if (result.getStartTime() < current && result.getEndTime() < current) {
                //判断时间小于当前时间就提前一个周期
                result.setStartTime(result.getStartTime() + looper * getOneDayTimeInMillis());
                result.setEndTime(result.getEndTime() + looper * getOneDayTimeInMillis());
            }
            result.setStartTime(result.getStartTime() + startTime);
            result.setEndTime(result.getEndTime() + endTime);
        }
        return list;
    }

    /**
     * Resets both bounds to now. Type 0, used for mode 2, keeps the full date and time. Type 1,
     * used for mode 3, formats and reparses with ONLY_Second, so only the fields that pattern
     * holds remain, matching what showSlectData produces.
     */
    private void setDefTime(int type) {
        startTime = new Date();
        endTime = new Date();
        if (type == 0) {
            tvStartTime.setText(DateUtil.dateToString(startTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
            tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        } else {
            startTime = DateUtil.stringToDate(DateUtil.dateToString(startTime, DateUtil.DatePattern.ONLY_Second), DateUtil.DatePattern.ONLY_Second);
            endTime = DateUtil.stringToDate(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_Second), DateUtil.DatePattern.ONLY_Second);
            tvStartTime.setText(DateUtil.dateToString(startTime, DateUtil.DatePattern.ONLY_MINUTE_OF_Second));
            tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_Second));
        }
    }
}
