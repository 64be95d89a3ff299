/*
 * Lists the user's withdrawal records, fetched through the integral presenter and shown in a
 * pull-to-refresh list with sticky headers. onCreate binds views, configures the list, creates the
 * presenter and then starts the first fetch; that order matters because getData uses both the list
 * and the presenter. Each fetch ends in getWithdrawRecordsSuccess or getWithdrawRecordsFail, which
 * stop the refresh spinner. The records list is shared with the adapter and is refilled in place.
 * Pulling down calls onRefresh, which repeats the same fetch.
 */
package com.pelretra.dabai.integral;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.WithdrawRecordsAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;

import java.util.ArrayList;

public class WithdrawRecordsActivity extends BaseActivity implements IntegralContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private IntegralPresenter integralPresenter;
    private WithdrawRecordsAdapter adapter;
    /**
     * Created once and handed to the adapter in initView; later updates clear and refill this same
     * instance rather than assigning a new list.
     */
    private ArrayList<WithdrawRecordResult> records = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_records_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);

        initView();
        initPresenter();
        getData();
    }


    private void initPresenter() {
        // Must run before getData, which calls withdrawRecords on this field.
        integralPresenter = getDefaultPresenter();
    }

    private void getData() {
        // Shows the spinner for both the first load and later pull-to-refresh loads; the success
        // and failure callbacks turn it off.
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshing(true);
        integralPresenter.withdrawRecords();
    }

    private void initView() {

        tvTitle.setText(R.string.text_withdraw_records);

        recyclerView.setItemAnimator(null);
        // Load-more is off, so each fetch returns the whole list and replaces what is shown.
        recyclerView.disableLoadmore();
        recyclerView.setDefaultOnRefreshListener(this);
        adapter = new WithdrawRecordsAdapter(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is built from the same adapter that is set below, so headers follow the
        // adapter's data.
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(adapter);
    }


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new IntegralPresenter();
    }

    /**
     * This screen only uses the withdraw-records request, so the other callbacks of the shared
     * View contract do nothing here.
     */
    @Override
    public void getIntegralOpenIdSuccess(String result) {

    }

    @Override
    public void getIntegralOpenIdFail(String fail) {

    }

    @Override
    public void getIntegralInfoSuccess(IntegralInfoResult info) {

    }

    @Override
    public void getIntegralInfoFail(String fail) {

    }

    @Override
    public void getWithdrawalInfoSuccess(WithDrawalInfoResult withDrawalInfoResult) {

    }

    @Override
    public void getWithdrawalInfoFail(String fail) {

    }

    @Override
    public void modifyWithdrawalSuccess() {

    }

    @Override
    public void modifyWithdrawalFail(String fail) {

    }

    @Override
    public void withdrawSuccess(String result) {

    }

    @Override
    public void withdrawFail(String fail) {

    }

    @Override
    public void getWithdrawRecordsSuccess(ArrayList<WithdrawRecordResult> recordsResults) {
        recyclerView.setRefreshing(false);
        // Clearing before adding replaces old rows instead of appending to them. An empty result
        // leaves the list empty. recordsResults must not be null, because addAll throws
        // NullPointerException on null.
        records.clear();
        records.addAll(recordsResults);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getWithdrawRecordsFail(String fail) {
        // On failure the previous rows stay on screen; only a toast with the message is shown.
        MyToast.show(getApplicationContext(), fail, false);
        recyclerView.setRefreshing(false);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture reuses getData, so a refresh turns the spinner back on and issues a
        // new withdrawRecords request.
        getData();
    }
}
