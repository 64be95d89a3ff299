/*
 * Wraps a RecyclerView in a SwipeRefreshLayout that stays disabled until a refresh listener is
 * set, with an empty view that only explicit calls show or hide. Load-more fires once a downward
 * scroll of a LinearLayoutManager list shows its last item. It then stays blocked until
 * setRefreshing(false), disableLoadmore or reenableLoadmore clears the loading flag. The load-more
 * view reaches the list only as the footer of an UltimateViewAdapter.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for UltimateRecyclerView (the served one needs the old support library): an androidx
 * RecyclerView inside a SwipeRefreshLayout, an empty view over it, and load-more, which shows the
 * load-more view as the adapter's footer and asks the listener for more when the list is scrolled
 * to its end.
 */
public class UltimateRecyclerView extends FrameLayout {

    public final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final TextView emptyView;
    private View loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMore = true;
    private boolean loading;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        refreshLayout.addView(mRecyclerView);
        addView(refreshLayout);
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (dy <= 0 || loading || !loadMore || onLoadMoreListener == null
                        || !(lm instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                int count = lm.getItemCount();
                if (last >= count - 1) {
                    loading = true;
                    onLoadMoreListener.loadMore(count, last);
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        if (!refreshing) {
            loading = false;
        }
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setEnabled(true);
    }

    public void enableDefaultSwipeRefresh(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        updateFooter();
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void disableLoadmore() {
        loadMore = false;
        loading = false;
        updateFooter();
    }

    public void reenableLoadmore() {
        loadMore = true;
        loading = false;
        updateFooter();
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    /** Puts the load-more view at the end of an UltimateViewAdapter while load-more is on. */
    private void updateFooter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).customLoadMoreView = loadMore ? loadMoreView : null;
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }
}
