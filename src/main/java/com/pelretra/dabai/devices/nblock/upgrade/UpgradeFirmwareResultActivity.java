/*
 * Shows the outcome handed over in intent extras: message text, icon, text colour and button label
 * all depend on resultCode. Both the back button and the next button finish this screen. On
 * success both first open DeviceSettingActivity with the same device.
 */
package com.pelretra.dabai.devices.nblock.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;

/**
 * 展示升级结果
 */
public class UpgradeFirmwareResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.id_next)
    TextView idNext;

    /**
     * All three fields are filled from intent extras in initData before initView reads them.
     */
    String resultStr;
    int resultCode;
    DeviceResult deviceResult;
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The screen uses no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_firmware_result_layout_aty,true,ContextCompat.getColor(this,R.color.color_title_bar));
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText("固件升级");
        tvStatus.setText(resultStr);
        // Only 1 counts as success; any other code, including 0 from the progress screen, shows
        // the failure state.
        if (resultCode ==1){
            ivState.setImageResource(R.drawable.upgrade_success_icon);
            idNext.setText("返回");
            tvStatus.setTextColor(ContextCompat.getColor(this,R.color.color_green));
        }else {
            ivState.setImageResource(R.drawable.upgrade_fail_icon);
            idNext.setText("重试");
            tvStatus.setTextColor(ContextCompat.getColor(this,R.color.color_red));
        }
    }

    private void initData() {

        deviceResult = getIntent().getParcelableExtra("extra_data");
        resultStr = getIntent().getStringExtra("resultStr");
        // The default 1 means a missing extra is shown as success.
        resultCode = getIntent().getIntExtra("resultCode", 1);
    }

    @OnClick({R.id.ib_back,R.id.id_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // On failure no new screen is opened; finishing only returns to the activity
                // beneath.
                if (resultCode ==1){
                    Intent intent = new Intent(UpgradeFirmwareResultActivity.this, DeviceSettingActivity.class);
                    intent.putExtra("extra_data",deviceResult);
                    startActivity(intent);
                }
                finish();

                break;
            // On failure the label reads "重试", yet the click only finishes without restarting
            // anything.
            case R.id.id_next:
                if (resultCode ==1){
                    Intent intent = new Intent(UpgradeFirmwareResultActivity.this, DeviceSettingActivity.class);
                    intent.putExtra("extra_data",deviceResult);
                    startActivity(intent);
                }

                finish();
                break;
        }
    }

}
