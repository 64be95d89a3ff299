/*
 * Backs a ListView with one row per DeviceResult, showing the device's nickname and an icon chosen
 * from its type. getView inflates a row only when no recycled view is given. It keeps a ViewHolder
 * in the row's tag, so recycled rows reuse the views already bound. The adapter reads the caller's
 * list directly on every call and keeps no copy.
 */
package com.pelretra.dabai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.List;

public class AddShortcutDevicesAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given. getCount and getView read it on every call, so changes
     * to it show on the next redraw.
     */
    private List<DeviceResult> deviceResults;

    public AddShortcutDevicesAdapter(List<DeviceResult> deviceResults) {
        this.deviceResults = deviceResults;
    }

    @Override
    public int getCount() {
        return deviceResults.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id: getItem is null and getItemId is 0 for every position.
        // Click handlers must index the caller's list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.add_shortcut_device_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled convertView skip view lookup on later
            // calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The nickname is set on every call, so a recycled row never keeps the previous row's
        // text.
        viewHolder.tvDeviceNickname.setText(deviceResults.get(position).getMynickname());

        // getDevicetype() must be non-null, since equals is called on it. Several types share an
        // icon: SMOKE and NBSMOKE use the smoke icon; LOCK, OFFLINELOCK and NBLOCK use the lock
        // icon; GATE and NBGATE use the guard icon.
        if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.WATER.getName())) {
            //报警
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.water_icon));
        } else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.SMOKE.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smoke_icon));
        } else if(deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.NBSMOKE.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smoke_icon));
        }else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.WINDOW.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.window_icon));
        } else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.LOCK.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lock_icon));
        } else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.OFFLINELOCK.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lock_icon));
        }else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.NBLOCK.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lock_icon));
        }else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.GATE.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.guard_icon));
        } else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.NBGATE.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.guard_icon));
        }else if (deviceResults.get(position).getDevicetype().equals(DeviceUtil.DeviceType.INFRARED.getName())) {
            viewHolder.ivDeviceType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.infraredi_con));
        }


        return convertView;
    }


    /**
     * Holds the row's views. The generated ViewHolder_ViewBinding class fills them in through
     * ButterKnife.bind.
     */
    static class ViewHolder{

        @BindView(R.id.tv_device_nickname)
        TextView tvDeviceNickname;
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.iv_go_next)
        ImageView ivGoNext;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
