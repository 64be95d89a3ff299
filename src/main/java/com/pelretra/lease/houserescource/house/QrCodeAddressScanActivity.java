/*
 * Runs a single-shot camera scan and takes the text after the first "=" of the decoded code as an
 * address id. It then asks QRCodeAddressPresenter for that address. Either outcome closes the
 * screen: success returns the address to the caller, and failure shows the message. CaptureManager
 * owns the camera and receives every lifecycle, state and permission callback, while the torch
 * button and its icon follow the scanner's torch callbacks.
 */
package com.pelretra.lease.houserescource.house;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.lease.houserescource.house.contract.QRCodeAddressContract;
import com.pelretra.lease.houserescource.house.presenter.QRCodeAddressPresenter;
import com.pelretra.lfdx.R;

/**
 * Scans a house address QR code, looks the address up and returns it as "extra_data" with the
 * result code its caller reads.
 */
public class QrCodeAddressScanActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener, QRCodeAddressContract.View {

    /**
     * This result code is used only when SelectAreaActivity is the caller.
     */
    public static final int RESULT_ADDRESS = 10002;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_light)
    ImageButton ibLight;
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;

    private CaptureManager capture;
    /**
     * Mirrors the scanner's torch state; it is set only from onTorchOn and onTorchOff, never by
     * the button itself.
     */
    private boolean isTorchOn;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new QRCodeAddressPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrcode_layout_aty, true);
        ButterKnife.bind(this);
        tvTitle.setText("扫描房屋二维码");
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // decodeSingle delivers one result, and each path through result closes the screen, so at
        // most one lookup is made.
        barcodeScannerView.decodeSingle(this::result);
        barcodeScannerView.setTorchListener(this);
    }

    private void result(BarcodeResult barcodeResult) {
        String code = barcodeResult.getText();
        // The address id is the text between the first and second "=", as for an album image.
        if (code == null || !code.contains("=") || code.split("=").length < 2) {
            // "a=" splits to a single element, because split drops trailing empty strings, and is
            // refused; "=b" splits to "" and "b" and passes.
            MyToast.show(getApplicationContext(), "此二维码非有效地址", false);
            finish();
            return;
        }
        showDialog();
        ((QRCodeAddressPresenter) getDefaultPresenter()).getQRCodeAddress(code.split("=")[1]);
    }

    @Override
    public void getQRCodeAddressSuccess(QRCodeAddressResult.AddressData data) {
        hideDialog();
        // SelectAreaActivity reads the address under RESULT_ADDRESS, the home screens under RESULT_FIRST_USER.
        ComponentName caller = getCallingActivity();
        // getCallingActivity is null when the screen was not started for a result, which also
        // yields RESULT_FIRST_USER.
        setResult(caller != null && caller.getClassName().equals(SelectAreaActivity.class.getName()) ? RESULT_ADDRESS : RESULT_FIRST_USER,
                new Intent().putExtra("extra_data", data));
        finish();
    }

    @Override
    public void getQRCodeAddressFail(String text) {
        hideDialog();
        MyToast.show(getApplicationContext(), text, false);
        // No result is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    @OnClick({R.id.ib_back, R.id.ib_light})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        } else if (isTorchOn) {
            barcodeScannerView.setTorchOff();
        } else {
            barcodeScannerView.setTorchOn();
        }
    }

    @Override
    public void onTorchOn() {
        ibLight.setImageResource(R.drawable.light_on);
        isTorchOn = true;
    }

    @Override
    public void onTorchOff() {
        ibLight.setImageResource(R.drawable.light_off);
        isTorchOn = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key first; only keys it does not consume reach the activity.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
