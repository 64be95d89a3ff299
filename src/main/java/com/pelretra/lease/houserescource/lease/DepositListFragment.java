/*
 * Shows one tab of deposit records in a pull-to-refresh list. onActivityCreated reads the user
 * type and status from the fragment arguments, builds the list and adapter, gets the presenter and
 * requests the records; each pull-to-refresh repeats that request. The presenter answers through
 * getDepositListSuccess or getDepositListError. records is the same list the adapter displays, and
 * the adapter's item callbacks use their position to pick a record and open CostPayInfoActivity,
 * read-only or with the pay button shown.
 */
package com.pelretra.lease.houserescource.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.lease.adapter.DepositRecordsAdapter;
import com.pelretra.lease.adapter.RentalRecordsAdapter;
import com.pelretra.lease.houserescource.lease.contract.DepositContract;
import com.pelretra.lease.houserescource.lease.presenter.DepositPresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class DepositListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DepositContract.View, RentalRecordsAdapter.OnItemOperateListener {
    Unbinder unbinder;

    /**
     * Handed to the adapter in initView and refilled only through the adapter calls, so callback
     * positions index the rows on screen.
     */
    private ArrayList<DepositResult> records = new ArrayList<>();

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;

    private DepositPresenter depositPresenter;

    private DepositRecordsAdapter recordAdapter;

    /**
     * Defaults are 1 and "0" when no arguments are set; both go unchanged to the presenter, and
     * userType also to the adapter.
     */
    private int userType;
    private String status;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DepositPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_list_layout_aty, null);
        // Kept so the bindings on rootView can be released later.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userType = bundle.getInt("extra_data", 1);
            status=bundle.getString("extra_data2","0");
        }
        // The view and adapter are built before the first request, so a reply always finds the
        // adapter ready.
        initView();
        initPresenter();
        getData();
    }

    private void initPresenter() {
        depositPresenter = (DepositPresenter) getDefaultPresenter();
    }

    private void getData() {
        // Each call fetches the whole list again; the reply replaces the rows rather than adding
        // to them.
        depositPresenter.getDepositList(userType, null, status);
    }

    private void initView() {
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new DepositRecordsAdapter(records, userType, getActivity());
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(recordAdapter));
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnItemOperateListener(this);
        recyclerView.setDefaultOnRefreshListener(this);
        // Load-more is off because every request returns the full list, so only a refresh reloads
        // it.
        recyclerView.disableLoadmore();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void getDepositListSuccess(ArrayList<DepositResult> source) {
        // Stops the spinner, removes all old rows and inserts the new ones, so 5 old records
        // followed by a reply of 3 leave 3 rows.
        recyclerView.setRefreshing(false);
        recordAdapter.removeAllInternal(records);
        recordAdapter.insertInternal(source, records);
    }

    @Override
    public void getDepositListError(String msg) {
        // On error the spinner stops and the old rows stay as they were.
        recyclerView.setRefreshing(false);
        MyToast.show(getActivity().getApplicationContext(), msg, false);
    }

    @Override
    public void onLookInfoOperate(int position) {
        Intent intent = new Intent(getActivity(), CostPayInfoActivity.class);
        intent.putExtra("extra_data", records.get(position));
        intent.putExtra("extra_data2", CostPayInfoActivity.COST_TYPE_DEPOSIT);
        intent.putExtra("extra_data3", true);
        startActivity(intent);
    }


    @Override
    public void onPayTheFees(int position) {
        Intent intent = new Intent(getActivity(), CostPayInfoActivity.class);
        intent.putExtra("extra_data", records.get(position));
        intent.putExtra("extra_data2", CostPayInfoActivity.COST_TYPE_DEPOSIT);
        intent.putExtra("extra_data3", false);
        startActivity(intent);
    }

    @Override
    public void onAskForPaymentOperate(int position) {

    }
}
