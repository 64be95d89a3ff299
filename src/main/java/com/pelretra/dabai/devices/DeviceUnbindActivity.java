/*
 * Confirms and carries out unbinding of the device passed in the launching intent under
 * "extra_data". The screen shows a warning that depends on the device type. The delete button
 * opens a confirmation dialog, and its yes button asks UnbindDevicePresenter to unbind while a
 * progress dialog runs. The presenter answers through showUnbindDeviceSuccess, which goes to the
 * home screen and closes this one, or showUnbindDeviceFail, which keeps the user here to try
 * again.
 */
package com.pelretra.dabai.devices;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.devices.devpresenter.UnbindDevicePresenter;
import com.pelretra.dabai.utils.IntentUtils;

/**
 * 删除设备 门锁、离线锁、传感器删除
 */
public class DeviceUnbindActivity extends BaseActivity implements UnbindDeviceContract.View {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    private UnbindDevicePresenter presenter;
    private DeviceResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_unbind_layout_activity, true);
        ButterKnife.bind(this);
        initPresenter();
        // The device must be read before initView, which picks the hint from its type.
        result = getIntent().getParcelableExtra("extra_data");
        initView();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new UnbindDevicePresenter();
    }

    private void initPresenter() {
        presenter = getDefaultPresenter();
    }

    private void initView() {
        // Types are matched as whole strings, so any value other than exactly "lock" or
        // "offlinelock" gets the sensor hint.
        switch (result.getDevicetype()) {
            case "lock":
                tvHint.setText(R.string.lock_delete_hint);
                break;
            case "offlinelock":
                tvHint.setText(R.string.offline_lock_delete_hint);
                break;
            default:
                tvHint.setText(R.string.sensor_delete_hint);
        }
    }

    @OnClick({R.id.btn_del, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_del:
                showDeleteDialog();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 删除弹框
     */
    public void showDeleteDialog() {
        // The dialog cannot be closed by tapping outside or by back, so the user must choose yes
        // or cancel.
        new MaterialDialog.Builder(this).setTitle(R.string.text_dialog_hint).setCanceledOnTouchOutside(false).setMessage(getString(R.string.text_delete_hint)).setCancelable(false).setPositiveButton(R.string.text_yes, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // The progress dialog shown here is closed by whichever result callback the
                // presenter calls.
                presenter.unbindDevice(result);
                showDialog("删除中...");
                dialog.dismiss();
                return false;
            }
        }).setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return false;
            }
        }).show();
    }

    @Override
    public void showUnbindDeviceSuccess() {
        hideDialog();
        MyToast.show(this, "解绑成功", true);
        // After a successful unbind the app returns to the home screen and this screen is removed
        // from the back stack.
        IntentUtils.goHome(this);
        finish();
    }

    @Override
    public void showUnbindDSuccess() {

    }

    @Override
    public void showUnbindDeviceFail() {
        hideDialog();
        // Failure leaves the screen open so the delete button can be pressed again.
        MyToast.show(this, "解绑失败,请重试", false);
    }
}
