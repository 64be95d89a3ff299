/*
 * Screen for generating an offline lock password. It restores the device from saved state or from
 * the arguments. When the user has picked a validity period and taps create, it checks the
 * permission and the period, shows a loading dialog and asks the presenter for a password. The
 * presenter replies through onSuccess or onFail, and both hide the dialog. A success stores the
 * record, shows the password and reveals the share button. The record field links creation to
 * sharing, so sharing is refused until a password has been generated.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.pelretra.dabai.devices.offlinelock.contract.CreateKeyContract;
import com.pelretra.dabai.devices.offlinelock.presenter.CreateKeyPresenter;
import com.pelretra.dabai.utils.DeviceUtil;

/***
 * 离线  密码 创建
 */
public class GalnenixLockCreateOfflinePasswordFragment extends BaseFragment implements CreateKeyContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.clParent)
    ConstraintLayout clParent;
    /**
     * Released in onDestroyView, so the bound view fields do not outlive the view hierarchy.
     */
    private Unbinder bind;
    /**
     * Read under the key "extra_data" and passed on to the record screen under the same key.
     */
    private DeviceResult deviceResult;
    private CreateKeyPresenter presenter;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    /**
     * Selected period index, kept as text. "-1" means no period has been chosen yet, and creation
     * is refused while it holds.
     */
    private String type = "-1";
    private int times;
    /**
     * Last generated password record. It is null until onSuccess, and the share click checks it.
     */
    private OfflineLockRecordResult record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galnenix_offline_create_password_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes priority, and the arguments are read only when the saved bundle gave
        // no device.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null && getArguments() != null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        // Without a device there is nothing to show or request, so setup stops here and presenter
        // stays null.
        if (deviceResult == null) {
            return;
        }
        initView();
        initPresenter();
    }

    private void initPresenter() {
        // The cast matches createDefaultPresenter below, which builds a CreateKeyPresenter.
        presenter = (CreateKeyPresenter) getDefaultPresenter();
    }

    private void initView() {
        // The share button stays hidden until a password exists, and onSuccess makes it visible.
        ibShare.setVisibility(View.GONE);
        tvTitle.setText(deviceResult.getNickname());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new CreateKeyPresenter();
    }

    @OnClick({R.id.ib_back, R.id.ib_record, R.id.btn_create_pwd, R.id.ib_share, R.id.cl_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.ib_record:
                Intent intent = new Intent(getActivity(), OfflineLockPasswordRecordActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
            case R.id.btn_create_pwd:
                // Checks run in order: permission first, then a chosen period. Only when both pass
                // is the dialog shown and the request sent, with the period index and the period
                // text shown on screen.
                if (!DeviceUtil.havePermission(deviceResult, "getofflinelockpassword")) {
                    MyToast.show(getActivity(), "您无此权限", false);
                    return;
                }
                if ("-1".equals(type)) {
                    MyToast.show(getActivity(), "请选择期限", false);
                    return;
                }
                showDialog();
                presenter.getPassword(type, deviceResult, tvType.getText().toString());
                break;
            case R.id.ib_share:
                // Guards against sharing before onSuccess has stored a record.
                if (record == null) {
                    MyToast.show(getActivity().getApplicationContext(), "请生成密钥后再分享", false);
                    return;
                }
                showShare(record);
                break;
            case R.id.cl_input:
                showTimes();
                break;
        }
    }

    private void showShare(OfflineLockRecordResult result) {
        // Sharing needs its own permission, separate from the one checked for creating a password.
        if (!DeviceUtil.havePermission(deviceResult, "sharepassword")) {
            MyToast.show(getActivity(),"您无此权限",false);
            return;
        }
        SharePasswordPopupWindow phoneSelectPopupWindow = new SharePasswordPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, result);
        phoneSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSuccess(OfflineLockRecordResult result) {
        hideDialog();
        // The record is kept so the share button can pass it to the share popup later.
        record = result;
        ibShare.setVisibility(View.VISIBLE);
        tvPassword.setText(result.getPassword());
    }

    @Override
    public void onFail() {
        // A failure only hides the dialog and shows a toast. An earlier record and its password
        // stay on screen and can still be shared.
        hideDialog();
        MyToast.show(getActivity(), "请求失败，请重试", false);
    }


    /***
     * 密码类型
     */
    void showTimes() {
        // A new popup is built on each tap, so it does not remember the previous choice. The
        // choice lives on in type and tvType instead.
        TimeOperateSelectPopupWindow phoneSelectPopupWindow = new TimeOperateSelectPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        phoneSelectPopupWindow.addOnPhoneSelect(new TimeOperateSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(int index) {
                // The chosen index is stored as text in type, so the entries in
                // galnenix_offline_pwd_type must stay in the order the request expects; for example,
                // picking the third entry sets type to "2".
                String[] title = GalnenixLockCreateOfflinePasswordFragment.this.getResources().getStringArray(R.array.galnenix_offline_pwd_type);
                tvType.setText(title[index]);
                type = String.valueOf(index);
            }
        });

    }



}
