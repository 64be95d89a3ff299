/*
 * Acts as the row binder for income records inside a multi-view-type adapter. newViewHolder
 * inflates the income row, and bindViewHolder uses the position it is given as a direct index into
 * the records list passed in, writing the record's time of day and signed amount.
 */
package com.pelretra.dabai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Row binder of WithdrawRecordsAdapter for income records: the time of day and the amount
 * gained (the date is in the sticky header).
 */
public class IncomeBinder extends DataBinder<IncomeBinder.ViewHolder> {

    /**
     * Held by reference from the constructor, so later changes to that list show on the next bind.
     */
    private ArrayList<WithdrawRecordResult> records;

    public IncomeBinder(WithdrawRecordsAdapter adapter, ArrayList<WithdrawRecordResult> records) {
        this.records = records;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.income_record_layout_item, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        WithdrawRecordResult record = records.get(position);
        // A record without a creation time gets an empty time text instead of a date.
        Long time = record.getLongCreateTime();
        holder.tvTime.setText(time == null ? "" : DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_TIME));
        // The amount is shown as given with a plus sign in front, so an amount of 12.50 reads
        // "+12.50".
        holder.tvAmount.setText(String.format("+%s", record.getAmount()));
    }

    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
