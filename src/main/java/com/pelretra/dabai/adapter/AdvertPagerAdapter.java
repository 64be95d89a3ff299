package com.pelretra.dabai.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.BannerListResult;

import java.util.ArrayList;

/**
 * Endless banner pager: with more than one banner the pages repeat (page p shows banner
 * p % size) and turn by themselves every few seconds until onDestroy.
 */
public class AdvertPagerAdapter extends PagerAdapter {

    /**
     * Milliseconds between automatic turns.
     */
    private static final long TURN_INTERVAL = 4000;

    private Context context;
    private ArrayList<BannerListResult.BannerResult> banners = new ArrayList<>();
    /**
     * On the main looper, so the turn touches the pager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;

    /**
     * Reposts itself, so it keeps running until removed, even while viewPager is null.
     */
    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(this, TURN_INTERVAL);
        }
    };

    public AdvertPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the banners and restarts the automatic turning.
     */
    public void initData(ArrayList<BannerListResult.BannerResult> data) {
        banners.clear();
        banners.addAll(data);
        notifyDataSetChanged();
        // Removed first, so repeated initData calls never stack up turns.
        handler.removeCallbacks(turnPage);
        // With one banner or none, nothing turns.
        if (banners.size() > 1) {
            handler.postDelayed(turnPage, TURN_INTERVAL);
        }
    }

    /**
     * Stops the automatic turning; call when the pager's view goes away.
     */
    public void onDestroy() {
        // A pending post keeps this adapter and its context reachable, so it is removed here.
        handler.removeCallbacks(turnPage);
        viewPager = null;
    }

    @Override
    public int getCount() {
        // With more than one banner the page count is Integer.MAX_VALUE, so the pages never run
        // out. One banner gives one page, and none gives an empty pager.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after initData, so a refresh shows the new images.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager is taken from the container because the adapter is not handed it otherwise.
        viewPager = (ViewPager) container;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The page index maps to a banner by modulo, e.g. page 7 with 3 banners shows banner 1.
        Glide.with(context).load(banners.get(position % banners.size()).getUrl())
                .placeholder(R.drawable.advert_bg).error(R.drawable.advert_bg).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
