package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.widget.WheelListView;

/**
 * Stand-in for addapp's wheel picker base (not served here): a row of WheelListView columns, each
 * followed by its label, built when the caller takes the content view to place in its own window.
 * A change in one column lets the picker refill the columns that depend on it.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected WheelListView[] wheels;
    int columns;
    private int textSize = 16;
    private int selectedTextColor = 0xFF000000;
    private LineConfig lineConfig;
    private String[] labels = {};
    private float[] weights = {};
    private LinearLayout contentView;

    protected WheelPicker(Activity activity, int columns) {
        this.activity = activity;
        this.columns = columns;
    }

    /** Fills the columns once they exist. */
    protected abstract void onCreateColumns();

    /** Called after the user picks a row in column {@code column}. */
    protected abstract void onColumnChanged(int column);

    public View getContentView() {
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setGravity(Gravity.CENTER_VERTICAL);
            int height = (int) (200 * activity.getResources().getDisplayMetrics().density);
            wheels = new WheelListView[columns];
            for (int i = 0; i < columns; i++) {
                final int column = i;
                WheelListView wheel = wheels[i] = new WheelListView(activity);
                wheel.setTextSize(textSize);
                wheel.setSelectedTextColor(selectedTextColor);
                if (lineConfig != null) {
                    wheel.setLineConfig(lineConfig);
                }
                wheel.setOnWheelChangeListener((index, item) -> onColumnChanged(column));
                contentView.addView(wheel, new LinearLayout.LayoutParams(0, height, i < weights.length ? weights[i] : 1));
                if (i < labels.length && labels[i] != null && !labels[i].isEmpty()) {
                    TextView label = new TextView(activity);
                    label.setText(labels[i]);
                    label.setTextSize(textSize);
                    label.setTextColor(selectedTextColor);
                    contentView.addView(label);
                }
            }
            onCreateColumns();
        }
        return contentView;
    }

    /** The picker has no window of its own: the caller shows and closes its content view. */
    public void dismiss() {
    }

    /** The picker has no buttons of its own: the caller's window has them. */
    public void setActionButtonTop(boolean actionButtonTop) {
    }

    /** Columns always share the width, by the weights of setColumnWeight (equal by default). */
    public void setWeightEnable(boolean weightEnable) {
    }

    /** Rows do not wrap around: the columns are scrolled, not looped. */
    public void setCanLoop(boolean canLoop) {
    }

    public void setColumnWeight(float... weights) {
        this.weights = weights;
    }

    /** One label per column, shown after it. */
    public void setLabel(String... labels) {
        this.labels = labels;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setLineVisible(boolean visible) {
        lineConfig = new LineConfig();
        lineConfig.setVisible(visible);
    }
}
