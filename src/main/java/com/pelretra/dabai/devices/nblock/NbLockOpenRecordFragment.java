/*
 * Lists the open-door records for the device passed under "extra_data", and stores the time of the
 * first record per device. onActivityCreated gets the presenter, reads the device, builds the
 * sticky-header list and asks for records. Pull-to-refresh sends a Bluetooth heartbeat when a
 * binder exists, then asks again. getOpenDoorRecords replaces the list contents and saves the
 * first record's time into one WarningLockResult row per device id. getRecordsFail stops the
 * spinner and shows the message.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.OpenDoorRecordsAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.WarningLockResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.WarningLockResultDao;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.presenter.LockRecordPresenter;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * 窄带锁开门记录页
 */
public class NbLockOpenRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LockRecordContract.View {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    Unbinder unbinder;
    private OpenDoorRecordsAdapter recordAdapter;
    /**
     * Shared with the adapter. The adapter's insert and remove helpers change this list, and
     * getOpenDoorRecords then reads it.
     */
    private ArrayList<LockRecordResult> records = new ArrayList<>();
    private LockRecordPresenter lockRecordPresenter;
    private DeviceResult deviceResult;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new LockRecordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lock_warning_record_layout_fragment, null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData calls getRecords on it.
        initPresenter();
        // The arguments must hold the device under "extra_data", as NbLockLogsActivity supplies. A
        // missing Bundle would throw here.
        deviceResult = getArguments().getParcelable("extra_data");
        initView();
        initData();
    }

    private void initData() {
        lockRecordPresenter.getRecords(deviceResult);
    }

    private void initPresenter() {
        lockRecordPresenter = (LockRecordPresenter) getDefaultPresenter();
    }

    private void initView() {
        // The adapter gets both the records list and the device. The same adapter also supplies
        // the sticky headers below.
        recordAdapter = new OpenDoorRecordsAdapter(records, deviceResult);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        StickyRecyclerHeadersDecoration stickyRecyclerHeaders = new StickyRecyclerHeadersDecoration(recordAdapter);
        recyclerView.addItemDecoration(stickyRecyclerHeaders);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setDefaultOnRefreshListener(this);
        recyclerView.enableDefaultSwipeRefresh(true);
        // Only pull-to-refresh is enabled. All records come from one getRecords call, with no
        // paging.
        recyclerView.disableLoadmore();
    }

    @Override
    public void onRefresh() {
        // The heartbeat is skipped when no Bluetooth binder is available, but the records are
        // still requested.
        if (DeviceUtil.getBluetoothBinder() != null) {
            DeviceUtil.getBluetoothBinder().writeBluetoothData(BlueDataUtils.getHeartbeat());//发送心跳
        }
        lockRecordPresenter.getRecords(deviceResult);
    }

    @Override
    public void getRecordsFail(String failInfo) {
        recyclerView.setRefreshing(false);
        MyToast.show(getActivity().getApplicationContext(), failInfo, false);
    }

    @Override
    public void getWarningRecords(ArrayList<LockRecordResult> datas) {

    }

    @Override
    public void getOpenDoorRecords(ArrayList<LockRecordResult> result) {
        recyclerView.setRefreshing(false);
        // Clears the old entries and inserts the new result through the adapter, so that records
        // and the visible list stay in step.
        recordAdapter.removeAllInternal(records);
        recordAdapter.insertInternal(result, records);
        // An empty result, or a first record with a time of zero or less, leaves the stored time
        // unchanged.
        if (records.size() > 0) {
            LockRecordResult lockRecordResult = records.get(0);
            if (lockRecordResult.getLongTime() > 0) {
                Long time = lockRecordResult.getLongTime();
                // unique() expects at most one row for the device id. The update-or-insert below
                // keeps it that way by never adding a second row for an id that already has one.
                WarningLockResult warningLockResult = DaoManager.getInstance().getDaoSession().getWarningLockResultDao().queryBuilder().where(WarningLockResultDao.Properties.DeviceId.eq(deviceResult.getDeviceid())).unique();
                if (warningLockResult != null) {
                    // Updates the existing row in place. Otherwise a new row is inserted for this
                    // device id.
                    warningLockResult.setTime(time);
                    DaoManager.getInstance().getDaoSession().getWarningLockResultDao().update(warningLockResult);
                } else {
                    warningLockResult = new WarningLockResult();
                    warningLockResult.setDeviceId(deviceResult.getDeviceid());
                    warningLockResult.setTime(time);
                    DaoManager.getInstance().getDaoSession().getWarningLockResultDao().insert(warningLockResult);
                }

            }
        }
    }

    @Override
    public void isAlert(boolean alert) {

    }
}
