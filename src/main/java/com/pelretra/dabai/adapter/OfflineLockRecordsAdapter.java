/*
 * Lists OfflineLockRecordResult items with sticky headers, borrowing the row holder, time text,
 * day key and header view from OpenDoorRecordsAdapter's static helpers. Every value tied to time
 * goes through createTime. Each record's createTime must therefore be a digit string of epoch
 * milliseconds, or binding and header lookups throw from Long.parseLong.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;

import java.util.ArrayList;

/**
 * Offline lock passwords created on this phone, under sticky day headers of their creation time:
 * the password, when it was made, how long and how often it works.
 */
public class OfflineLockRecordsAdapter extends UltimateViewAdapter {

    private ArrayList<OfflineLockRecordResult> records;

    public OfflineLockRecordsAdapter(ArrayList<OfflineLockRecordResult> records) {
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
        // The holder returned must be an OpenDoorRecordsAdapter.RecordViewHolder, since binding
        // casts to it.
        return OpenDoorRecordsAdapter.newRecordHolder(parent);
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfflineLockRecordResult record = records.get(position);
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        // Every row uses the key icon; only the title and subtitle vary.
        viewHolder.ivIcon.setImageResource(R.drawable.key_icon);
        viewHolder.tvTitle.setText(String.format("密码：%s", record.getPassword()));
        // Duration and count are stored only for some password types, e.g. "3" + "天" and "1".
        String valid = (record.getDayhour() == null ? "" : record.getDayhour())
                + (record.getTimeunit() == null ? "" : record.getTimeunit());
        // The subtitle starts with the creation time and appends each optional part with two
        // spaces before it. A record with dayhour "3", unit "天" and times "1" adds "  有效期：3天
        // 次数：1", while one with none of these shows only the time.
        StringBuilder line = new StringBuilder(OpenDoorRecordsAdapter.timeOf(createTime(position)));
        if (!valid.isEmpty()) {
            line.append("  有效期：").append(valid);
        }
        if (!TextUtils.isEmpty(record.getTimes())) {
            line.append("  次数：").append(record.getTimes());
        }
        viewHolder.tvSubtitle.setText(line);
    }

    /**
     * createTime holds epoch milliseconds as text.
     */
    private long createTime(int position) {
        return Long.parseLong(records.get(position).getCreateTime());
    }

    @Override
    public long generateHeaderId(int position) {
        // Rows share a header when dayOf gives the same key for their creation times, and bindDay
        // writes the header text from that same time.
        return OpenDoorRecordsAdapter.dayOf(createTime(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return OpenDoorRecordsAdapter.newDayHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpenDoorRecordsAdapter.bindDay(holder, createTime(position));
    }
}
