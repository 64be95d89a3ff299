/*
 * Lets the user type a server IP and port for a lock and sends them to it over Bluetooth through
 * the shared BluetoothBinder. onCreate registers this screen as a notify listener on the binder
 * and shows the connection hint. The complete button checks the input, checks that Bluetooth is on
 * and that the lock's MAC is connected, then writes the settingIp packet and shows a progress
 * dialog. The lock's answer and any connection change arrive in onNotify, which hides the dialog
 * and then either updates the hint or reports the result. onDestroy removes the listener again.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.btlib.bean.btresult.NBLockSettingIPResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.IPEditText;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.TwinkleTextView;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.UserUtil;

/**
 * Sets the server IP and port of the NB lock "extra_data" over Bluetooth.
 */
public class SettingIpActivity extends BaseActivity implements BlueNotifyListener {

    @BindView(R.id.iptext)
    IPEditText edIP;
    @BindView(R.id.ipport)
    EditText edPort;
    @BindView(R.id.tt_connect_hint)
    TwinkleTextView ttConnectHint;
    @BindView(R.id.tv_ip_hint)
    TextView tvIpHint;
    @BindView(R.id.sp_platform)
    Spinner spPlatform;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The lock passed in "extra_data". Its MAC selects the connection, and its Bluetooth password
     * goes into the packet.
     */
    private DeviceResult deviceResult;
    private BluetoothBinder bluetoothBinder;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_ip_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        tvTitle.setText("设置IP地址");
        // The binder comes from getInstance on the application context, so it lives longer than
        // this screen. That is why the listener added next is removed in onDestroy.
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
        showConnected(bluetoothBinder.isConnectedDevice(deviceResult.getMac()));
    }

    private void showConnected(boolean connected) {
        ttConnectHint.setText(connected ? "蓝牙已连接" : "未连接到该设备，请触摸键盘唤醒门锁");
    }

    @OnClick({R.id.ib_back, R.id.btn_complete})
    void onViewClicked(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
            return;
        }
        String ip = edIP.getText().toString();
        if (!ip.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            MyToast.show(getApplicationContext(), "请输入正确的IP地址", false);
            return;
        }
        // An empty field becomes 0, so it falls into the range check below and gets the same toast
        // instead of a parse error.
        int port = edPort.getText().length() == 0 ? 0 : Integer.parseInt(edPort.getText().toString());
        if (port < 1 || port > 65535) {
            MyToast.show(getApplicationContext(), "请输入正确的端口", false);
            return;
        }
        // When Bluetooth is off, this asks for it to be enabled and stops. The user must tap
        // complete again once Bluetooth is on.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            MyToast.show(getApplicationContext(), "请至手机系统的设置中打开蓝牙功能", false);
            return;
        }
        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            MyToast.show(getApplicationContext(), "未连接到该设备，无法进行后续操作！", false);
            return;
        }
        // The dialog is shown only when the write is accepted. onNotify closes it when the reply
        // or a connection change arrives.
        if (bluetoothBinder.writeBluetoothData(BlueDataUtils.settingIp(UserUtil.getUsername(),
                deviceResult.getBtpassword(), ip, (short) port))) {
            showDialog("正在设置IP地址...");
        }
    }

    @Override
    public void onNotify(Message notify) {
        // Codes 4 and 5 both close any pending dialog: 4 shows the connected hint and 5 the
        // not-connected one. Code 7 carries an NBPackageResult and is handled only for the set-IP
        // instruction, so other packets are ignored.
        if (notify.what == 4 || notify.what == 5) {
            hideDialog();
            showConnected(notify.what == 4);
        } else if (notify.what == 7
                && ((NBPackageResult) notify.obj).getInstruct() == BlueDataUtils.P_INSTRUCT_SETTING_IP) {
            hideDialog();
            // A result of 1 shows success and closes the screen. Any other value keeps the screen
            // open for another try.
            if (new NBLockSettingIPResult(((NBPackageResult) notify.obj).getData()).getResult() == 1) {
                MyToast.show(getApplicationContext(), "设置成功", true);
                finish();
            } else {
                MyToast.show(getApplicationContext(), "设置失败，请重试", false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothBinder.removeNotifyListener(this);
    }
}
