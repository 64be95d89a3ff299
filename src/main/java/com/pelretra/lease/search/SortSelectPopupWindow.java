/*
 * Shows a list of sort options in a popup, with one entry marked as selected, and reports the
 * tapped position to a listener. The constructor inflates the layout, binds its views and fills
 * the list. Showing it with showAtLocation dims the window to 0.7, and dismissing it restores full
 * brightness and releases the bindings.
 */
package com.pelretra.lease.search;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.lease.adapter.SortSelectAdapter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public class SortSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    /**
     * Released in onDismiss. After a dismissal, lvList is null and a second unbind would throw, so
     * each instance is meant to be shown and dismissed once.
     */
    Unbinder bind;
    private Activity context;
    @BindView(R.id.lv_list)
    ListView lvList;
    private OnSelectListener onSelectListener;
    /**
     * Index of the entry marked as chosen, handed to the adapter.
     */
    private int select;
    private ArrayList<String> items;

    public SortSelectPopupWindow(Activity context, int width, int height, int select, ArrayList<String> items) {
        super(width, height);
        this.context = context;
        this.select = select;
        this.items = items;
        initPop();
    }

    private void initPop() {
        setFocusable(false);
        // A non-null background lets outside touches close the popup, together with
        // setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        View view = View.inflate(context, R.layout.sort_select_layout_pop, null);
        // Binding must come before initView, which uses lvList.
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
        initView();
    }

    private void initView() {
        lvList.setOnItemClickListener(this);
        SortSelectAdapter sortSelectAdapter = new SortSelectAdapter(items, select);
        lvList.setAdapter(sortSelectAdapter);
    }

    @Override
    public void onDismiss() {
        // ScreenUtil.blackWindow is called with 1.0f to undo the 0.7f set in showAtLocation. It
        // also runs after showAsDropDown, which never dims.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and up the height becomes the space from the anchor's bottom to the screen's
        // bottom. For example, heightPixels 1920 with rect.bottom 400 gives 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first runs onDismiss, which unbinds the views. The callback uses only
        // position, so it still works. With no listener set, the tap just closes the popup.
        dismiss();
        if (onSelectListener != null) {
            onSelectListener.onItemSelect(position);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * A tap on the view with id view closes the popup without reporting a selection.
     */
    @OnClick(R.id.view)
    public void onViewClicked() {
        dismiss();
    }

    public interface OnSelectListener {
        void onItemSelect(int position);
    }
}
