package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

/**
 * The bundled avatars az001.png, az002.png ... in the app's assets, in that order.
 */
public class PopAvatarAdapter extends BaseAdapter {

    private static final int AVATAR_COUNT = 8;

    @Override
    public int getCount() {
        return AVATAR_COUNT;
    }

    /**
     * The asset file name of the avatar, the same name AvartPopupWindow reports.
     */
    @Override
    public Object getItem(int position) {
        // The name is built from the position: position 0 gives "az001.png" and position 7 gives
        // "az008.png". The fixed "az00" prefix gives three digits only while position + 1 stays
        // below 10.
        return "az00" + (position + 1) + ".png";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneSelectorAdapter.ImageViewHolder holder = SceneSelectorAdapter.ImageViewHolder.of(convertView, parent);
        // The asset is loaded by its file URI, so getItem and this path must name the same file.
        Glide.with(parent.getContext()).load("file:///android_asset/" + getItem(position)).into(holder.ivImage);
        return holder.view;
    }
}
