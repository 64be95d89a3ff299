/*
 * Shows a pull-to-refresh list of rental payment records and opens a payment detail screen for a
 * chosen record. The fragment reads the user type and status from its arguments and builds the
 * adapter around its own records list. It then asks the presenter for data, and a swipe refresh
 * repeats the same request. Results come back through the RentalContract.View methods, which stop
 * the refresh spinner and replace the list contents through the adapter. Both item actions pass
 * the chosen record to CostPayInfoActivity and differ only in the extra_data3 flag.
 */
package com.pelretra.lease.houserescource.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.lease.adapter.RentalRecordsAdapter;
import com.pelretra.lease.houserescource.lease.contract.RentalContract;
import com.pelretra.lease.houserescource.lease.presenter.RentalPresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class RentalListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RentalContract.View, RentalRecordsAdapter.OnItemOperateListener {
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;

    /**
     * Read from argument "extra_data" with default 1 when arguments exist, and left at 0 when the
     * fragment has none. It is passed to the adapter and to every list request.
     */
    private int userType;
    private RentalRecordsAdapter recordAdapter;

    private RentalPresenter RentalPresenter;

    /**
     * The adapter is given this same list, and the click handlers index into it by position. In
     * this class it changes only through the adapter's remove and insert calls, which keeps the
     * rows and the positions in step.
     */
    private ArrayList<RentalResult> records = new ArrayList<>();

    /**
     * Status filter read from argument "extra_data2" with default "0". It stays null when the
     * fragment has no arguments.
     */
    private String status;

    Unbinder unbinder;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // initPresenter casts getDefaultPresenter back to RentalPresenter, so the type created
        // here and the cast there must agree.
        return (P) new RentalPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_list_layout_aty, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userType = bundle.getInt("extra_data", 1);
            status = bundle.getString("extra_data2", "0");
        }
        // initView and initPresenter run before getData. That way the adapter and the presenter
        // field exist before the first request is made.
        initView();
        initPresenter();
        getData();
    }

    private void initPresenter() {
        RentalPresenter = (RentalPresenter) getDefaultPresenter();
    }

    private void getData() {
        // The second argument is always null here. Only userType and status come from the fragment
        // arguments.
        RentalPresenter.getRentalList(userType, null, status);
    }


    private void initView() {
        // The item animator is turned off, so replacing the whole list on each refresh does not
        // animate every row.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new RentalRecordsAdapter(records, userType, getActivity());
        // The same adapter also serves as the source of the sticky headers.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(recordAdapter);
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.setAdapter(recordAdapter);

        recordAdapter.setOnItemOperateListener(this);
        recyclerView.setDefaultOnRefreshListener(this);
        // Load-more is disabled because each request replaces the full list instead of paging.
        recyclerView.disableLoadmore();

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void getRentalListSuccess(ArrayList<RentalResult> records) {
        recyclerView.setRefreshing(false);
        // Old rows are cleared before the new ones are inserted into the shared list, so a refresh
        // replaces the list rather than appending to it. For example, 5 old records and 3 new ones
        // leave 3 rows.
        recordAdapter.removeAllInternal(this.records);
        recordAdapter.insertInternal(records, this.records);
    }

    @Override
    public void getRentalListError(String msg) {
        recyclerView.setRefreshing(false);
        // getActivity() is dereferenced here, so this relies on the fragment still being attached
        // when the error arrives.
        MyToast.show(getActivity().getApplicationContext(), msg, false);
    }

    @Override
    public void onLookInfoOperate(int position) {
        //查看详情
        Intent intent = new Intent(getActivity(), CostPayInfoActivity.class);
        intent.putExtra("extra_data", records.get(position));
        // Both actions open the same screen with the record as extra_data and 0 as extra_data2.
        // extra_data3 is true for viewing details and false for paying.
        intent.putExtra("extra_data2", 0);
        intent.putExtra("extra_data3", true);
        startActivity(intent);
    }

    @Override
    public void onPayTheFees(int position) {
        //缴费
        Intent intent = new Intent(getActivity(), CostPayInfoActivity.class);
        intent.putExtra("extra_data", records.get(position));
        intent.putExtra("extra_data2", 0);
        intent.putExtra("extra_data3", false);
        startActivity(intent);
    }

    @Override
    public void onAskForPaymentOperate(int position) {

    }
}
