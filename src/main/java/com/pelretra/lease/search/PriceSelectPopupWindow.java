/*
 * A popup for choosing a price range in yuan, either from preset rows or with a two-thumb seek
 * bar. The range is held in start and end. An end of 0 means no upper limit, and 0 for both means
 * no limit at all. Tapping a row reports a preset range and closes the popup. Moving the seek bar
 * updates start, end and the label, and the complete button reports them. Showing with
 * showAtLocation dims the window to 0.7, and dismissing restores it to 1.0 and unbinds the views.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.SeekBarPressure;
import com.pelretra.lease.adapter.PriceSelectAdapter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public class PriceSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, SeekBarPressure.OnSeekBarChangeListener {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.sbp_select)
    SeekBarPressure sbpSelect;
    private Activity context;
    Unbinder bind;
    private ArrayList<String> items;
    private OnPriceSelectListener onSelectListener;

    /**
     * Both values are in yuan, and an end of 0 stands for no upper bound, shown as 无限.
     */
    private int start;
    private int end;

    public PriceSelectPopupWindow(Activity context, int width, int height, ArrayList<String> items,int start,int end) {
        super(width, height);
        this.context = context;
        this.items = items;
        this.start = start;
        this.end = end;
        initPop();
    }

    private void initPop() {
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        View popupWindow_view = View.inflate(context, R.layout.price_select_layout_pop, null);
        bind = ButterKnife.bind(this, popupWindow_view);
        setContentView(popupWindow_view);
        setOnDismissListener(this);
        initView();
    }

    private void initView() {
        lvList.setOnItemClickListener(this);
        String selectName = "";
        // Builds the label of the current preset for the adapter to highlight. Any other pair
        // falls through to a start–end label, for example 1000 and 2000 give 1000元-2000元.
        if (start ==0 && end==0){
            selectName = "无限";
        }else if (start ==0 && end==1000){
            selectName = "1000元以下";
        }else if (start ==8000 && end==0){
            selectName = "8000元以上";
        }else {
            selectName = start+"元-"+end+"元";
        }
        PriceSelectAdapter priceSelectAdapter = new PriceSelectAdapter(items, selectName);
        lvList.setAdapter(priceSelectAdapter);
        sbpSelect.setOnSeekBarChangeListener(this);
        // A thumb is positioned only for a non-zero bound, using yuan divided by 100, so 2500
        // gives 25.0. A zero bound leaves that thumb where it is.
        if (start !=0){
            sbpSelect.setProgressLow((double) start/100);
        }
        if (end !=0){
            sbpSelect.setProgressHigh((double)end/100);
        }
        // For example, start 1000 and end 0 read 1000元-无限.
        tvPrice.setText( String.format("%d元-%s",start,end==0?"无限":end+"元"));
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity window behind the popup, and onDismiss restores it. showAsDropDown
        // does not dim.
        ScreenUtil.blackWindow(context, 0.7f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // 设置弹出窗口大小
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @OnClick({R.id.v_other, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_other:
                dismiss();
                break;
            case R.id.btn_complete:
                // Reports the range last set by the seek bar, or the constructor values if the bar
                // was never moved.
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onItemSelect(start,end);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (onSelectListener != null) {
            // Positions 0 to 6 map to fixed ranges, from no limit up to 8000 and above. Any other
            // position reports nothing, but the popup has already been dismissed.
            switch (position) {
                case 0:
                    onSelectListener.onItemSelect(0,0);
                    break;
                case 1:
                    onSelectListener.onItemSelect(0,1000);
                    break;
                case 2:
                    onSelectListener.onItemSelect(1000,2000);
                    break;
                case 3:
                    onSelectListener.onItemSelect(2000,3000);
                    break;
                case 4:
                    onSelectListener.onItemSelect(3000,5000);
                    break;
                case 5:
                    onSelectListener.onItemSelect(5000,8000);
                    break;
                case 6:
                    onSelectListener.onItemSelect(8000,0);
                    break;
            }
        }
    }

    public void setOnSelectListener(OnPriceSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnPriceSelectListener {
        void onItemSelect(int start,int end);
    }

    @Override
    public void onProgressBefore() {

    }

    @Override
    public void onProgressChanged(SeekBarPressure seekBarPressure, double start, double end) {
        String startName;
        String endName;
        if (start == 1.0){
            startName = "10000元";
            this.start = 10000;
        }else {
            int startInt = (int) (start * 10000);
            startInt = startInt / 100;
            startInt = startInt * 100;
            startName =  startInt+ "元";
            this.start = startInt;
        }
        if (end == 1.0){
            this.end = 0;
            endName = "无限";
        }else {
            // The same flooring in one expression, so 0.5 gives 5000.
            int endInt = ((int) (end * 10000)) / 100 * 100;
            this.end = endInt;
            endName =  endInt+ "元";
        }
        tvPrice.setText(String.format("%s-%s",startName, endName));
    }

    @Override
    public void onProgressAfter() {

    }
}
