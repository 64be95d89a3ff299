/*
 * Feeds description template strings to a list view, one TextView row per string, and reuses
 * recycled rows instead of inflating new ones. getItem returns the string and getItemId its index,
 * so a click handler can read the chosen text.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretra.lfdx.R;

import java.util.ArrayList;

/**
 * Listing description templates, one per row; getItem returns the template text.
 */
public class IntroduceAdapter extends BaseAdapter {

    private ArrayList<String> items;

    public IntroduceAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs the root of text_list_layout_item to be a TextView. A recycled
            // row only has its text replaced.
            convertView = View.inflate(parent.getContext(), R.layout.text_list_layout_item, null);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }
}
