/*
 * Shows each BluetoothDevice in the list as a row with its name and hardware address, reusing rows
 * through a view holder. The adapter keeps the caller's list itself, so devices the caller adds
 * appear once the caller calls notifyDataSetChanged.
 */
package com.pelretra.dabai.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;

import java.util.ArrayList;

/**
 * Bluetooth devices found by a scan, shown by name and address; the list is held by reference.
 */
public class BluetoothDevicesAdapter extends BaseAdapter {

    /**
     * Shared with the caller. Change it on the main thread and follow each change with
     * notifyDataSetChanged, or the list view may work from a size that no longer matches.
     */
    private ArrayList<BluetoothDevice> devices;

    public BluetoothDevicesAdapter(ArrayList<BluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.bluetooth_device_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(position);
        // getName can return null for a device that reports no name, and the row then shows an
        // empty name.
        viewHolder.tvBluetoothName.setText(device.getName());
        viewHolder.tvBluetoothMac.setText(device.getAddress());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_bluetooth_name)
        TextView tvBluetoothName;
        @BindView(R.id.tv_bluetooth_mac)
        TextView tvBluetoothMac;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
