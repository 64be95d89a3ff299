/*
 * Shows the strings as a plain scrolling list. setItems clamps the index into range, so an empty
 * list gives 0, and scrolls to that row. A tap moves the selection, repaints the rows in grey with
 * the chosen one in the selected colour, and reports it to the listener.
 */
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

/**
 * Stand-in for addapp's WheelListView (not served here): a list of strings in which a tapped row
 * becomes the selected one, drawn in the selected colour and reported to the listener.
 */
public class WheelListView extends ListView {

    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int selectedIndex;
    private int selectedTextColor = 0xFF000000;
    private int textSize = 16;
    private OnWheelChangeListener listener;

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        adapter = new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                int pad = (int) (textSize * getResources().getDisplayMetrics().density * 2 / 3);
                tv.setPadding(0, pad, 0, pad);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(textSize);
                tv.setText(items.get(position));
                tv.setTextColor(position == selectedIndex ? selectedTextColor : 0xFF999999);
                return tv;
            }
        };
        setAdapter(adapter);
        // Selection follows taps only, whereas the library's wheel selects the row that scrolling
        // settles in the centre.
        setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
            }
        });
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        adapter.notifyDataSetChanged();
        setSelection(selectedIndex);
    }

    public void setItems(String[] list, int index) {
        setItems(Arrays.asList(list), index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected row's text, or null when there are no rows. */
    @Override
    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setLineConfig(LineConfig config) {
        setDivider(config.isVisible() ? new ColorDrawable(config.getColor()) : null);
        setDividerHeight(config.isVisible() ? 1 : 0);
    }

    /** Rows do not wrap around: the list is scrolled, not looped. */
    public void setCanLoop(boolean canLoop) {
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }
}
