/*
 * Lets a user generate a time-limited password for an offline lock and share it. The device record
 * comes from saved state or the "extra_data" argument; without one, the views are left as inflated
 * and no presenter is fetched. Two bottom popups set the use count in times and the validity text
 * in the hours view. The create button turns that text into an hour count and a type code and asks
 * CreateKeyPresenter for a password. onSuccess shows the password, keeps the record for sharing
 * and reveals the share button; the other buttons open the record list or device settings, or
 * close the host activity.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.offlinelock.contract.CreateKeyContract;
import com.pelretra.dabai.devices.offlinelock.presenter.CreateKeyPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.log.LgUtil;

public class OfflineLockCreatePasswordFragment extends BaseFragment implements CreateKeyContract.View {

    @BindView(R.id.btn_create_pwd)
    Button btnCreatePwd;
    Unbinder bind;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ed_type_hours)
    TextView edTypeHours;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.imageView9)
    ImageView imageView9;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;
    @BindView(R.id.iv_type_name)
    ImageView ivTypeName;
    @BindView(R.id.ib_record)
    ImageButton ibRecords;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_add)
    ImageButton ibAdd;
    @BindView(R.id.clParent)
    ConstraintLayout clParent;
    private CreateKeyPresenter presenter;
    /**
     * Set only by onSuccess; sharing is refused while it is null.
     */
    private OfflineLockRecordResult record;
    /**
     * Use count sent with each request; 0 stands for unlimited, which is also its value before the
     * user picks anything.
     */
    private int times;
    private DeviceResult deviceResult;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offlinelock_create_password_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is checked first and the arguments second, so a restored instance prefers
        // its saved record.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null && getArguments() != null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        if (deviceResult == null) {
            // Without a device record nothing is set up: the title, the button visibility and the
            // presenter are all left untouched.
            return;
        }
        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = (CreateKeyPresenter) getDefaultPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound views must not be used after this.
        bind.unbind();
    }

    private void initView() {
        boolean showBack = false;
        boolean isHome = false;
        if (getArguments() != null) {
            // Both flags default to true when the key is missing from the arguments, but stay
            // false when there are no arguments at all.
            showBack = getArguments().getBoolean("showBack", true);
            isHome = getArguments().getBoolean("isHome", true);
        }
        if (showBack) {
            ibBack.setVisibility(View.VISIBLE);
        } else {
            ibBack.setVisibility(View.GONE);
        }
        // Home mode hides the records button; otherwise the status row and the add button are
        // hidden.
        if (isHome) {
            ibRecords.setVisibility(View.GONE);
        } else {
            llStatus.setVisibility(View.GONE);
            ibAdd.setVisibility(View.GONE);
        }
        // Share starts hidden and is only revealed by onSuccess once a password exists.
        ibShare.setVisibility(View.GONE);
        tvTitle.setText(deviceResult.getNickname());
    }


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new CreateKeyPresenter();
    }


    @OnClick({R.id.btn_create_pwd, R.id.ib_record, R.id.ib_share, R.id.ib_back, R.id.ib_add, R.id.cl_select_type, R.id.cl_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_record:
                Intent intent = new Intent(getActivity(), OfflineLockPasswordRecordActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
            case R.id.ib_share:
                if (record == null) {
                    MyToast.show(getActivity().getApplicationContext(), "请生成密钥后再分享", false);
                    return;
                }
                showShare(record);
                break;
            case R.id.btn_create_pwd:
                // The permission is checked against the device record before any parsing, so a
                // user without it never reaches the request.
                if (!DeviceUtil.havePermission(deviceResult, "getofflinelockpassword")) {
                    MyToast.show(getActivity(), "您无此权限", false);
                    return;
                }
                String string = edTypeHours.getText().toString();
                // The period text must end in the day or hour unit, as written by showHours;
                // anything else is rejected before parsing.
                if (TextUtils.isEmpty(string) || !(string.endsWith("天") || string.endsWith("小时"))) {
                    MyToast.show(getActivity(), "请选择正确的时间", false);
                    return;
                }
                int hour;
                String type;
                // Days become hours with type "0", and hours stay as they are with type "1"; for
                // example 3天 gives 72 and 12小时 gives 12. The part before the unit must be a plain
                // integer for Integer.parseInt.
                if (string.endsWith("天")) {
                    hour = Integer.parseInt(string.replace("天", "")) * 24;
                    type = "0";
                } else {
                    hour = Integer.parseInt(string.replace("小时", ""));
                    type = "1";
                }
                showDialog();
                // times and hour are sent as decimal strings; the reply comes back to onSuccess or
                // onFail, and both hide the dialog shown just above.
                presenter.getPassword("1", times + "", hour + "", type, deviceResult);

                break;
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.ib_add:
                Intent intent2 = new Intent(getActivity(), DeviceSettingActivity.class);
                intent2.putExtra("extra_data", deviceResult);
                startActivity(intent2);
                break;
            case R.id.cl_select_type:
                showTimes();
                break;
            case R.id.cl_input:
                showHours();
                break;
        }
    }

    /**
     * 分享
     * @param recordResult 结果
     */
    private void showShare(OfflineLockRecordResult recordResult) {
        // Sharing needs its own permission, separate from the one checked for creating a password.
        if (!DeviceUtil.havePermission(deviceResult, "sharepassword")) {
            MyToast.show(getActivity(), "您无此权限", false);
            return;
        }
        SharePasswordPopupWindow phoneSelectPopupWindow = new SharePasswordPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, recordResult);
        phoneSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onSuccess(OfflineLockRecordResult result) {
        hideDialog();
        record = result;
        ibShare.setVisibility(View.VISIBLE);
        // Each new password replaces both the one shown and the record kept for sharing.
        tvPassword.setText(result.getPassword());
    }

    @Override
    public void onFail() {
        hideDialog();
        MyToast.show(getActivity(), "请求失败，请重试", false);
    }

    /**
     * 设置访客使用次数
     */
    void showTimes() {

        TimesSelectPopupWindow popupWindow = new TimesSelectPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnPhoneSelect(new TimesSelectPopupWindow.OnItemSelect() {

            @Override
            public void select(String value) {
                tvType.setText(value);
                // The unlimited choice maps to 0; any other choice is read as the number before 次,
                // so 5次 gives 5.
                if ("无限次".equals(value)) {
                    times = 0;
                } else {
                    times = Integer.parseInt(value.replace("次", ""));
                }
            }
        });
    }

    /**
     * 设置密码有效时间的小时值
     */
    private void showHours() {
        HoursSelectPopup popupWindow = new HoursSelectPopup(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect(new HoursSelectPopup.OnTimeSelect() {

            @Override
            public void onTimeSelect(String time) {
                LgUtil.d("OfflineLockCreatePasswordFragment", "showHours()=" + time);
                // Only the text is stored here; its unit is parsed when the create button is
                // tapped.
                edTypeHours.setText(time);

            }
        });

    }
}
