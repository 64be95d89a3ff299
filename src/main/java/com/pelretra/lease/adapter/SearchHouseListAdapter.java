/*
 * Shows house search results as plain rows. onBindViewHolder fills each row from the shared
 * records list, and onCreateViewHolder sets one click listener per holder that reports the current
 * position to OnItemClickListener. Unlike the landlord's list, there is no swipe menu and no area
 * name; the address is the listing's location field alone. Photos go through
 * HouseListAdapter.showPhoto, so a missing or empty photo list shows the placeholder.
 */
package com.pelretra.lease.adapter;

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
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listings found by a house search, page after page: photo, name, rooms, address and rent; a tap
 * is reported with its position.
 */
public class SearchHouseListAdapter extends UltimateViewAdapter {

    /**
     * The list is held by reference, so pages the caller adds to it appear only after the adapter
     * is notified.
     */
    private ArrayList<PropertyListing> records;
    private OnItemClickListener onItemClickListener;

    public SearchHouseListAdapter(ArrayList<PropertyListing> records) {
        this.records = records;
    }

    /**
     * With no listener set, taps do nothing.
     */
    public void setOnitemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
                .inflate(R.layout.search_house_layout_item, parent, false));
        // The listener reads getAdapterPosition when tapped, so a recycled holder reports the
        // listing it shows at that moment, not the one it was created for.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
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
        PropertyListing listing = records.get(position);
        HouseListAdapter.showPhoto(listing, viewHolder.ivRoom);
        viewHolder.tvRoom.setText(listing.getName());
        // With 2 beds, 1 living room and address B路, this shows "2室1厅 | B路". A null address leaves
        // "2室1厅 | ".
        viewHolder.tvArea.setText(String.format(Locale.CHINA, "%d室%d厅 | %s", listing.getBeds(), listing.getLivings(),
                listing.getLocationlevelF() == null ? "" : listing.getLocationlevelF()));
        // Rent is printed in whole yuan, as in HouseListAdapter.
        viewHolder.tvPrice.setText(String.format(Locale.CHINA, "%d元/月", listing.getMonthlyfee()));
    }

    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        @BindView(R.id.iv_room)
        ImageView ivRoom;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
