/*
 * Popup with a two-column picker for a deposit count and a payment count, reported to an
 * OnTimeSelect callback when tv_sure is pressed. The picker's view is built before ButterKnife
 * binds the inflated layout, and it is added to flTime once that field exists. Showing passes 0.7f
 * to ScreenUtil.blackWindow, and dismissing passes 1f and unbinds.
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

public class PayTypeSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Unbinder bind;
    private Activity context;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    private LinkagePicker picker;
    /**
     * Largest value in either column: the first column runs from 0 to MAX_COUNT (11 entries) and
     * the second from 1 to MAX_COUNT (10 entries).
     */
    private static final int MAX_COUNT =10;
    private OnTimeSelect select;

    public PayTypeSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        View view1 = onLinkagePicker(context);
        bind = ButterKnife.bind(this, view);
        // flTime is non-null only after the bind call above, so addView must follow it.
        flTime.addView(view1);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // dismiss() runs before the picker is read; onDismiss unbinds only the bound views and
        // leaves the picker field alone, so its selection is still readable.
        dismiss();
        if (select != null) {
            // The two labels are joined with no separator, e.g. "押 1" and "付 3" give "押 1付 3".
            String time = picker.getSelectedFirstItem() + picker.getSelectedSecondItem();
            // The first index already equals the deposit count because that column starts at 0;
            // the second column starts at 1, so 1 is added: picking "付 3" at second index 2
            // reports endIndex 3.
            select.onTimeSelect(time, picker.getSelectedFirstIndex(), picker.getSelectedSecondIndex()+1);
        }

    }


    @Override
    public void onDismiss() {

        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    /**
     * create a linkage picker view
     */
    private View onLinkagePicker(final Context activity) {


        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {

                ArrayList<String> firstList = new ArrayList<>();
                for (int i = 0; i <= MAX_COUNT; i++) {
                    if(i==0){
                        firstList.add("押 "+0);
                    }else{
                        firstList.add("押 " + i);
                    }
                }
                return firstList;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                ArrayList<String> secondList = new ArrayList<>();
                for (int i = 1; i <= MAX_COUNT; i++) {
                    secondList.add( "付 " + i);
                }
                return secondList;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                // isOnlyTwo declares two columns, so no third list is supplied.
                return null;
            }
        };

        // The cast needs an Activity; initPop passes the popup's Activity context.
        picker = new LinkagePicker((Activity) activity, provider);
        picker.setCanLoop(false);

        picker.setTextSize(20);
        picker.setSelectedTextColor(0xFF449CFF);
        picker.setLabel("", "");
        picker.setLineVisible(false);
        return picker.getContentView();
    }

    public void setOnTimeSelect(OnTimeSelect select) {
        this.select = select;
    }

    public interface OnTimeSelect {
        void onTimeSelect(String time,int startIndex, int endIndex);
    }
}
