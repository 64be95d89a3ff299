/*
 * Binds lock open records to rows under sticky day headers, each row naming who opened the lock,
 * by which password or open mode, and at what time. Row and header views come from the static
 * helpers newRecordHolder, newDayHeader, bindDay and timeOf, which other record lists also call,
 * so their layouts and formats stay the same. Headers are keyed by each record's time id. The
 * records list is held by reference, so the caller changes it and then notifies the adapter.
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
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Open-door records of a lock under sticky day headers: who opened it, with which password, and
 * when. The record helpers below are shared by the other record lists of this package.
 */
public class OpenDoorRecordsAdapter extends UltimateViewAdapter {

    /**
     * Read by position in every count and bind, so it must change only together with a notify
     * call.
     */
    private ArrayList<LockRecordResult> records;
    /**
     * Only its owner id is used, to label the lock's administrator in rows.
     */
    private DeviceResult deviceResult;

    public OpenDoorRecordsAdapter(ArrayList<LockRecordResult> records, DeviceResult deviceResult) {
        this.records = records;
        this.deviceResult = deviceResult;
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
        // Every record uses the one shared row layout; there is a single view type.
        return newRecordHolder(parent);
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LockRecordResult record = records.get(position);
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // The icon is fixed; rows differ only in their text.
        viewHolder.ivIcon.setImageResource(R.drawable.lock_icon);
        // The records model looks nicknames up only for other users, so the current user and the
        // owner are named here.
        String user = record.getUserNickname();
        if (TextUtils.isEmpty(user)) {
            // A null id becomes "" so the equals calls below cannot throw on a missing user id.
            String userid = record.getUserid() == null ? "" : record.getUserid();
            // The current user is checked before the owner, so an owner viewing their own records
            // sees 我 rather than 管理员.
            if (userid.equals(UserUtil.getUsername())) {
                user = "我";
            } else if (userid.equals(deviceResult.getOwner())) {
                user = "管理员";
            } else {
                // Other users without a nickname are shown by their raw id.
                user = userid;
            }
        }
        // A password nickname wins; otherwise the open mode goes through typeName, so
        // "fingerprint" gives 指纹 and an unknown mode is shown as it is.
        String way = TextUtils.isEmpty(record.getPasswordnickname())
                ? PasswordListAdapter.typeName(record.getOpenmodel()) : record.getPasswordnickname();
        // An empty way drops the brackets: "我 开门" with no way, "我 开门（指纹）" with one.
        viewHolder.tvTitle.setText(TextUtils.isEmpty(way) ? String.format("%s 开门", user) : String.format("%s 开门（%s）", user, way));
        viewHolder.tvSubtitle.setText(timeOf(record.getLongTime()));
    }

    @Override
    public long generateHeaderId(int position) {
        // Records with equal time ids share one header, so one day's records need to sit next to
        // each other in the list.
        return records.get(position).getTimeID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return newDayHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header's text comes from the record at the header's position, which is the first
        // record of its group.
        bindDay(holder, records.get(position).getLongTime());
    }

    static RecordViewHolder newRecordHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves adding it to RecyclerView.
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_list_layout_item, parent, false));
    }

    static RecyclerView.ViewHolder newDayHeader(ViewGroup parent) {
        // A plain holder is enough because bindDay writes straight to the root view.
        return new UltimateRecyclerviewViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.head_date_item, parent, false));
    }

    /**
     * The root view of head_date_item must be a TextView, since itemView is cast to one.
     */
    static void bindDay(RecyclerView.ViewHolder holder, long time) {
        ((TextView) holder.itemView).setText(DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_DAY));
    }

    static String timeOf(long time) {
        // Only the time of day is shown, because the day is already in the header above.
        return DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_TIME);
    }

    /**
     * Start of the local day holding {@code time}, the header id shared by one day's records.
     */
    static long dayOf(long time) {
        // Formatting with the ONLY_DAY pattern and parsing the text back drops whatever that
        // pattern leaves out, so every time of one day maps to the same value.
        String day = DateUtil.dateToString(new Date(time), DateUtil.DatePattern.ONLY_DAY);
        return DateUtil.stringToDate(day, DateUtil.DatePattern.ONLY_DAY).getTime();
    }

    /**
     * One row of a record list: an icon, a line of text and a line under it.
     */
    static class RecordViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * The three fields are filled by ButterKnife from record_list_layout_item in the
         * constructor.
         */
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;

        RecordViewHolder(View view) {
            super(view);
            // Binding once here means every field is set before the first onBindViewHolder reaches
            // the holder.
            ButterKnife.bind(this, view);
        }
    }
}
