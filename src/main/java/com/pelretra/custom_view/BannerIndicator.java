/*
 * One of the two setUp methods builds one child view per page, registers this view as the pager's
 * page listener and paints the current page at once. After that, onPageSelected alone restyles the
 * dots, using the stored count.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of page dots under a ViewPager; the current page's dot is drawn as a wider bar.
 */
public class BannerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * 6 dp converted to pixels; it sets the height, slot width and margins of every dot.
     */
    private final int dotSize;
    private ViewPager viewPager;
    private int count;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
    }

    /**
     * One dot per page of the pager's adapter.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        setUpWidthViewPagerWithScroll(viewPager, viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
    }

    /**
     * count dots for a pager that may repeat its pages endlessly: page p shows dot p % count.
     */
    public void setUpWidthViewPagerWithScroll(ViewPager viewPager, int count) {
        // Unregisters from the previous pager so that only one pager drives the dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.count = count;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // With density 3, dotSize is 18, so each slot is 54 × 18 px with 9 px margins on each
            // side.
            LayoutParams params = new LayoutParams(dotSize * 3, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(new BannerItemView(getContext(), BannerItemView.CENTER, Color.WHITE), params);
        }
        viewPager.addOnPageChangeListener(this);
        // Paints the starting page immediately instead of waiting for the first page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early with no dots, which also avoids a modulo by zero below.
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            BannerItemView item = (BannerItemView) getChildAt(i);
            // With count 3, pager position 7 selects dot 1.
            boolean selected = i == position % count;
            item.setRectWidth(selected ? dotSize : 0);
            item.setAlpha(selected ? 1f : 0.5f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
