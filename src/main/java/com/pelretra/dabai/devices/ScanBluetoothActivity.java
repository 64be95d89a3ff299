/*
 * Scans for nearby Bluetooth LE devices for five seconds at a time and lists each named device
 * once. Tapping a device stops the scan and asks BluetoothBinder to connect to it. When the binder
 * notifies this screen with message code 4, the screen builds ScanDeviceParams with a random
 * six-digit password and opens ScanningDeviceActivity. The on/off switch only asks the adapter to
 * change state, and a broadcast receiver then starts the scan (on) or stops it and clears the list
 * (off). The device list, the MAC list and the adapter are shared by the activity and
 * MyScanCallback, so they are filled and cleared together.
 */
package com.pelretra.dabai.devices;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.BluetoothDevicesAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.utils.DeviceUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 扫描蓝牙设备
 *
 */

public class ScanBluetoothActivity extends BaseActivity implements AdapterView.OnItemClickListener, BlueNotifyListener {

    private static final String TAG = "ScanBluetoothActivity";

    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_bluetooth)
    ListView lvBluetooth;
    @BindView(R.id.pb_hint)
    ProgressBar progressBar;
    /**
     * The backing list of the ListView adapter; list positions index straight into it.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Addresses already listed, kept so each device appears only once; always cleared together
     * with devices.
     */
    private ArrayList<String> macs = new ArrayList<>();

    /**
     * Remembered from the tapped device so onNotify can put them in the params after the
     * connection succeeds.
     */
    private String address, blname;

    private BluetoothDevicesAdapter bluetoothDevicesAdapter;
    /**
     * True while a scan runs; it decides whether the search button stops the scan or starts one.
     */
    private boolean isSearch;
    /**
     * Runs the delayed stop for each scan on the main thread; its pending posts are removed in
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MyScanCallback myScanCallback;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_bluetooth_layout_aty, true);
        ButterKnife.bind(this);
        IntentFilter filter = makeFilters();
        // Registered here and unregistered in onDestroy, so on/off changes reach this screen for
        // its whole life.
        registerReceiver(receiver, filter);
        bluetoothDevicesAdapter = new BluetoothDevicesAdapter(devices);
        lvBluetooth.setAdapter(bluetoothDevicesAdapter);
        lvBluetooth.setOnItemClickListener(this);
        // The callback writes into the same lists and adapter the ListView shows.
        myScanCallback = new MyScanCallback(macs, devices, bluetoothDevicesAdapter);
        // When Bluetooth is off, no scan starts here; it starts once the receiver sees STATE_ON.
        if (BluetoothBinder.getInstance(getApplicationContext()).isEnable()) {
            ivBluetooth.setImageResource(R.drawable.kaiguankai);
            startScan();
        } else {
            ivBluetooth.setImageResource(R.drawable.kaiguanbi);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binder notifications reach this screen only while it is resumed; a connection result
        // that arrives while paused is not handled here.
        BluetoothBinder.getInstance(getApplicationContext()).addNotifyListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothBinder.getInstance(getApplicationContext()).removeNotifyListener(this);
    }

    @OnClick({R.id.ib_back, R.id.iv_bluetooth, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_bluetooth:
                // Only asks for the change; the icon, the scan and the list update when the state
                // broadcast arrives.
                if (BluetoothBinder.getInstance(getApplicationContext()).isEnable()) {
                    BluetoothBinder.getInstance(getApplicationContext()).enableBluetooth(false);
                } else {
                    BluetoothBinder.getInstance(getApplicationContext()).enableBluetooth(true);
                }
                break;
            case R.id.tv_search:
                // Searching while Bluetooth is off turns it on and returns; the scan then starts
                // from the STATE_ON broadcast.
                if (!BluetoothBinder.getInstance(getApplicationContext()).isEnable()) {
                    BluetoothBinder.getInstance(getApplicationContext()).enableBluetooth(true);
                    return;
                }
                if (isSearch) {
                    stopScan();
                } else
                    startScan();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops scanning whenever the screen leaves view, even if the timed stop has not run yet.
        BluetoothBinder.getInstance(getApplicationContext()).stopScanner(myScanCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        myScanCallback = null;
        BluetoothBinder.getInstance(getApplicationContext()).onDestroy();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Defaults to 0 if the extra is missing; only STATE_ON and STATE_OFF are
                    // handled, and any other state is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            ivBluetooth.setImageResource(R.drawable.kaiguankai);
                            startScan();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            ivBluetooth.setImageResource(R.drawable.kaiguanbi);
                            stopScan();
                            // Both lists are cleared together so MAC de-duplication stays in step
                            // with the rows shown.
                            devices.clear();
                            macs.clear();
                            bluetoothDevicesAdapter.notifyDataSetChanged();
                            break;

                    }
                    break;
            }
        }
    };

    private IntentFilter makeFilters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        return intentFilter;
    }

    public static class MyScanCallback implements BluetoothAdapter.LeScanCallback {
        private ArrayList<String> macs;
        private List<BluetoothDevice> devices;
        private BaseAdapter btDevicesAdapter;

        public MyScanCallback(ArrayList<String> macs, List<BluetoothDevice> devices, BaseAdapter btDevicesAdapter) {
            this.macs = macs;
            this.devices = devices;
            this.btDevicesAdapter = btDevicesAdapter;
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            // Skips a result whose address is already listed, whose name is empty, or that arrives
            // after Bluetooth was turned off.
            if (macs.contains(bluetoothDevice.getAddress()) || TextUtils.isEmpty(bluetoothDevice.getName())
                    || !BluetoothBinder.getInstance(VApplication.getInstance()).isEnable()) {
                return;
            }
            macs.add(bluetoothDevice.getAddress());
            devices.add(bluetoothDevice);
            btDevicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog stays up after a successful connect request and is hidden when the binder's
        // notification arrives.
        showDialog("连接蓝牙中,请稍后");
        stopScan();
        // Position matches the index in devices, since that list backs the adapter.
        address = devices.get(position).getAddress();
        blname = devices.get(position).getName();
        boolean b = BluetoothBinder.getInstance(getApplicationContext()).connectDevices(address);
        if (!b) {
            hideDialog();
            MyToast.show(getApplicationContext(), "此设备无法连接", false);
        }
    }

    /**
     * Clears the old results, updates the button to its stop state and starts the scan, which
     * stops by itself 5000 ms later unless stopped first.
     */
    void startScan() {
        progressBar.setVisibility(View.VISIBLE);
        devices.clear();
        macs.clear();
        bluetoothDevicesAdapter.notifyDataSetChanged();
        isSearch = true;
        tvSearch.setText("停止");
        tvSearch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stop_icon, 0, 0);
        BluetoothBinder.getInstance(getApplicationContext()).startScanner(myScanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, 5000);
    }

    void stopScan() {
        progressBar.setVisibility(View.GONE);
        tvSearch.setText("搜索");
        isSearch = false;
        tvSearch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_icon, 0, 0);
        BluetoothBinder.getInstance(getApplicationContext()).stopScanner(myScanCallback);
    }

    @Override
    public void onNotify(Message msg) {
        // Any notification hides the progress dialog, but only code 4 goes on to open the next
        // screen.
        hideDialog();
        if (msg.what == 4) {
            hideDialog();
            // random 6-digit password for the new device
            Random random = new SecureRandom();
            StringBuilder pwd = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // Each nextInt(10) gives one digit from 0 to 9, so the result is always six
                // characters, for example "048213"; leading zeros are kept because it is built as
                // a string.
                pwd.append(random.nextInt(10));
            }
            ScanDeviceParams scanDeviceParams = new ScanDeviceParams();
            scanDeviceParams.setDeviceType(DeviceUtil.DeviceType.NBLOCK.getName());
            // The MAC and name come from the device tapped in onItemClick; the device model is a
            // fixed value.
            scanDeviceParams.setMac(address);
            scanDeviceParams.setBtname(blname);
            scanDeviceParams.setDevicemodel("RCNBG10");
            scanDeviceParams.setNewpassword(pwd.toString());
            Intent intent = new Intent(this, ScanningDeviceActivity.class);
            intent.putExtra("extra_data", scanDeviceParams);
            // Unlike the other add screens, this one does not finish, so Back returns to the scan
            // list.
            startActivity(intent);
        }
    }
}
