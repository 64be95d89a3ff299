/*
 * Loads each URL of the given list into one row with Glide, showing loading_icon until the image
 * arrives.
 */
package com.pelretra.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelretra.dabai.R;

import java.util.ArrayList;

/**
 * Vertical list of guide images loaded from their URLs at full width; a null list shows nothing.
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> imageUrls;
    /**
     * The constructor's context is used for inflating and for Glide instead of the parent's.
     */
    private Context context;

    public ImageListAdapter(ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view. Binding casts that view to ImageView, so the layout's root must be an ImageView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.image_list_layout_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(imageUrls.get(position)).placeholder(R.drawable.loading_icon)
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
