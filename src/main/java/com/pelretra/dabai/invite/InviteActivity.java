/*
 * Invites a phone number as a user, either into one device's permission group or into a
 * multi-device permission group, depending on the "mode" extra. The group row opens the picker
 * activity for the current mode, and onActivityResult stores the picked group. The time-type popup
 * toggles the end-time row, and the date popup fills endDate. invite() checks the phone, the group
 * and the end time, then calls the matching presenter method. onSuccess closes the screen and
 * onFail shows the message, both after hiding the progress dialog.
 */
package com.pelretra.dabai.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.devices.nblock.ShowTimeSelectPopupWindow;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.invite.presenter.InvitePresenter;
import com.pelretra.dabai.permission.PermissionGroupListSelectActivity;
import com.pelretra.dabai.permission.PermissionListSelectActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.Date;

/**
 * 邀请用户: invites a phone number into a permission group of one device ("mode" "single", the
 * device in "extra_data") or into a multi-device permission group ("mode" "multi"), for ever or
 * until a chosen time.
 */
public class InviteActivity extends BaseActivity implements InviteContract.View {

    private static final int REQUEST_GROUP = 1;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_time_type)
    TextView tvTimeType;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private InvitePresenter invitePresenter;
    private DeviceResult deviceResult;
    /**
     * True only when "mode" is exactly "single". Any other or missing value takes the multi-group
     * path.
     */
    private boolean single;
    /**
     * The picked group: devicePermission in single mode and permissionGroupResult in multi mode.
     * Only the one for the current mode is set or read.
     */
    private DevicePermission devicePermission;
    private PermissionGroupResult permissionGroupResult;
    /**
     * Null until a date is picked. It is kept if the type goes back to permanent, but invite then
     * ignores it because the row is hidden.
     */
    private Date endDate;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new InvitePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        invitePresenter = getDefaultPresenter();
        single = "single".equals(getIntent().getStringExtra("mode"));
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // Single mode needs the device for the picker and for the invite. The return skips the
        // rest of setup on a screen that is closing.
        if (single && deviceResult == null) {
            finish();
            return;
        }
        tvTitle.setText("邀请用户");
    }

    @OnClick({R.id.ib_back, R.id.tv_group, R.id.tv_time_type, R.id.tv_end_time, R.id.btn_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_group:
                Intent intent;
                if (single) {
                    intent = new Intent(this, PermissionListSelectActivity.class);
                    intent.putExtra("extra_data", deviceResult);
                    // Single mode hands the picker the device and the group name now shown. Multi
                    // mode hands back the last picked group, which is null the first time.
                    intent.putExtra("extra_data2", tvGroup.getText().toString());
                } else {
                    intent = new Intent(this, PermissionGroupListSelectActivity.class);
                    intent.putExtra("extra_data", permissionGroupResult);
                }
                startActivityForResult(intent, REQUEST_GROUP);
                break;
            case R.id.tv_time_type:
                showTimeType();
                break;
            case R.id.tv_end_time:
                showSelectTime();
                break;
            case R.id.btn_invite:
                invite();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers answer with result code 10086 and the chosen group in "extra_data".
        if (requestCode != REQUEST_GROUP || resultCode != 10086 || data == null) {
            return;
        }
        // The mode decides which type is read from "extra_data", matching the picker that was
        // opened.
        if (single) {
            devicePermission = data.getParcelableExtra("extra_data");
            tvGroup.setText(devicePermission.getGroupname());
        } else {
            permissionGroupResult = data.getParcelableExtra("extra_data");
            tvGroup.setText(permissionGroupResult.getGroupname());
        }
    }

    private void showTimeType() {
        final TimeTypePopupWindow pop = new TimeTypePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.addOnItemSelect(new TimeTypePopupWindow.OnItemSelect() {
            @Override
            public void select(String time) {
                // "1" is for ever, "2" until an end time.
                boolean limited = "2".equals(time);
                tvTimeType.setText(limited ? "限时" : "永久");
                // invite() reads the visibility of this row to decide whether a time limit
                // applies.
                tvEndTime.setVisibility(limited ? View.VISIBLE : View.GONE);
                pop.dismiss();
            }
        });
        pop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
    }

    private void showSelectTime() {
        // The last argument 1 is the same value the password screens use for their end-time
        // picker.
        ShowTimeSelectPopupWindow pop = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        pop.setOnTimeSelect(new ShowTimeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String year, String month, String day, String hour, String min) {
                endDate = DateUtil.stringToDate(year + "-" + month + "-" + day + " " + hour + ":" + min, DateUtil.DatePattern.ONLY_MINUTE);
                // The date is shown with the ONLY_MINUTE pattern, the same one used to parse it.
                tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE));
            }
        });
        pop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
    }

    private void invite() {
        String invitee = edPhone.getText().toString().trim();
        // The checks run in this order: phone format, not the user's own number, a group picked,
        // then the end time. The first failure shows a toast and stops.
        if (!MatcherUtil.matcherPhoneNumber(invitee)) {
            MyToast.show(this, "请输入正确的手机号码", false);
            return;
        }
        if (invitee.equals(UserUtil.getUsername())) {
            MyToast.show(this, "请勿添加本人手机号码", false);
            return;
        }
        // Only the group for the current mode has to be set.
        if (single ? devicePermission == null : permissionGroupResult == null) {
            MyToast.show(this, "请选择权限组", false);
            return;
        }
        // The time limit is "0" for ever, else the end time in epoch milliseconds.
        String timeLimit = "0";
        if (tvEndTime.getVisibility() == View.VISIBLE) {
            if (endDate == null) {
                MyToast.show(this, "请输入结束日期", false);
                return;
            } else if (endDate.getTime() <= System.currentTimeMillis()) {
                MyToast.show(this, "结束时间必须大于当前时间", false);
                return;
            }
            timeLimit = endDate.getTime() + "";
        }
        showDialog();
        // Single mode sends the group name, the device and the inviting user. Multi mode sends
        // only the group id.
        if (single) {
            invitePresenter.inviteDeviceUser(devicePermission.getGroupname(), deviceResult, UserUtil.getUsername(), invitee, timeLimit);
        } else {
            invitePresenter.invitePermissionGroupUser(permissionGroupResult.get_id(), invitee, timeLimit);
        }
    }

    @Override
    public void onSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "邀请成功", true);
        finish();
    }

    @Override
    public void onFail(String message) {
        hideDialog();
        // An empty message falls back to a generic failure text.
        MyToast.show(this, TextUtils.isEmpty(message) ? "邀请失败" : message, false);
    }

    @Override
    public void updateHouseGroupUserSuccess() {

    }

    @Override
    public void updateHouseGroupUserFail(String msg) {

    }
}
