/*
 * The dialog is built in one pass from its Builder. create() hands the builder to the private
 * constructor, which fills the fixed layout: it hides an empty title or message, hides each button
 * that has no text, and can add a single-choice list below the message. The index of the checked
 * row is kept in checkedItem. Three parts share it: the list adapter reads it to draw the check, a
 * row tap sets it, and the result button reports it. Every button and row handler follows one
 * rule: when the listener returns false, the dialog is dismissed.
 */
package com.common.design;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Card dialog with a title, a message or a single-choice list, and up to three buttons. A
 * listener returns true to keep the dialog open; false (or no listener) dismisses it.
 */
public class MaterialDialog extends Dialog {

    /**
     * For buttons, which is BUTTON_POSITIVE or BUTTON_NEGATIVE. For single-choice rows, it is the
     * tapped row position. Returning true keeps the dialog open.
     */
    public interface OnClickListener {
        boolean onClick(DialogInterface dialog, int which);
    }

    /**
     * Called by the single-choice result button with the checked item, -1 if none.
     */
    public interface OnSCResultListener {
        boolean onClick(DialogInterface dialog, int checkItem);
    }

    /**
     * Stays -1 until a row is tapped, so a result button pressed before any tap reports -1.
     */
    private int checkedItem = -1;

    private MaterialDialog(final Builder builder) {
        super(builder.context, R.style.MaterialDialogStyle);
        setContentView(R.layout.material_dialog_layout);
        // The dialog is 85% of the screen width, truncated to whole pixels; a 1080 px wide screen
        // gives 918 px. The height follows the content.
        getWindow().setLayout((int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        setText((TextView) findViewById(R.id.tv_title), builder.title);
        setText((TextView) findViewById(R.id.tv_message), builder.message);
        setButton(R.id.btn_positive, builder.positiveText, builder.positiveListener, BUTTON_POSITIVE);
        setButton(R.id.btn_negative, builder.negativeText, builder.negativeListener, BUTTON_NEGATIVE);
        // The neutral button always receives null text, so it is always hidden.
        setButton(R.id.btn_neutral, null, null, BUTTON_NEUTRAL);
        // This block must run after the setButton call for the positive button. It replaces that
        // button's click handler and makes the button visible even if setButton hid it because
        // there was no positive text, so a result listener overrides any positive listener.
        if (builder.scResultListener != null) {
            Button button = findViewById(R.id.btn_positive);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                if (!builder.scResultListener.onClick(this, checkedItem)) {
                    dismiss();
                }
            });
        }
        if (builder.singleChoiceItems != null) {
            addSingleChoiceList(builder.singleChoiceItems, builder.singleChoiceListener);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one hides the view.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only null text hides the button; "" shows a button with no label. With no listener, a click
     * simply dismisses.
     */
    private void setButton(int id, CharSequence text, final OnClickListener listener, final int which) {
        Button button = findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener == null || !listener.onClick(this, which)) {
                dismiss();
            }
        });
    }

    /**
     * The list is inflated against ll_content_layout so it gets that parent's layout params, but
     * it is not attached yet. addView at the end appends it after the title and message views.
     */
    private void addSingleChoiceList(ArrayList<String> items, final OnClickListener listener) {
        final ListView listView = (ListView) getLayoutInflater().inflate(R.layout.material_dialog_listview_layout,
                (ViewGroup) findViewById(R.id.ll_content_layout), false);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.material_dialog_single_choice_item_layout,
                R.id.single_choice_item_title, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CheckBox checkBox = view.findViewById(R.id.single_choice_item_checkBox);
                // The row takes the click, not the box.
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                // Each row is rebound on every redraw, so only the row equal to checkedItem shows
                // a check.
                checkBox.setChecked(position == checkedItem);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // After checkedItem changes, notifyDataSetChanged redraws every row so the previously
            // checked row loses its check.
            checkedItem = position;
            ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
            // Here a null listener keeps the dialog open, unlike the buttons, where a null
            // listener dismisses it.
            if (listener != null && !listener.onClick(this, position)) {
                dismiss();
            }
        });
        ((LinearLayout) findViewById(R.id.ll_content_layout)).addView(listView);
    }

    /**
     * Each field defaults to null, except the two cancel flags, which default to true. Each
     * create() builds a new dialog from the current values.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence positiveText;
        private OnClickListener positiveListener;
        private CharSequence negativeText;
        private OnClickListener negativeListener;
        private ArrayList<String> singleChoiceItems;
        private OnClickListener singleChoiceListener;
        private OnSCResultListener scResultListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string resource is resolved at once through the builder's context.
         */
        public Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Shows items as a single-choice list; the listener hears each tap with the item index.
         */
        public Builder setSingleChoiceItems(ArrayList<String> items, OnClickListener listener) {
            singleChoiceItems = items;
            singleChoiceListener = listener;
            return this;
        }

        /**
         * Makes the positive button report the checked item of the single-choice list.
         */
        public Builder setSCResultButton(OnSCResultListener listener) {
            scResultListener = listener;
            return this;
        }

        public MaterialDialog create() {
            return new MaterialDialog(this);
        }

        /**
         * Builds and shows in one step without returning the dialog, so the caller holds no
         * reference with which to dismiss it later.
         */
        public void show() {
            create().show();
        }
    }
}
