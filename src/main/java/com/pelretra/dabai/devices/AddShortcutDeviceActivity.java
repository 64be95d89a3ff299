/*
 * Fetches the hidden-device list from the presenter once in onCreate and shows it in the list
 * view. The same list object backs both the adapter and the tap handler, so a tapped position
 * indexes straight into it.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.AddShortcutDevicesAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.AddShortcutDeviceContract;
import com.pelretra.dabai.devices.devpresenter.AddShortcutDevicePresenter;

import java.util.List;

/**
 * Lists the hidden devices; the one tapped is shown again and returned as "extra_data" with result
 * code 10086, the request code the device lists use.
 */
public class AddShortcutDeviceActivity extends BaseActivity implements AddShortcutDeviceContract.View,
        AdapterView.OnItemClickListener {

    @BindView(R.id.lv_device)
    ListView lvDevice;
    /**
     * Filled once in onCreate and never refreshed, so it always matches the adapter built from it.
     */
    private List<DeviceResult> devices;
    private AddShortcutDevicePresenter presenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new AddShortcutDevicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_shortcut_device_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        presenter = getDefaultPresenter();
        devices = presenter.getShortcutDevices();
        lvDevice.setAdapter(new AddShortcutDevicesAdapter(devices));
        lvDevice.setOnItemClickListener(this);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceResult device = devices.get(position);
        // The presenter is told before the result is set, and the result then carries this same
        // DeviceResult.
        presenter.add2ShowDevices(device);
        // The code 10086 is passed as the result code instead of RESULT_OK, so the caller must
        // compare against 10086.
        setResult(10086, new Intent().putExtra("extra_data", device));
        finish();
    }
}
