package cn.addapp.pickers.picker;

import android.app.Activity;

/**
 * Stand-in for addapp's DatePicker (not served here): the DateTimePicker with only its year, month
 * and day columns; the hour and minute given to setSelectedItem are not shown.
 */
public class DatePicker extends DateTimePicker {

    public DatePicker(Activity activity) {
        super(activity, 0);
        columns = 3;
    }
}
