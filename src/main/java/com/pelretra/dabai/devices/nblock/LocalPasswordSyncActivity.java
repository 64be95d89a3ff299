/*
 * Shows and syncs the passwords, fingerprints and cards stored on a lock, talking to the lock over
 * Bluetooth through the shared BluetoothBinder and to the server through PasswordPatchPresenter.
 * On start it asks the lock for its local-password mode. A mode reply (instruct 81) either shows
 * the sync button and requests the stored entries, or clears the list. Entries arrive one per
 * packet (instruct 67) into records, and a state packet (64 or 82) ends each phase. Pressing sync
 * reads the entries while currentState is 0 and uploads them once it is 1; a successful upload
 * sends a second lock command, and state 3 from the lock closes the screen.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.btlib.bean.btresult.NBLocalPasswordResult;
import com.pelretra.btlib.bean.btresult.NBLocalSyncPwdStateResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.adapter.PasswordSyncListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

/**
 * Acts as the Bluetooth notify listener, the adapter's edit callback and the presenter's view, so
 * all three kinds of callback work on the same records list and flags.
 */
public class LocalPasswordSyncActivity extends BaseActivity implements BlueNotifyListener, PasswordSyncListAdapter.OnItemEditLisener, PasswordPatchContract.View {
    private static final String TAG = "LocalPasswordSyncActivity";
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.btn_sync)
    Button btnSync;
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Device passed in under the "extra_data" key. Its id goes into every lock command, and its
     * MAC is checked for a live connection before either click sends anything.
     */
    private DeviceResult deviceResult;
    private BluetoothBinder bluetoothBinder;
    /**
     * Entries collected from the lock. Instruct 67 packets fill it, the nickname popup edits its
     * entries in place, and the sync step sends it to the server as it stands.
     */
    private ArrayList<DevicePasswordResult> records = new ArrayList<>();
    private PasswordSyncListAdapter adapter;
    /**
     * Mirrors the mode last reported in an instruct 81 reply. The state icon click sends the
     * opposite mode byte: 0 while open, 1 while closed.
     */
    private boolean isOpenMode = false;
    private PasswordPatchPresenter passwordPatchPresenter;

    //0、获取本地密码 1、同步到服务器
    private int currentState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_sync_layout_aty, true);
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // The binder must exist before initData writes to it, and initPresenter must run before
        // any click can reach the presenter.
        initBluetooth();
        initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the binder obtained through getInstance, so it stops delivering
        // notifications to this finished activity.
        bluetoothBinder.removeNotifyListener(this);
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    private void initData() {
        // Mode byte 2 is the startup query; the click handler uses 0 and 1. The dialog carries a
        // 5000 ms limit with its own timeout message.
        byte[] bytes = BlueDataUtils.localPasswordMode(deviceResult.getDeviceid(), (byte) 2);
        boolean res = bluetoothBinder.writeBluetoothData(bytes);
        if (res) {
            //获取状态
            showDialog("正在获取设备状态...", 5000L, "获取超时...");
        } else {
            MyToast.show(getApplicationContext(), "获取失败,请重试", false);
        }
    }

    public void initPresenter() {
        passwordPatchPresenter = (PasswordPatchPresenter) getDefaultPresenter();
    }

    public void initView() {
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new PasswordSyncListAdapter(records);
        // Single swipe mode keeps at most one row swiped open at a time.
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemEditLisener(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.btn_sync, R.id.iv_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_state:
                // Both buttons first require Bluetooth to be enabled and the device's MAC to be
                // connected. Otherwise they only request enabling or show a connecting dialog, and
                // send nothing.
                if (!bluetoothBinder.isEnable()) {
                    bluetoothBinder.enableBluetooth(true);
                    return;
                }
                if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                    showDialog("连接蓝牙中,请稍后");
                    return;
                }
                byte[] bytes;
                // Toggles the lock's mode: byte 0 is sent while it is open, 1 while it is closed.
                if (isOpenMode) {
                    bytes = BlueDataUtils.localPasswordMode(deviceResult.getDeviceid(), (byte) 0);
                } else {
                    bytes = BlueDataUtils.localPasswordMode(deviceResult.getDeviceid(), (byte) 1);
                }
                boolean res = bluetoothBinder.writeBluetoothData(bytes);
                if (res) {
                    showDialog("正在获取状态...");
                } else {
                    MyToast.show(getApplicationContext(), "获取状态失败", false);
                }
                break;

            case R.id.btn_sync:
                if (!bluetoothBinder.isEnable()) {
                    bluetoothBinder.enableBluetooth(true);
                    return;
                }
                if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                    showDialog("连接蓝牙中,请稍后");
                    return;
                }
                // With currentState 0 the read restarts, and the list is cleared so re-read
                // entries are not appended to old ones. Otherwise the collected records go to the
                // server, and operateResultSuccess continues the flow.
                if (currentState == 0) {
                    records.clear();
                    getSyncPasswords();
                } else {
                    showDialog("正在同步到服务器...");
                    passwordPatchPresenter.syncLocalPassword(deviceResult, records);
                }
                break;
        }
    }

    @Override
    public void onNotify(Message notify) {
        // Message 7 carries a complete NBPackageResult in obj, and message 4 only closes the
        // progress dialog. Other codes are ignored.
        switch (notify.what) {
            case 4:
                hideDialog();
                break;
            case 7:
                //接收完整数据包
                NBPackageResult result = (NBPackageResult) notify.obj;
                if (result == null)
                    return;
                progressData(result);
                break;
        }
    }

    private void progressData(NBPackageResult notify) {
        // Dispatches on the packet's instruction code: 64 and 82 report a state, 67 carries one
        // stored entry, and 81 reports the mode.
        switch (notify.getInstruct()) {
            case 64:
            case 82:
                syncState(notify);
                break;
            case 67: {
                // Each 67 packet becomes one DevicePasswordResult appended to records. The list is
                // not redrawn here; that happens later, when a state packet with state 1 arrives.
                byte[] data = notify.getData();
                NBLocalPasswordResult localPasswordResult = new NBLocalPasswordResult(data);
                DevicePasswordResult passwordResult = new DevicePasswordResult();
                passwordResult.setDeviceid(deviceResult.getDeviceid());
                passwordResult.setStarttime(String.valueOf(localPasswordResult.getStartTime()));
                // End time, loop time and times are fixed to "0". Only the start time, password
                // and user phone come from the packet.
                passwordResult.setEndtime("0");
                passwordResult.setLooptime("0");
                passwordResult.setTimes("0");
                passwordResult.setPassword(localPasswordResult.getPassword());
                passwordResult.setUsername(localPasswordResult.getUserPhone());
                // Operate value 7 maps to digital, 0x10 (16) to fingerprint and 0x0A (10) to nfc.
                // Any other value leaves type and nickname unset, but the entry is still added.
                if (localPasswordResult.getOperate() == 7) {
                    passwordResult.setType("digital");
                    passwordResult.setNickname("数字密码");
                } else if (localPasswordResult.getOperate() == 0x10) {
                    passwordResult.setType("fingerprint");
                    passwordResult.setNickname("本人指纹");
                } else if (localPasswordResult.getOperate() == 0x0A) {
                    passwordResult.setType("nfc");
                    passwordResult.setNickname("本人卡片");
                }
                records.add(passwordResult);
            }
            break;
            case 81:
                // The mode reply closes the startup or toggle dialog before the UI is updated.
                hideDialog();
                syncMode(notify);
                break;
        }
    }

    private void syncMode(NBPackageResult notify) {
        byte[] data = notify.getData();
        NBLocalSyncPwdStateResult nbLocalSyncPwdStateResult = new NBLocalSyncPwdStateResult(data);
        int state = nbLocalSyncPwdStateResult.getState();
        // State 0 empties the list and hides the sync button. State 1 shows the button and
        // requests the entries at once, so an open lock starts the read without a click. Any other
        // state only reveals the state row.
        rlState.setVisibility(View.VISIBLE);
        if (state == 0) {
            records.clear();
            adapter.notifyDataSetChanged();
            btnSync.setVisibility(View.GONE);
            ivState.setImageResource(R.drawable.kaiguanbi);
            isOpenMode = false;
        } else if (state == 1) {
            btnSync.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.kaiguankai);
            isOpenMode = true;
            getSyncPasswords();
        }
    }

    private void syncState(NBPackageResult notify) {
        byte[] data = notify.getData();
        NBLocalSyncPwdStateResult nbLocalSyncPwdStateResult = new NBLocalSyncPwdStateResult(data);
        int state = nbLocalSyncPwdStateResult.getState();
        // State 1 ends the read phase: with at least one entry, currentState becomes 1 and the
        // button reads start-sync; with none, currentState is 0, so the next click reads again.
        // State 3 reports completion and closes the screen, state 4 reports failure and keeps it
        // open, and state 2 is ignored.
        switch (state) {
            case 0:
                MyToast.show(getApplicationContext(), "获取失败,请重试", false);
                records.clear();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                LgUtil.i(TAG, "progressData:本地密码获取完成");
                adapter.notifyDataSetChanged();
                if (records.size() > 0) {
                    btnSync.setText("开始同步");
                    recyclerView.hideEmptyView();
                    currentState = 1;
                } else {
                    recyclerView.showEmptyView();
                    MyToast.show(getApplicationContext(), "无密码记录可以同步", true);
                    currentState = 0;
                }
                break;
            case 2:
                break;
            case 3:
                hideDialog();
                MyToast.show(getApplicationContext(), "同步完成", true);
                finish();
                break;
            case 4:
                hideDialog();
                MyToast.show(getApplicationContext(), "同步失败，请重试...", false);
                break;
        }
    }

    private void getSyncPasswords() {
        byte[] mBytes;
        // The command builder depends on DeviceUtil.isNewProtocol. Byte 0 is used here when
        // fetching entries, while operateResultSuccess sends the same command with byte 1. A
        // failed send only shows a toast and opens no dialog.
        if (DeviceUtil.isNewProtocol(deviceResult))
            mBytes = BlueDataUtils.getLocalPasswordNew(deviceResult.getDeviceid(), (byte) 0);
        else
            mBytes = BlueDataUtils.getLocalPassword(deviceResult.getDeviceid(), (byte) 0);
        boolean isSend = bluetoothBinder.writeBluetoothData(mBytes);
        if (!isSend) {
            MyToast.show(getApplicationContext(), "同步失败,请重试...", false);
        }
    }

    @Override
    public void onItemEdit(int pos) {
        // pos is used as an index into records, the list the adapter was built with.
        showCustom(records.get(pos), pos);
    }

    private void showCustom(DevicePasswordResult result, int pos) {
        RemarkUserPopWindow popupWindow = new RemarkUserPopWindow(LocalPasswordSyncActivity.this, -2, -2, result.getNickname());
        popupWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        popupWindow.setOnCompleteListener(new RemarkUserPopWindow.OnCompleteListener() {
            @Override
            public void getRemarkName(String remarkName) {
                // The nickname is changed on the same object held in records, so a sync started
                // afterwards uploads the new name. Only this one row is redrawn.
                result.setNickname(remarkName);
                adapter.notifyItemChanged(pos);
            }
        });
    }

    @Override
    public void operateResultSuccess() {
        byte[] mBytes;
        if (DeviceUtil.isNewProtocol(deviceResult))
            mBytes = BlueDataUtils.getLocalPasswordNew(deviceResult.getDeviceid(), (byte) 1);
        else
            mBytes = BlueDataUtils.getLocalPassword(deviceResult.getDeviceid(), (byte) 1);
        Log.d("writeBluetoothData:", "instruct=20==");
        boolean isSend = bluetoothBinder.writeBluetoothData(mBytes);
        if (isSend) {
            showDialog("正在同步到设备，请稍后...");
        } else {
            MyToast.show(getApplicationContext(), "同步失败,请重试...", false);
        }
    }

    @Override
    public void operateResultFail(String error) {
        hideDialog();
        MyToast.show(getApplicationContext(), error, false);
    }
}
