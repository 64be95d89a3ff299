/*
 * Answers every BaseExpandableListAdapter query with a fixed empty result: zero groups and
 * children, null items, null views, and positions as ids.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Devices of a new scene for its ExpandableListView. The scene screen declares it but does not
 * fill it yet, so it holds no groups.
 */
public class SceneExpandableAdapter extends BaseExpandableListAdapter {

    @Override
    public int getGroupCount() {
        // Because this is 0, the list has no rows to build. Any data added later starts here,
        // since the other methods are only asked about positions below this count.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are bare positions, which change when items move, so reporting them as unstable
        // matches them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
