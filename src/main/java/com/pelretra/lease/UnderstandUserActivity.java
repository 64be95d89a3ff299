/*
 * Collects the user's role, gender and birthday on one screen, then saves them and goes home.
 * Radio-button taps only update the userType and genderType fields. The completion button reads
 * the date from the embedded picker and sends the gender with the push registration ID through
 * CommonPersonalPresenter. It saves the role and birthday through UserUtil, then navigates home
 * and finishes without waiting for the server reply.
 */
package com.pelretra.lease;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DatePicker;
import cn.jpush.android.api.JPushInterface;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lfdx.R;
import com.pelretra.utils.DateUtil;

/**
 * 了解用户
 */
public class UnderstandUserActivity extends BaseActivity {

    //用户类型(1：房东,0:租客)
    private String userType = "1";
    //用户性别
    private String genderType = "男";

    /**
     * Container that receives the picker's content view in onCreate.
     */
    @BindView(R.id.fl_birthday)
    FrameLayout flBirthday;

    /**
     * Created lazily in onLinkagePicker and read again on completion, so it is set once onCreate
     * has run.
     */
    private DatePicker picker;

    private CommonPersonalPresenter mCommonPersonalPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // onCreate casts getDefaultPresenter back to CommonPersonalPresenter, so the type created
        // here must stay the same.
        return (P) new CommonPersonalPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.understand_user_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because flBirthday is null until binding.
        flBirthday.addView(onLinkagePicker());
        mCommonPersonalPresenter = (CommonPersonalPresenter) getDefaultPresenter();
    }

    /**
     * Builds the picker and returns only its content view, embedded in the page instead of shown
     * as a popup.
     */
    private View onLinkagePicker() {
        if (picker == null) {
            picker = new DatePicker(this);
        }
        picker.setActionButtonTop(false);
        // Selectable birthdays run from 1 January 1949 up to today's date.
        picker.setDateRangeStart(1949, 1, 1);
        picker.setDateRangeEnd(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        // Preselects today, and the hour and minute arguments replace 0 with 1, so at 00:00 it
        // passes hour 1 and minute 1.
        picker.setSelectedItem(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay(), DateUtil.getNowHour() == 0 ? 1 : DateUtil.getNowHour(), DateUtil.getNowMinute() == 0 ? 1 : DateUtil.getNowMinute());
        picker.setCanLinkage(true);
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        // Hides the divider lines between the wheel items.
        config.setVisible(false);
        picker.setLineConfig(config);
        picker.setLabel("年", "月", "日");
        return picker.getContentView();
    }

    @OnClick({R.id.rb_landlord, R.id.rb_tenant, R.id.rb_man, R.id.rb_woman, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_landlord:
                userType = "1";
                break;
            case R.id.rb_tenant:
                userType = "0";
                break;
            case R.id.rb_man:
                genderType = "男";
                break;
            case R.id.rb_woman:
                genderType = "女";
                break;

            case R.id.btn_complete:
                // The three parts come back as strings and are joined with hyphens below in
                // year-month-day order.
                String selectedYear = picker.getSelectedYear();
                String selectedMonth = picker.getSelectedMonth();
                String selectedDay = picker.getSelectedDay();
                // Only gender and registration ID go into this request; the role and birthday are
                // saved through UserUtil instead.
                UserResult userResult = new UserResult();
                userResult.setGender(genderType);
                // Takes the JPush registration ID from the application instance rather than this
                // activity.
                String registrationID = JPushInterface.getRegistrationID(VApplication.getInstance());
                userResult.setRegisteredid(registrationID);
                // Navigation and finish follow right after starting the update, without waiting
                // for its callback.
                doUpdate(userResult);
                UserUtil.saveUserType(userType);
                UserUtil.saveUserBirthday(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                IntentUtils.goHome(this);
                finish();
                break;
        }
    }

    private void doUpdate(UserResult userInfo) {
        // Success, error and completion are ignored; only onFail reports to the user.
        mCommonPersonalPresenter.updateUserInfo(userInfo, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(String fail) {
                // Uses the application context, which stays valid after this activity has
                // finished.
                MyToast.show(getApplicationContext(), fail, false);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
