/*
 * Base for drag-reorder adapters: subclasses must move their data in onDataModelMove, and copy
 * views are off by default, with copyView returning null.
 */
package com.pelretra.custom_view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseDragAdapter extends BaseAdapter {
    public abstract void onDataModelMove(int firstPos, int lastPos);

    public boolean isUseCopyView() {
        return false;
    }

    public View copyView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
