/*
 * Lists a lock's warning records newest first and stores the newest warning time for each device
 * in the local greenDAO database. onCreate binds views, builds the presenter and list, turns on
 * the refresh spinner and fetches using the device from the "extra_data" intent extra.
 * Pull-to-refresh fetches again with the same device. Only getWarningRecords fills the list.
 * Open-door results and failures just stop the spinner, and a failure also shows the error as a
 * toast.
 */
package com.pelretra.dabai.devices.lock;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.WarningRecordAdapter;
import com.pelretra.dabai.base.BaseActivity;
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

public class LockWarningActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LockRecordContract.View {

  @BindView(R.id.recycler_view)
  UltimateRecyclerView recyclerView;
  private ArrayList<LockRecordResult> records = new ArrayList<>();
  private WarningRecordAdapter recordAdapter;

  private LockRecordPresenter lockRecordPresenter;
  /**
   * Set in initData and reused by onRefresh and by the database lookup.
   */
  private DeviceResult result;

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    return (P) new LockRecordPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lock_warning_record_layout_aty, true);
    ButterKnife.bind(this);
    initPresenter();
    initView();
    // The spinner is turned on before the first fetch, and every result callback turns it off.
    recyclerView.setRefreshing(true);
    initData();
  }

  private void initData() {
    result = getIntent().getParcelableExtra("extra_data");
    lockRecordPresenter.getRecords(result);
  }

  private void initPresenter() {
    // The cast holds because createDefaultPresenter returns a LockRecordPresenter.
    lockRecordPresenter = (LockRecordPresenter) getDefaultPresenter();
  }

  private void initView() {
    recyclerView.setItemAnimator(null);
    recordAdapter = new WarningRecordAdapter(records);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(recordAdapter);
    recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);

    recyclerView.setAdapter(recordAdapter);
    //RecyclerView监听
    recyclerView.setDefaultOnRefreshListener(this);
    // Unlike the fragment, this screen turns on the default swipe-refresh explicitly.
    recyclerView.enableDefaultSwipeRefresh(true);
    recyclerView.disableLoadmore();
  }

  @OnClick(R.id.ib_back)
  public void onViewClicked() {
    finish();
  }


  @Override
  public void onRefresh() {
    lockRecordPresenter.getRecords(result);
  }

  @Override
  public void getRecordsFail(String error) {
    recyclerView.setRefreshing(false);
    MyToast.show(getApplicationContext(), error, false);
  }

  @Override
  public void getOpenDoorRecords(ArrayList<LockRecordResult> datas) {
    recyclerView.setRefreshing(false);
  }

  @Override
  public void getWarningRecords(ArrayList<LockRecordResult> datas) {
    recyclerView.setRefreshing(false);
    // Sorts descending by time, so the newest warning ends up at index 0.
    Collections.sort(datas, new Comparator<LockRecordResult>() {
      @Override
      public int compare(LockRecordResult o1, LockRecordResult o2) {
        return o2.getLongTime().compareTo(o1.getLongTime());
      }
    });
    // Clears the old rows, then inserts the sorted list, so a refresh replaces the list contents.
    recordAdapter.removeAllInternal(records);
    recordAdapter.insertInternal(datas, records);
    // The time is stored only when there is at least one record and its time is positive.
    // records.get(0) is the newest after the sort.
    if (records.size() > 0 && records.get(0).getLongTime() > 0) {
      Long time = records.get(0).getLongTime();
      // Looks up the row for this device id. The result is null when none exists, and then a new
      // row is inserted below.
      WarningLockResult warningLockResult = DaoManager.getInstance()
          .getDaoSession()
          .getWarningLockResultDao()
          .queryBuilder()
          .where(WarningLockResultDao.Properties.DeviceId.eq(result.getDeviceid()))
          .unique();
      // An existing row has its time overwritten, so this path keeps one row per device and never
      // adds a second.
      if (warningLockResult != null) {
        warningLockResult.setTime(time);
        DaoManager.getInstance()
            .getDaoSession()
            .getWarningLockResultDao()
            .update(warningLockResult);
      } else {
        warningLockResult = new WarningLockResult();
        warningLockResult.setDeviceId(result.getDeviceid());
        warningLockResult.setTime(time);
        DaoManager.getInstance()
            .getDaoSession()
            .getWarningLockResultDao()
            .insert(warningLockResult);
      }
    }
  }

  @Override
  public void isAlert(boolean isOnline) {

  }
}
