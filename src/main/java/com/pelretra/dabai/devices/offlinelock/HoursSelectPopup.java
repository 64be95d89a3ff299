/*
 * Two-column bottom popup for choosing a duration. The left list picks a unit, hours or days, and
 * the right list shows that unit's values from catalogues: 1 to 24 hours or 1 to 30 days. Tapping
 * a left item swaps the data source of the right list. Tapping a right item records both positions
 * as the confirmed choice, recolors the lists and passes the chosen label to the OnTimeSelect
 * listener. Showing the popup dims the activity window, and any dismissal restores it. The
 * complete button only dismisses the popup.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class HoursSelectPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    String[] mCatalogues1;
    // 数据源
    String[] mCatalogues2;
    /**
     * Positions currently marked. mItem1SelectedPosition decides which row of mCataloguesAll feeds
     * the right list.
     */
    private long mItem1SelectedPosition = 0;
    private long mItem2SelectedPosition = 0;
    /**
     * Positions of the last confirmed pick, set only when a right item is tapped. The right
     * adapter marks a row only while the left position still equals SelectedPosition1.
     */
    private long SelectedPosition1 = 0;
    private long SelectedPosition2 = 0;
    /**
     * Indexed by left position: row 0 holds the hour labels and row 1 the day labels, so the row
     * order must match catalogues1.
     */
    String[][] mCataloguesAll;
    private Activity context;
    private Button buttonBack;
    // 适配器
    private Item1Adatper mItem1Adatper;
    private Item2Adatper mItem2Adatper;
    private ListView item1, mItem2;
    private OnTimeSelect select;

    public interface OnTimeSelect {
        void onTimeSelect(String time);
    }

    /**
     * These labels reach the listener unchanged. For example, left 1 and right 4 yields "5天".
     */
    String[][] catalogues = {
            {"1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "12小时", "13小时", "14小时", "15小时", "16小时", "17小时", "18小时", "19小时", "20小时", "21小时", "22小时", "23小时", "24小时"},
            {"1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天", "9天", "10天", "11天", "12天", "13天", "14天", "15天", "16天", "17天", "18天", "19天", "20天", "21天", "22天", "23天", "24天", "25天", "26天", "27天", "28天", "29天", "30天"},

    };

    String[] catalogues1 = {
            "小时",
            "天数",

    };


    // 初始化数据源
    public HoursSelectPopup(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        // Field initializers have already run by this point, because they run after super(width,
        // height), so catalogues and catalogues1 are set.
        this.mCataloguesAll = this.catalogues;
        this.mCatalogues1 = this.catalogues1;
        initPop();
    }


    private void initPop() {
        // 需要设置一下此参数，点击外边可消失
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);

        // 获取布局
        View view = View.inflate(context, R.layout.hours_list_layout_select, null);
        // 设置弹窗的View
        this.setContentView(view);

        item1 = (ListView) view.findViewById(R.id.item1);
        mItem2 = (ListView) view.findViewById(R.id.item2);
        buttonBack = (Button) view.findViewById(R.id.btn_complete);
        // Registered here so the dim applied in showAtLocation is undone on every dismissal,
        // whatever causes it.
        setOnDismissListener(this);
        // initData must run after the list views are found, because it attaches the adapters to
        // them. initListener then relies on those adapters.
        initData();
        initListener();
    }


    private void initListener() {
        item1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                mItem1SelectedPosition = position;
                // Resets only the rows currently on screen, because only those are children of the
                // list. Rows created later get their color from getView.
                for (int i = 0; i < item1.getChildCount(); i++) {
                    TextView txName = (TextView) item1.getChildAt(i).findViewById(R.id.textview1);
                    txName.setTextColor(context.getResources().getColor(R.color.itemTextColor));
                }
                // Passing the clicked row as convertView rebinds that row in place. Its position
                // now equals mItem1SelectedPosition, so it is painted in the selected color. The
                // left adapter is not otherwise refreshed.
                View itemView = mItem1Adatper.getView(position, view, adapterView);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

                // 根据选择左边的item更改数据源
                mCatalogues2 = mCataloguesAll[(int) mItem1SelectedPosition];
                // The refresh reruns the right list's getView, which marks a value only if this
                // left position is the confirmed one. Switching units therefore hides the mark,
                // and switching back shows it again.
                mItem2Adatper.notifyDataSetChanged();
            }
        });

        mItem2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                mItem2SelectedPosition = position;

                // The confirmed pair is copied before the refresh so that the adapter marks the
                // tapped row.
                SelectedPosition1 = mItem1SelectedPosition;
                SelectedPosition2 = mItem2SelectedPosition;

                for (int i = 0; i < mItem2.getChildCount(); i++) {
                    TextView txName = (TextView) mItem2.getChildAt(i).findViewById(R.id.textview);
                    txName.setTextColor(context.getResources().getColor(R.color.itemTextColor));
                }
                View itemView = mItem2Adatper.getView(position, view, adapterView);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                mItem2Adatper.notifyDataSetChanged();


                if (select!=null) {
                    // The label comes from the right list's current source. For example, left 0
                    // and right 11 sends "12小时".
                    select.onTimeSelect(mCatalogues2[(int) mItem2SelectedPosition]);
                }
            }
        });
    }

    // 初始化数据源
    private void initData() {
        // Restores the last confirmed pair. Here both are still 0, so the popup opens on hours
        // with "1小时" marked.
        mItem1SelectedPosition = SelectedPosition1; // 上次选择 1 位置
        mItem2SelectedPosition = SelectedPosition2; // 上次选择 2 位置
        // 数据 2
        mCatalogues2 = mCataloguesAll[(int) mItem1SelectedPosition];

        if (mItem1Adatper == null) {
            mItem1Adatper = new Item1Adatper();
        }
        if (mItem2Adatper == null) {
            mItem2Adatper = new Item2Adatper();
        }
        item1.setAdapter(mItem1Adatper);
        mItem2.setAdapter(mItem2Adatper);
        // 完成按钮
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    private class Item1Adatper extends BaseAdapter {

        @Override
        public int getCount() {
            // A left position indexes mCataloguesAll, so mCatalogues1 must have one entry per row
            // there.
            return mCatalogues1.length;
        }

        @Override
        public Object getItem(int position) {
            return mCatalogues1[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Item1ViewHolder viewHolder = null;
            if (convertView == null) {
                view = View.inflate(context, R.layout.sublist_item, null);
                viewHolder = new Item1ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.textview1);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (Item1ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(mCatalogues1[position]);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.itemTextColor));
            view.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

            // The int position is compared with the long field, so the selected left row gets the
            // highlight color.
            if (position == mItem1SelectedPosition) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.buttonSelectColor));
            }
            view.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            return view;
        }
    }

    private class Item2Adatper extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads mCatalogues2 when called, so replacing the array and calling
            // notifyDataSetChanged is enough to switch units.
            return mCatalogues2.length;
        }

        @Override
        public Object getItem(int position) {
            return mCatalogues2[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Item2ViewHolder viewHolder = null;
            if (convertView == null) {
                view = View.inflate(context, R.layout.mylist_item, null);
                viewHolder = new Item2ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.textview);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (Item2ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(mCatalogues2[position]);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.itemTextColor));

            // Each bind resets the marked right position to the confirmed one, so the mark follows
            // the last confirmed choice and not an interim value.
            mItem2SelectedPosition = SelectedPosition2; // 上次选择 2 位置
            if (mItem1SelectedPosition == SelectedPosition1 && position == mItem2SelectedPosition) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.buttonSelectColor));
            }
            view.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            return view;
        }
    }

    public static class Item1ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public LinearLayout layout;
    }

    public static class Item2ViewHolder {
        public TextView textView;
    }

    @Override
    public void onDismiss() {
        // Passes 1 to ScreenUtil.blackWindow, undoing the 0.7 passed when the popup was shown.
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }


    /**
     * Optional. With no listener set, taps still update the lists but nothing is reported.
     */
    public void setOnTimeSelect(OnTimeSelect select){
        this.select=select;
    }
}
