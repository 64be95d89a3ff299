/*
 * Lists the given phone strings, one plain text row each. The adapter keeps a reference to the
 * caller's list, so changes to that list appear once the list view is told to refresh.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretra.dabai.R;

import java.util.ArrayList;

/**
 * Phone numbers of one contact, one per row.
 */
public class PopPhoneSelectAdapter extends BaseAdapter {

    private ArrayList<String> phones;

    public PopPhoneSelectAdapter(ArrayList<String> phones) {
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated. The cast below
        // needs the root of text_list_layout_item to be a TextView.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.text_list_layout_item, null);
        }
        ((TextView) convertView).setText(phones.get(position));
        return convertView;
    }
}
