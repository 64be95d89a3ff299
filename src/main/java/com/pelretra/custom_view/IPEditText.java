/*
 * Limits input to digits and dots, and rejects any edit whose resulting text would not be a
 * dotted-decimal IPv4 address or a prefix of one.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes only an IPv4 address or a prefix of one (four numbers 0-255 split by dots).
 */
public class IPEditText extends EditText {
    /**
     * Matches one octet from 0 to 255 with no leading zero, so "0", "99" and "255" match while
     * "07" and "256" do not.
     */
    private static final String PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    public IPEditText(Context context) {
        this(context, null);
    }

    public IPEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after this edit, by putting the new characters in
            // place of dest from dstart up to dend.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            // Returning "" drops the edit and null keeps it. The last octet is optional, so "",
            // "192." and "192.168." pass, while "1.2.3.4." and "1..2" fail.
            return result.matches("(" + PART + "\\.){0,3}" + PART + "?") ? null : "";
        }});
    }
}
