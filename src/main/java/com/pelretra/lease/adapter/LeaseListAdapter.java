/*
 * Shows leases in a swipeable list. onBindViewHolder maps each LeaseResult to its listing photo
 * and name, its term, its rent in yuan and a status label. onCreateViewHolder wires the row, sign
 * and renew buttons once per holder. All three actions go to one OnItemClickListener with the view
 * and the holder's current position, and the caller decides what opening, signing or renewing
 * does. Rows share one swipe helper whose mode setMode changes, and photos load through
 * HouseListAdapter.showPhoto.
 */
package com.pelretra.lease.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.dabai.adapter.PasswordListAdapter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Leases: the listing, term, rent and signing state of each. A tap opens the lease; an online
 * lease waiting for signatures offers signing; swiping a row left shows its renew action.
 */
public class LeaseListAdapter extends UltimateViewAdapter {

    /**
     * The array is indexed by status code: 0 terminated, 1 awaiting signatures, 2 signed, 3
     * refused, 4 failed.
     */
    private static final String[] STATUS = {"合同终止", "等待签署", "签署完成", "签署被拒绝", "签署失败"};

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    private ArrayList<LeaseResult> records;
    private final PasswordListAdapter.SwipeMenu swipeMenu = new PasswordListAdapter.SwipeMenu();
    private OnItemClickListener onItemClickListener;

    public LeaseListAdapter(ArrayList<LeaseResult> records) {
        this.records = records;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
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
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lease_list_layout_item, parent, false));
        // Listeners are attached once per holder and read getAdapterPosition when tapped, so they
        // act on the lease the recycled holder shows at that moment.
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        holder.llContent.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onGotoInfo(v, holder.getAdapterPosition());
            }
        });
        // Unlike the renew button, the sign button does not scroll the row closed before
        // reporting.
        holder.tvSign.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onGoSign(v, holder.getAdapterPosition());
            }
        });
        holder.tvExtension.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onItemClickListener != null) {
                onItemClickListener.onGoExtension(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LeaseResult lease = records.get(position);
        // The scroll is reset so a recycled holder never shows a row that is still swiped open.
        viewHolder.hsvItem.scrollTo(0, 0);
        PropertyListing listing = lease.getPropertylistinginfo();
        // A lease may have no listing. The placeholder and an empty name are then set explicitly,
        // because a recycled holder would otherwise keep the previous lease's photo and name.
        if (listing != null) {
            HouseListAdapter.showPhoto(listing, viewHolder.ivRoom);
            viewHolder.tvRoom.setText(listing.getName());
        } else {
            viewHolder.ivRoom.setImageResource(R.drawable.loading_icon);
            viewHolder.tvRoom.setText("");
        }
        // Start and end are inserted as they are, with no date formatting.
        viewHolder.tvTerm.setText(String.format("租期：%s至%s", lease.getStart(), lease.getEnd()));
        // Rent is kept in fen.
        viewHolder.tvPrice.setText(String.format(Locale.CHINA, "%.2f元/月", lease.getMonthlyfee() / 100f));
        int status = lease.getStatus();
        // The range check stops a negative or too-large code, such as 7, from indexing outside the
        // array; such a code shows 未知.
        viewHolder.tvStatus.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "未知");
        // Only an online lease (one with a signing flow) waiting for signatures can be signed.
        viewHolder.tvSign.setVisibility(!TextUtils.isEmpty(lease.getFlowid()) && status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * ButterKnife binds these fields from lease_list_layout_item, so every ID below must exist
     * there.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.hsv_item)
        HorizontalScrollView hsvItem;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.iv_room)
        ImageView ivRoom;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.tv_term)
        TextView tvTerm;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.tv_extension)
        TextView tvExtension;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each callback receives the tapped view and the holder's adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onGotoInfo(View view, int position);

        void onGoExtension(View view, int position);

        void onGoSign(View view, int position);
    }
}
