/*
 * Drives a recycler list of deposit records, grouping rows under date headers keyed by each
 * record's time id. Each row shows the room photo and name, a contact, the lease term and the
 * deposit amount, plus one action button. The type given to the constructor picks the tenant (type
 * 1) or the owner (any other value) as the contact, and also picks which callback the button
 * reports. When a custom header view is present, adapter positions run one ahead of record
 * indexes.
 */
package com.pelretra.lease.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.custom_view.RoundImageView;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.lfdx.R;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DepositRecordsAdapter extends UltimateViewAdapter {

    /**
     * Held by reference and read on every count and bind.
     */
    private ArrayList<DepositResult> records;
    /**
     * 1 shows tenant details; any other value shows owner details. The value also steers the
     * button label and its callback.
     */
    private int type;
    private Context context;

    public void setOnItemOperateListener(RentalRecordsAdapter.OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * Optional. While it is null, button clicks do nothing.
     */
    private RentalRecordsAdapter.OnItemOperateListener onItemOperateListener;

    public DepositRecordsAdapter(ArrayList<DepositResult> records, int type, Context context) {
        this.records = records;
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deposit_head_date_item, viewGroup, false);
        return new DepositRecordsAdapter.ViewHeadHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binds a date only when the position maps to a record. With a custom header view,
        // position p shows record p-1 and position 0 is skipped, so for 3 records positions 1 to 3
        // pass; without one, positions 0 to 2 pass.
        if (i < getItemCount() && (customHeaderView != null ? i <= records.size() : i < records.size())
                && (customHeaderView == null || i > 0)) {
            // The record's long time is taken as milliseconds by Date and formatted as a day-only
            // string by DateUtil.
            Long longTime = records.get(customHeaderView != null ? i - 1 : i).getLongTime();
            Date date = new Date(longTime);
            String dateToString = DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
            ViewHeadHolder holder = (ViewHeadHolder) viewHolder;
            holder.tvHead.setText(dateToString);
        }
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deposit_record_layout_item, viewGroup, false);

        return new DepositRecordsAdapter.DepositViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list and an empty list both count as 0 rows.
        if (records != null && records.size() > 0) {
            return records.size();
        }
        return 0;
    }

    @Override
    public long generateHeaderId(int i) {
        // Records that return the same time id share one header.
        return records.get(i).getTimeID();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Same position filter and header offset as onBindHeaderViewHolder.
        if (position < getItemCount() && (customHeaderView != null ? position <= records.size() : position < records.size())
                && (customHeaderView == null || position > 0)) {
            // The amount text is the lease deposit divided by 100, printed with two decimals;
            // 150050 shows as ¥ 1500.50.
            final DepositResult depositResult = records.get(customHeaderView != null ? position - 1 : position);
            //bind holder
            LeaseResult lease = depositResult.getLease();
            // A record without a lease clears the room, contact, term and amount views, so a
            // recycled holder does not keep the previous record's values.
            if (lease != null) {
                // Listings without photos show the loading icon. Otherwise the first photo is
                // loaded with the loading icon passed for both drawable arguments.
                PropertyListing propertylistinginfo = lease.getPropertylistinginfo();
                if (propertylistinginfo != null) {
                    if (propertylistinginfo.getPhotos() != null && propertylistinginfo.getPhotos().size() > 0) {
                        LocalGlide.showImages(propertylistinginfo.getPhotos().get(0), context,
                                ((DepositViewHolder) viewHolder).ivRoom,
                                R.drawable.loading_icon, R.drawable.loading_icon);
                    } else {
                        ((DepositViewHolder) viewHolder).ivRoom.setImageResource(R.drawable.loading_icon);
                    }

                    ((DepositViewHolder) viewHolder).tvRoom.setText(propertylistinginfo.getName());
                }

                // Type 1 names the tenant, falling back to the tenant id when the tenant info or
                // its name is missing. The contact way line shows the tenant id.
                if (type == 1) {
                    LeaseResult.Userinfo tenantinfo = lease.getTenantinfo();
                    if (tenantinfo != null && !TextUtils.isEmpty(tenantinfo.getName())) {
                        ((DepositViewHolder) viewHolder).tvContactName.setText(String.format("租客：%s", tenantinfo.getName()));
                    } else {
                        ((DepositViewHolder) viewHolder).tvContactName.setText(String.format("租客：%s", lease.getTenantid()));
                    }

                    ((DepositViewHolder) viewHolder).tvContactWay.setText(String.format("联系方式：%s", lease.getTenantid()));
                } else {
                    // Any other type does the same with the owner info and the owner id.
                    LeaseResult.Userinfo ownerinfo = lease.getOwnerinfo();
                    if (ownerinfo != null && !TextUtils.isEmpty(ownerinfo.getName())) {
                        ((DepositViewHolder) viewHolder).tvContactName.setText(String.format("房东：%s", ownerinfo.getName()));
                    } else {
                        ((DepositViewHolder) viewHolder).tvContactName.setText(String.format("房东：%s", lease.getOwnerid()));
                    }

                    ((DepositViewHolder) viewHolder).tvContactWay.setText(String.format("联系方式：%s", lease.getOwnerid()));
                }

                ((DepositViewHolder) viewHolder).tvTenancyTerm.setText(String.format(Locale.CHINA, "租期：%s至%s", lease.getStart(), lease.getEnd()));

                ((DepositViewHolder) viewHolder).tvMonthPay.setText(String.format(Locale.CHINA, "¥ %.2f", (lease.getDeposit() / 100.0f)));
            } else {
                ((DepositViewHolder) viewHolder).ivRoom.setImageResource(R.drawable.loading_icon);
                ((DepositViewHolder) viewHolder).tvRoom.setText("");
                ((DepositViewHolder) viewHolder).tvContactName.setText("");
                ((DepositViewHolder) viewHolder).tvContactWay.setText("");
                ((DepositViewHolder) viewHolder).tvTenancyTerm.setText("");
                ((DepositViewHolder) viewHolder).tvMonthPay.setText("");
            }

            ((DepositViewHolder) viewHolder).button2.setVisibility(View.VISIBLE);

            // Visibility is reset to VISIBLE above because a reused holder may have been hidden.
            // With status 0, type 1 hides the button and any other type labels it for paying the
            // deposit; any other status labels it for viewing details.
            if (depositResult.getStatus() == 0) {
                if (type == 1) {
                    ((DepositViewHolder) viewHolder).button2.setVisibility(View.GONE);
                    ((DepositViewHolder) viewHolder).button2.setText("催缴押金");
                } else {
                    ((DepositViewHolder) viewHolder).button2.setText("缴纳押金");
                }
            } else {
                ((DepositViewHolder) viewHolder).button2.setText("查看详情");
            }

            //bind holder listener
            ((DepositViewHolder) viewHolder).button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemOperateListener != null) {
                        // Mirrors the label choice. Status 0 reports onAskForPaymentOperate for
                        // type 1 or onPayTheFees otherwise, and other statuses report
                        // onLookInfoOperate. Each gets the adapter position captured at bind time,
                        // which is one past the record index when a custom header exists.
                        if (depositResult.getStatus() == 0) {
                            if (type == 1) {
                                onItemOperateListener.onAskForPaymentOperate(position);
                            } else {
                                onItemOperateListener.onPayTheFees(position);
                            }
                        } else {
                            onItemOperateListener.onLookInfoOperate(position);
                        }
                    }
                }
            });
        }
    }

    static class ViewHeadHolder extends UltimateRecyclerviewViewHolder {

        @BindView(R.id.tv_head)
        TextView tvHead;


        public ViewHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class DepositViewHolder extends UltimateRecyclerviewViewHolder {

        @BindView(R.id.iv_room)
        RoundImageView ivRoom;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.tv_month_pay)
        TextView tvMonthPay;
        @BindView(R.id.tv_contact_name)
        TextView tvContactName;
        @BindView(R.id.tv_contact_way)
        TextView tvContactWay;
        @BindView(R.id.tv_tenancy_term)
        TextView tvTenancyTerm;
        @BindView(R.id.button2)
        Button button2;

        DepositViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
