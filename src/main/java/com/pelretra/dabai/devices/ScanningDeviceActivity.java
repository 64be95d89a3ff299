/*
 * Drives adding a device in two stages, each with its own presenter. The default
 * ScanningDevicePresenter scans with the intent's parameters and reports progress, a failure or a
 * device id. The added DeviceListPresenter then fetches that device by id and type. A failed scan
 * keeps the screen open with a retry button, while a failed fetch closes it. The list callbacks
 * required by DeviceListContract.View stay empty because this screen only calls getDevice.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.devpresenter.ScanningDevicePresenter;

import java.util.ArrayList;

/**
 * Adds the device described by "extra_data" (ScanDeviceParams), showing the progress of the
 * type's scan model; once bound, the device is fetched and named in UpdateDeviceNickNameActivity.
 */
public class ScanningDeviceActivity extends BaseActivity implements ScanDeviceContract.View, DeviceListContract.View {

    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    /**
     * Read once in onCreate and reused by every retry and by the device fetch, which takes the
     * device type from it.
     */
    private ScanDeviceParams params;
    /**
     * Registered through addPresenter as a second presenter, since the default presenter slot
     * holds the scanner.
     */
    private DeviceListPresenter deviceListPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new ScanningDevicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_device_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // Must be read before scan() runs, because the scan passes params to the presenter.
        params = getIntent().getParcelableExtra("extra_data");
        deviceListPresenter = addPresenter(new DeviceListPresenter());
        scan();
    }

    private void scan() {
        // Retry is hidden while a scan runs; showScanFail makes it visible again.
        btnRetry.setVisibility(View.GONE);
        ((ScanningDevicePresenter) getDefaultPresenter()).scanDevice(params, this);
    }

    @OnClick({R.id.ib_back, R.id.btn_retry})
    public void onViewClicked(View view) {
        // Any click other than retry is the back button.
        if (view.getId() == R.id.btn_retry) {
            scan();
        } else {
            finish();
        }
    }

    @Override
    public void showProgress(String progress) {
        tvProgress.setText(progress);
    }

    @Override
    public void showScanFail(String msg) {
        // The failure text replaces the progress line, so it stays on screen after the toast
        // disappears.
        tvProgress.setText(msg);
        btnRetry.setVisibility(View.VISIBLE);
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void showScanSuccess(String deviceId) {
        // A successful scan only yields an id; the full DeviceResult needed for naming comes from
        // this fetch, answered in getDeviceSuccess or getDeviceFail.
        deviceListPresenter.getDevice(deviceId, params.getDeviceType());
    }

    @Override
    public void getDeviceSuccess(DeviceResult result) {
        // Finishing after the start means back from the naming screen does not return to this scan
        // screen.
        startActivity(new Intent(this, UpdateDeviceNickNameActivity.class).putExtra("extra_data", result));
        finish();
    }

    @Override
    public void getDeviceFail(String msg) {
        // A device that was bound but cannot be fetched ends the flow, and no retry is offered.
        MyToast.show(getApplicationContext(), msg, false);
        finish();
    }

    @Override
    public void getDeviceListSuccess(ArrayList deviceList) {
    }

    @Override
    public void getDeviceListFail(String msg) {
    }
}
