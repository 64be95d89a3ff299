/*
 * Lets the user set the Wi-Fi network name and password for a device being added. It fills those
 * into the ScanDeviceParams it received under "extra_data" and hands them to
 * ScanningDeviceActivity. The params come from the launching intent, or from saved state if the
 * intent has none, and they are saved again when the activity state is saved. Each resume prefills
 * the name field with the network the phone is on now. A skip option forwards the params without
 * touching them.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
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
 * 配置锁的wifi
 *
 */
public class LockConfigWIFIActivity extends BaseActivity {
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_ssid)
    EditText tvSsid;
    @BindView(R.id.ed_pwd)
    ClearEditText edPwd;

    /**
     * The params received under "extra_data"; submit writes the SSID and password into this
     * object, and the screen finishes in onCreate if it is null.
     */
    ScanDeviceParams scanDeviceParams;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen has no presenter, so the base class is given null.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_wifi_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        scanDeviceParams = getIntent().getParcelableExtra("extra_data");
        // The saved state is read only when the intent had no params, so an intent value always
        // wins over a saved one.
        if (scanDeviceParams == null && savedInstanceState != null && savedInstanceState.getParcelable("extra_data") != null) {
            scanDeviceParams = savedInstanceState.getParcelable("extra_data");
        }
        if (scanDeviceParams == null) {
            // With no params there is nothing to configure, so the screen closes right away.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so any name the user typed is replaced by the network the
        // phone is on now, for example after coming back from switching networks.
        tvSsid.setText(NetUtil.getWifiConnectedSsid(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_submit, R.id.ib_back, R.id.tv_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_submit:
                // The name is checked before the password; the first empty field shows its toast
                // and stops the submit.
                String ssid = tvSsid.getText().toString();
                if (TextUtils.isEmpty(ssid)) {
                    MyToast.show(this, "wifi名称不能为空", false);
                    return;
                }
                String pwd = edPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    MyToast.show(this, "密码不能为空", false);
                    return;
                }
                // A last guard: without params the submit cannot go on, so the user is told to
                // retry and the screen closes.
                if (scanDeviceParams == null) {
                    MyToast.show(getApplicationContext(), "添加失败,请重试", false);
                    finish();
                    return;
                }
                // This changes the shared params object in place before it is sent on; finish()
                // means Back from the next screen will not return here.
                scanDeviceParams.setApSsid(ssid);
                scanDeviceParams.setApPassword(pwd);
                Intent intent = new Intent(this, ScanningDeviceActivity.class);
                intent.putExtra("extra_data", scanDeviceParams);
                startActivity(intent);
                finish();
                break;
            // The skip path forwards the params with whatever SSID and password they already hold,
            // setting none here.
            case R.id.tv_jump:
                if (scanDeviceParams == null) {
                    MyToast.show(getApplicationContext(), "添加失败,请重试", false);
                    finish();
                    return;
                }
                Intent intent1 = new Intent(this, ScanningDeviceActivity.class);
                intent1.putExtra("extra_data", scanDeviceParams);
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saved under the same "extra_data" key that onCreate and onRestoreInstanceState read
        // back.
        outState.putParcelable("extra_data", scanDeviceParams);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The field is replaced only when the saved state holds params, so a value taken from the
        // intent is kept otherwise.
        if (savedInstanceState != null && savedInstanceState.getParcelable("extra_data") != null) {
            scanDeviceParams = savedInstanceState.getParcelable("extra_data");
        }
    }
}
