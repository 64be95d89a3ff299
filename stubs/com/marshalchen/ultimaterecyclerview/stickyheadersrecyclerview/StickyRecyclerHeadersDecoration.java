/*
 * Reserves a header's height above the first row of each header id and draws one shared holder
 * there, rebound for each row. The top row's header stays pinned at 0 until the next group's row
 * comes near: with 40px headers and that row at 100, the pinned header's top is held at 20 or
 * less.
 */
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView's StickyRecyclerHeadersDecoration: draws the adapter's header
 * above the first row of each header id, and keeps the top one pinned until the next pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private RecyclerView.ViewHolder header;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        View h = startsGroup(position) ? header(parent, position) : null;
        outRect.set(0, h != null ? h.getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0
                    || (i > 0 && !startsGroup(position))) {
                continue;
            }
            // The next group's header pushes the pinned one up.
            int limit = Integer.MAX_VALUE;
            for (int j = i + 1; i == 0 && j < parent.getChildCount(); j++) {
                View next = parent.getChildAt(j);
                if (startsGroup(parent.getChildAdapterPosition(next))) {
                    limit = next.getTop();
                    break;
                }
            }
            View h = header(parent, position);
            if (h == null) {
                continue;
            }
            int height = h.getHeight();
            int top = i == 0 ? Math.min(Math.max(0, child.getTop() - height), limit - 2 * height) : child.getTop() - height;
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            h.draw(c);
            c.restore();
        }
    }

    private boolean startsGroup(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    /** Binds the one header holder to the row at {@code position} and lays it out. */
    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        if (header == null) {
            header = adapter.onCreateHeaderViewHolder(parent);
            if (header == null) {
                return null;
            }
        }
        adapter.onBindHeaderViewHolder(header, position);
        View v = header.itemView;
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }
}
