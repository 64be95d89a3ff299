/*
 * Drives enrolment of a face credential on a Bluetooth lock. The screen reads the target device
 * and validity settings from the launching intent. Once Bluetooth is on and the lock's MAC is
 * connected, it hands capture to ParseFacesManager, which reports progress back through the
 * ParseStatusListener callbacks. A successful capture yields card id bytes that are hex-encoded
 * and registered remotely through PasswordPatchPresenter. That outcome then either opens
 * EnteringSuccessActivity or deletes the entry and closes the screen.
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
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.devices.EnteringSuccessActivity;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.nblock.model.ParseFacesManager;
import com.pelretra.dabai.devices.nblock.model.ParseStatusListener;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

public class AddFacesActivity extends BaseActivity implements PasswordPatchContract.View, ParseStatusListener {

    public static final String TAG = "AddFingerprintActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private BluetoothBinder bluetoothBinder;
    private DeviceResult deviceResult;
    private ParseFacesManager parseFacesManager;
    private PasswordPatchContract.Presenter passwordPatchPresenter;
    @BindView(R.id.id_next)
    TextView idNext;
    /**
     * Hex string of the id from the last successful capture, kept so addPasswordFail can delete
     * the same entry.
     */
    private String cardId;
    private String nickName;
    private String times;
    private String startTime;
    private String endTime;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Like times, startTime and endTime, this is taken as a raw string from the intent and
     * forwarded unchanged to the presenter and to the manager's write step; it is null when the
     * extra is absent.
     */
    private String looper;
    /**
     * Only logged in this screen; the face flow does not branch on it.
     */
    private String passwordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps depend on their order: initData must fill deviceResult before initView
        // and initManager read it, and initBluetooth must set bluetoothBinder before initView
        // queries the connection.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_faces_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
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
        // Passes this activity both as context and as the ParseStatusListener, so every capture
        // event lands in the onParse callbacks below.
        parseFacesManager = new ParseFacesManager(this, deviceResult, this);
        // Logs the hex form of the integer 10 as produced by ByteConvert.intToBytes; it changes no
        // state.
        LgUtil.d(TAG, ":initManager()=" + BlueDataUtils.bytesToHexString(ByteConvert.intToBytes(10)));
    }

    private void initView() {

        tvTitle.setText(R.string.text_add_face);
        // Picks the starting prompt from the current link state: without a connection to the
        // lock's MAC the button offers to connect, otherwise it offers to start.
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
        // Releases the manager built in initManager, so this relies on onCreate having completed.
        parseFacesManager.release();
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
                // Start is gated by three checks in order: device data must be present, the
                // adapter must be enabled, and the lock's MAC must be connected. A failed adapter
                // check requests enabling and stops. A missing connection only shows a dialog,
                // which waits for bluetoothConnect.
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
                parseFacesManager.start();

                break;
        }
    }

    @Override
    public void operateResultSuccess() {

        LgUtil.d(TAG, ":operateResultSuccess()=" + passwordType);

            // Writes the face credential to the lock with the stored validity settings; the first
            // argument is always true on this screen.
            parseFacesManager.writeFacePassword(true, times, startTime, endTime, looper);

    }

    @Override
    public void operateResultFail(String msg) {
        // Brings the button back as a retry action, since onParseStart hid it.
        idNext.setVisibility(View.VISIBLE);
        idNext.setText("重试");
        hideDialog();
        MyToast.show(AddFacesActivity.this, msg, false);

    }

    @Override
    public void bluetoothNotOpen() {
        bluetoothBinder.enableBluetooth(true);
    }

    @Override
    public void bluetoothDisconnect() {
        // Resets the screen to the connect state, so the next click goes through the connection
        // check again.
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
        tvHint.setText("识别人脸失败/超时,请重试");
        idNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onParseSuccess(ParsedIDCardResult result) {
        // Defaults an empty nickname. This makes the same check inside the presenter call below
        // always keep the stored value.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "本人";

        }

        cardId = BlueDataUtils.bytesToHexString(result.getCardid());

        LgUtil.d(TAG, ":onParseSuccess()=" + passwordType);

        // Registers the credential with the current user's nickname from UserUtil and the fixed
        // category "others"; the final true matches the flag given to writeFacePassword.
        passwordPatchPresenter.addRemoteFacePassword(deviceResult, cardId, !TextUtils.isEmpty(nickName)?nickName:"本人", UserUtil.getNickname(), "others", times, startTime, endTime, looper, true);


    }


    @Override
    public void addPasswordSuccess() {
        Intent intent = new Intent(this, EnteringSuccessActivity.class);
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
        // Deletes the entry for the same cardId and nickName, then closes the screen, so the retry
        // texts set just above are not left for the user to press.
        passwordPatchPresenter.deleteFingerprinPasswordDirect(deviceResult,cardId,nickName);
        finish();
    }

    @Override
    public void onParseStart() {
        showDialog("正在准备中...");
        // Hides the button while capture runs, so a second start cannot be issued until a fail or
        // connect callback shows it again.
        idNext.setVisibility(View.GONE);
    }

    @Override
    public void onParseResume() {
        showDialog("请靠近门锁，根据门锁语音提示进行操作");
    }

    @Override
    public void onParseTimeOut() {

    }

    @Override
    public void onParseDestroy() {
        LgUtil.i(TAG, "onParseDestroy:释放资源");
    }
}
