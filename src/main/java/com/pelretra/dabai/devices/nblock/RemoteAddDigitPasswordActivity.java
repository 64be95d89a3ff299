package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.offlinelock.TimesSelectPopupWindow;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.Date;
import java.util.List;

/**
 * Adds a digital password to the lock "extra_data" through the server: the server queues it and
 * the lock applies it later.
 */
public class RemoteAddDigitPasswordActivity extends BaseActivity implements PasswordPatchContract.View {

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.pswView)
    GridPasswordView pswView;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindViews({R.id.tv_start_time_title, R.id.tv_start_time, R.id.tv_end_time_title, R.id.tv_end_time})
    List<TextView> durationViews;
    @BindViews({R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6, R.id.cb_7})
    List<CheckBox> days;
    private DeviceResult deviceResult;
    private Date startDate = new Date();
    private Date endDate = new Date(System.currentTimeMillis() + 3600 * 1000);
    private int openTime = 255;
    private int modelType = 1;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_digit_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        tvTitle.setText("远程添加数字密码");
        pswView.setPasswordVisibility(true);
        tvStartTime.setText(DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
    }

    @OnClick({R.id.ib_back, R.id.btn_invite, R.id.tv_type, R.id.tv_start_time, R.id.tv_end_time,
            R.id.rb_one, R.id.rb_two, R.id.rb_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_invite:
                doAction();
                break;
            case R.id.tv_type:
                showTimes();
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                showSelectTime(view.getId() == R.id.tv_start_time ? 0 : 1);
                break;
            default:
                // rb_one permanent, rb_two a time range, rb_three weekly
                modelType = view.getId() == R.id.rb_one ? 1 : view.getId() == R.id.rb_two ? 2 : 3;
                for (TextView v : durationViews) {
                    v.setVisibility(modelType == 2 ? View.VISIBLE : View.GONE);
                }
                for (CheckBox cb : days) {
                    cb.setVisibility(modelType == 3 ? View.VISIBLE : View.GONE);
                }
        }
    }

    private void doAction() {
        String name = edName.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && MatcherUtil.isEmoji(name)) {
            MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
            return;
        }
        String password = pswView.getPassWord();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            MyToast.show(getApplicationContext(), "请输入6位密码", false);
            return;
        }
        String[] validity = validity();
        if (validity == null) {
            return;
        }
        showDialog("正在添加，请稍后...");
        ((PasswordPatchPresenter) getDefaultPresenter()).addRemoteDigitalPassword(deviceResult, password,
                TextUtils.isEmpty(name) ? "数字密码" : name, validity[0], validity[1], validity[2], String.valueOf(openTime));
    }

    /**
     * Start and end (seconds) and repeat period (hours) of the chosen validity, or null after a
     * toast. A weekly choice must be one run of days; a run over Sunday starts in the week before,
     * and a run already over this week moves to the next.
     */
    private String[] validity() {
        if (modelType == 1) {
            return new String[]{String.valueOf(System.currentTimeMillis() / 1000), "1099511627775", "0"};
        }
        if (modelType == 2) {
            if (endDate.getTime() <= startDate.getTime()) {
                MyToast.show(getApplicationContext(), "结束时间必须晚于开始时间", false);
                return null;
            }
            return new String[]{String.valueOf(startDate.getTime() / 1000), String.valueOf(endDate.getTime() / 1000), "0"};
        }
        int count = 0, first = 0, runs = 0;
        for (int i = 0; i < 7; i++) {
            if (days.get(i).isChecked()) {
                count++;
                if (!days.get((i + 6) % 7).isChecked()) {
                    runs++;
                    first = i;
                }
            }
        }
        if (count == 0) {
            MyToast.show(getApplicationContext(), "请选择周期时间", false);
            return null;
        }
        if (runs > 1) {
            MyToast.show(getApplicationContext(), "周期时间必须连续时间，请重新设置", false);
            return null;
        }
        long day = 24 * 60 * 60 * 1000L;
        long start = DateUtil.getCurrentWeekofOne() + (first + count > 7 ? first - 7 : first) * day;
        long end = start + count * day - 1000;
        if (end < DateUtil.getCurrentDay()) {
            start += 7 * day;
            end += 7 * day;
        }
        return new String[]{String.valueOf(start / 1000), String.valueOf(end / 1000), "168"};
    }

    private void showTimes() {
        TimesSelectPopupWindow popupWindow = new TimesSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnPhoneSelect(str -> {
            tvType.setText(str);
            openTime = "无限次".equals(str) ? 255 : Integer.parseInt(str.replace("次", ""));
        });
    }

    private void showSelectTime(int type) {
        ShowTimeSelectPopupWindow popupWindow = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect((year, month, day, hour, min) -> {
            Date date = DateUtil.stringToDate(year + "-" + month + "-" + day + " " + hour + ":" + min, DateUtil.DatePattern.ONLY_MINUTE);
            if (type == 0) {
                startDate = date;
                tvStartTime.setText(DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
            } else {
                endDate = date;
                tvEndTime.setText(DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
            }
        });
    }

    @Override
    public void operateResultSuccess() {
        hideDialog();
        BTInstructWorkerManager.getInstance().continueWork();
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setMessage("已通知添加密码，等待门锁执行后方可看见此密码。")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    return false;
                })
                .show();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
    }
}
