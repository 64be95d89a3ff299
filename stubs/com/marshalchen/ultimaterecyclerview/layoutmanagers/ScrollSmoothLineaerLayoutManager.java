package com.marshalchen.ultimaterecyclerview.layoutmanagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for UltimateRecyclerView's ScrollSmoothLineaerLayoutManager: a LinearLayoutManager. The
 * smooth-scroll duration is taken but not used, since the app never smooth-scrolls these lists.
 */
public class ScrollSmoothLineaerLayoutManager extends LinearLayoutManager {

    public ScrollSmoothLineaerLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
    }
}
