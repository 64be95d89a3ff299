/*
 * Shows a lock's warning records with OpenDoorRecordsAdapter's row holder and day headers. Every
 * row has the alarm icon, and the title is the record's detail text or, when that is empty, a
 * fixed label wrapping the warning type code. The subtitle and the header both come from the
 * record's long time, while the header id comes from getTimeID, so both must fall on the same day
 * for the grouping to match the header text.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.LockRecordResult;

import java.util.ArrayList;

/**
 * Warning records of a lock under sticky day headers: the warning the lock reported and when.
 */
public class WarningRecordAdapter extends UltimateViewAdapter {

    private ArrayList<LockRecordResult> records;

    public WarningRecordAdapter(ArrayList<LockRecordResult> records) {
        this.records = records;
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
        return OpenDoorRecordsAdapter.newRecordHolder(parent);
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LockRecordResult record = records.get(position);
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        // The icon is the same for every warning; only the text tells warnings apart.
        viewHolder.ivIcon.setImageResource(R.drawable.police_icon);
        // The server describes the warning in detail; a record without one shows its type code.
        viewHolder.tvTitle.setText(TextUtils.isEmpty(record.getDetail())
                ? String.format("门锁告警（%s）", record.getWarningtype()) : record.getDetail());
        // The subtitle gives the time of day, and bindDay shows the date from the same long time
        // value.
        viewHolder.tvSubtitle.setText(OpenDoorRecordsAdapter.timeOf(record.getLongTime()));
    }

    @Override
    public long generateHeaderId(int position) {
        // Records with equal ids must stand next to each other, which holds when the list is in
        // time order, or one day is split under several headers.
        return records.get(position).getTimeID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return OpenDoorRecordsAdapter.newDayHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position passed here is that of a record under the header, so any record of that day
        // gives the same date.
        OpenDoorRecordsAdapter.bindDay(holder, records.get(position).getLongTime());
    }
}
