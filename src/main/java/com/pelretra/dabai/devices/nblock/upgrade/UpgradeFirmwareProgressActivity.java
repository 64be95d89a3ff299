/*
 * Runs a firmware upgrade on an NB lock: the presenter downloads the image, then its packages are
 * sent one at a time over Bluetooth, and each device reply decides what comes next. The presenter
 * hands the split packages to downLoadFirmwareState, which starts upgrade(). upgrade() writes the
 * package at packageIndex and arms a five-second reply timeout. onNotify passes incoming packets
 * to possessData, which advances, resends or ends the upgrade. shouldReboot marks the phase after
 * the device reports completion, and it changes how disconnect, reconnect and back are handled;
 * every outcome opens UpgradeFirmwareResultActivity with code 1 for success or 0 for failure.
 */
package com.pelretra.dabai.devices.nblock.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.btlib.bean.btresult.NBLockUpgradeCourse;
import com.pelretra.btlib.bean.btresult.NBLockUpgradeResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.CircleProgressView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.devices.nblock.upgrade.contract.DownloadFirmwareContract;
import com.pelretra.dabai.devices.nblock.upgrade.presenter.DownloadFirmwarePresenter;
import com.pelretra.log.LgUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 开始升级固件
 */
public class UpgradeFirmwareProgressActivity extends BaseActivity implements BlueNotifyListener, DownloadFirmwareContract.View {

    private static final String TAG = "UpgradeFirmwareProgressActivity";
    @BindView(R.id.tb_progress)
    TextView tbProgress;
    @BindView(R.id.cpv_upgrade)
    CircleProgressView cpvUpgrade;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    private BluetoothBinder bluetoothBinder;
    private DownloadFirmwarePresenter downloadFirmwarePresenter;

    private VersionInfo versionInfo;

    /**
     * Advanced only on a "received OK" reply; reset to 0 on reconnect, on device-reported failure
     * and on a final result.
     */
    private int packageIndex = 0;  // 记录当前包发送位置
    /**
     * Empty until downLoadFirmwareState replaces it with the presenter's list, so nothing can be
     * sent before the download succeeds.
     */
    private ArrayList<byte[]> dataPackages = new ArrayList<>();
    /**
     * The pattern forces at least two integer digits and no fraction, so 5.0 becomes "05" and
     * 100.0 becomes "100".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("00");
    /**
     * Last percentage text shown, kept so the label is only rewritten when the rounded value
     * changes.
     */
    private String strProgress;

