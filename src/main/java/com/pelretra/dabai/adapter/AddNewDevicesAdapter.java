/*
 * Gives a list widget one row per entry of names, paired with the image resource at the same
 * index. Rows are reused through a holder kept in the view's tag.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;

/**
 * List of the device kinds that can be added: row i shows names[i] with the icon images[i].
 */
public class AddNewDevicesAdapter extends BaseAdapter {

    private String[] names;
    /**
     * Must be at least as long as names, since getCount uses only names while getView reads images
     * at the same position.
     */
    private int[] images;

    public AddNewDevicesAdapter(String[] names, int[] images) {
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // applied.
            convertView = View.inflate(parent.getContext(), R.layout.add_new_device_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the tag so a recycled row skips the ButterKnife view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvDeviceName.setText(names[position]);
        viewHolder.ivDeviceType.setImageResource(images[position]);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_device_type)
        ImageView ivDeviceType;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
