/*
 * Lists the type names as single text rows. The row whose position equals selectIndex, which
 * starts at 0, gets the primary text colour on a white background. The other rows get text_black_6
 * with no background colour.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelretra.dabai.R;

/**
 * Column of device type names; the row at the selected index is highlighted.
 */
public class DeviceListTypeAdapter extends BaseAdapter {

    private String[] types;
    private int selectIndex;

    public DeviceListTypeAdapter(String[] types) {
        this.types = types;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Takes effect after notifyDataSetChanged().
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.device_list_type_layout_item, null);
        }
        // The item layout's root must itself be a TextView, since the inflated view is cast
        // directly.
        TextView tvType = (TextView) convertView;
        boolean selected = position == selectIndex;
        tvType.setText(types[position]);
        tvType.setTextColor(ContextCompat.getColor(parent.getContext(), selected ? R.color.colorPrimary : R.color.text_black_6));
        // A colour of 0 is fully transparent, which clears any white a recycled row may have kept.
        tvType.setBackgroundColor(selected ? ContextCompat.getColor(parent.getContext(), R.color.colorWhite) : 0);
        return convertView;
    }
}
