/*
 * Lists door sensor log records in an UltimateViewAdapter with sticky headers. Each row shows the
 * device type's icon, the nickname given at construction joined to the event text, and the
 * report's time of day. Rows share a header when their getCreateTimeID values match, and the
 * header shows the day of the row's createTime. Header and footer views of the list get plain
 * holders.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.NBDoorSensorRecordResult;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Log of an NB door sensor: each report says whether the door opened or closed, or the alarm it
 * raised, under sticky day headers.
 */
public class NBDoorSensorRecordsAdapter extends UltimateViewAdapter {

    private String nickname;
    /**
     * The same nickname and device type apply to every row; only the event and time differ.
     */
    private String devicetype;
    private ArrayList<NBDoorSensorRecordResult.LogRecord> records;

    public NBDoorSensorRecordsAdapter(String nickname, String devicetype, ArrayList<NBDoorSensorRecordResult.LogRecord> records) {
        this.nickname = nickname;
        this.devicetype = devicetype;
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
        // The row layout is shared with the smoke log adapter.
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nb_sensor_record_layout_item, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBDoorSensorRecordResult.LogRecord record = records.get(position);
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // An alarm takes precedence over the open flag: with alarm 1 the open value is ignored and
        // the alarm info is shown, or 报警 when that is empty. Otherwise open 1 gives 门窗打开 and any
        // other value gives 门窗关闭, so a record with alarm 0 and open 1 for nickname "Front" reads
        // "Front：门窗打开".
        String event;
        if (record.getAlarm() == 1) {
            event = TextUtils.isEmpty(record.getAlarmInfo()) ? "报警" : record.getAlarmInfo();
        } else {
            event = record.getOpen() == 1 ? "门窗打开" : "门窗关闭";
        }
        viewHolder.ivDeviceType.setImageResource(DeviceUtil.getDeviceRes(devicetype));
        viewHolder.tvContent.setText(String.format("%s：%s", nickname, event));
        viewHolder.tvTime.setText(DateUtil.dateToString(new Date(record.getCreateTime()), DateUtil.DatePattern.ONLY_TIME));
    }

    @Override
    public long generateHeaderId(int position) {
        // The id comes straight from the record, so grouping depends on getCreateTimeID agreeing
        // with the day shown in the header, which is formatted from getCreateTime.
        return records.get(position).getCreateTimeID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UltimateRecyclerviewViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.head_date_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DateUtil.dateToString(new Date(records.get(position).getCreateTime()),
                DateUtil.DatePattern.ONLY_DAY));
    }

    static class RecordViewHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        RecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
