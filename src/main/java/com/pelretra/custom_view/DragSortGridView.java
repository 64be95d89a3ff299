/*
 * dispatchTouchEvent records the finger position and, on a press, schedules startDrag. startDrag
 * draws the held cell into an ImageView in the overlay and hides the cell. While dragging,
 * moveMirror shifts that image and asks the adapter to move the item under the finger. putDown
 * removes the image and shows the cell again. Touch state and drag state are shared fields, all
 * read and written on the UI thread.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

/**
 * GridView whose items can be dragged to a new place: a held item lifts as a copy ("mirror")
 * that follows the finger, and each cell it passes over makes the BaseDragAdapter move the item
 * there. The last footNoPositionChangeItemCount items never move.
 */
public class DragSortGridView extends GridView {
    /**
     * Drag model: a drag starts after a press of dragLongPressTime ms; any other model starts it
     * on touch.
     */
    public static final int DRAG_BY_LONG_CLICK = 1;

    public interface OnDragSelectListener {
        /**
         * A drag started; mirror is the copy that follows the finger.
         */
        void onDragSelect(View mirror);

        /**
         * The item was dropped in its place.
         */
        void onPutDown(View itemView);
    }

    /**
     * Movement beyond this distance before the drag starts cancels the pending start.
     */
    private final int touchSlop;
    private int dragModel = DRAG_BY_LONG_CLICK;
    private int dragLongPressTime = 500;
    /**
     * With 10 items and a count of 2, only positions 0–7 can be dragged or dropped onto.
     */
    private int footNoPositionChangeItemCount;
    private OnDragSelectListener onDragSelectListener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private int dragPosition = INVALID_POSITION;
    private ImageView mirror;
    private View hiddenItem;
    private final Runnable startDragTask = this::startDrag;

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setDragLongPressTime(int dragLongPressTime) {
        this.dragLongPressTime = dragLongPressTime;
    }

    public void setFootNoPositionChangeItemCount(int count) {
        footNoPositionChangeItemCount = count;
    }

    public void setOnDragSelectListener(OnDragSelectListener onDragSelectListener) {
        this.onDragSelectListener = onDragSelectListener;
    }

    private boolean isMovable(int position) {
        return position != INVALID_POSITION && position < getCount() - footNoPositionChangeItemCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the switch so startDrag, which runs later from the posted task, reads
        // the latest finger position.
        lastX = ev.getX();
        lastY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX;
                downY = lastY;
                // Other models post with a delay of 0, so the drag starts right after this event
                // is handled.
                postDelayed(startDragTask, dragModel == DRAG_BY_LONG_CLICK ? dragLongPressTime : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveMirror();
                    // Moves are consumed while dragging, so the grid itself never scrolls during a
                    // drag.
                    return true;
                }
                // Each axis is checked separately against the distance from the press point.
                if (Math.abs(lastX - downX) > touchSlop || Math.abs(lastY - downY) > touchSlop) {
                    removeCallbacks(startDragTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragTask);
                if (dragging) {
                    putDown();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // Uses the position under the finger at the moment the task runs, not at the original
        // press.
        int position = pointToPosition((int) lastX, (int) lastY);
        if (!isMovable(position)) {
            return;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        // Bitmap.createBitmap throws for a zero width or height, so unmeasured cells are skipped.
        if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        mirror = new ImageView(getContext());
        mirror.setImageBitmap(bitmap);
        // The image is placed over the cell's bounds; the later translations are offsets from
        // there.
        mirror.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
        getOverlay().add(mirror);
        // The press point is reset so the image's translation starts at zero.
        downX = lastX;
        downY = lastY;
        dragging = true;
        dragPosition = position;
        // The grid stops tracking this touch (no click, no scroll) and the parent may not take it.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, lastX, lastY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        getParent().requestDisallowInterceptTouchEvent(true);
        updateItemVisibility();
        if (onDragSelectListener != null) {
            onDragSelectListener.onDragSelect(mirror);
        }
    }

    private void moveMirror() {
        mirror.setTranslationX(lastX - downX);
        mirror.setTranslationY(lastY - downY);
        int position = pointToPosition((int) lastX, (int) lastY);
        ListAdapter adapter = getAdapter();
        // Moving over another movable cell, for example from 2 to 5, calls onDataModelMove(2, 5).
        // dragPosition then follows the item so later moves and the hidden cell use its new place.
        if (position != dragPosition && isMovable(position) && adapter instanceof BaseDragAdapter) {
            ((BaseDragAdapter) adapter).onDataModelMove(dragPosition, position);
            dragPosition = position;
            ((BaseDragAdapter) adapter).notifyDataSetChanged();
        }
    }

    private void putDown() {
        getOverlay().remove(mirror);
        mirror = null;
        dragging = false;
        // dragging is false by now, so this only brings the hidden cell back.
        updateItemVisibility();
        if (onDragSelectListener != null) {
            // getChildAt returns null when the dropped position is not among the visible children.
            onDragSelectListener.onPutDown(getChildAt(dragPosition - getFirstVisiblePosition()));
        }
        dragPosition = INVALID_POSITION;
    }

    /**
     * While dragging, the cell under the mirror is left empty.
     */
    private void updateItemVisibility() {
        // The previous cell is restored first because after a move or a scroll the hidden view may
        // now show another item.
        if (hiddenItem != null) {
            hiddenItem.setVisibility(VISIBLE);
            hiddenItem = null;
        }
        if (dragging) {
            hiddenItem = getChildAt(dragPosition - getFirstVisiblePosition());
            if (hiddenItem != null) {
                hiddenItem.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        // Every layout, including the one after notifyDataSetChanged, rebinds the children, so the
        // hidden cell is picked again for the current dragPosition.
        super.layoutChildren();
        updateItemVisibility();
    }
}
