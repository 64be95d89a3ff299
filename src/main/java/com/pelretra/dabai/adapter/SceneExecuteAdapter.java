/*
 * Shows one image cell per drawable id, reusing SceneSelectorAdapter's ImageViewHolder. Its check
 * mark is never made visible here, and getItem returns the drawable id itself.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Scenes that can be run, one background image per scene.
 */
public class SceneExecuteAdapter extends BaseAdapter {

    private int[] images;

    public SceneExecuteAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneSelectorAdapter.ImageViewHolder holder = SceneSelectorAdapter.ImageViewHolder.of(convertView, parent);
        // Each value must be a drawable resource id. A recycled cell only gets its image replaced.
        holder.ivImage.setImageResource(images[position]);
        return holder.view;
    }
}
