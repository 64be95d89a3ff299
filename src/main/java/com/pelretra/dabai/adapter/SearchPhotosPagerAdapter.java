/*
 * Builds one ImageView per photo path when the pager asks for that page and removes it when the
 * page is dropped. The page object is the view itself, which is why isViewFromObject compares by
 * identity. Loading goes through LocalGlide.showImages, with the loading icon passed for both
 * drawable arguments.
 */
package com.pelretra.dabai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelretra.dabai.R;
import com.pelretra.dabai.localglide.LocalGlide;

import java.util.ArrayList;

/**
 * Photos of a listing, one page each, loaded from the image server.
 */
public class SearchPhotosPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> photos;

    public SearchPhotosPagerAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Center-crop fills the whole page and trims whatever falls outside the page's aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LocalGlide.showImages(photos.get(position), context, imageView, R.drawable.loading_icon, R.drawable.loading_icon);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem, so this cast always holds.
        container.removeView((View) object);
    }
}
