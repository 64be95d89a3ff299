/*
 * Generates a random ten-digit key for an offline lock, shows it in the grid password view, and
 * registers the lock under a device number that the user types or that arrives in the launching
 * intent. Tapping finish checks that the number is non-empty and not already reported by
 * DeviceUtil.deviceIsExit, then asks for confirmation. On confirm, the key, number and
 * offline-lock type go to the scanning presenter while the finish button is disabled. A successful
 * scan makes the device-list presenter fetch the new device, which opens the nickname screen and
 * closes this one; a failed scan re-enables finish for a retry.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.UpdateDeviceNickNameActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.devpresenter.ScanningDevicePresenter;
import com.pelretra.dabai.utils.DeviceUtil;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 创建密钥界面
 */
public class OfflineLockCreateKeyActivity extends BaseActivity implements ScanDeviceContract.View, DeviceListContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pswView)
    GridPasswordView test;
    @BindView(R.id.cet_device_num)
    EditText cetDeviceNum;
    /**
     * Default presenter, made by createDefaultPresenter; this activity passes itself to its
     * scanDevice call.
     */
    private ScanningDevicePresenter scanningDevicePresenter;
    private MaterialDialog.Builder builder;
    private String pendingDeviceId;
    /**
     * Second presenter, added in initPresenter; it is only called after a scan succeeds, to load
     * the new device.
     */
    private DeviceListPresenter deviceListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_offlinelock_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // getRandom must run after ButterKnife.bind because it writes into the bound password
        // view; the key is generated once per activity instance.
        getRandom();
        initView();
        initPresenter();
    }

    private void initView() {
        tvTitle.setText(R.string.text_add_lock);
        // Prefills the device number from the "deviceId" extra; when that extra is absent the
        // field stays empty and finish asks the user to type one.
        cetDeviceNum.setText(getIntent().getStringExtra("deviceId"));
    }

    private void initPresenter() {
        scanningDevicePresenter = (ScanningDevicePresenter) getDefaultPresenter();
        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
    }

    /**
     * Holds the generated key; the same value is sent on every confirm, including retries after a
     * failed scan.
     */
    private StringBuffer key = new StringBuffer();

    private void getRandom() {
        // Ten independent digits from 0 to 9 are appended, so the key is always ten characters
        // long, e.g. 3907145268, and may start with zero.
        for (int i = 0; i < 10; i++) {
            key.append(new SecureRandom().nextInt(10));
        }
        test.setPassword(key.toString());
        // Toggled so the digits are shown rather than masked.
        test.togglePasswordVisibility();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new ScanningDevicePresenter();
    }

    @OnClick({R.id.btn_finish, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_finish:
                // Trimmed so that input made only of spaces counts as empty.
                String deviceId = cetDeviceNum.getText().toString().trim();
                if (TextUtils.isEmpty(deviceId)) {
                    MyToast.show(this, "请输入设备编号", false);
                    return;
                }
                if (DeviceUtil.deviceIsExit(deviceId)) {
                    MyToast.show(this, "您已经添加该设备", false);
                    return;
                }
                showConfirmDialog(deviceId);
                break;
        }
    }

    private void showConfirmDialog(final String deviceId) {
        // The builder is created once and reused; the deviceId of the latest tap is kept in
        // pendingDeviceId so an edit of the text field is honoured.
        pendingDeviceId = deviceId;
        if (builder != null) {
            builder.show();
            return;
        }
        builder = new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(false)
                .setMessage(getString(R.string.text_create_offline_lock_hint))
                .setCancelable(false)
                .setPositiveButton(R.string.text_confirm, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        showDialog();
                        // Disabled while the request is pending so finish cannot be tapped again;
                        // only showScanFail turns it back on.
                        findViewById(R.id.btn_finish).setEnabled(false);
                        ScanDeviceParams params = new ScanDeviceParams();
                        params.setDeviceType(DeviceUtil.DeviceType.OFFLINELOCK.getName());
                        params.setKey(key.toString());
                        params.setDeviceId(pendingDeviceId);
                        scanningDevicePresenter.scanDevice(params,OfflineLockCreateKeyActivity.this);
                        return false;
                    }
                }).setNegativeButton(R.string.text_continue_setting, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                });
        builder.show();
    }

    @Override
    public void showScanFail(String msg) {
        MyToast.show( getApplicationContext(), msg, false);
        hideDialog();
        findViewById(R.id.btn_finish).setEnabled(true);
    }

    @Override
    public void showScanSuccess(String lockId) {
        // The lockId returned by the scan, not the typed number, is used to load the device
        // record; the progress dialog stays up until getDeviceSuccess or getDeviceFail hides it.
        deviceListPresenter.getDevice(lockId,  DeviceUtil.DeviceType.OFFLINELOCK.getName());
    }

    @Override
    public void showProgress(String progress) {

    }

    @Override
    public void getDeviceListSuccess(ArrayList data) {

    }

    @Override
    public void getDeviceListFail(String msg) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult result) {
        hideDialog();
        Intent intent = new Intent(this, UpdateDeviceNickNameActivity.class);
        intent.putExtra("extra_data", result);
        startActivity(intent);
        // Finishing here takes the create screen off the back stack, so going back from the
        // nickname screen does not return to it.
        finish();
    }

    @Override
    public void getDeviceFail(String msg) {
        hideDialog();
        MyToast.show( getApplicationContext(), msg, false);
        // Unlike a scan failure, a failed device fetch closes the screen instead of re-enabling
        // finish.
        finish();
    }
}
