/*
 * Shows a landlord's listings in a swipeable list, with each row built once by onCreateViewHolder
 * and filled by onBindViewHolder from the shared records list. A tap on a row opens
 * HouseFunctionActivity with the listing as an extra. The copy and delete buttons close the row
 * and pass its position to the OnOperateItem callback. The caller owns the list, and a delete
 * handler can pass the position it received to removeAt, which edits the list in place and
 * animates the row out. showPhoto is also used by the lease and search lists, so all three load a
 * listing's first photo the same way.
 */
package com.pelretra.lease.adapter;

import android.content.Intent;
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
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.lease.houserescource.house.HouseFunctionActivity;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The landlord's listings: photo, name, area, rooms and rent. A tap opens the listing; swiping a
 * row left shows its copy and delete actions.
 */
public class HouseListAdapter extends UltimateViewAdapter {

    /**
     * The list is held by reference, not copied, so any change the caller makes appears only after
     * the adapter is notified.
     */
    private ArrayList<PropertyListing> records;
    /**
     * One swipe helper is shared by every row this adapter creates, and setMode writes its mode.
     */
    private final PasswordListAdapter.SwipeMenu swipeMenu = new PasswordListAdapter.SwipeMenu();
    private OnOperateItem onOperateItem;

    public HouseListAdapter(ArrayList<PropertyListing> records) {
        this.records = records;
    }

    /**
     * Despite its name, this sets the handler for both copy and delete. With none set, those
     * buttons only close the row.
     */
    public void setOnDeleteItem(OnOperateItem onOperateItem) {
        this.onOperateItem = onOperateItem;
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
    }

    /**
     * Drops the listing at {@code position} from the list and the screen.
     */
    public void removeAt(int position) {
        // position must be a data index from 0 to size-1. Removing first means getAdapterItemCount
        // already reports the smaller size when notifyItemRemoved starts the animation.
        records.remove(position);
        notifyItemRemoved(position);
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
                .inflate(R.layout.house_list_layout_item, parent, false));
        // Listeners are set once per holder here, not in onBindViewHolder. Each one reads
        // getAdapterPosition at tap time, so a recycled holder acts on the listing it currently
        // shows.
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        holder.llContent.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), HouseFunctionActivity.class);
            // The whole listing object is the extra, so PropertyListing must be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("extra_data", records.get(holder.getAdapterPosition()));
            v.getContext().startActivity(intent);
        });
        holder.tvCopy.setOnClickListener(v -> {
            // The row scrolls back closed before the position is reported, so the action buttons
            // are hidden once the copy starts.
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperateItem != null) {
                onOperateItem.copy(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperateItem != null) {
                onOperateItem.delete(holder.getAdapterPosition());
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
        // Holders are recycled, so without this reset a row left swiped open would show up open on
        // another listing.
        viewHolder.hsvItem.scrollTo(0, 0);
        showPhoto(listing, viewHolder.ivRoom);
        viewHolder.tvRoom.setText(listing.getName());
        // The area name is filled in after the list arrives, so it may still be missing.
        String address = listing.getLocationlevelF() == null ? "" : listing.getLocationlevelF();
        // With area name A区, address B路, 2 beds and 1 living room, the text is "A区-B路 2室1厅". With
        // no area name it is "B路 2室1厅".
        viewHolder.tvArea.setText(String.format(Locale.CHINA, "%s %d室%d厅",
                TextUtils.isEmpty(listing.getAllAreaName()) ? address : listing.getAllAreaName() + "-" + address,
                listing.getBeds(), listing.getLivings()));
        // %d prints the fee as a whole number, so a fee of 1500 shows as 1500元/月.
        viewHolder.tvPrice.setText(String.format(Locale.CHINA, "%d元/月", listing.getMonthlyfee()));
    }

    /**
     * Shows the listing's first photo, or the placeholder when it has none.
     */
    static void showPhoto(PropertyListing listing, ImageView imageView) {
        // Testing null before size means that a missing photo list and an empty one both fall back
        // to the placeholder. The same drawable serves as both the loading image and the error
        // image.
        if (listing.getPhotos() != null && listing.getPhotos().size() > 0) {
            LocalGlide.showImages(listing.getPhotos().get(0), imageView.getContext(), imageView,
                    R.drawable.loading_icon, R.drawable.loading_icon);
        } else {
            imageView.setImageResource(R.drawable.loading_icon);
        }
    }

    /**
     * ButterKnife binds these fields from house_list_layout_item, so each ID below must exist in
     * that layout or bind throws.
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
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_copy)
        TextView tvCopy;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each method receives holder.getAdapterPosition() as read at tap time.
     */
    public interface OnOperateItem {
        void delete(int position);

        void copy(int position);
    }
}
