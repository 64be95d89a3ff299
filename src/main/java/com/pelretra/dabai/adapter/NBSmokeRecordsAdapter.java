/*
 * Lists smoke detector log records in an UltimateViewAdapter with sticky day headers. Each row
 * shows an alarm or normal icon, the nickname joined to the event text, and the time of day. The
 * header id and header text both come from the record's createtime, so rows of one day share a
 * header. Header and footer views of the list get plain holders.
 */
package com.pelretra.dabai.adapter;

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
import com.pelretra.dabai.bean.result.NBSmokeRecordResult;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Log of an NB smoke detector: each report is a smoke alarm (warningtype "1") or a normal report,
 * under sticky day headers.
 */
public class NBSmokeRecordsAdapter extends UltimateViewAdapter {

    private String nickname;
    private ArrayList<NBSmokeRecordResult.LogRecord> records;

    public NBSmokeRecordsAdapter(String nickname, ArrayList<NBSmokeRecordResult.LogRecord> records) {
        this.nickname = nickname;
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
        // Reuses the door sensor row layout, which has the same icon, content and time views.
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nb_sensor_record_layout_item, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSmokeRecordResult.LogRecord record = records.get(position);
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Only the exact text "1" counts as an alarm; null, "0" or any other value shows 状态正常 with
        // the smoke icon. Comparing from the constant side keeps a null warningtype from throwing.
        boolean alarm = "1".equals(record.getWarningtype());
        viewHolder.ivDeviceType.setImageResource(alarm ? R.drawable.police_icon : R.drawable.smoke_icon);
        // For a nickname "Kitchen" with an alarm, this reads "Kitchen：烟雾报警".
        viewHolder.tvContent.setText(String.format("%s：%s", nickname, alarm ? "烟雾报警" : "状态正常"));
        // createtime is taken as epoch milliseconds by the Date constructor.
        viewHolder.tvTime.setText(DateUtil.dateToString(new Date(record.getCreatetime()), DateUtil.DatePattern.ONLY_TIME));
    }

    @Override
    public long generateHeaderId(int position) {
        // Formatting to the day pattern and parsing back drops what the day text leaves out, so
        // records whose times print as the same day get one id and one header.
        String day = DateUtil.dateToString(new Date(records.get(position).getCreatetime()), DateUtil.DatePattern.ONLY_DAY);
        return DateUtil.stringToDate(day, DateUtil.DatePattern.ONLY_DAY).getTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UltimateRecyclerviewViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.head_date_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DateUtil.dateToString(new Date(records.get(position).getCreatetime()),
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
