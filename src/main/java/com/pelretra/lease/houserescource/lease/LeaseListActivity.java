/*
 * Lists leases and lets each row open its details or an online signing page. When the launching
 * intent carries a PropertyListing, the list is filtered to that listing's id; otherwise the
 * request passes a null id. onCreate and pull-to-refresh send the same LeasePresenter request,
 * using the entry type from "extra_data2" (default 1). The presenter answers through
 * getLeaseListSuccess or getLeaseListFail, and both stop the refresh spinner. The record list is
 * shared with LeaseListAdapter, so the row callbacks index into it by adapter position.
 */
package com.pelretra.lease.houserescource.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.adapter.LeaseListAdapter;
import com.pelretra.lease.bargain.LeaseOnlineActivity;
import com.pelretra.lease.houserescource.lease.contract.LeaseContract;
import com.pelretra.lease.houserescource.lease.presenter.LeasePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 类描述：合同
 */
public class LeaseListActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, LeaseContract.View, LeaseListAdapter.OnItemClickListener {

  @BindView(R.id.lv_lease) UltimateRecyclerView lvLease;
  @BindView(com.pelretra.base.R.id.tv_title) TextView textTitle;

  private LeasePresenter leasePresenter;
  private PropertyListing propertylisting;
  /**
   * Backing list handed to the adapter; it is refilled in place on each successful load and never
   * reassigned, so the adapter keeps seeing the same list.
   */
  private ArrayList<LeaseResult> record = new ArrayList<>();
  private LeaseListAdapter adapter;
  private int enterType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lease_list_layout_aty, true,
        ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
    ButterKnife.bind(this);

    propertylisting = getIntent().getParcelableExtra("extra_data");
    // The entry type defaults to 1 and is forwarded unchanged to every lease request.
    enterType = getIntent().getIntExtra("extra_data2", 1);
    initView();
    leasePresenter = (LeasePresenter) getDefaultPresenter();
    if (propertylisting == null) {
      leasePresenter.getLeaseList(enterType, null);
    } else {
      leasePresenter.getLeaseList(enterType, propertylisting.get_id());
    }
  }

  private void initView() {
    textTitle.setText(getString(R.string.text_lease_manager));
    // Item animations and load-more are both off; each load replaces the whole list at once.
    lvLease.setItemAnimator(null);
    lvLease.setDefaultOnRefreshListener(this);
    lvLease.disableLoadmore();
    lvLease.mRecyclerView.setPadding(0, ScreenUtil.dp2px(this, 20), 0,
        ScreenUtil.dp2px(this, 20));
    adapter = new LeaseListAdapter(record);
    adapter.setOnItemClickListener(this);
    // Only one row may have its swipe menu open at a time.
    adapter.setMode(SwipeItemManagerInterface.Mode.Single);
    ScrollSmoothLineaerLayoutManager mLayoutManager =
        new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
    lvLease.setHasFixedSize(false);
    lvLease.setLayoutManager(mLayoutManager);
    lvLease.setAdapter(adapter);
  }

  @OnClick(R.id.ib_back)
  public void onViewClicked() {
    finish();
  }

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    return (P) new LeasePresenter();
  }

  @Override
  public void onRefresh() {
    // Repeats the onCreate request, so a refresh keeps the same listing filter and entry type.
    if (propertylisting == null) {
      leasePresenter.getLeaseList(enterType, null);
    } else {
      leasePresenter.getLeaseList(enterType, propertylisting.get_id());
    }
  }

  @Override
  public void getLeaseListSuccess(ArrayList<LeaseResult> arrayList) {
    lvLease.setRefreshing(false);
    // Clearing before the insert keeps a refresh from appending copies of rows already shown.
    record.clear();
    adapter.insertInternal(arrayList, record);
  }

  @Override
  public void getLeaseListFail(String fail) {
    lvLease.setRefreshing(false);
    MyToast.show(getApplicationContext(), fail, false);
  }

  @Override
  public void onGotoInfo(View view, int position) {
    Intent intent = new Intent(this, LeaseDetailsActivity.class);
    // Passes the lease under "extra_data", the key LeaseDetailsActivity reads.
    intent.putExtra("extra_data", record.get(position));
    startActivity(intent);
  }

  @Override
  public void onGoExtension(View view, int position) {

  }

  @Override
  public void onGoSign(View view, int position) {
    Intent intent = new Intent(this, LeaseOnlineActivity.class);
    LeaseResult.Party partyA = record.get(position).getPartya();
    LeaseResult.Party partyB = record.get(position).getPartyb();
    // Nothing happens unless both parties are present. User type "1" opens party A's short signing
    // URL, and any other type opens party B's.
    if (partyA != null && partyB != null) {
      if ("1".equals(UserUtil.getUserType())) {
        intent.putExtra("extra_data", partyA.getUrl().getShortUrl());
      } else {
        intent.putExtra("extra_data", partyB.getUrl().getShortUrl());
      }
      startActivity(intent);
    }
  }
}
