/*
 * Shows one device's lock warning records, newest first, under sticky headers with
 * pull-to-refresh, and stores the newest warning time in the local database. onActivityCreated
 * sets up the presenter and list, shows the spinner and asks for the records of the device passed
 * under "extra_data"; a pull repeats that request. The presenter answers through
 * getWarningRecords, getOpenDoorRecords or getRecordsFail, and each of these stops the spinner.
 * Only getWarningRecords fills the list, then writes the newest time into this device's
 * WarningLockResult row.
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
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.WarningRecordAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.WarningLockResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.WarningLockResultDao;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.presenter.LockRecordPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NbLockWarningRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LockRecordContract.View {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    Unbinder unbinder;

    private LockRecordPresenter lockRecordPresenter;
    private WarningRecordAdapter recordAdapter;
    /**
     * Backing list shared with recordAdapter. getWarningRecords replaces its contents through the
     * adapter, so index 0 holds the newest record afterward.
     */
    private ArrayList<LockRecordResult> records = new ArrayList<>();
    /**
     * Device from the arguments. initData sets it, and onRefresh reuses it along with the key of
     * the warning-time row.
     */
    private DeviceResult result;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new LockRecordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lock_warning_record_layout_fragment, null);

        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData calls the presenter, so the presenter must exist first. initView installs the
        // listener whose onRefresh reads result, and initData sets result in this same call,
        // before any swipe can run.
        initPresenter();
        initView();
        recyclerView.setRefreshing(true);
        initData();
    }

    private void initData() {
        // Expects arguments that hold a DeviceResult under "extra_data".
        result = getArguments().getParcelable("extra_data");
        lockRecordPresenter.getRecords(result);
    }

    private void initPresenter() {
        lockRecordPresenter = (LockRecordPresenter) getDefaultPresenter();
    }

    private void initView() {
        // No item animations run when each response replaces the whole list.
        recyclerView.setItemAnimator(null);

        recordAdapter = new WarningRecordAdapter(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The decoration asks recordAdapter for header ids and header views, so it is built from
        // the adapter that is set below.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(recordAdapter);
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.setAdapter(recordAdapter);

        recyclerView.setDefaultOnRefreshListener(this);
        recyclerView.enableDefaultSwipeRefresh(true);
        // Each request returns the full list, so there is no paging.
        recyclerView.disableLoadmore();
    }

    @Override
    public void onRefresh() {
        lockRecordPresenter.getRecords(result);
    }

    @Override
    public void getRecordsFail(String msg) {
        recyclerView.setRefreshing(false);
        MyToast.show(getActivity().getApplicationContext(),msg,false);
    }

    @Override
    public void getOpenDoorRecords(ArrayList<LockRecordResult> records) {
        // Open-door records are not shown here. This reply only ends the refresh.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void getWarningRecords(ArrayList<LockRecordResult> records) {
        recyclerView.setRefreshing(false);
        // Sorts newest first, because comparing o2 to o1 reverses the natural Long order. For
        // example, times 100, 300, 200 become 300, 200, 100.
        Collections.sort(records, new Comparator<LockRecordResult>() {
            @Override
            public int compare(LockRecordResult o1, LockRecordResult o2) {
                return o2.getLongTime().compareTo(o1.getLongTime());
            }
        });
        // Empties the shared list and then inserts the sorted batch into it, which keeps
        // this.records and the adapter in step.
        recordAdapter.removeAllInternal(this.records);
        recordAdapter.insertInternal(records, this.records);
//        刷新时候最后一条数据的时间写入防劫持报警记录数据库（只写最新一条数据即可）
        if (this.records.size() > 0) {
            // A time of zero or less is never written.
            if (this.records.get(0).getLongTime() > 0) {
                Long time = this.records.get(0).getLongTime();
                // The local result hides the device field, so the device id is read through
                // this.result. The query yields this device's one row, or null.
                WarningLockResult result = DaoManager.getInstance().getDaoSession().getWarningLockResultDao().queryBuilder().where(WarningLockResultDao.Properties.DeviceId.eq(this.result.getDeviceid())).unique();
                // If a row exists, only its time is updated. Otherwise a new row keyed by the
                // device id is inserted.
                if(result!= null){
                    result.setTime(time);
                    DaoManager.getInstance().getDaoSession().getWarningLockResultDao().update(result);
                }else {
                    WarningLockResult warningLockResult = new WarningLockResult();
                    warningLockResult.setDeviceId(this.result.getDeviceid());
                    warningLockResult.setTime(time);
                    DaoManager.getInstance().getDaoSession().getWarningLockResultDao().insert(warningLockResult);
                }




            }
        }

    }

    @Override
    public void isAlert(boolean isAlert) {

    }
}
