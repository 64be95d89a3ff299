/*
 * Lists the remote-unlock request records for one device and opens a chosen record. onCreate finds
 * the device from the "extra_data" parcelable, or else by the "deviceId" string. It then sets up
 * the recycler view and requests data only if the device grants "remoteunlock"; otherwise it shows
 * a toast, goes home and finishes. Pull-to-refresh, load-more and a new intent all request the
 * full list again, and the answers arrive through showSuccess or showFail.
 */
package com.pelretra.dabai.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.RemoteUnlockListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;
import com.pelretra.dabai.message.contract.OpenDoorMessageContract;
import com.pelretra.dabai.message.presenter.UnLockListRecordPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 远程开门请求记录
 */
public class UnLockRequestRecordActivity extends BaseActivity implements OpenDoorMessageContract.View, UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, RemoteUnlockListAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    private UnLockListRecordPresenter presenter;
    private RemoteUnlockListAdapter adapter;
    /**
     * Backing list shared with the adapter; showSuccess swaps its contents through the adapter, so
     * onItemClick's position indexes the same rows that are on screen.
     */
    private ArrayList<RemoteUnLockRecordResult> records = new ArrayList<>();
    private DeviceResult deviceResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_layout_aty, true);
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        if (deviceResult == null){
            deviceResult = DeviceUtil.getDeviceById(getIntent().getStringExtra("deviceId"));
        }
        if (deviceResult == null)finish();
        presenter = getDefaultPresenter();
        recyclerView.setItemAnimator(null);
        adapter = new RemoteUnlockListAdapter(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        // The sticky headers are drawn by a decoration built on the same adapter, so the headers
        // follow the adapter's data.
        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        recyclerView.setAdapter(adapter);
        adapter.addOnItemClickListener(this);
        recyclerView.setDefaultOnRefreshListener(this);
        if(DeviceUtil.havePermission(deviceResult,"remoteunlock")){
            presenter.getDataList();
        }else {
            MyToast.show(this,"您无此权限,请再试",false);
            IntentUtils.goHome(this);
            finish();
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new UnLockListRecordPresenter();
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        presenter.getDataList();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Load-more fetches the same full list rather than a further page; showSuccess then
        // replaces every row, so the list does not grow.
        presenter.getDataList();
    }

    @Override
    public void onItemClick(View view, int pos) {
        RemoteUnLockRecordResult remoteUnLockRecordResult = records.get(pos);
        // Only the top row can get close=false, and only when its id differs from the last unlock
        // id held by UserUtil; every other case gets close=true. Example: last id "b" and top row
        // id "a" gives false; top row id "b", or any row at position 2, gives true.
        String messageId = UserUtil.getLastUnlockId();
        if(!(messageId.equals(remoteUnLockRecordResult.get_id())) && pos == 0){
            remoteUnLockRecordResult.setClose(false);
        }else{
            remoteUnLockRecordResult.setClose(true);
        }
        Intent intent = new Intent(this, UnLockRequestActivity.class);
        intent.putExtra("extra_data",deviceResult);
        intent.putExtra("extra_data2",remoteUnLockRecordResult);
        startActivity(intent);
    }

    @Override
    public void showSuccess(ArrayList<RemoteUnLockRecordResult> data) {
        ArrayList<RemoteUnLockRecordResult> list = new ArrayList<>();
        recyclerView.setRefreshing(false);
        // Sorts the received list in place, newest first: times 100, 300, 200 become 300, 200,
        // 100.
        Collections.sort(data, new Comparator<RemoteUnLockRecordResult>() {
            @Override
            public int compare(RemoteUnLockRecordResult o1, RemoteUnLockRecordResult o2) {
                return Long.compare(o2.getLongTime(), o1.getLongTime());
            }
        });
        // When a device is known, only records whose device id equals its id are kept; when there
        // is none, all records are shown.
        if (deviceResult != null){
            for (RemoteUnLockRecordResult item : data) {
                if (deviceResult.getDeviceid().equals(item.getDeviceid()))list.add(item);
            }
        }else {
            list.addAll(data);
        }
        // Removing and then inserting replaces the whole contents of records rather than appending
        // to them.
        adapter.removeAllInternal(records);
        adapter.insertInternal(list,records);
    }

    @Override
    public void showFail(String data) {
        MyToast.show(this, data, false);
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's "extra_data" replaces the device without the id fallback used in
        // onCreate; if that extra is absent, deviceResult becomes null and showSuccess keeps the
        // records of every device.
        deviceResult = intent.getParcelableExtra("extra_data");
        presenter.getDataList();
    }
}
