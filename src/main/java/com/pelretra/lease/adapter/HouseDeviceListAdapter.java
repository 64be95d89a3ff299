/*
 * Backs a list of devices, drawing each DeviceResult as a row with a type icon, a nickname, and
 * edit, delete and replace actions. getView inflates a row only when no recycled view is offered,
 * and caches the row's ButterKnife-bound ViewHolder in the view's tag. It then fills the row from
 * the list entry at that position. Row actions are passed by position to an optional
 * OnItemOperateLinsener, so the caller looks the device up in its own list.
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

public class HouseDeviceListAdapter extends BaseAdapter {

    /**
     * Held by reference and swapped by setResults; count and items are read from it on every call,
     * so it must not be null once the list asks for rows.
     */
    private ArrayList<DeviceResult> results;
    private OnItemOperateLinsener onItemOperateLinsener;

    public void setOperateListener(OnItemOperateLinsener onItemOperateLinsener) {
        this.onItemOperateLinsener = onItemOperateLinsener;
    }

    public void setResults(ArrayList<DeviceResult> results) {
        this.results = results;
    }

    public HouseDeviceListAdapter(ArrayList<DeviceResult> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.house_device_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeviceResult result = results.get(position);
        String deviceType = result.getDevicetype();
        viewHolder.ivDeviceType.setImageResource(DeviceUtil.getDeviceRes(deviceType));
        viewHolder.tvDeviceNickname.setText(result.getNickname());
        // Listeners are replaced on every bind, so a recycled row reports the position it now
        // shows rather than the one it was first built for; clicks made while no listener is set
        // are ignored.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOperateLinsener != null)
                    onItemOperateLinsener.onItemDelete(position);
            }
        });
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOperateLinsener != null)
                    onItemOperateLinsener.onItemEdit(position);
            }
        });
        viewHolder.tvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOperateLinsener != null)
                    onItemOperateLinsener.onItemReplace(position);
            }
        });
        return convertView;
    }

    public interface OnItemOperateLinsener {
        void onItemDelete(int position);

        void onItemEdit(int position);

        void onItemReplace(int position);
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
}
