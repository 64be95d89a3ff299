/*
 * Base screen for adding a lock password with a name, an open count and a validity mode. A
 * subclass calls showLayout with its own layout, which binds the views, reads the lock and shows
 * the default start and end times. The subclass's doAction, run by the invite button, can call
 * validity() to turn the chosen mode into start, end and repeat values. The radio buttons set
 * modelType and show either the time-range fields or the seven day boxes. The popups write
 * openTime, startDate and endDate, which validity() and subclasses read later.
 */
package com.pelretra.dabai.devices.nblock;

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
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.offlinelock.TimesSelectPopupWindow;
import com.pelretra.utils.DateUtil;
import java.util.Date;
import java.util.List;

/**
 * What the screens that add a password to the lock "extra_data" share: its name, its open count
 * and its validity, permanent (rb_one), a time range (rb_two) or weekly days (rb_three).
 */
abstract class ValidityPasswordActivity extends BaseActivity {

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_name)
    EditText edName;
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
    /**
     * The lock read from "extra_data" by showLayout. It is null until showLayout runs.
     */
    DeviceResult deviceResult;
    /**
     * Open count read by subclasses. It is 255 by default and for the unlimited choice, otherwise
     * the number picked in showTimes.
     */
    int openTime = 255;
    /**
     * The default range runs from when the screen is created to one hour later, so the range mode
     * is valid without any picking.
     */
    private Date startDate = new Date();
    private Date endDate = new Date(System.currentTimeMillis() + 3600 * 1000);
    /**
     * 1 is permanent, 2 a time range and 3 weekly. The screen starts as permanent.
     */
    private int modelType = 1;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    /** Shows the layout below the title bar, binds it and reads the lock. */
    void showLayout(int layoutId) {
        setContentView(layoutId, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        tvStartTime.setText(DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
        tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE_OF_CHINESE));
    }

    /** The button: checks what was entered and adds the password. */
    abstract void doAction();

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
                // Each mode hides the range fields and the day boxes unless they belong to it, so
                // after a switch only one set is visible.
                for (TextView v : durationViews) {
                    v.setVisibility(modelType == 2 ? View.VISIBLE : View.GONE);
                }
                for (CheckBox cb : days) {
                    cb.setVisibility(modelType == 3 ? View.VISIBLE : View.GONE);
                }
        }
    }

    /**
     * Start and end (seconds) and repeat period (hours) of the chosen validity, or null after a
     * toast. A weekly choice must be one run of days; a run over Sunday starts in the week before,
     * and a run already over this week moves to the next.
     */
    String[] validity() {
        if (modelType == 1) {
            // Permanent starts now, in seconds, with a fixed end value and a repeat of 0.
            return new String[]{String.valueOf(System.currentTimeMillis() / 1000), "1099511627775", "0"};
        }
        if (modelType == 2) {
            // Equal start and end times are refused as well.
            if (endDate.getTime() <= startDate.getTime()) {
                MyToast.show(getApplicationContext(), "结束时间必须晚于开始时间", false);
                return null;
            }
            return new String[]{String.valueOf(startDate.getTime() / 1000), String.valueOf(endDate.getTime() / 1000), "0"};
        }
        // Counts the checked days and the starts of runs. A checked day starts a run when its
        // cyclic predecessor is unchecked (index 6 is the predecessor of index 0), and first keeps
        // that start's index.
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
        // Example: boxes 6, 7 and 1 checked give indices 5, 6 and 0. Only 5 starts a run, so first
        // is 5 and count is 3, and since 5 + 3 > 7 the start moves to 5 - 7 = -2 days from
        // DateUtil.getCurrentWeekofOne(). With all seven checked there is no run start, so runs
        // stays 0, first stays 0, and the week is counted from that base.
        long start = DateUtil.getCurrentWeekofOne() + (first + count > 7 ? first - 7 : first) * day;
        // End is the last second of the last chosen day, one second before start plus count days.
        long end = start + count * day - 1000;
        // If that end is already before DateUtil.getCurrentDay(), the whole run moves one week
        // later.
        if (end < DateUtil.getCurrentDay()) {
            start += 7 * day;
            end += 7 * day;
        }
        // Milliseconds are divided down to seconds. 168 is the number of hours in a week, used as
        // the repeat period of the weekly mode.
        return new String[]{String.valueOf(start / 1000), String.valueOf(end / 1000), "168"};
    }

    private void showTimes() {
        TimesSelectPopupWindow popupWindow = new TimesSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnPhoneSelect(str -> {
            tvType.setText(str);
            // A choice such as "5次" becomes 5 once the count character is removed.
            openTime = "无限次".equals(str) ? 255 : Integer.parseInt(str.replace("次", ""));
        });
    }

    private void showSelectTime(int type) {
        ShowTimeSelectPopupWindow popupWindow = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect((year, month, day, hour, min) -> {
            // The picked fields are joined into a text date and parsed with the ONLY_MINUTE
            // pattern. Type 0 sets the start and type 1 the end.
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
}
