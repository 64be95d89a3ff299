/*
 * Shows remote unlock records as rows, using OpenDoorRecordsAdapter's static helpers for the row
 * holder, the time text and the day header. Every row has the same icon and title. The subtitle
 * fills the format slots of text_remote_unlock_hint with the record's device id and its time.
 * Header ids come from OpenDoorRecordsAdapter.dayOf of each record's long time, and the header is
 * bound from that same value, so the header text and the grouping come from one number. Only one
 * click listener is held; adding another replaces it.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;

import java.util.ArrayList;

/**
 * Remote unlock requests under sticky day headers; a tap on a request is reported with its
 * position.
 */
public class RemoteUnlockListAdapter extends UltimateViewAdapter {

    private ArrayList<RemoteUnLockRecordResult> records;
    private OnItemClickListener onItemClickListener;

    public RemoteUnlockListAdapter(ArrayList<RemoteUnLockRecordResult> records) {
        this.records = records;
    }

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
        // The listener is attached once, when the holder is made. It reads the holder's adapter
        // position at tap time, so it stays correct after the holder is rebound to another record.
        final OpenDoorRecordsAdapter.RecordViewHolder holder = OpenDoorRecordsAdapter.newRecordHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemoteUnLockRecordResult record = records.get(position);
        // The cast holds because onCreateViewHolder builds every item holder with newRecordHolder.
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        viewHolder.ivIcon.setImageResource(R.drawable.icon_yckm);
        viewHolder.tvTitle.setText("远程开锁请求");
        // The resource string must have exactly two %s-style slots, in the order device id, then
        // time.
        viewHolder.tvSubtitle.setText(String.format(holder.itemView.getContext().getString(R.string.text_remote_unlock_hint),
                record.getDeviceid(), OpenDoorRecordsAdapter.timeOf(record.getLongTime())));
    }

    @Override
    public long generateHeaderId(int position) {
        // Records that return the same id and stand next to each other share one sticky header, so
        // the list should be in time order.
        return OpenDoorRecordsAdapter.dayOf(records.get(position).getLongTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return OpenDoorRecordsAdapter.newDayHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpenDoorRecordsAdapter.bindDay(holder, records.get(position).getLongTime());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
