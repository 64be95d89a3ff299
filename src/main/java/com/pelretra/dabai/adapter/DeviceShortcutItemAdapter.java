/*
 * Binds each SettingResult in the list to a grid cell showing its icon resource and its name.
 * Cells are inflated from a layout and reused through a holder in the view tag.
 */
package com.pelretra.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.SettingResult;

import java.util.ArrayList;

/**
 * Grid of a device's shortcut functions, each shown by its icon and name.
 */
public class DeviceShortcutItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes show after notifyDataSetChanged. It must not be null, since
     * getCount reads its size.
     */
    private ArrayList<SettingResult> settings;

    public DeviceShortcutItemAdapter(Context context, ArrayList<SettingResult> settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching applies the layout parameters of the
            // item's root while leaving attachment to the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_shortcut_layout_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SettingResult setting = settings.get(position);
        // getIcon must return a drawable resource id, since it goes straight to setImageResource.
        viewHolder.ivIcon.setImageResource(setting.getIcon());
        viewHolder.tvName.setText(setting.getName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
