/*
 * Lists rent ranges as text rows and marks the row equal to selectName. Building and colouring
 * each row is left to SortSelectAdapter.bindText, so this picker matches the sort picker.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rent ranges to pick from; the row whose text equals the current range is highlighted.
 */
public class PriceSelectAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private String selectName;

    public PriceSelectAdapter(ArrayList<String> items, String selectName) {
        this.items = items;
        this.selectName = selectName;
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
        // Rows match by text with equals, so a null selectName, or one not in the list, leaves
        // every row unhighlighted. Each item must be non-null.
        return SortSelectAdapter.bindText(convertView, parent, items.get(position), items.get(position).equals(selectName));
    }
}
