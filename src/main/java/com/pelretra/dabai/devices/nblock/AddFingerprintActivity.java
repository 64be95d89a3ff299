/*
 * Drives enrolment of a fingerprint on a Bluetooth lock, either as a normal or a "threaten"
 * (duress) credential. The screen reads the target device, validity settings and password type
 * from the launching intent. Once Bluetooth is on and the lock's MAC is connected, it hands
 * reading to ParseFingerprintManager, which reports progress through the ParseStatusListener
 * callbacks. A captured card id is hex-encoded and registered through PasswordPatchPresenter with
 * a duress flag taken from passwordType. The same type later picks the flag for writePassword.
 * Success opens EnteringSuccessActivity, while failure deletes the entry and closes the screen.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.devices.EnteringSuccessActivity;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.nblock.model.ParseFingerprintManager;
import com.pelretra.dabai.devices.nblock.model.ParseStatusListener;
import com.pelretra.log.LgUtil;

public class AddFingerprintActivity extends BaseActivity implements PasswordPatchContract.View, ParseStatusListener {

    public static final String TAG = "AddFingerprintActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private BluetoothBinder bluetoothBinder;
    private DeviceResult deviceResult;
    private ParseFingerprintManager parseFingerprintManager;
    private PasswordPatchContract.Presenter passwordPatchPresenter;
    @BindView(R.id.id_next)
    TextView idNext;
    /**
     * Hex string of the id from the last successful read, kept so addPasswordFail can delete the
     * same entry.
     */
    private String cardId;
    private String nickName;
    private String times;
    private String startTime;
    private String endTime;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Like times, startTime and endTime, this is forwarded unchanged to the presenter and to
     * writePassword; it is null when the extra is absent.
     */
    private String looper;
    /**
     * Compared with "threaten" in two callbacks, so the launching intent must supply it: calling
     * equals on a null value throws.
     */
    private String passwordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps depend on their order: initData must set deviceResult before initView and
        // initManager use it, and initBluetooth must set bluetoothBinder before initView checks
        // the connection.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fingerprint_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initData();
        initPresenter();
        initBluetooth();
        initView();
        initManager();
    }

    private void initData() {
        deviceResult = getIntent().getParcelableExtra("extra_data");
        nickName = getIntent().getStringExtra("nickName");
        times = getIntent().getStringExtra("times");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        looper = getIntent().getStringExtra("looper");
        passwordType = getIntent().getStringExtra("passwordType");
    }


    private void initManager() {
        // Passes this activity as both context and listener, so reading events arrive in the
        // onParse callbacks below.
        parseFingerprintManager = new ParseFingerprintManager(this, deviceResult, this);
    }

    private void initView() {

        tvTitle.setText(R.string.text_add_fingerprint);
        // Chooses the initial prompt: without a connection to the lock's MAC the button offers to
        // connect, otherwise it offers to start.
        boolean isLinked = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
        if (!isLinked) {
            tvHint.setText("请连接到蓝牙设备");
            idNext.setText("连接蓝牙");
        } else {
            tvHint.setText("请点击开始");
            idNext.setText("开 始");
        }
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
    }

    private void initPresenter() {
        passwordPatchPresenter = (PasswordPatchContract.Presenter) getDefaultPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager from initManager, so this assumes onCreate completed.
        parseFingerprintManager.release();

    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    @OnClick({R.id.ib_back, R.id.id_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.id_next:
                // Reading starts only after three checks in order: device data present, adapter
                // enabled, and the lock's MAC connected. A disabled adapter triggers an enable
                // request and stops. A missing connection just shows a dialog until
                // bluetoothConnect arrives.
                if (deviceResult == null) return;
                if (!bluetoothBinder.isEnable()) {
                    bluetoothBinder.enableBluetooth(true);
                    MyToast.show(getApplicationContext(), "蓝牙未打开，请打开蓝牙", false);
                    return;
                }
                if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                    showDialog("正在连接蓝牙");
                    return;

                }
                parseFingerprintManager.start();

                break;
        }
    }

    @Override
    public void operateResultSuccess() {

        LgUtil.d(TAG, ":operateResultSuccess()=" + passwordType);
        // The boolean passed to writePassword is true only for a "threaten" fingerprint. For
        // example, passwordType "normal" writes with false.
        if (passwordType.equals("threaten")) {
            parseFingerprintManager.writePassword(true, times, startTime, endTime, looper);
        } else {
            parseFingerprintManager.writePassword(false, times, startTime, endTime, looper);
        }
    }

    @Override
    public void operateResultFail(String msg) {
        // Restores the button hidden by onParseStart as a retry action.
        idNext.setVisibility(View.VISIBLE);
        idNext.setText("重试");
        hideDialog();
        MyToast.show(AddFingerprintActivity.this, msg, false);

    }

    @Override
    public void bluetoothNotOpen() {
        bluetoothBinder.enableBluetooth(true);
    }

    @Override
    public void bluetoothDisconnect() {
        // Resets the screen to the connect state, so the next click rechecks the connection.
        idNext.setVisibility(View.VISIBLE);
        idNext.setText("连接蓝牙");
        tvHint.setText("请连接到蓝牙设备");
        hideDialog();
    }

    @Override
    public void bluetoothConnect() {
        hideDialog();
        LgUtil.i(TAG, "onNotify:建立连接");
        idNext.setVisibility(View.VISIBLE);
        idNext.setText("开 始");
        tvHint.setText("请点击开始");
    }

    @Override
    public void onParseFail(String fail) {
        hideDialog();
        idNext.setText("重 试");
        tvHint.setText("读取指纹失败/超时,请重试");
        idNext.setVisibility(View.VISIBLE);

    }

    @Override
    public void onParseSuccess(ParsedIDCardResult result) {
        // Falls back to a default name when the intent gave none, so the presenter and a later
        // delete both receive a non-empty name.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "本人指纹";

        }

        // Hex-encodes the raw id bytes; this string identifies the fingerprint in both the add and
        // the delete calls.
        cardId = BlueDataUtils.bytesToHexString(result.getCardid());

        LgUtil.d(TAG, ":onParseSuccess()=" + passwordType);
        // last argument flags a duress ("threaten") fingerprint: "1" yes, "0" no
        if (passwordType.equals("threaten")) {
            passwordPatchPresenter.addFingerprintPassword(deviceResult, cardId, nickName, times, startTime, endTime, looper, "1");
        } else {
            passwordPatchPresenter.addFingerprintPassword(deviceResult, cardId, nickName, times, startTime, endTime, looper, "0");
        }

    }


    @Override
    public void addPasswordSuccess() {
        Intent intent = new Intent(this, EnteringSuccessActivity.class);
        // Moves on to the success screen and removes this one from the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    public void addPasswordFail(String msg) {
        hideDialog();
        MyToast.show(this, "添加失败", false);
        idNext.setVisibility(View.VISIBLE);
        idNext.setText("重试");
        tvHint.setText("添加失败,请重试");
        // Deletes the entry for the same cardId and nickName before closing, so the retry texts
        // set above are never acted on.
        passwordPatchPresenter.deleteFingerprinPasswordDirect(deviceResult, cardId, nickName);
        finish();
    }

    @Override
    public void onParseStart() {
        showDialog("正在准备中...");
        // Hides the button for the whole read, so a second start cannot be issued until a fail or
        // connect callback shows it again.
        idNext.setVisibility(View.GONE);
    }

    @Override
    public void onParseResume() {
        showDialog("请放上手指，根据门锁语音提示进行操作");
    }

    @Override
    public void onParseTimeOut() {

    }

    @Override
    public void onParseDestroy() {
        LgUtil.i(TAG, "onParseDestroy:释放资源");
    }
}
