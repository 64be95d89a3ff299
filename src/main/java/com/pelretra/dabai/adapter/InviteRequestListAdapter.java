/*
 * Lists InviteRequestResult items in an UltimateViewAdapter with sticky date headers. Rows show
 * who invited the user into which group, the time of day and a status label, and the headers show
 * the day. generateHeaderId decides which rows share a header and onBindHeaderViewHolder writes
 * that day's text, so the two must agree on the day of each request. Header and footer views of
 * the list itself get plain holders, and a row tap goes to the listener set by
 * addOnItemClickListener.
 */
package com.pelretra.dabai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Invitations received, each with its text, time and status, under sticky day headers.
 */
public class InviteRequestListAdapter extends UltimateViewAdapter {

    private ArrayList<InviteRequestResult> requests;
    private OnItemClickListener onItemClickListener;

    public InviteRequestListAdapter(ArrayList<InviteRequestResult> requests) {
        this.requests = requests;
    }

    /**
     * Despite its name, this keeps only one listener; a second call replaces the first.
     */
    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invite_request_layout_item, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InviteRequestResult request = requests.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // For example, inviter "A" and group "admin" give "你被A邀请添加为admin用户".
        viewHolder.tvContent.setText(String.format("你被%s邀请添加为%s用户", request.getInviter(), request.getPgroup()));
        Long time = request.getLongTime();
        viewHolder.tvTime.setText(time == null ? "" : DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_TIME));
        // Only "agree" and "refuse" have their own labels; any other status, null included, shows
        // as 待处理.
        if ("agree".equals(request.getStatus())) {
            viewHolder.tvStatus.setText("已同意");
        } else if ("refuse".equals(request.getStatus())) {
            viewHolder.tvStatus.setText("已拒绝");
        } else {
            viewHolder.tvStatus.setText("待处理");
        }
        // The lambda captures the position this row was bound with and reports it as is.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Requests of the same day share a header; one without a time has none.
     */
    @Override
    public long generateHeaderId(int position) {
        Long time = requests.get(position).getLongTime();
        if (time == null) {
            return -1;
        }
        // Formatting to the day pattern and parsing it back drops whatever the day text leaves
        // out, so requests whose times format to the same day text get the same id.
        String day = DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_DAY);
        return DateUtil.stringToDate(day, DateUtil.DatePattern.ONLY_DAY).getTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UltimateRecyclerviewViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.head_date_item, parent, false));
    }

    /**
     * The header text comes from the request at the given position, formatted with the same day
     * pattern used for its id.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DateUtil.dateToString(new Date(requests.get(position).getLongTime()),
                DateUtil.DatePattern.ONLY_DAY));
    }

    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
