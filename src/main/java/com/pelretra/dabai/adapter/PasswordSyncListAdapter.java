/*
 * Lists passwords read from a lock using the swipe row layout, ViewHolder and SwipeMenu of
 * PasswordListAdapter, but as a plain RecyclerView.Adapter. The delete action is hidden, so a
 * swipe reveals only edit, whose taps go to OnItemEditLisener with the row's position at tap time.
 * Each row's second line joins the type name with the username.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DevicePasswordResult;

import java.util.ArrayList;

/**
 * Passwords read from a lock before they are uploaded. Swiping a row left shows its edit action,
 * which renames the password.
 */
public class PasswordSyncListAdapter extends RecyclerView.Adapter<PasswordListAdapter.ViewHolder> {

    private ArrayList<DevicePasswordResult> records;
    /**
     * A menu separate from the password list's, so the open row is tracked per list.
     */
    private final PasswordListAdapter.SwipeMenu swipeMenu = new PasswordListAdapter.SwipeMenu();
    private OnItemEditLisener onItemEditLisener;

    public PasswordSyncListAdapter(ArrayList<DevicePasswordResult> records) {
        this.records = records;
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
    }

    public void setOnItemEditLisener(OnItemEditLisener onItemEditLisener) {
        this.onItemEditLisener = onItemEditLisener;
    }

    @NonNull
    @Override
    public PasswordListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final PasswordListAdapter.ViewHolder holder = new PasswordListAdapter.ViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.password_swipe_layout_item, parent, false));
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        // Hidden once at creation, which is enough because these holders only ever serve this
        // adapter; the snap width then covers edit alone.
        holder.tvDelete.setVisibility(View.GONE);
        holder.tvEdit.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onItemEditLisener != null) {
                // The position is read when the tap happens, not when the holder was created.
                onItemEditLisener.onItemEdit(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PasswordListAdapter.ViewHolder holder, int position) {
        DevicePasswordResult record = records.get(position);
        // Recycled rows may be left open, so they are shut before showing a new password.
        holder.hsvItem.scrollTo(0, 0);
        holder.tvName.setText(TextUtils.isEmpty(record.getNickname()) ? record.getPassword() : record.getNickname());
        // The lock reports which user's phone each password belongs to.
        holder.tvType.setText(String.format("%s  %s", PasswordListAdapter.typeName(record.getType()),
                TextUtils.isEmpty(record.getUsername()) ? "" : record.getUsername()));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows the caller's changes after a notify.
        return records.size();
    }

    public interface OnItemEditLisener {
        void onItemEdit(int position);
    }
}
