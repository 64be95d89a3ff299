/*
 * Shows the details of one narrowband lock, received as a DeviceResult parcel, and reloads them on
 * pull-to-refresh. onCreate binds the views, reads the "extra_data" extra, fills the views through
 * initView and then takes the presenter. onRefresh asks the presenter for the device.
 * getDeviceSuccess replaces the held DeviceResult and runs initView again. getDeviceFail only
 * stops the spinner and shows the message. Long-pressing the device id or the dianxinplatformid
 * copies that text to the clipboard.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.utils.ClipboardUtil;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 窄带锁设备信息页
 */
public class NBLockInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_deviceId)
    TextView tvDeviceId;
    @BindView(R.id.tv_dianxinplatformid)
    TextView tvDianxinplatformid;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_device_model)
    TextView tvDeviceModel;
    @BindView(R.id.tv_workmode)
    TextView tvWorkmode;
    @BindView(R.id.tv_admin)
    TextView tvAdmin;
    @BindView(R.id.tv_bt_name)
    TextView tvBtName;
    @BindView(R.id.tv_bt_mac)
    TextView tvBtMac;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_platformid)
    TextView tvPlatformid;
    @BindView(R.id.tv_bt_version)
    TextView tvBtVersion;

    /**
     * The device being shown. initView reads every value from this field, and getDeviceSuccess
     * overwrites it, so a refresh changes what is displayed.
     */
    private DeviceResult deviceResult;
    private DeviceListPresenter deviceListPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast. initPresenter gets this instance back through getDefaultPresenter and
        // casts it to DeviceListPresenter.
        return (P) new DeviceListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nblock_info_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // The caller must put a DeviceResult under "extra_data", because initView reads from it at
        // once with no null check.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        initView();
        // The presenter is assigned during onCreate, before any swipe gesture can reach onRefresh.
        initPresenter();
    }

    private void initPresenter() {
        deviceListPresenter = (DeviceListPresenter) getDefaultPresenter();
    }

    /**
     * Runs at creation and again after each successful refresh, so every view is rewritten from
     * the current deviceResult.
     */
    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        tvTitle.setText(deviceResult.getNickname());
        tvAdmin.setText(deviceResult.getOwner());
        tvRemark.setText(deviceResult.getNickname());
        // Shown in upper case, so a long-press copies the upper-case form. A null id would throw
        // here.
        tvDeviceId.setText(deviceResult.getDeviceid().toUpperCase());
        // "%%" adds a literal percent sign, so a battery value of 85 is shown as "85%".
        tvBattery.setText(String.format("%s%%", deviceResult.getBattery()));
        tvDianxinplatformid.setText(deviceResult.getDianxinplatformid());
        tvBtMac.setText(deviceResult.getMac());
        tvBtName.setText(deviceResult.getBtname());
        tvPlatformid.setText(deviceResult.getPlatform());
        String lastLogin = deviceResult.getLastlogin();
        tvDeviceModel.setText(deviceResult.getDevicemodel());
        tvBtVersion.setText(deviceResult.getFirmwareversion());
        if (!TextUtils.isEmpty(lastLogin)) {
            // lastLogin is read as epoch milliseconds written as a decimal string. Text that is
            // not a number makes parseLong throw NumberFormatException.
            String format = DateUtil.dateToString(new Date(Long.parseLong(lastLogin)), DateUtil.DatePattern.ALL_TIME);
            tvLast.setText(format);
        } else {
            tvLast.setText("无");
        }

        // Only the exact string "1" selects "wireless + Bluetooth". Any other value, including
        // null, shows "Bluetooth" alone.
        if ("1".equals(deviceResult.getWorkmode())) {
            tvWorkmode.setText("无线+蓝牙");
        } else {
            tvWorkmode.setText("蓝牙");
        }
        // Overwrites the raw platform text set above. "dianxin", "liantong" and "yidong" become
        // Chinese carrier labels, and an empty value becomes "无". Any other non-empty value keeps
        // its raw text.
        String platform = deviceResult.getPlatform();
        if (TextUtils.isEmpty(platform)) {
            tvPlatformid.setText("无");
        } else if ("dianxin".equals(platform)) {
            tvPlatformid.setText("电信");
        } else if ("liantong".equals(platform)) {
            tvPlatformid.setText("联通");
        } else if ("yidong".equals(platform)) {
            tvPlatformid.setText("移动");
        }
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Both long-press targets arrive here and are told apart by view id.
     */
    @OnLongClick({R.id.tv_deviceId, R.id.tv_dianxinplatformid})
    public void onViewLongClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_deviceId:
                // Copies the text as it is displayed, not the raw field value.
                ClipboardUtil.copyText(getApplicationContext(), tvDeviceId.getText().toString());
                MyToast.show(getApplicationContext(), tvDeviceId.getText().toString() + "复制成功", true);
                break;
            case R.id.tv_dianxinplatformid:
                ClipboardUtil.copyText(getApplicationContext(), tvDianxinplatformid.getText().toString());
                MyToast.show(getApplicationContext(), tvDianxinplatformid.getText().toString() + "复制成功", true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The reply comes back through getDeviceSuccess or getDeviceFail, and both of them stop
        // the refresh spinner.
        deviceListPresenter.getDevice(deviceResult);
    }

    @Override
    public void getDeviceListSuccess(ArrayList result) {
    }

    @Override
    public void getDeviceListFail(String failInfo) {
    }

    @Override
    public void getDeviceSuccess(DeviceResult deviceResult) {
        // Stops the spinner before the views are rebuilt from the new result.
        swipeRefreshLayout.setRefreshing(false);
        this.deviceResult = deviceResult;
        initView();
    }

    @Override
    public void getDeviceFail(String failInfo) {
        swipeRefreshLayout.setRefreshing(false);
        MyToast.show(getApplicationContext(), failInfo, false);
    }
}
