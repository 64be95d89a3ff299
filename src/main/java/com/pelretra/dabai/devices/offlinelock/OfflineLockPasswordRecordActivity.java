/*
 * Lists the offline-lock password records stored for one device, grouped under sticky headers in a
 * recycler view. The device comes from the "extra_data" extra and supplies both the title and the
 * id used for loading. Each onResume asks LoadLocalRecordPresenter for that device's records, and
 * the reply replaces the contents of the list the adapter was built on.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.OfflineLockRecordsAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.devices.offlinelock.contract.LoadLocalRecordContract;
import com.pelretra.dabai.devices.offlinelock.presenter.LoadLocalRecordPresenter;

import java.util.ArrayList;

/**
 * 离线锁密码记录
 */

public class OfflineLockPasswordRecordActivity extends BaseActivity implements LoadLocalRecordContract.View {

    private OfflineLockRecordsAdapter adapter;
    /**
     * Backing list shared with the adapter; loadLocadRecord changes it through the adapter and
     * never replaces the reference.
     */
    private ArrayList<OfflineLockRecordResult> records = new ArrayList<>();

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    private LoadLocalRecordPresenter loadLocalRecordPresenter;
    private DeviceResult mDeviceResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_key_records_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        loadLocalRecordPresenter = (LoadLocalRecordPresenter) getDefaultPresenter();

        recyclerView.setItemAnimator(null);

        adapter = new OfflineLockRecordsAdapter(records);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.disableLoadmore();//禁止加载更多
        recyclerView.setAdapter(adapter);
        // Read during onCreate so it is set before onResume, which needs the device id.
        mDeviceResult = getIntent().getParcelableExtra("extra_data");
        tvTitle.setText(mDeviceResult.getNickname());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new LoadLocalRecordPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added while another screen was in front.
        loadLocalRecordPresenter.loadLocalRecord(mDeviceResult.getDeviceid());
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void loadLocadRecord(ArrayList<OfflineLockRecordResult> records) {
        // Current rows are removed before the new ones are inserted, so repeated resumes do not
        // show the same entries twice.
        adapter.removeAllInternal(this.records);
        adapter.insertInternal(records, this.records);
    }
}
