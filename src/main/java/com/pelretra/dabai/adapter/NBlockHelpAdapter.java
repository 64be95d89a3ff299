/*
 * Supplies a list widget with one text row per help topic, using the row's position as its id and
 * the NBLockHelpResult itself as its item.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.NBLockHelpResult;

import java.util.ArrayList;

/**
 * List of NB lock help topics, shown by title.
 */
public class NBlockHelpAdapter extends BaseAdapter {

    private ArrayList<NBLockHelpResult> helps;

    public NBlockHelpAdapter(ArrayList<NBLockHelpResult> helps) {
        this.helps = helps;
    }

    @Override
    public int getCount() {
        return helps.size();
    }

    @Override
    public Object getItem(int position) {
        return helps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is reset; the inflated layout's root must
        // be a TextView for the cast below.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.nblock_help_layout_item, null);
        }
        ((TextView) convertView).setText(helps.get(position).getTitle());
        return convertView;
    }
}
