/*
 * Lists a device's instruction records, loaded through NBInstructPresenter, with pull-to-refresh
 * and per-row delete and retry. Every load, including each refresh, goes through initData, which
 * shows the refresh spinner and asks the presenter for the list; the success callback refills
 * records and stops the spinner. Delete and retry show a blocking dialog. However they end, the
 * dialog is closed and the list is reloaded.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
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
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.NBInstructListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.devices.nblock.contract.NBInstructContract;
import com.pelretra.dabai.devices.nblock.presenter.NBInstructPresenter;

import java.util.ArrayList;
import java.util.List;

public class NBInstructListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NBInstructContract.View, NBInstructListAdapter.OnOperationItem {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    UltimateRecyclerView ultimateList;
    private DeviceResult deviceResult;
    private NBInstructListAdapter nbInstructListAdapter;
    private List<InstructResult> records = new ArrayList<>();
    private NBInstructPresenter nbInstructPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new NBInstructPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_instruct_list_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // initView must run first so the list view exists, and initPresenter must run before
        // initData because initData calls the presenter.
        initView();
        initPresenter();
        initData();
    }

    public void initView() {
        tvTitle.setText(R.string.text_remote_nb_instruct_manager);
        ultimateList.setItemAnimator(null);
        // Load-more is disabled, so the whole list comes from one call and is replaced on each
        // load.
        ultimateList.disableLoadmore();
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
        ultimateList.setHasFixedSize(false);
        ultimateList.setLayoutManager(mLayoutManager);
        // The adapter is given the same records list, which is cleared and refilled in place
        // rather than reassigned.
        nbInstructListAdapter = new NBInstructListAdapter(records, deviceResult);
        nbInstructListAdapter.setMode(SwipeItemManagerInterface.Mode.Single);
        nbInstructListAdapter.setOnDeleteItem(this);
        // Swipe refresh calls onRefresh, which simply repeats initData.
        ultimateList.setDefaultOnRefreshListener(this);
        ultimateList.setAdapter(nbInstructListAdapter);
    }

    public void initPresenter() {
        nbInstructPresenter = (NBInstructPresenter) getDefaultPresenter();
    }

    private void initData() {
        ultimateList.setRefreshing(true);
        nbInstructPresenter.getNBInstructList(deviceResult);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void getNBInstructListSuccess(List<InstructResult> data) {
        // Replaces the whole content instead of appending, so repeated refreshes do not duplicate
        // rows.
        records.clear();
        records.addAll(data);
        ultimateList.setRefreshing(false);
        if (nbInstructListAdapter != null) {
            nbInstructListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getNBInstructListFail(String error) {
        // On failure the existing rows stay on screen; only the spinner stops and the error is
        // shown.
        ultimateList.setRefreshing(false);
        MyToast.show(getApplicationContext(), error, false);
    }

    @Override
    public void deleteNBInstructSuccess() {
        hideDialog();
        initData();
    }

    @Override
    public void deleteNBInstructFail(String error) {
        // A failed delete shows no error. It only reloads, so the row reappears if it is still in
        // the fetched list.
        hideDialog();
        initData();
    }

    @Override
    public void retryNBInstructSuccess() {
        hideDialog();
        initData();
    }

    @Override
    public void retryNBInstructFail(String error) {
        hideDialog();
        initData();
    }

    @Override
    public void onDeleteItem(int pos) {
        showDialog();
        // pos indexes records, the list backing the adapter. Either delete callback closes the
        // dialog opened here.
        InstructResult nbInstructResult = records.get(pos);
        nbInstructPresenter.deleteNBInstruct(deviceResult, nbInstructResult);
    }

    @Override
    public void onRetryItem(int pos) {
        showDialog();
        // Retry follows the same pattern: either retry callback closes the dialog and reloads the
        // list.
        InstructResult nbInstructResult = records.get(pos);
        nbInstructPresenter.retryNBInstruct(deviceResult, nbInstructResult);
    }
}
