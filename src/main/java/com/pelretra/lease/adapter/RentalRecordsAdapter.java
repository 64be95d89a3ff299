/*
 * Feeds a recycler list of rental records built on UltimateViewAdapter. Each row shows the
 * property photo and name, the tenant, contact, lease term and monthly fee, and one action button,
 * with date headers bound separately. Bound positions shift by one when a custom header view is
 * present, and both bind methods skip any position with no matching record. The type field and
 * each record's status together pick the button label and which OnItemOperateListener callback
 * fires.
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
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.lfdx.R;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RentalRecordsAdapter extends UltimateViewAdapter {

    /**
     * Held by reference; a null or empty list makes getAdapterItemCount report zero.
     */
    private ArrayList<RentalResult> records;
    private int type;   //0 承租， 1 出租
    private OnItemOperateListener onItemOperateListener;
    /**
     * Used only to load the room photo through LocalGlide.
     */
    private Context context;

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    public RentalRecordsAdapter(ArrayList<RentalResult> records, int type, Context context) {
        this.records = records;
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_head_date_item, parent, false);
        return new ViewHeadHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guard trace: with a custom header view and three records, positions 1 to 3 pass and read
        // records 0 to 2, while position 0 is skipped; with no custom header, positions 0 to 2
        // pass.
        if (position < getItemCount() && (customHeaderView != null ? position <= records.size() : position < records
                .size()) && (customHeaderView == null || position > 0)) {
            // The record is read with the header offset subtracted.
            Long longTime = records.get(customHeaderView != null ? position - 1 : position).getLongTime();
            // The stored time is treated as epoch milliseconds and formatted to a day-only string;
            // a null Long would fail when unboxed here.
            Date date = new Date(longTime);
            String string = DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
            ((ViewHeadHolder) holder).tvHead.setText(string);
        }
    }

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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_record_layout_item, parent, false);
        return new RentalViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        if (records != null && records.size() > 0) {
            return records.size();
        }
        return 0;
    }

    @Override
    public long generateHeaderId(int position) {
        // Reads the record at position as given, without the custom-header offset that the bind
        // methods subtract.
        return records.get(position).getTimeID();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the same position guard and header offset as onBindHeaderViewHolder; positions
        // outside it are left unbound.
        if (position < getItemCount() && (customHeaderView != null ? position <= records.size() : position < records
                .size()) && (customHeaderView == null || position > 0)) {
            final RentalResult depositResult = records.get(customHeaderView != null ? position - 1 : position);
            LeaseResult lease = depositResult.getLease();
            // With a lease, the fee is stored in hundredths and shown with two decimals, so 123456
            // becomes ¥ 1234.56/月. Without a lease, every field is cleared so a recycled holder
            // does not keep the previous row's text.
            if (lease != null) {
                PropertyListing propertyListing = lease.getPropertylistinginfo();
                if (propertyListing != null) {
                    // Only the first photo is shown; with no photos the loading icon is set
                    // directly.
                    if (propertyListing.getPhotos() != null && propertyListing.getPhotos().size() > 0) {
                        LocalGlide.showImages((String) propertyListing.getPhotos().get(0), context, ((RentalViewHolder) holder).ivRoom, R.drawable.loading_icon, R.drawable.loading_icon);
                    } else {
                        ((RentalViewHolder) holder).ivRoom.setImageResource(R.drawable.loading_icon);
                    }
                    ((RentalViewHolder) holder).tvRoom.setText(propertyListing.getName());
                }

                LeaseResult.Userinfo userinfo = lease.getTenantinfo();
                // Falls back to the tenant id when there is no tenant info or the name is empty;
                // the contact line always shows the tenant id.
                if (userinfo != null && !TextUtils.isEmpty(userinfo.getName())) {
                    ((RentalViewHolder) holder).tvContactName.setText(String.format(Locale.CHINA, "租客：%s", userinfo.getName()));
                } else {
                    ((RentalViewHolder) holder).tvContactName.setText(String.format(Locale.CHINA, "租客：%s", lease.getTenantid()));
                }
                ((RentalViewHolder) holder).tvContactWay.setText(String.format(Locale.CHINA, "联系方式：%s", lease.getTenantid()));
                ((RentalViewHolder) holder).tvTenancyTerm.setText(String.format(Locale.CHINA, "租期：%s至%s", lease.getStart(), lease.getEnd()));
                ((RentalViewHolder) holder).tvMonthPay.setText(String.format(Locale.CHINA, "¥ %.2f/月", lease.getMonthlyfee() / 100f));
            } else {
                ((RentalViewHolder) holder).ivRoom.setImageResource(R.drawable.loading_icon);
                ((RentalViewHolder) holder).tvRoom.setText("");
                ((RentalViewHolder) holder).tvContactName.setText("");
                ((RentalViewHolder) holder).tvContactWay.setText("");
                ((RentalViewHolder) holder).tvTenancyTerm.setText("");
                ((RentalViewHolder) holder).tvMonthPay.setText("");
            }
            ((RentalViewHolder) holder).button2.setVisibility(View.VISIBLE);

            // The button was made visible just before this because a recycled holder may still be
            // hidden from an earlier record. Status 0 under type 1 sets the reminder label but
            // hides the button; status 0 otherwise offers paying rent; any other status offers
            // viewing details.
            if (depositResult.getStatus() == 0) {
                if (type== 1) {
                    ((RentalViewHolder) holder).button2.setText("催缴租金");
                    ((RentalViewHolder) holder).button2.setVisibility(View.GONE);
                } else {
                    ((RentalViewHolder) holder).button2.setText("缴纳租金");
                }
            } else {
                ((RentalViewHolder) holder).button2.setText("查看详情");
            }
            ((RentalViewHolder) holder).button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemOperateListener != null) {
                        // Status and type are read again at click time and pick the callback by
                        // the same rules as the label; position is the one captured when this row
                        // was bound.
                        if (depositResult.getStatus() == 0) {
                            if (type== 1) {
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

        ViewHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Built only by onCreateViewHolder from the record row layout, which must hold every id bound
     * below.
     */
    static class RentalViewHolder extends UltimateRecyclerviewViewHolder {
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

        RentalViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Each callback gets the bound position, which includes the custom-header offset, so it is not
     * always an index into the records list.
     */
    public interface OnItemOperateListener {
        void onAskForPaymentOperate(int position);  //催缴租金

        void onPayTheFees(int position); //缴纳租金

        void onLookInfoOperate(int position);   //查看详情
    }
}
