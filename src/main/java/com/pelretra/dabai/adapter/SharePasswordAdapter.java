package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Share targets: parallel arrays of label string ids and icon drawable ids. getItem returns the
 * label id, by which the popup tells the targets apart.
 */
public class SharePasswordAdapter extends BaseAdapter {

    private int[] names;
    private int[] icons;

    /**
     * The two arrays are parallel. The count comes from names, so a shorter icons array throws in
     * getView.
     */
    public SharePasswordAdapter(int[] names, int[] icons) {
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // This is a string resource id, not the text, so it stays fixed whatever the locale.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutDevicesAdapter.GridViewHolder holder = ShortcutDevicesAdapter.GridViewHolder.of(convertView, parent);
        holder.ivIcon.setImageResource(icons[position]);
        // setText(int) resolves the resource id to its string.
        holder.tvName.setText(names[position]);
        return holder.view;
    }
}
