/*
 * Lists a sensor's log records using OpenDoorRecordsAdapter's row holder and day header helpers.
 * nickname and devicetype are given once and apply to every row. Each row's text is chosen in
 * onBindViewHolder from the device type and the record's mt field. Header ids come from each
 * record's getTimeID, while the header text is bound from its created time, so the two must agree
 * on the day for the headers to match their rows.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.SensorRecordResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * Log of a sensor under sticky day headers. A record whose mt is "alert" is an alarm; every record
 * of an infrared sensor is a detection.
 */
public class SensorRecordsAdapter extends UltimateViewAdapter {

    private String nickname;
    private String devicetype;
    private ArrayList<SensorRecordResult.LogRecord> records;

    public SensorRecordsAdapter(String nickname, String devicetype, ArrayList<SensorRecordResult.LogRecord> records) {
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
        return OpenDoorRecordsAdapter.newRecordHolder(parent);
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SensorRecordResult.LogRecord record = records.get(position);
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        String content;
        // This is checked before mt, so for an infrared sensor an alert record still gets the
        // detection text, even though the icon below switches to the alarm one.
        if (DeviceUtil.DeviceType.INFRARED.getName().equals(devicetype)) {
            content = "检测到有人活动";
        } else {
            // Comparing with the constant first means a null mt falls to the normal text instead
            // of throwing.
            content = "alert".equals(record.getMt()) ? "报警" : "状态正常";
        }
        // The icon depends on mt alone for every device type: an alert shows the alarm icon, and
        // any other value shows the device type's own icon.
        viewHolder.ivIcon.setImageResource("alert".equals(record.getMt()) ? R.drawable.police_icon : DeviceUtil.getDeviceRes(devicetype));
        // The format puts the nickname before the chosen text, joined by a full-width colon.
        viewHolder.tvTitle.setText(String.format("%s：%s", nickname, content));
        viewHolder.tvSubtitle.setText(OpenDoorRecordsAdapter.timeOf(record.getCreatedat()));
    }

    @Override
    public long generateHeaderId(int position) {
        // Records that return equal ids must stand next to each other, or a single day gets
        // several headers.
        return records.get(position).getTimeID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return OpenDoorRecordsAdapter.newDayHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpenDoorRecordsAdapter.bindDay(holder, records.get(position).getCreatedat());
    }
}
