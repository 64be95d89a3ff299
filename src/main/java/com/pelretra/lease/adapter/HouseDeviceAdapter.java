/*
 * Feeds a plain list widget with one row per device. Each row shows an icon that DeviceUtil picks
 * from the device type string, plus the device nickname. Taps on a row's edit, delete and replace
 * texts are passed with the row position to the listener set through setOperateLinsener. The
 * device list is held by reference, can be swapped with setResults, and is read by getCount and
 * getView on each call.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class HouseDeviceAdapter extends BaseAdapter {
    private ArrayList<DeviceResult> results;


    private OnItemOperateLinsener operateLinsener;

    public void setOperateLinsener(OnItemOperateLinsener operateLinsener) {
        this.operateLinsener = operateLinsener;
    }

    /**
     * Replaces only the reference. Rows show the new data after the caller notifies the widget,
     * for example with notifyDataSetChanged.
     */
    public void setResults(ArrayList<DeviceResult> results) {
        this.results = results;
    }

    public HouseDeviceAdapter(ArrayList<DeviceResult> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflated views are reused with their holder kept as the tag, so the code below must set
        // every view on each bind.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.operate_house_device_layout_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DeviceResult deviceResult = results.get(position);

        String deviceType = deviceResult.getDevicetype();
        holder.ivDeviceType.setImageResource(DeviceUtil.getDeviceRes(deviceType));
        holder.tvDeviceNickname.setText(deviceResult.getNickname());

        // Click listeners are replaced on every bind so that a reused row reports its current
        // position. Each one reads operateLinsener at click time, so a listener set later still
        // works, and a null listener turns the tap into a no-op.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateLinsener != null) {
                    operateLinsener.onItemDelete(position);
                }
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateLinsener != null) {
                    operateLinsener.onItemEdit(position);
                }
            }
        });

        holder.tvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateLinsener != null) {
                    operateLinsener.onItemReplace(position);
                }
            }
        });

        return view;
    }


    static class ViewHolder {
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_replace)
        TextView tvReplace;
        @BindView(R.id.tv_device_nickname)
        TextView tvDeviceNickname;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each callback receives the list position of the row whose text was tapped.
     */
    public interface OnItemOperateLinsener {
        void onItemDelete(int position);

        void onItemEdit(int position);

        void onItemReplace(int position);
    }
}
