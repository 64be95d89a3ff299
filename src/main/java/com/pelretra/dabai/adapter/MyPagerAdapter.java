/*
 * Feeds a ViewPager one ImageView per photo string, loaded through LocalGlide, and reports taps by
 * page position to the listener set with setOnItemClickListener. Each page's ImageView is itself
 * the key returned from instantiateItem. That is why isViewFromObject compares by identity and
 * destroyItem removes that same object from the container.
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
 * Pages of a house's photos; tapping a page reports its position. A null list shows no pages.
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> photos;
    private OnItemClickListener onItemClickListener;

    public MyPagerAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A fresh ImageView is built for every instantiation, cropped to fill the page.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // loading_icon is passed for both drawable arguments of LocalGlide.showImages.
        LocalGlide.showImages(photos.get(position), context, imageView, R.drawable.loading_icon, R.drawable.loading_icon);
        imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        // The view must be added to the container here, because the pager only keeps the returned
        // key.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
