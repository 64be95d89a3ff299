package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Stand-in for UltimateRecyclerView's adapter: the subclass's rows, after an optional header view
 * ({@link #customHeaderView}, position 0) and before the load-more footer that
 * UltimateRecyclerView sets. Positions are adapter positions, header included; header and footer
 * rows are not passed to onBindViewHolder. Date headers for StickyRecyclerHeadersDecoration come
 * from generateHeaderId and the header holder methods.
 */
public abstract class UltimateViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = -1;
    static final int TYPE_FOOTER = -2;

    protected View customHeaderView;
    View customLoadMoreView;

    public abstract RecyclerView.ViewHolder newFooterHolder(View view);

    public abstract RecyclerView.ViewHolder newHeaderHolder(View view);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    /** Rows with the same id share one sticky header; a negative id means no header. */
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getHeaderId(int position) {
        int header = customHeaderView != null ? 1 : 0;
        return position < header || position >= getAdapterItemCount() + header ? -1 : generateHeaderId(position);
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        return count + (customHeaderView != null ? 1 : 0) + (customLoadMoreView != null && count > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int header = customHeaderView != null ? 1 : 0;
        if (position < header) {
            return TYPE_HEADER;
        }
        return customLoadMoreView != null && position == getAdapterItemCount() + header ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return newHeaderHolder(customHeaderView);
        }
        return viewType == TYPE_FOOTER ? newFooterHolder(customLoadMoreView) : onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int type = holder.getItemViewType();
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder(holder, position);
        }
    }

    /** Appends {@code data} to the adapter's own {@code list} and redraws. */
    public <T> void insertInternal(List<T> data, List<T> list) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /** Empties the adapter's own {@code list} and redraws. */
    public <T> void removeAllInternal(List<T> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