    private DeviceResult deviceResult;
    /**
     * Set when the device reports it is done and about to reboot; while set, a disconnect is
     * expected and back leaves without the cancel prompt.
     */
    private boolean shouldReboot; // 是否正在重启
    /**
     * Milliseconds to wait for the device's reply to a package before handler message 2 ends the
     * upgrade as failed.
     */
    private final int TIME_OUT = 5000;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DownloadFirmwarePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_firmware_progress_layout_aty, true, ContextCompat.getColor(this,R.color.color_title_bar));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        initData();
        initView();
        // initData must run first, because this call dereferences versionInfo read from the
        // intent.
        initPresenter();
        initBluetooth();
    }

    private void initData() {
        deviceResult = getIntent().getParcelableExtra("extra_data");
        versionInfo = getIntent().getParcelableExtra("extra_data2");
    }

    private void initView() {
        tvTitle.setText("固件升级");
        tvStatus.setText("下载中...");
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(this);
        bluetoothBinder.addNotifyListener(this);
    }

    private void initPresenter() {
        downloadFirmwarePresenter = (DownloadFirmwarePresenter) getDefaultPresenter();
        // Asynchronous download; the outcome comes back through downLoadFirmwareState.
        downloadFirmwarePresenter.downloadFirmware(deviceResult, versionInfo.getDownloadlink(), versionInfo.getRemark(),"upgrade.bin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothBinder.removeNotifyListener(this);
        // Clears pending timeouts so a late message 2 cannot open the result screen after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During transfer, back asks the user to confirm cancelling; during the reboot phase it
        // falls through to the default handling.
        if (!shouldReboot && (keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackHint();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                if (!shouldReboot) {
                    goBackHint();
                }else {
                    finish();
                }
                break;
        }
    }

    /**
     * 发送升级数据包
     */
    public void upgrade() {
        try {
            // Drops the previous package's timeout so only one reply deadline is pending at a
            // time.
            handler.removeMessages(2);
            byte[] data;
            // The flag byte marks position: 1 for the first package, 2 for middle ones, 3 for the
            // last. With a one-package list, index 0 takes this branch, so flag 1 is sent and flag
            // 3 never is.
            if (packageIndex == 0) {   // 第一包数据
                data = BlueDataUtils.upgradeFirmware(dataPackages.get(packageIndex), (byte) 1);
                handler.sendEmptyMessageDelayed(2, TIME_OUT);
            } else if (packageIndex == dataPackages.size() - 1) {  // 最后一包数据
                // No timeout is armed here, so after the last package the wait rests only on the
                // device's replies.
                data = BlueDataUtils.upgradeFirmware(dataPackages.get(packageIndex), (byte) 3);
            } else {   // 其他包数据
                data = BlueDataUtils.upgradeFirmware(dataPackages.get(packageIndex), (byte) 2);
                handler.sendEmptyMessageDelayed(2, TIME_OUT);
            }

            Log.d("writeBluetoothData:","instruct=36==");
            bluetoothBinder.writeBluetoothData(data);

            // view 显示进度数据
            float fProgress = ((float) (packageIndex + 1)) / dataPackages.size();
            cpvUpgrade.setPercent(fProgress);
            String tempProgress = decimalFormat.format(fProgress * 100);
            if (!tempProgress.equals(strProgress)) {
                strProgress = tempProgress;
                tbProgress.setText(String.format("%s%%", tempProgress));
            }
            LgUtil.i(TAG, "upgrade: 当前发送第" + (packageIndex + 1) + "包,总" + dataPackages.size() + "包");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only hides the dialog; the activity stays open without a result screen.
                case 1: //重启超时,这里暂时不能判断升级是否成功
                    hideDialog();
                    break;
                case 2: // 发送单包超时
                    tvStatus.setText("升级失败...");
                    goResult(0, "固件升级超时，请重试!");
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onNotify(Message notifyMsg) {
        Object obj;
        switch (notifyMsg.what) {
            case 4: // 蓝牙已连接
                // Any connect restarts the index, so a later transfer would begin again from the
                // first package.
                packageIndex = 0;
                MyToast.show(this, "蓝牙已连接", true);
                // Outside the reboot phase a connect just clears the dialog. After a reboot it
                // ends that phase and waits for the instruct-57 result.
                if (!shouldReboot) {
                    hideDialog();
                } else {
                    shouldReboot = false;
                    showDialog("正在等待升级结果");
                }

                break;
            case 5: // 蓝牙断开
                // Outside the reboot phase, losing Bluetooth aborts the upgrade as a failure.
                if (!shouldReboot) {
                    hideDialog();
                    goResult(0, "蓝牙断开连接,请连接蓝牙后重试！");
                    finish();
                } else {
                    tvStatus.setText("正在重启设备...");
                    showDialog("正在重启设备,2分钟之内完成，请勿其他操作...");
                }

                break;
            case 7: // 收到数据包
                obj = notifyMsg.obj;
                // Assumes notifications with what 7 always carry an NBPackageResult.
                NBPackageResult nbPackageResult = (NBPackageResult) obj;
                possessData(nbPackageResult);
                break;
        }
    }

    /**
     * 这里将其他与业务无关数据包过滤，并且处理数据
     *
     * @param nbPackage
     */
    private void possessData(NBPackageResult nbPackage) {
        // Packets with other instruct codes are ignored.
        switch (nbPackage.getInstruct()) {
            case 55:  // 固件升级报
                NBLockUpgradeCourse lockUpgradeCourse = new NBLockUpgradeCourse(nbPackage.getData());
                int indexResult = lockUpgradeCourse.getResult();
                if (indexResult == 0) {    // 失败
                    hideDialog();
                    packageIndex = 0;
                    shouldReboot = false;
                    handler.removeMessages(2);
                    goResult(0, "升级失败，请重试!");
                    finish();
                } else if (indexResult == 1) {  // 接收正常
                    // The acknowledgement moves to the next package, and upgrade() sends it and
                    // re-arms the timeout.
                    packageIndex++;
                    upgrade();
                } else if (indexResult == 2) {  // 包序错误
                    // Resends the same index without advancing.
                    upgrade();
                } else if (indexResult == 3) {   // 已发送完毕
                    // Sends nothing more and only waits for the next report.
                    showDialog("已发送完毕,请勿其他操作!");
                } else if (indexResult == 4) {   // 升级完毕 重启
                    showDialog("设备即将重启，请耐心等待...");
                    tvStatus.setText("设备即将重启...");
                    shouldReboot = true;
                    // 2 * 60 * 1000 = 120000 ms before message 1 hides the dialog.
                    handler.sendEmptyMessageDelayed(1, 2 * 60 * 1000); // 重启超时
                }
                break;
            case 57: // 升级结果
                hideDialog();
                // The result arrived, so the reboot wait timer is no longer needed.
                handler.removeMessages(1);
                NBLockUpgradeResult nbLockUpgradeResult = new NBLockUpgradeResult(nbPackage.getData());
                int result = nbLockUpgradeResult.getResult();
                if (result == 1) {
                    packageIndex = 0;
                    shouldReboot = false;
                    dataPackages.clear();
                    goResult(1, "固件升级成功...");
                    finish();
                } else {
                    packageIndex = 0;
                    shouldReboot = false;
                    dataPackages.clear();
                    goResult(0, "固件升级失败，请重试!");
                }
                break;
        }

    }

    /**
     * 这里将下载文件后的数据包赋值给 dataPackages  ，以便后续的升级发送包。
     *
     * @param result  返回下载结果
     * @param packets 文件数据包
     */
    @Override
    public void downLoadFirmwareState(boolean result, ArrayList<byte[]> packets) {
        if (result) {
            // Sending starts at the current packageIndex, which is 0 unless a reconnect or earlier
            // step changed it.
            dataPackages = packets;
            //处理下载的结果
            tvStatus.setText("升级中...");
            upgrade();
        } else {
            goResult(0, "下载固件包失败,请重试！");
            finish();
        }

    }

    /**
     * Code 1 means success and 0 means failure; deviceResult is forwarded so the result screen can
     * return to the same device.
     */
    private void goResult(int code, String resultString) {
        Intent intent = new Intent(this, UpgradeFirmwareResultActivity.class);
        intent.putExtra("resultCode", code);
        intent.putExtra("resultStr", resultString);
        intent.putExtra("extra_data", deviceResult);
        startActivity(intent);
    }

    /**
     * Built on first use and reused for later back presses.
     */
    private MaterialDialog.Builder upgradeBackHintDialog;
    private void goBackHint() {
        if (upgradeBackHintDialog != null) {
            upgradeBackHintDialog.show();
        } else {
            upgradeBackHintDialog = new MaterialDialog.Builder(this)
                    .setTitle(R.string.text_dialog_hint)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(getString(R.string.text_upgrade_progress_back_hint))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_cancel_upgrade, new MaterialDialog.OnClickListener() {
                        @Override
                        public boolean onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Cancelling sends the current package with flag 0, then finishes.
                                // If building or writing throws, finish is skipped and the
                                // activity stays open.
                                byte[] data = BlueDataUtils.upgradeFirmware(dataPackages.get(packageIndex), (byte) 0);

                                Log.d("writeBluetoothData:","instruct=3==");
                                bluetoothBinder.writeBluetoothData(data);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }).setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                        @Override
                        public boolean onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            return false;
                        }
                    });
            upgradeBackHintDialog.show();
        }
    }

}
