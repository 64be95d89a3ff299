/*
 * Shows withdraw records in a recycler list, using one of two row binders for each record and
 * grouping records under date headers. The constructor registers IncomeBinder under SAMPLE1 and
 * WithdrawBinder under SAMPLE2, and getEnumFromPosition picks between them for each position by
 * the record's operate type. Each record's create date gives the header id, and its create time,
 * formatted to a day, gives the header text.
 */
package com.pelretra.dabai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class WithdrawRecordsAdapter extends UltimateDifferentViewTypeAdapter {

    enum SampleViewType {
        SAMPLE1, SAMPLE2,
    }

    /**
     * Both binders receive this same list reference, so all three read the same records.
     */
    private ArrayList<WithdrawRecordResult> records;

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    public WithdrawRecordsAdapter(ArrayList<WithdrawRecordResult> records) {
        this.records = records;
        putBinder(SampleViewType.SAMPLE1, new IncomeBinder(this, records));
        putBinder(SampleViewType.SAMPLE2, new WithdrawBinder(this, records));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getAdapterItemCount() {
        if (records != null && records.size() > 0) {
            return records.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_date_item, parent, false);
        return new ViewHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions that point at a record get text. With three records and no custom header,
        // positions 0 to 2 pass. With a custom header, position 0 is skipped and 1 and 2 pass,
        // since getItemCount already keeps the position below 3.
        if (position < getItemCount() && (customHeaderView != null ? (position <= records.size()) : (position < records.size()))
                && (customHeaderView == null || position > 0)) {
            Long longTime = records.get(position).getLongCreateTime();
            Date dt=new Date(longTime);//从日期中提取日期
            String today = DateUtil.dateToString(dt, DateUtil.DatePattern.ONLY_DAY);
            ((ViewHeadHolder) holder).tvHead.setText(today);


        }
    }

    /**
     * Records with equal getLongCreateDate values get the same id and so share one header.
     */
    @Override
    public long generateHeaderId(int position) {
        // if using sticky headers
        return records.get(position).getLongCreateDate();
    }

    @Override
    public Enum getEnumFromPosition(int position) {
        // "income" gives SAMPLE1 and every other value gives SAMPLE2, null included, because
        // equals is called on the literal.
        String operateType = records.get(position).getOperateType();

        if ("income".equals(operateType)) {
            return SampleViewType.SAMPLE1;
        } else {
            return SampleViewType.SAMPLE2;
        }
    }

    @Override
    public Enum getEnumFromOrdinal(int ordinal) {
        return SampleViewType.values()[ordinal];
    }

    /**
     * 日期头
     */
    class ViewHeadHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.tv_head)
        TextView tvHead;

        /**
         * ButterKnife.bind fills tvHead from the row's tv_head view; without that call tvHead
         * stays null.
         */
        ViewHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
