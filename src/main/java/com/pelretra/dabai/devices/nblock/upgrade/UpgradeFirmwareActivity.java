/*
 * Reads the firmware version from a connected lock over Bluetooth, compares it with the newest
 * version the server reports, and hands off to UpgradeFirmwareProgressActivity when a newer one
 * exists. A version query is written to BluetoothBinder, and the reply comes back through onNotify
 * to possessData. possessData reports the lock's version to the server and asks UpgradePresenter
 * for the latest release; the presenter's answer arrives in versionInfo, which sets the status
 * field. The next button reads status: at 0 it re-queries the lock, and at 1 it starts the upgrade
 * screen with the device and the server version info. The Bluetooth listener is registered in
 * onCreate and removed in onDestroy.
 */
package com.pelretra.dabai.devices.nblock.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelretra.btlib.bean.btresult.NBLockVersionResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.upgrade.contract.UpgradeContract;
import com.pelretra.dabai.upgrade.presenter.UpgradePresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeFirmwareActivity extends BaseActivity implements BlueNotifyListener, UpgradeContract.View {

    private static final String TAG = "UpgradeFirmwareActivity";
    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_service_version)
    TextView tvServiceVersion;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.id_next)
    TextView idNext;

    /**
     * Device passed in under the extra_data key; initView tolerates null, but onResume, the next
     * button and setDeviceVersionCode dereference it, so the launching intent must supply it.
     */
    private DeviceResult deviceResult;

    // 蓝牙调用类
    private BluetoothBinder bluetoothBinder;
    private UpgradePresenter upgradePresenter;
    /**
     * Starts at 0 and becomes 1 when versionInfo finds a server version higher than the lock's. It
     * returns to 0 when a later check finds nothing newer and is left unchanged when the server
     * version is not a number.
     */
    private int status;
    /**
     * Version code last read from the lock, 0 before the first reply; versionInfo compares the
     * server version against it.
     */
    private int oldVersionCode;
    /**
     * Server release from the last check, set to null after a non-numeric version; it is sent to
     * the progress screen as extra_data2.
     */
    private VersionInfo versionInfo;
    /**
     * Builds the presenter the base activity keeps; initPresenter later reads it back through
     * getDefaultPresenter and casts it to UpgradePresenter.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new UpgradePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_firmware_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        // Keeps the display awake while this window is shown, so the screen does not sleep during
        // the Bluetooth exchange.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        initView();
        initPresenter();
        // Registers this activity for Bluetooth notifications; onResume relies on bluetoothBinder
        // having been set here first.
        initBluetooth();

    }

    private void initView() {
        tvTitle.setText("固件升级");
        if (deviceResult != null) {
            StringBuffer strBuff = new StringBuffer();
            tvDeviceInfo.setText(strBuff);
        }


        //升级提示框
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("在升级之前，请确保锁端电池盒内电量充足，避免升级完成后无法开锁");
        builder.setCancelable(false);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The warning appears every time the activity is created, and because setCancelable(false)
        // was set, only the button dismisses it.
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void initBluetooth() {
        // 蓝牙调用类
        bluetoothBinder = BluetoothBinder.getInstance(this);
        bluetoothBinder.addNotifyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A version query is sent on every resume while connected, so returning from the progress
        // screen rereads the lock's version.
        if (bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            getFirmwareVersion();
        }
    }

    private void initPresenter() {
        upgradePresenter = (UpgradePresenter) getDefaultPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the binder stops calling onNotify on a destroyed activity.
        bluetoothBinder.removeNotifyListener(this);
    }

    @OnClick({R.id.ib_back, R.id.id_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.id_next: //固件升级
                // If Bluetooth is off, the tap only asks to enable it, and the user must tap again
                // once it is on.
                if (!bluetoothBinder.isEnable()) {
                    bluetoothBinder.enableBluetooth(true);
                    return;
                }

                if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                    MyToast.show(getApplicationContext(), "未连接到该设备，无法进行后续操作!", false);
                    return;
                }

                // At status 0 no newer firmware is known, so the tap re-reads the lock's version,
                // which restarts the comparison with the server; 5000L and a message about
                // unsupported devices go to the base showDialog.
                if (status == 0) {
                    showDialog("正在获取固件版本...", 5000L, "该设备可能不支持固件升级");
                    getFirmwareVersion();
                    return;
                }

                if (status == 1){
                // Passes the device and the stored server release to the progress screen under
                // extra_data and extra_data2.
                Intent intent = new Intent(UpgradeFirmwareActivity.this, UpgradeFirmwareProgressActivity.class);
                intent.putExtra("extra_data", deviceResult);
                intent.putExtra("extra_data2", versionInfo);
                startActivity(intent);
                }

                break;
            default:
                break;

        }

    }

    /**
     * 下发获取设备版本的指令到蓝牙
     */
    public void getFirmwareVersion() {
        // The query bytes come from BlueDataUtils, and the reply arrives asynchronously through
        // onNotify rather than as a return value.
        byte[] bytes = BlueDataUtils.getVersion();
        bluetoothBinder.writeBluetoothData(bytes);
    }


    @Override
    public void onNotify(Message msg) {
        // Message codes other than 4, 5 and 7 are ignored.
        switch (msg.what) {
            case 4: //连接成功
                MyToast.show(this, "蓝牙已连接", true);
                hideDialog();
                break;
            case 5: //断开连接
                hideDialog();
                break;
            case 7: //收到数据
                // For code 7 the payload in msg.obj must be an NBPackageResult, or this cast
                // throws.
                NBPackageResult packageResult = (NBPackageResult) msg.obj;
                possessData(packageResult);
                break;
            default:
                break;

        }

    }

    private void possessData(NBPackageResult packageResult) {
        // Only instruction 0x36 is handled, parsed as an NBLockVersionResult; packets with any
        // other instruction are ignored.
        if (packageResult.getInstruct() == 0x36) {
            NBLockVersionResult nbLockVersionResult = new NBLockVersionResult(packageResult.getData());
            int versionCode = nbLockVersionResult.getVersionCode();
            String deviceModel = nbLockVersionResult.getDeviceModel();
            // Reports the lock's version to the server in the background; the outcome is only
            // logged and does not affect the comparison below.
            setDeviceVersionCode(nbLockVersionResult);
            tvDeviceInfo.setText(String.format("当前：%s-%s",deviceModel,nbLockVersionResult.getVersionName()));
            // Must be stored before the server check is requested, since versionInfo compares
            // against it when the presenter answers.
            oldVersionCode = versionCode;
            showDialog("正在对比服务器版本...");

            LgUtil.d(TAG, ":deviceModel:" + deviceModel);
            // The lookup name is the device model plus the -lfdx suffix, with -Debug appended in
            // the first branch; for model M the else branch sends M-lfdx.
            if ("atest".equals("lfdx")) {
                upgradePresenter.checkTerminalVersionWithName(deviceModel + "-lfdx" + "-Debug");
            } else {
                upgradePresenter.checkTerminalVersionWithName(deviceModel + "-lfdx");
            }

        }
    }

    /**
     * 远程升级请求结果
     * @param version
     */
    @Override
    public void versionInfo(VersionInfo version) {
        // Called by UpgradePresenter with the server's latest release or null; it first closes the
        // dialog opened in possessData.
        hideDialog();
        if (version != null) {
            versionInfo = version;
            String version1 = version.getVersion();
            long versionCode = 0;
            try {
                // The server version must be a plain integer string; for example, 105 against a
                // lock at 103 counts as newer, while a dotted string such as 1.0.5 throws and
                // lands in the catch.
                versionCode  = Long.parseLong(version1);
            } catch (Exception e) {
                LgUtil.e(TAG,"数字转换异常");
                // On a non-numeric version the stored info is dropped and both server views are
                // hidden, while status keeps its previous value.
                versionInfo =null;
                tvServiceVersion.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
                return;
            }

            LgUtil.d(TAG,":versionCode:" + versionCode + ":oldVersionCode:" + oldVersionCode);
            // The comparison is strictly greater, so equal versions fall to the else branch and
            // offer no upgrade.
            if (versionCode > oldVersionCode) {
                //有新版本
                tvServiceVersion.setText(String.format("最新：%s-%s",version.getName(),version.getFirmwarename()));
                tvServiceVersion.setVisibility(View.VISIBLE);
                tvDescription.setVisibility(View.VISIBLE);
                String description = versionInfo.getDescription();
                tvDescription.setText(description);
                status = 1;
                idNext.setText("固件升级");
            } else  {
                //无新版本
                status = 0;
                idNext.setText("检查更新");
                tvServiceVersion.setText("无最新固件升级");
                tvServiceVersion.setVisibility(View.VISIBLE);
                tvDescription.setVisibility(View.GONE);
            }
        } else {
            // With no result, the version line is shown with whatever text it already had, and
            // status is left unchanged.
            tvServiceVersion.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.GONE);
        }
    }

    /**
     *设置设备固件版本号
     */
    private void setDeviceVersionCode(NBLockVersionResult result) {
        if (result == null) {
            return;
        }
        // Builds an editfirmwareversion request from the device type in the intent and the device
        // id from the lock's reply.
        OperateParams operateParams = new OperateParams();
        operateParams.setType(deviceResult.getDevicetype());
        operateParams.setOperate("editfirmwareversion");
        operateParams.setDeviceid(result.getDeviceId());
        if (result.getDeviceModel() != null) {
            // For model X and code 12 this sends X-12; when the model is null, the firmware
            // version field is left unset.
            operateParams.setFirmwareversion(result.getDeviceModel() + "-" + result.getVersionCode());//版本名称
        }
        LgUtil.d(TAG, ":getDeviceInfoStatus()---onResponse():" + new Gson().toJson(operateParams));
        // Uses the current user token, and the call is enqueued so it does not block; neither
        // outcome feeds back into the screen.
        Call<SuccessResult> call = NetworkRequest.getMainInstance().setDeviceUpdateOperate(UserUtil.getRCToken(),
                operateParams);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (response.isSuccessful()) {
                    SuccessResult body = response.body();
                    if (body != null) {
                        LgUtil.d(TAG, ":getDeviceInfoStatus()---isSuccessful():" + body.getResult());
                        if ("success".equals(body.getResult())) {
                        } else {
                        }
                    }
                } else {
                    LgUtil.d(TAG, ":getDeviceInfoStatus()---isSuccessful()");
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                LgUtil.d(TAG, ":getDeviceInfoStatus()---onFailure():" + t.toString());
            }
        });
    }
}
