package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelretra.lfdx.R;

import java.util.ArrayList;

/**
 * Sort orders to pick from; the row at the current index is highlighted.
 */
public class SortSelectAdapter extends BaseAdapter {

    private ArrayList<String> items;
    /**
     * The index of the highlighted row. A value outside the list highlights none.
     */
    private int select;

    public SortSelectAdapter(ArrayList<String> items, int select) {
        this.items = items;
        this.select = select;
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
        // Matched by index here, whereas the price picker matches by text.
        return bindText(convertView, parent, items.get(position), position == select);
    }

    /**
     * A text row of a picker, in the accent colour when it is the current choice.
     */
    static View bindText(View convertView, ViewGroup parent, String text, boolean selected) {
        // Shared with PriceSelectAdapter. The row layout's root must be a TextView. A recycled row
        // is reused.
        TextView textView = (TextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.text_list_layout_item, null));
        textView.setText(text);
        // The colour is set on every bind, so a recycled row does not keep an old highlight.
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), selected ? R.color.colorAccent : R.color.text_black_3));
        return textView;
    }
}
