/*
 * Shows a popup with a two-column wheel picker for choosing a floor and a total floor count, and
 * hands the two chosen strings to an OnFloorSelect callback when the OK button is pressed. The
 * constructor builds the picker and puts its view into the inflated layout. Showing the popup dims
 * the host window, and dismissing it restores the window and releases the view bindings. The range
 * of the second column depends on the position chosen in the first.
 */
package com.pelretra.lease.houserescource.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.picker.LinkagePicker;

import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FloorSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    private Unbinder bind;
    private LinkagePicker picker;
    private Activity context;
    private OnFloorSelect select;

    public FloorSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        this.setFocusable(true);
        // A non-null background, together with setOutsideTouchable, lets touches outside the popup
        // dismiss it on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);

        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        // The picker view is built first but added to flTime only after ButterKnife.bind has set
        // flTime; adding it before binding would hit a null field.
        View view_time = onLinkagePicker(context);
        bind = ButterKnife.bind(this, view);
        flTime.addView(view_time);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The picker is read after dismissing. picker is a plain field, not a bound view, so
        // unbinding in onDismiss does not clear it. Nothing is reported when no callback is set.
        dismiss();
        if (select != null) {
            select.onTimeSelect(picker.getSelectedFirstItem(), picker.getSelectedSecondItem());
        }
    }

    @Override
    public void onDismiss() {
        // After this, flTime is null. The 1.0f call undoes the 0.7f applied in showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    private View onLinkagePicker(Context context) {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                ArrayList<String> firstList = new ArrayList<>();
                int start = -2;
                int end = 99;
                // Yields -2 and -1, then 1 to 99, skipping floor 0: 101 entries in all. Index 0 is
                // -2, index 1 is -1, and index k (k ≥ 2) is floor k - 1.
                for (int j = start; j <= end; j++) {
                    if (j != 0)
                        firstList.add(String.valueOf(j));
                }
                return firstList;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                // the total floor count starts at the level of the selected floor
                int start = firstIndex < 2 ? Math.abs(firstIndex - 2) : firstIndex == 2 ? 1 : firstIndex - 1;
                // With the start computed above, the total-floor column begins at the absolute
                // value of the chosen floor: index 0 (-2) gives 2, index 1 (-1) gives 1, index 2
                // (1) gives 1, and index 5 (4) gives 4. It ends at 99 in every case.
                int end = 99;
                ArrayList<String> secondList = new ArrayList<>();
                for (int j = start; j <= end; j++) {
                    secondList.add(String.valueOf(j));
                }
                return secondList;
            }

                                    @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                // No third-column data is supplied, since isOnlyTwo returns true.
                return null;
            }
        };

        picker = new LinkagePicker((Activity) context, provider);
        picker.setCanLoop(false);
        picker.setTextSize(20);
        picker.setSelectedTextColor(0xff449CFF);
        // Chinese labels for the floor column and the total-floor column.
        picker.setLabel("层，共", "层");
        picker.setLineVisible(false);
        return picker.getContentView();
    }

    public interface OnFloorSelect {
        /**
         * Both arguments are the selected item strings, such as "-1" and "5", not positions.
         */
        void onTimeSelect(String firstIndex, String secondIndex);
    }

    public void setOnTimeSelect(OnFloorSelect select) {
        this.select = select;
    }
}
