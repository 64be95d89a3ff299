package com.pelretra.dabai.devices.nblock;

import android.app.Activity;

import cn.addapp.pickers.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date and time picker with seconds: year, month, day, hour, minute and second columns, the months
 * and days kept inside the date range. Values come back as two-digit strings ("05", "09").
 */
public class RCDateTimePicker extends WheelPicker {

    /**
     * The default range, 2000-01-01 to 2050-12-31, applies unless setDateRangeStart or
     * setDateRangeEnd is called before the picker is shown.
     */
    private int startYear = 2000, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int year, month, day, hour, minute, second;

    /** {@code timeMode} 3 is the 24-hour clock, the only one this picker shows. */
    public RCDateTimePicker(Activity activity, int timeMode) {
        // Six wheels: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. timeMode is not used.
        super(activity, 6);
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /**
     * Values outside the range are moved into it when the columns are built, not here.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** Months and days always follow the chosen year and month. */
    public void setCanLinkage(boolean canLinkage) {
    }

    public String getSelectedHour() {
        return wheels[3].getSelectedItem();
    }

    public String getSelectedMinute() {
        return wheels[4].getSelectedItem();
    }

    public String getSelectedsecond() {
        return wheels[5].getSelectedItem();
    }

    @Override
    protected void onCreateColumns() {
        // The year is filled first, because the month and day ranges depend on it.
        year = fill(0, startYear, endYear, year);
        fill(3, 0, 23, hour);
        fill(4, 0, 59, minute);
        fill(5, 0, 59, second);
        fillMonthAndDay();
    }

    @Override
    protected void onColumnChanged(int column) {
        // Only a year or month change alters the other ranges. The current day is re-read so it is
        // kept wherever it still fits.
        if (column < 2) {
            year = Integer.parseInt(wheels[0].getSelectedItem());
            month = Integer.parseInt(wheels[1].getSelectedItem());
            day = Integer.parseInt(wheels[2].getSelectedItem());
            fillMonthAndDay();
        }
    }

    private void fillMonthAndDay() {
        month = fill(1, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        // Calendar months are 0-based, hence month - 1; for example year 2024, month 2 gives 29.
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        // The end day is capped at the month's length; for example endDay 31 with an April end
        // month gives 30.
        day = fill(2, year == startYear && month == startMonth ? startDay : 1,
                year == endYear && month == endMonth ? Math.min(endDay, last) : last, day);
    }

    /** Puts from..to in the column, selects {@code value} (moved into the range), returns it. */
    private int fill(int column, int from, int to, int value) {
        // The value is clamped to from..to, for example 0 in 1..12 becomes 1. The wheel index is
        // then value - from.
        value = Math.max(from, Math.min(to, value));
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps ASCII digits, so Integer.parseInt in onColumnChanged can read them
            // back.
            items.add(String.format(Locale.US, "%02d", i));
        }
        wheels[column].setItems(items, value - from);
        return value;
    }
}
