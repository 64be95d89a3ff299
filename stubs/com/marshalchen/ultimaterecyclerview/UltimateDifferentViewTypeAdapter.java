/*
 * Rows take their enum's ordinal as their view type, and that ordinal is mapped back to the enum's
 * binder. The base adapter's negative header and footer types pass through.
 */
package com.marshalchen.ultimaterecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UltimateRecyclerView's multi-type adapter: each row's enum (from
 * getEnumFromPosition) picks the DataBinder registered for it with putBinder, which makes and
 * binds that row's holder.
 */
public abstract class UltimateDifferentViewTypeAdapter extends UltimateViewAdapter {

    private final Map<Enum, DataBinder> binders = new HashMap<>();

    public abstract Enum getEnumFromPosition(int position);

    public abstract Enum getEnumFromOrdinal(int ordinal);

    public void putBinder(Enum e, DataBinder binder) {
        binders.put(e, binder);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        return type < 0 ? type : getEnumFromPosition(position).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType < 0 ? super.onCreateViewHolder(parent, viewType)
                : binders.get(getEnumFromOrdinal(viewType)).newViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binders.get(getEnumFromPosition(position)).bindViewHolder(holder, position);
    }
}
