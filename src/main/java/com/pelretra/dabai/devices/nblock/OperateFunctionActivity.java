/*
 * Reads a lock's function flags over Bluetooth and lets the user switch the one flag it shows.
 * onCreate registers with the shared BluetoothBinder and sends a query. Replies arrive in
 * onNotify, where an instruction 87 reply with result 1 stores the flags in bitArray and rebuilds
 * the rows. Toggling a row calls onItemChange, which rewrites that position in bitArray, packs the
 * whole list into two bytes and writes a set command. bitArray is therefore shared between the
 * query reply and every later set, and a successful query must fill it before any toggle.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.pelretra.btlib.bean.btresult.NBFunctionResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.FunctionListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.DeviceFunction;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

public class OperateFunctionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BlueNotifyListener, FunctionListAdapter.OnItemChange {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;

    private BluetoothBinder bluetoothBinder;
    private DeviceResult deviceResult;
    private FunctionListAdapter functionListAdapter;
    private List<DeviceFunction> records = new ArrayList<>();
    /**
     * Flags from the last successful query, one 0 or 1 per position. It stays null until such a
     * query.
     */
    private List<Integer> bitArray;
    private String TAG = "OperateFunctionActivity";

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter: all traffic goes straight through BluetoothBinder.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operate_function_layout_aty,true);
        ButterKnife.bind(this);
        // Supplies the MAC for the connection check and the Bluetooth password sent with each
        // command.
        deviceResult = getIntent().getParcelableExtra("extra_data");

        initView();
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext());
        // The listener is registered before getData writes the query, so the reply can reach
        // onNotify.
        bluetoothBinder.addNotifyListener(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binder outlives this screen, so removing the listener stops callbacks into a
        // finished activity.
        bluetoothBinder.removeNotifyListener(this);
    }

    public void initView() {
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setDefaultOnRefreshListener(this);
        functionListAdapter = new FunctionListAdapter(records);
        functionListAdapter.setOnItemChange(this);
        recyclerView.setAdapter(functionListAdapter);
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        getData();
    }


    private void getData() {
        // If Bluetooth is off, it requests enabling and stops. The user has to refresh again once
        // Bluetooth is on.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            recyclerView.setRefreshing(false);
            return;
        }
        // Commands go out only when the binder reports a connection to this device's MAC.
        // Otherwise a toast asks the user to connect and refresh.
        boolean isBlue = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
        if (!isBlue) {
            MyToast.show(getApplicationContext(), "请连接蓝牙设备后刷新", true);
            recyclerView.setRefreshing(false);
            return;
        }

        // A query carries a two-byte zero payload with mode byte 0. onItemChange sends the same
        // command with the packed flags and mode byte 1.
        byte[] array = new byte[2];
        byte[] bytes = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), array, (byte) 0);
        bluetoothBinder.writeBluetoothData(bytes);
    }

    @Override
    public void onNotify(Message msg) {
        // what 5 is treated as a disconnect and what 7 as a received package. Any other code is
        // ignored.
        switch (msg.what) {
            case 5:
                recyclerView.setRefreshing(false);
                MyToast.show(getApplicationContext(), "蓝牙断开连接", false);
                break;
            case 7:

                // Any package closes the dialog, but only an instruction 87 package ends the
                // refresh and gets parsed.
                hideDialog();
                NBPackageResult packageResult = (NBPackageResult) msg.obj;
                // 87: function query response
                if (packageResult.getInstruct() == 87) {
                    recyclerView.setRefreshing(false);
                    NBFunctionResult functionResult = new NBFunctionResult(packageResult.getData());
                    LgUtil.d(TAG, ":onNotify():" + new Gson().toJson(functionResult));
                    // Only result 1 replaces bitArray. Any other result keeps the previous flags
                    // and shows a query-failed toast.
                    if (functionResult.getResult() == 1) {
                        bitArray = functionResult.getBitArray();
                        operateData();
                    } else {
                        MyToast.show(getApplicationContext(), "查询失败", false);
                    }
                }

                break;
        }
    }

    private void operateData() {
        if (bitArray == null) return;
        records.clear();
        // bitArray needs at least five entries here. Only position 3 becomes a row, and that row
        // is on when its bit is 1.
        int i = bitArray.get(3);
        int j = bitArray.get(4);//无意义
        DeviceFunction function = new DeviceFunction();
        // The row carries index 3, the bitArray position its state was read from.
        function.setIndex(3);
        function.setStatus(i == 1);
        function.setTitle("常开模式");
        records.add(function);
        // records is the adapter's own list, so clearing it, refilling it and notifying redraws
        // the single row.
        functionListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemChange(int index, boolean data) {
        // Runs the same Bluetooth and connection checks as getData. A failed check returns before
        // bitArray is touched.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            recyclerView.setRefreshing(false);
            return;
        }
        boolean isBlue = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
        if (!isBlue) {
            MyToast.show(getApplicationContext(), "请连接蓝牙设备后刷新", true);
            recyclerView.setRefreshing(false);
            return;
        }
        LgUtil.d(TAG, "onItemChange():" + index + ":data:" + data);
        // Needs bitArray from an earlier successful query. bitArray is changed in place before the
        // command is written, so it holds the requested state whatever the lock then does.
        byte[] bytes1 = arrayToBytes(index, data);
        byte[] bytes = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), bytes1, (byte) 1);
        bluetoothBinder.writeBluetoothData(bytes);
    }

    /**
     * Builds the payload for a set: the bits are joined in list order as a base-2 string and
     * parsed as a Short. For example [0,0,0,1,0] gives "00010", which is 2. A leading 1 in the
     * 16th place gives a negative Short with the same two bytes.
     */
    private byte[] arrayToBytes(int index, boolean data) {
        // remove(int) drops an entry by position, not by value. Adding back at the same index
        // keeps the list's length and order.
        bitArray.remove(index);
        bitArray.add(index, data ? 1 : 0);
        StringBuilder s = new StringBuilder();
        for (int i : bitArray) {
            s.append(i);
        }
        String value = s.toString();
        LgUtil.d(TAG, ":arrayToBytes()=" + value);
        Short aShort = (short) Integer.parseInt(value, 2);
        LgUtil.d(TAG, ":arrayToBytes()-aShort=" + aShort.toString());
        return ByteConvert.shortToBytes(aShort);

    }
}
