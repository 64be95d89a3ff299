/*
 * Screen for adding a card number to a lock remotely, entered through an in-app numeric keyboard
 * together with a note, an open-count limit and one of three validity modes. Click handlers and
 * popups write the shared fields modelType, starTime, endTime and openTime, and doAction reads
 * them when the submit button is pressed. doAction turns the chosen mode into start and end times
 * in seconds and calls the presenter. The presenter then reports back through operateResultSuccess
 * or operateResultFail, and on success a dialog leads to the password list for the same device.
 */
package com.pelretra.dabai.devices.gate;

import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.CustomKeyboardGridPasswordView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LooperTimeResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.nblock.PasswordListActivity;
import com.pelretra.dabai.devices.nblock.ShowTimeSelectPopupWindow;
import com.pelretra.dabai.devices.offlinelock.TimesSelectPopupWindow;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;
import com.pelretra.utils.SoftKeyboardUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts both as the presenter's view and as the listener of the custom keyboard, so key presses
 * arrive in onKey and edit pswView directly.
 */
public class RemoteAddNfcPasswordActivity extends BaseActivity implements PasswordPatchContract.View,
        KeyboardView.OnKeyboardActionListener {
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.pswView)
    CustomKeyboardGridPasswordView pswView;
    @BindView(R.id.custom_keyboard)
    KeyboardView customKeyboard;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tv_start_time_title)
    TextView tvStartTimeTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time_title)
    TextView tvEndTimeTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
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
     * Obtained in initPresenter and used only by doAction; it must be set before any submit.
     */
    private PasswordPatchPresenter passwordPatchPresenter;
    /**
     * Defaults to the moment initView runs and is replaced only by the start-time popup; it is
     * used only in mode 2.
     */
    private Date starTime;
    private Date endTime;
    /**
     * Open-count limit sent as a string with every request; 255 is both the default and the value
     * chosen for the unlimited label in showTimes.
     */
    private int openTime = 255;
    /**
     * Device passed in by the caller under "extra_data"; it goes to every presenter call and is
     * forwarded to PasswordListActivity.
     */
    private DeviceResult deviceResult;

    /**
     * Selected mode: 1 permanent, 2 start/end range, 3 weekly days; it is set by the radio buttons
     * and branched on in doAction.
     */
    private int modelType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_add_nfc_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);

        deviceResult = getIntent().getParcelableExtra("extra_data");
        // The presenter is set up before initView.
        initPresenter();
        initView();
    }

    private void initPresenter() {
        passwordPatchPresenter = getDefaultPresenter();
    }

    private void initView() {
        tvTitle.setText("添加磁卡");

        starTime = new Date();
        // Default end is one hour after now, 3600 * 1000 = 3,600,000 ms, so a range request is
        // valid even without picking times.
        endTime = new Date(System.currentTimeMillis() + 3600 * 1000);

        tvStartTime.setText(DateUtil.dateToString(starTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));

        pswView.setPasswordVisibility(true); // 设置密码可见

        //传提Android手机键盘中的数据
        Keyboard keyboard = new Keyboard(this, R.xml.nfc_number_keyboard);
        customKeyboard.setKeyboard(keyboard);
        customKeyboard.setEnabled(true);
        customKeyboard.setPreviewEnabled(false);
        customKeyboard.setOnKeyboardActionListener(this);
        pswView.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes the touch, so pswView never handles it itself; instead the
            // system keyboard is hidden and the custom one shown.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击密码框时，隐藏系统键盘
                SoftKeyboardUtil.hideSoftKeyboard(RemoteAddNfcPasswordActivity.this);
                //显示自定义键盘
                customKeyboard.setVisibility(View.VISIBLE);
                // Dropping focus from the name field makes its focus listener hide the cursor.
                edName.clearFocus();
                return true;
            }
        });

        edName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edName.setCursorVisible(true);// 再次点击显示光标
                } else {
                    edName.setCursorVisible(false);// 隐藏光标
                }
            }
        });
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The cast to P is unchecked and holds only when the caller expects a
        // PasswordPatchPresenter, as initPresenter does.
        return (P) new PasswordPatchPresenter();
    }

    /**
     * Shows or hides all seven weekday checkboxes together; only mode 3 shows them.
     */
    void showPeriod(boolean rit) {
        if (rit) {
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
     * Shows or hides the start and end time titles and values together; only mode 2 shows them.
     */
    void showDuration(boolean rit) {
        if (rit) {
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

    @OnClick({R.id.ib_back, R.id.btn_invite, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_type, R.id.ed_name, R.id.rb_one, R.id.rb_two, R.id.rb_three, 2131297330})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_invite: {
                doAction();
            }
            break;
            case R.id.ed_name: {
                // Tapping the name field hides the custom keyboard, so it doesn't cover the system
                // keyboard.
                customKeyboard.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_start_time: {
                // The argument tells showSelectTime which field to fill: 0 for start, 1 for end.
                showSelectTime(0);
            }
            break;
            case R.id.tv_end_time: {
                showSelectTime(1);
            }
            break;
            case R.id.tv_type: {
                showTimes();
            }
            break;
            // Each radio button sets modelType and the matching visibility; the field values stay
            // as they are when the mode changes.
            case R.id.rb_one: {
                modelType = 1;
                showPeriod(false);
                showDuration(false);
            }
            break;
            case R.id.rb_two: {
                modelType = 2;
                showPeriod(false);
                showDuration(true);
            }
            break;
            case R.id.rb_three: {
                modelType = 3;
                showPeriod(true);
                showDuration(false);
            }
            break;
        }
    }

    private void doAction() {
        String pwdName = edName.getText().toString();
        // The emoji check runs only on a non-empty note; an empty note is later replaced by the
        // default label "磁卡".
        if (!TextUtils.isEmpty(pwdName) && MatcherUtil.isEmoji(pwdName)) {
            MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
            return;
        }

        String passWord = pswView.getPassWord();

        // Fewer than eight characters is rejected, while longer input gets through this check.
        if (TextUtils.isEmpty(passWord) || passWord.length() < 8) {
            MyToast.show(getApplicationContext(), "请输入8位卡号", false);
            return;
        }

        String startTime = "0";
        // These defaults apply to mode 1: (long)(2^40 - 1) gives the string "1099511627775"; modes
        // 2 and 3 overwrite or bypass them.
        String endTime = "" + ((long) (Math.pow(2d, 40) - 1));

        if (modelType == 1) { //永久
            showDialog("正在添加，请稍后...");

            // Permanent mode uses the current time in seconds as start, the end from above and "0"
            // as the sixth argument.
            passwordPatchPresenter.addRemoteNfCPassword(deviceResult,
                    passWord, TextUtils.isEmpty(pwdName) ? "磁卡" : pwdName,
                    "" + System.currentTimeMillis() / 1000, endTime, "0", openTime + "");
        } else if (modelType == 2) { // 一段时间
            if (this.endTime == null) {
                MyToast.show(getApplicationContext(), "请输入结束日期", false);
                return;
            }

            // An equal start and end is rejected as well as an earlier end.
            if (this.endTime.getTime() <= starTime.getTime()) {
                MyToast.show(getApplicationContext(), "结束时间必须晚于开始时间", false);
                return;
            }

            // Millisecond times become whole seconds by integer division, e.g. 90,500 ms gives
            // "90".
            startTime = starTime.getTime() / 1000 + "";
            endTime = (this.endTime.getTime() / 1000) + "";

            showDialog("正在添加，请稍后...");

            passwordPatchPresenter.addRemoteNfCPassword(deviceResult, passWord, TextUtils.isEmpty(pwdName) ? "磁卡" : pwdName, startTime, endTime, "0", openTime + "");
        } else if (modelType == 3) {
            // Index 0 to 6 follows cb1 to cb7 and matches the day offsets from the week base in
            // getCycle.
            boolean[] daySelections = {cb1.isChecked(), cb2.isChecked(), cb3.isChecked(), cb4.isChecked(), cb5.isChecked(), cb6.isChecked(), cb7.isChecked()};

            // The offsets give start +0 and end +86,399,000 ms, one second short of a day, so the
            // range ends one second before a full day past the last chosen day.
            List<LooperTimeResult> looperTimeResults = getCycle(daySelections, 7,
                    0L,
                    getOneDayTimeInMillis() - 1000);

            // More than one range means the chosen days don't form one run, even after getCycle
            // joins a run across the week end.
            if (looperTimeResults.size() > 1) {
                MyToast.show(getApplicationContext(), "周期时间必须连续时间，请重新设置", false);
                return;
            }
            if (looperTimeResults.size() == 0) {
                MyToast.show(getApplicationContext(), "请选择周期时间", false);
                return;
            }

            showDialog("正在添加，请稍后...");

            // After the two checks above the list holds exactly one range, so this loop sends a
            // single request, with "168" as the sixth argument.
            for (LooperTimeResult looperTimeResult : looperTimeResults) {
                passwordPatchPresenter.addRemoteNfCPassword(deviceResult, passWord,
                        TextUtils.isEmpty(pwdName) ? "磁卡" : pwdName, looperTimeResult.getStartTime() / 1000 + "",
                        (looperTimeResult.getEndTime() / 1000) + "", "168", openTime + "");
            }
        }
    }

    private void showTimes() {
        final TimesSelectPopupWindow popupWindow = new TimesSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnPhoneSelect(new TimesSelectPopupWindow.OnItemSelect() {

            @Override
            public void select(String str) {
                tvType.setText(str);
                // The popup label is either the unlimited text, giving 255, or a count ending in
                // "次", e.g. "5次" gives 5.
                if ("无限次".equals(str)) {
                    openTime = 255;
                } else {
                    openTime = Integer.parseInt(str.replace("次", ""));
                }
            }
        });
    }

    private void showSelectTime(final int type) {

        final ShowTimeSelectPopupWindow popupWindow = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect(new ShowTimeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String year, String month, String day,
                                     String hours, String minute) {

                // The picked parts are joined as "year-month-day hours:minute" and parsed with the
                // ONLY_MINUTE pattern; the field is then shown in the Chinese minute format.
                if (type == 0) {
                    String str = year + "-" + month + "-" + day + " "
                            + hours + ":" + minute;
                    starTime = DateUtil.stringToDate(str, DateUtil.DatePattern.ONLY_MINUTE);

                    tvStartTime.setText(DateUtil.dateToString(starTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                } else {
                    String str = year + "-" + month + "-" + day + " "
                            + hours + ":" + minute;
                    endTime = DateUtil.stringToDate(str, DateUtil.DatePattern.ONLY_MINUTE);

                    tvEndTime.setText(DateUtil.dateToString(endTime, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                }
            }

        });
    }

    @Override
    public void operateResultSuccess() {
        // The progress dialog shown by doAction is closed before the result dialog opens.
        hideDialog();
        showOperateResultDialog();
        // After the result dialog is shown, the Bluetooth instruction worker manager is told to
        // continue.
        BTInstructWorkerManager.getInstance().continueWork();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);
    }

    /**
     * Turns the selected days into runs of consecutive days, each a start and end time in ms. The
     * days are offset from a base that depends on looper, and the runs are then shifted as needed
     * and given the two offsets. Example with looper 7 where only index 1 and 2 are chosen: the
     * scan starts at index 1, moves past index 2, stops at index 3 and ends at index 2, giving one
     * run from base+1d to base+2d.
     */
    private List<LooperTimeResult> getCycle(boolean[] daySelections, int looper, Long startTime, Long endTime) {
        Long currentOne = 0L;
        // Only 7, 30 and 365 set a base; any other looper leaves the base at 0.
        if (looper == 7) {
            currentOne = DateUtil.getCurrentWeekofOne();
        } else if (looper == 30) {
            currentOne = DateUtil.getCurrentMonthofOne();
        } else if (looper == 365) {
            currentOne = DateUtil.getCurrentYearofOne();
        }

        LinkedList<LooperTimeResult> looperTimeResults = new LinkedList<>();

        for (int i = 0; i < looper; i++) {
            if (!daySelections[i]) continue; //过滤掉不选择的
            LooperTimeResult looperTimeResult = new LooperTimeResult();

            looperTimeResult.setStartTime(currentOne + (i * getOneDayTimeInMillis())); //开始时间设定

            // 选中的是本循环的最后一天时，结束时间就是这一天。
            if (i + 1 == looper) {
                looperTimeResult.setEndTime(currentOne + (i * getOneDayTimeInMillis()));
                looperTimeResults.add(looperTimeResult);
            } else {
                //  每循环一次，一天一天去寻找它的周期，直到找到不是选择的那一天为止。
                for (int j = i + 1; j < looper; j++) {
                    // Scans forward while days stay selected. A selected last day bumps j past the
                    // end, so end = j - 1 includes it; for example, all seven days chosen gives
                    // one run from base to base+6d.
                    if (daySelections[j] && j != looper - 1) {
                        continue;
                    } else if (j == looper - 1 && daySelections[j]) {
                        j++;
                    }
                    looperTimeResult.setEndTime(currentOne + ((j - 1) * getOneDayTimeInMillis()));
                    // Setting i to j and then the outer i++ skips index j, which is either
                    // unselected or past the end.
                    i = j;
                    looperTimeResults.add(looperTimeResult);
                    break;
                }
            }
        }

        // 判断周期不存在不合法的，  当天数最后周次连接上第一次星期时候，连续时间有问题，取第一次减去周期一天的时间为开始时间，相当于跨了一次周次
        if (looperTimeResults.size() > 1 && (looperTimeResults.getFirst().getStartTime() + (looper - 1) * getOneDayTimeInMillis()) == looperTimeResults.getLast().getEndTime()) {
            // Joins a run ending on the last day with one starting on the first day. With days 0
            // and 6 chosen, the runs are [base, base] and [base+6d, base+6d]; base + 6d equals the
            // last end, so the first start becomes base+6d - 7d = base - 1d and the last run is
            // dropped.
            looperTimeResults.getFirst().setStartTime(looperTimeResults.getLast().getStartTime() - looper * getOneDayTimeInMillis());
            looperTimeResults.removeLast();
        }

        // 已经过去的周期顺延到下一个循环，再加上每天的开始和结束偏移
        Long currentDay = DateUtil.getCurrentDay(); // 当前时间的开始时间

        for (int i = 0; i < looperTimeResults.size(); i++) {
            LooperTimeResult timeResult = looperTimeResults.get(i);
            // A run whose start and end both lie before the start of today moves ahead one full
            // cycle, e.g. +7 days for a week.
            if (timeResult.getStartTime() < currentDay && timeResult.getEndTime() < currentDay) {
                timeResult.setStartTime(timeResult.getStartTime() + (looper * getOneDayTimeInMillis()));
                timeResult.setEndTime(timeResult.getEndTime() + (looper * getOneDayTimeInMillis()));
            }
            // The offsets are added after the shift, so they apply to every run whether or not it
            // was moved.
            timeResult.setStartTime(timeResult.getStartTime() + startTime);
            timeResult.setEndTime(timeResult.getEndTime() + endTime);
        }
        return looperTimeResults;
    }

    private Long getOneDayTimeInMillis() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the multiplication long.
        return 24 * 60 * 60 * 1000L;
    }

    private void showOperateResultDialog() {
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("已通知添加磁卡，等待门锁执行后方可看见此密码。")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The list screen gets the same device and the tag "nfc" under
                        // "extra_data2", and this screen finishes so that Back doesn't return to
                        // the form.
                        Intent intent = new Intent(RemoteAddNfcPasswordActivity.this, PasswordListActivity.class)
                                .putExtra("extra_data", deviceResult).putExtra("extra_data2", "nfc");
                        startActivity(intent);
                        finish();
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        LgUtil.i("test", primaryCode + "");
        // KEYCODE_CANCEL hides the keyboard, -10 clears the box, KEYCODE_DELETE removes one
        // character, -99 is ignored, and any other code is added as a character.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
            customKeyboard.setVisibility(View.GONE);
        } else if (primaryCode == -10) {// 清空
            pswView.clearPassword();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) { // 回删
            String password = pswView.getPassWord(); // 获取密码框中的内容
            // Deleting from an empty box only clears it, so substring never sees a length of zero.
            if (TextUtils.isEmpty(password)) {
                pswView.clearPassword();
            } else {
                password = password.substring(0, password.length() - 1);
                pswView.setPassword(password); // 重新写入密码
            }
        } else {
            if (primaryCode == -99) {
                return;
            }
            String password = pswView.getPassWord(); // 获取密码框中的内容
            // New characters are refused once the box already holds more than eight.
            if (password != null && password.length() > 8) {
                return;
            }
            StringBuffer passwordStr = new StringBuffer();
            if (password != null) {
                passwordStr.append(password);
            }
            // The key code itself is the character added, e.g. code 55 adds '7'.
            passwordStr.append((char) primaryCode);

            pswView.setPassword(passwordStr.toString()); // 重新写入密码
        }
    }

    /**
     * Required by OnKeyboardActionListener; this and the following callbacks take no action.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press while the custom keyboard is showing, Back included, only hides the
        // keyboard and is consumed; otherwise the base class handles it.
        if (customKeyboard.getVisibility() == View.VISIBLE) {
            customKeyboard.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
