/*
 * Lists the user's invitation requests, newest first, with pull-to-refresh and sticky headers, and
 * opens InviteMessageActivity for a tapped item. The list is loaded through InviteListPresenter
 * when the screen is created and again on every refresh. onGetRequestSuccess sorts the reply and
 * swaps it into requestListResults, the same list the adapter was built on, so a tapped position
 * indexes the data that is on screen.
 */
package com.pelretra.dabai.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.InviteRequestListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.message.contract.InviteListContract;
import com.pelretra.dabai.message.presenter.InviteListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InviteMessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, InviteRequestListAdapter.OnItemClickListener, InviteListContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_list)
    UltimateRecyclerView lvList;

    private InviteListPresenter presenter;
    private InviteRequestListAdapter adapter;

    /**
     * Shared with the adapter by reference and changed only through the adapter's remove and
     * insert helpers, so the list and the display stay in step.
     */
    private ArrayList<InviteRequestResult> requestListResults = new ArrayList<>();

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new InviteListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_messages_layout_aty, true,
                ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // The presenter is set up before the first list request at the end of onCreate and before
        // refresh can call it.
        initPresenter();
        initView();
        // 发送列表请求
        presenter.getRequstList();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Load-more is turned off, so each reply replaces the whole list instead of adding a page.
        lvList.disableLoadmore();

        tvTitle.setText(R.string.text_invite_message);
        adapter = new InviteRequestListAdapter(requestListResults);
        adapter.addOnItemClickListener(this);
        lvList.setItemAnimator(null);
        lvList.setLayoutManager(new LinearLayoutManager(this));
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        /**
         * Add Sticky Headers as ItemDecoration
         */
        lvList.addItemDecoration(stickyRecyclerHeadersDecoration);
        lvList.setAdapter(adapter);
        lvList.enableDefaultSwipeRefresh(true);
        lvList.setDefaultOnRefreshListener(this);

    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = (InviteListPresenter) getDefaultPresenter();
    }

    @OnClick({R.id.ib_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        presenter.getRequstList();
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent mIntent = new Intent(this, InviteMessageActivity.class);
        // The record goes under "extra_data", the key InviteMessageActivity reads. The cast relies
        // on InviteRequestResult being Parcelable.
        mIntent.putExtra("extra_data", (Parcelable) requestListResults.get(pos));
        startActivity(mIntent);
    }

    @Override
    public void onOperatSuccess(boolean isSuccess) {

    }

    @Override
    public void onGetRequestSuccess(ArrayList<InviteRequestResult> results) {
        // The refresh spinner stops even when the reply is null, and in that case the old list
        // stays on screen.
        lvList.setRefreshing(false);
        if (results == null) {
            return;
        }
        Collections.sort(results, new Comparator<InviteRequestResult>() {
            @Override
            public int compare(InviteRequestResult lhs, InviteRequestResult rhs) {
                // A record without a time compares equal to any other record, so it keeps no fixed
                // place in the order.
                if (lhs.getLongTime() == null || rhs.getLongTime() == null) {
                    return 0;
                }
                // The arguments are reversed to sort in descending order: times 200 and 100 put
                // 200 first, so the newest request comes first.
                return rhs.getLongTime().compareTo(lhs.getLongTime());
            }
        });
        // The old items are cleared before the new ones are inserted, so each reply replaces the
        // list instead of being appended to it.
        adapter.removeAllInternal(requestListResults);
        adapter.insertInternal(results, requestListResults);
    }
}
