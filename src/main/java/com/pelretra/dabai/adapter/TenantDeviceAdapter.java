/*
 * Lists a tenant's devices using OpenDoorRecordsAdapter's row holder. The icon and the kind text
 * come from DeviceUtil by device type, and the title is the nickname. The click handler made in
 * onCreateViewHolder turns the holder's current position back into a device from the same list, so
 * the listener gets both the record and its position.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * Devices a tenant may use: type icon, name and kind of each; a tap reports the device and its
 * position.
 */
public class TenantDeviceAdapter extends UltimateViewAdapter {

    private ArrayList<DeviceResult> devices;
    private OnItemClickListener onItemClickListener;

    public TenantDeviceAdapter(ArrayList<DeviceResult> devices) {
        this.devices = devices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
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
        // The holder is created once and rebound many times, so the listener reads the position
        // when tapped instead of capturing it here.
        final OpenDoorRecordsAdapter.RecordViewHolder holder = OpenDoorRecordsAdapter.newRecordHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder has no current slot, for example while it is being
            // removed. The tap is then ignored rather than indexing the list with -1.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The lookup uses the adapter's own list, so that list must be changed only
                // together with a notify call, or the device found here can differ from the row
                // shown.
                onItemClickListener.onItemClick(devices.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceResult device = devices.get(position);
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        viewHolder.ivIcon.setImageResource(DeviceUtil.getDeviceRes(device.getDevicetype()));
        viewHolder.tvTitle.setText(device.getNickname());
        // The subtitle is the readable name of the device type, not anything stored on the device
        // itself.
        viewHolder.tvSubtitle.setText(DeviceUtil.getDeviceNameByType(device.getDevicetype()));
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceResult deviceResult, int position);
    }
}
