/*
 * Backs a photo grid in which each chosen path fills a cell, followed by one add cell until nine
 * are chosen. getCount and getItem agree on this layout: the add cell sits at the index equal to
 * the list size and its item is null. getView chooses the loader from the form of the path.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.lfdx.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Photos chosen for a listing in a grid, followed by an add cell while fewer than the nine allowed
 * are chosen. A photo is a local file path before upload, a server image after.
 */
public class PhotoSelectAdapter extends BaseAdapter {

    private static final int MAX_PHOTOS = 9;

    private ArrayList<String> photos;

    public PhotoSelectAdapter(ArrayList<String> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // With 3 photos there are 4 cells, the last being the add cell at index 3. With 9 photos
        // there are 9 cells and no add cell.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // A null item marks the add cell, so a click handler can tell it apart from a photo.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The tag carries the bound views, so a recycled cell skips inflation and binding.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.image_layout_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == photos.size()) {
            // Any pending Glide load is cleared first; otherwise an earlier photo request on a
            // recycled cell could finish later and cover the add icon.
            Glide.with(parent.getContext()).clear(holder.ivImage);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivImage.setImageResource(android.R.drawable.ic_input_add);
        } else {
            String photo = photos.get(position);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A path starting with "/" is loaded as a local file. Any other path goes through
            // LocalGlide.
            if (photo.startsWith("/")) {
                Glide.with(parent.getContext()).load(new File(photo)).into(holder.ivImage);
            } else {
                LocalGlide.showImages(photo, parent.getContext(), holder.ivImage, R.drawable.loading_icon, R.drawable.loading_icon);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
