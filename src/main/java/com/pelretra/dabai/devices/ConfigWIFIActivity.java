/*
 * Prefills the network name from the connected Wi-Fi and requires both name and password to be
 * non-empty. It then packs them, with the access point's BSSID and the caller's device extras,
 * into one ScanDeviceParams. Whether it returns that object or opens the scan screen depends only
 * on getCallingActivity, so the same screen serves callers using startActivity and
 * startActivityForResult.
 */
package com.pelretra.dabai.devices;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.utils.NetUtil;

/**
 * Asks for the Wi-Fi a device should join. Adding a Wi-Fi lock ("type") or a gateway sensor
 * ("deviceType", "gatewayCode", "sensor") goes on to ScanningDeviceActivity; a caller waiting for a
 * result gets the Wi-Fi back as "extra_data" instead.
 */
public class ConfigWIFIActivity extends BaseActivity {

    @BindView(R.id.tv_ssid)
    EditText tvSsid;
    @BindView(R.id.ed_pwd)
    ClearEditText edPwd;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_wifi_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        tvJump.setVisibility(View.GONE);
        // This is only a prefill; what gets submitted is whatever the field holds when the button
        // is pressed.
        tvSsid.setText(NetUtil.getWifiConnectedSsid(this));
    }

    @OnClick({R.id.ib_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Only two views are wired to this handler, so anything other than back is the submit
        // button.
        if (view.getId() == R.id.ib_back) {
            finish();
            return;
        }
        String ssid = tvSsid.getText().toString();
        String pwd = edPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            MyToast.show(this, "wifi名称不能为空", false);
            return;
        }
        // Either field empty shows a toast and keeps the screen open.
        if (TextUtils.isEmpty(pwd)) {
            MyToast.show(this, "密码不能为空", false);
            return;
        }
        ScanDeviceParams params = new ScanDeviceParams();
        params.setApSsid(ssid);
        params.setApPassword(pwd);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The BSSID comes from the current connection, not from the typed name, so it belongs to
        // whatever network the phone is on.
        params.setApBssid(wifiManager.getConnectionInfo().getBSSID());
        Intent intent = getIntent();
        // "type" wins when present, even if "deviceType" is also set; with neither extra the
        // device type is null.
        params.setDeviceType(intent.hasExtra("type") ? intent.getStringExtra("type") : intent.getStringExtra("deviceType"));
        params.setGateway(intent.getStringExtra("gatewayCode"));
        params.setDeviceId(intent.getStringExtra("sensor"));
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("extra_data", params));
        } else {
            startActivity(new Intent(this, ScanningDeviceActivity.class).putExtra("extra_data", params));
        }
        // Finishes on both paths, so going back from the scan screen skips this one.
        finish();
    }
}
