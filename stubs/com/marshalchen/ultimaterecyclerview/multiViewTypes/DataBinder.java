package com.marshalchen.ultimaterecyclerview.multiViewTypes;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView's row binder: makes and binds the holders of one row type of an
 * UltimateDifferentViewTypeAdapter (position is the adapter position).
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);
}
