/*
 * Screen for changing an existing lock credential of one of five kinds (card, digital code, ID
 * card, fingerprint, face), passed in with its device, password and nickname through intent
 * extras. The user picks a validity mode, a use count and start/end times through popups. doAction
 * turns the mode into open time, close time and period strings in seconds and hands them to the
 * matching PasswordPatchPresenter call. The presenter answers through operateResultSuccess or
 * operateResultFail, which close the progress dialog shown before the request; success resumes the
 * BTInstructWorkerManager queue and leads on to the password list.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LooperTimeResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.offlinelock.TimesSelectPopupWindow;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the presenter's View callbacks; its state lives in fields set on create and by the
 * click handlers, and doAction reads it once per submit.
 */
public class UpdatePasswordActivity extends BaseActivity implements PasswordPatchContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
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
    @BindView(R.id.tv_start_time_title)
    TextView tvStartTimeTitle;
    @BindView(R.id.tv_end_time_title)
    TextView tvEndTimeTitle;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Device, credential kind, credential value and fallback nickname come from the launching
     * intent and are only read afterwards.
     */
    private DeviceResult deviceResult;
    private String passwordType;
    /**
     * Both are set to the current time in initView, so neither is null once the screen is shown;
     * doAction compares them to the millisecond.
     */
    private Date startDate, endDate;
    /**
     * Use count sent with every request; 255 is also what the count popup sets for its no-limit
     * entry, so the default and that choice send the same value.
     */
    private int openTime = 255;
    /**
     * Validity mode set by the rb_one, rb_two and rb_three buttons to 1, 2 or 3; it starts at 1,
     * so submitting without touching them sends the mode 1 values.
     */
    private int modelType = 1;
    private String password;
    private String nickName;
    private PasswordPatchPresenter passwordPatchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_other_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // extra_data2 must be present, because initView and doAction switch on passwordType and a
        // switch on a null String throws NullPointerException.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        passwordType = getIntent().getStringExtra("extra_data2");
        password = getIntent().getStringExtra("password");
        nickName = getIntent().getStringExtra("nickName");
        // The intent nickname is also kept in the field, since doAction falls back to it when the
        // box is cleared.
        edName.setText(nickName);
        initPresenter();
        initView();
    }


    private void initPresenter() {
        // The cast relies on createDefaultPresenter below building a PasswordPatchPresenter.
        passwordPatchPresenter = (PasswordPatchPresenter) getDefaultPresenter();
    }

    private void initView() {

        btnInvite.setText("完成");
        startDate = new Date();
        endDate = new Date();
        tvStartTime.setText(DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        // An unknown kind leaves the title as the layout sets it; doAction sends no request for it
        // either.
        switch (passwordType) {
            case "nfc":
                tvTitle.setText("修改磁卡");
                break;
            case "digital":
                tvTitle.setText("修改数字密码");
                break;

            case "idcard":
                tvTitle.setText("修改身份证");
                break;
            case "fingerprint":
                tvTitle.setText("修改指纹密码");
                break;
            case "face":
                tvTitle.setText("修改人脸密码");
                break;
        }
    }


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    /**
     * Shows or hides the seven weekday boxes read only by mode 3; their checked state is kept
     * while hidden.
     */
    void showPeriod(boolean isShow) {
        if (isShow) {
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
     * Shows or hides the start and end rows read only by mode 2; the chosen dates keep their
     * values while hidden.
     */
    void showDuration(boolean isShow) {
        if (isShow) {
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


    @OnClick({R.id.btn_invite, R.id.ib_back, R.id.tv_type, R.id.tv_start_time, R.id.tv_end_time, R.id.rb_one, R.id.rb_two, R.id.rb_three, 2131297330})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                doAction();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_type:
                showTimes();
                break;
            case R.id.tv_start_time:
                showSelectTime(0);
                break;
            case R.id.tv_end_time:
                showSelectTime(1);
                break;
            // Each mode button sets modelType and shows only the inputs that mode reads, so mode 1
            // shows neither group.
            case R.id.rb_one:
                modelType = 1;
                showPeriod(false);
                showDuration(false);
                break;
            case R.id.rb_two:
                modelType = 2;
                showPeriod(false);
                showDuration(true);
                break;
            case R.id.rb_three:
                modelType = 3;
                showPeriod(true);
                showDuration(false);
                break;
        }
    }

    private void doAction() {
        // The emoji check runs only on non-empty text; an empty box skips it and later falls back
        // to the original nickname.
        String nameStr = edName.getText().toString().trim();
        if (!TextUtils.isEmpty(nameStr)) {
            if (MatcherUtil.isEmoji(nameStr)) {
                MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
                return;
            }
        }
        // The local shadows the field, so the fallback below takes the intent nickname: typing
        // "abc" sends "abc", an empty box sends the old nickname.
        String nickName = edName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            nickName = this.nickName;
        }
        String openTimerStr = null, closeTimeStr = null, periodStr = null;
        // Mode 1 is permanent: it opens now and uses a fixed close value. Mode 2 opens at the
        // chosen start date and closes at the chosen end date. Mode 3 is a weekly cycle.
        switch (modelType) {
            case 1:
                // Seconds since the epoch, from dividing milliseconds by 1000 and dropping the
                // remainder.
                openTimerStr = String.valueOf(System.currentTimeMillis() / 1000);
                closeTimeStr = "1099511627775";
                periodStr = "0";
                break;
            case 2:
                if (endDate == null) {
                    MyToast.show(getApplicationContext(), "请输入结束日期", false);
                    return;
                }
                // The end date is compared with the selected start date, which is also the value
                // sent as the open time.
                if (endDate.getTime() <= startDate.getTime()) {
                    MyToast.show(getApplicationContext(), "结束时间必须晚于开始时间", false);
                    return;
                }
                // Times are sent in whole seconds: a start of 1,700,000,000,123 ms becomes
                // 1700000000.
                openTimerStr = String.valueOf(startDate.getTime() / 1000);
                closeTimeStr = String.valueOf(endDate.getTime() / 1000);
                periodStr = "0";
                break;
            case 3:
                // Entries 0 to 6 follow cb1 to cb7, which getCycle treats as day offsets 0 to 6
                // from its weekly base time.
                boolean[] booleans = new boolean[]{cb1.isChecked(), cb2.isChecked(), cb3.isChecked(),
                                                   cb4.isChecked(), cb5.isChecked(), cb6.isChecked(),
                                                   cb7.isChecked()};
                // The end is pushed one day less one second (86,399,000 ms) past the last checked
                // day's time, so a range reaches that day's final second; the start gets no
                // offset.
                List<LooperTimeResult> ls = getCycle(booleans, 7, 0L, getOneDayTimeInMillis() - 1000);
                if (ls.size() == 0) {
                    MyToast.show(getApplicationContext(), "请选择周期时间", false);
                    return;
                }
                // getCycle merges adjacent checked days into one range, including a run that wraps
                // from cb7 to cb1, so more than one range means the days are not contiguous: cb1
                // and cb3 alone give two.
                if (ls.size() > 1) {
                    MyToast.show(getApplicationContext(), "周期时间必须连续时间，请重新设置", false);
                    return;
                }
                LooperTimeResult looperTimeResult = ls.get(0);
                openTimerStr = String.valueOf(looperTimeResult.getStartTime() / 1000);
                closeTimeStr = String.valueOf(looperTimeResult.getEndTime() / 1000);
                // Period is the cycle length in hours: 7 days times 24 = 168.
                periodStr = String.valueOf(7 * 24);
                break;
        }
        // The progress dialog is hidden by the presenter's success or fail callback, or right away
        // in the default branch where no request is sent.
        showDialog();
        switch (passwordType) {
            case "nfc":
                passwordPatchPresenter.addRemoteNfCPassword(deviceResult, password, nickName, openTimerStr, closeTimeStr, periodStr, String.valueOf(openTime));
                break;
            case "digital":
                passwordPatchPresenter.addRemoteDigitalPassword(deviceResult, password, nickName, openTimerStr, closeTimeStr, periodStr, String.valueOf(openTime));
                break;
            case "idcard":
                passwordPatchPresenter.addRemoteIDPassword(deviceResult, password, nickName, openTimerStr, closeTimeStr, periodStr, String.valueOf(openTime));
                break;
            case "fingerprint":
                passwordPatchPresenter.addRemoteFingerprintPassword(deviceResult, password, nickName, openTimerStr, closeTimeStr, periodStr, String.valueOf(openTime));
                break;
            case "face":
                // The face request takes two fixed strings and a false flag besides the shared
                // values, and its argument order differs: the use count comes before the three
                // time strings.
                passwordPatchPresenter.addRemoteFacePassword(deviceResult, password, nickName, "name", "others", String.valueOf(openTime), openTimerStr, closeTimeStr, periodStr, false);
                break;
            default:
                hideDialog();
        }
    }

    /**
     * The selection callback is registered after the popup is shown; a choice updates both the
     * label and openTime.
     */
    private void showTimes() {
        TimesSelectPopupWindow timesSelectPopupWindow = new TimesSelectPopupWindow(UpdatePasswordActivity.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timesSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        timesSelectPopupWindow.addOnPhoneSelect(new TimesSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String str) {
                tvType.setText(str);
                if ("无限次".equals(str)) {
                    openTime = 255;
                } else {
                    // Other labels have their 次 suffix removed and the rest parsed, so "5次" sets
                    // openTime to 5.
                    openTime = Integer.parseInt(str.replace("次", ""));
                }
            }
        });
    }

    /**
     * type 0 edits the start date and any other value the end date; the picked parts are joined
     * into one string and parsed with DateUtil before being shown back in the row.
     */
    private void showSelectTime(final int type) {
        ShowTimeSelectPopupWindow showTimeSelectPopupWindow = new ShowTimeSelectPopupWindow(UpdatePasswordActivity.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        showTimeSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        showTimeSelectPopupWindow.setOnTimeSelect(new ShowTimeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String year, String month, String day, String hour, String min) {
                if (type == 0) {
                    String startTime = year + "-" + month + "-" + day + " " + hour + ":" + min;
                    startDate = DateUtil.stringToDate(startTime, DateUtil.DatePattern.ONLY_MINUTE);
                    tvStartTime.setText(DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                } else {
                    String endTime = year + "-" + month + "-" + day + " " + hour + ":" + min;
                    endDate = DateUtil.stringToDate(endTime, DateUtil.DatePattern.ONLY_MINUTE);
                    tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
                }
            }
        });
    }

    /**
     * 获取一天时间的毫秒值
     */
    private Long getOneDayTimeInMillis() {
        // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int, so the product does not overflow before
        // being boxed to Long.
        return Long.valueOf(24 * 60 * 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Splits the checked days of a looperNum-day cycle into ranges of consecutive days, each with
     * start and end in milliseconds as a DateUtil base (week, month or year for looperNum 7, 30 or
     * 365, otherwise 0) plus whole days. booleans must hold at least looperNum entries. The
     * caller's offsets are added last.
     */
    private List<LooperTimeResult> getCycle(boolean[] booleans,
                                            int looperNum,
                                            Long addStartTime,
                                            Long addEndTime) {
        long currentMillis = 0;
        if (looperNum == 7) {
            currentMillis = DateUtil.getCurrentWeekofOne();
        } else if (looperNum == 30) {
            currentMillis = DateUtil.getCurrentMonthofOne();
        } else if (looperNum == 365) {
            currentMillis = DateUtil.getCurrentYearofOne();
        }

        LinkedList<LooperTimeResult> ls = new LinkedList<>();
        // Trace for [T,T,T,F,F,F,F] with day d: i=0 starts at base, j scans to 3 (unchecked), end
        // = base+2d, and i jumps to 3 so the loop resumes at 4.
        for (int i = 0; i < looperNum; i++) {
            if (booleans[i] == true) {
                LooperTimeResult timeBean = new LooperTimeResult();
                //下标加0时间
                long dayOfStart = i * getOneDayTimeInMillis();
                timeBean.setStartTime(currentMillis + dayOfStart);

                int index = i + 1;
                // A checked last day with no run open forms a one-day range whose end equals its
                // start.
                if (index == looperNum) {
                    long dayOfEnd = i * getOneDayTimeInMillis();
                    timeBean.setEndTime(currentMillis + dayOfEnd);
                    ls.add(timeBean);
                    break;
                }
                for (int j = index; j < looperNum; j++) {
                    boolean isChecked = booleans[j];
                    if (!isChecked || j == looperNum - 1) {
                        // When the scan reaches a checked last day, j is bumped so j-1 still names
                        // that day; an unchecked stop leaves j on the gap and j-1 on the last
                        // checked day.
                        if (j == looperNum - 1 && isChecked) {
                            ++j;
                        }
                        long dayOfEnd = (j - 1) * getOneDayTimeInMillis();
                        timeBean.setEndTime(currentMillis + dayOfEnd);
                        ls.add(timeBean);
                        // Setting i to the stop index, followed by the loop's i++, skips the gap
                        // day that ended the run.
                        i = j;
                        break;
                    }
                }
            }
        }

        // Merges a run ending on the last day with one starting on day 0: for [T,F,F,F,F,F,T] the
        // ranges are base..base and base+6d..base+6d; base+6d equals the last end, so the first
        // start becomes base+6d-7d = base-d and the last range is dropped, leaving base-d..base.
        if (ls.size() > 1) {
            long startTimeTemp = ls.getFirst().getStartTime() + (looperNum - 1) * getOneDayTimeInMillis();
            if (startTimeTemp == ls.getLast().getEndTime()) { //周期性 开始时间大于结束时间，改为开始时间小于结束时间
                ls.getFirst().setStartTime(ls.getLast().getStartTime() - looperNum * getOneDayTimeInMillis());
                ls.removeLast();
            }
        }


        Long rightNow = DateUtil.getCurrentDay();
        int size = ls.size();
        // A range wholly before DateUtil.getCurrentDay() is moved one full cycle ahead (7 days in
        // the week case); one that has started but not ended stays. Every range then gets the
        // caller's offsets.
        for (int h = 0; h < size; h++) {
            LooperTimeResult timeBean = ls.get(h);
            if (timeBean.getStartTime() < rightNow && timeBean.getEndTime() < rightNow) {//早于当前时间时，替换成下一个周期
                timeBean.setStartTime(timeBean.getStartTime() + looperNum * getOneDayTimeInMillis());
                timeBean.setEndTime(timeBean.getEndTime() + looperNum * getOneDayTimeInMillis());
            }
            timeBean.setStartTime(timeBean.getStartTime() + addStartTime);
            timeBean.setEndTime(timeBean.getEndTime() + addEndTime);
        }

        return ls;
    }

    @Override
    public void operateResultSuccess() {
        // The dialog from doAction is hidden before the queued BTInstructWorkerManager work
        // resumes and the result dialog appears.
        hideDialog();
        BTInstructWorkerManager.getInstance().continueWork();


        showOperateResultDialog();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        // The presenter's message is shown as is; the screen stays open so the user can submit
        // again.
        MyToast.show(getApplicationContext(), msg, false);
    }

    /**
     * Not cancelable, so the user leaves through the positive button, which opens
     * PasswordListActivity for the same device and kind and closes this screen.
     */
    private void showOperateResultDialog() {
        new MaterialDialog.Builder(UpdatePasswordActivity.this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("已通知修改密码，等待门锁执行后方可看见此密码。")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(com.pelretra.dabai.devices.nblock.UpdatePasswordActivity.this, PasswordListActivity.class)
                                .putExtra("extra_data", deviceResult).putExtra("extra_data2", passwordType);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                })
                .show();
    }


}
