/*
 * Scans one QR code with the embedded barcode scanner and takes its decoded text as a gateway
 * code. It then opens ConfigWIFIActivity with that code plus the device id and type that came with
 * the launching intent. The screen's lifecycle, saved-state and permission calls are forwarded to
 * a CaptureManager that runs the camera. The torch button asks the scanner to switch the light,
 * and the TorchListener callbacks update the icon and the tracked state. A missing result shows a
 * failure toast and closes the screen.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

/**
 * 扫一扫 添加传感器设备
 *
 */
public class QrCodeAddGatwayActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;
    @BindView(R.id.ib_light)
    ImageButton ibLight;
    /**
     * Created in initCapture during onCreate, before onResume and the other lifecycle forwards use
     * it.
     */
    private CaptureManager capture;
    /**
     * Follows the scanner's torch callbacks rather than the button clicks, so it holds the real
     * light state; it starts as false (off).
     */
    private boolean isTorchOn;
    /**
     * Read from the "deviceid" and "devicetype" extras and passed on unchanged; either may be null
     * if the extra is absent.
     */
    private String deviceId, deviceType;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrcode_layout_aty, true);
        ButterKnife.bind(this);
        initCapture(savedInstanceState);
        barcodeScannerView.setTorchListener(this);
        deviceId = getIntent().getStringExtra("deviceid");
        deviceType = getIntent().getStringExtra("devicetype");
    }

    private void initCapture(Bundle savedInstanceState) {
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Asks for a single decode, so result is called once and scanning then stops.
        barcodeScannerView.decodeSingle(this::result);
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
        // Permission results are handed to CaptureManager, which started the camera permission
        // request.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key event first; keys it does not handle fall through to
        // default activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ib_back, R.id.ib_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_light:
                // The click only requests a change; the icon and isTorchOn update later, in
                // onTorchOn or onTorchOff.
                if (isTorchOn) {
                    barcodeScannerView.setTorchOff();
                } else {
                    barcodeScannerView.setTorchOn();
                }
                break;
        }
    }

    public void result(BarcodeResult rawResult) {
        // Each level (result, inner result, text) is null-checked; if any is missing, the else
        // branch reports a failed scan.
        if (rawResult != null && rawResult.getResult() != null && rawResult.getResult().getText() != null) {
            String deviceno = rawResult.getResult().getText();
            Intent intent = new Intent(this, ConfigWIFIActivity.class);
            // The scanned text goes out as "gatewayCode", and the incoming device id goes out as
            // "sensor".
            intent.putExtra("gatewayCode", deviceno);
            intent.putExtra("sensor", deviceId);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
            finish();
        } else {
            // The check keeps the toast and finish() from running again on a screen that is
            // already closing.
            if (!isFinishing()) {
                MyToast.show(getApplicationContext(), "扫描失败,请重试", false);
                finish();
            }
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
}
