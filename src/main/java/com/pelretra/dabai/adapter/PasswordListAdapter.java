/*
 * Shows a lock's passwords as swipeable rows and turns each row's edit and delete taps into
 * OnDeleteItem callbacks carrying the adapter position. Each row is a HorizontalScrollView
 * attached to one SwipeMenu shared by the adapter, which snaps rows open or shut on release and,
 * in Single mode, shuts the row opened before. Click listeners are set once per holder and read
 * the holder's position at tap time, so a recycled row reports the record it shows now. The static
 * typeName turns password type codes into display names and is also used by the record and sync
 * lists.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DevicePasswordResult;

import java.util.List;

/**
 * Passwords of a lock (digital, card, fingerprint, face, id card). Swiping a row left shows its
 * edit and delete actions; the edit action is shown only when the adapter is built with
 * {@code editable} true (duress fingerprints cannot be edited).
 */
public class PasswordListAdapter extends UltimateViewAdapter {

    /**
     * Held by reference; the count and every bind read it directly.
     */
    private List<DevicePasswordResult> records;
    /**
     * Applied on each bind to show or hide the edit action.
     */
    private boolean editable;
    /**
     * One menu for all rows lets it remember the single open row across them.
     */
    private final SwipeMenu swipeMenu = new SwipeMenu();
    private OnDeleteItem onDeleteItem;

    public PasswordListAdapter(List<DevicePasswordResult> records, boolean editable) {
        this.records = records;
        this.editable = editable;
    }

    /**
     * Until this is called mode is null, so opening a row never shuts another one.
     */
    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
    }

    public void setOnDeleteItem(OnDeleteItem onDeleteItem) {
        this.onDeleteItem = onDeleteItem;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.password_swipe_layout_item, parent, false));
        // attach widens the content to the screen, which pushes the edit and delete actions out of
        // view until the row is swiped.
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        holder.tvEdit.setOnClickListener(v -> {
            // The row is shut before the listener runs, so its menu is hidden whatever the
            // listener does next.
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onDeleteItem != null) {
                // The position is read at tap time; it can be RecyclerView.NO_POSITION while the
                // row is being removed.
                onDeleteItem.onEdit(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onDeleteItem != null) {
                // As for edit, the position is the one the holder has when the tap happens.
                onDeleteItem.onDeleteItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DevicePasswordResult record = records.get(position);
        // A recycled row may have been left open, so it is scrolled back shut before it shows a
        // new record.
        viewHolder.hsvItem.scrollTo(0, 0);
        // A password without a nickname is shown by its own value.
        viewHolder.tvName.setText(TextUtils.isEmpty(record.getNickname()) ? record.getPassword() : record.getNickname());
        // A compel value of "1" overrides the type, so a duress password shows as 胁迫指纹 whatever
        // type it has.
        viewHolder.tvType.setText("1".equals(record.getCompel()) ? typeName("threaten") : typeName(record.getType()));
        // SwipeMenu measures the menu width only at release, so hiding edit also shortens the
        // distance a row snaps open.
        viewHolder.tvEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Display name of a password type, as the password list titles name them; an unknown type is
     * shown as it is.
     */
    static String typeName(String type) {
        // Null gives "", so a caller's isEmpty check treats a missing type as no type.
        if (type == null) {
            return "";
        }
        switch (type) {
            case "digital":
                return "数字密码";
            case "nfc":
                return "磁卡";
            case "fingerprint":
                return "指纹";
            case "face":
                return "人脸";
            case "idcard":
                return "身份证";
            case "threaten":
                return "胁迫指纹";
            default:
                // Unknown codes are returned unchanged and shown as they are.
                return type;
        }
    }

    /**
     * Swipe menu of the rows: a row is a HorizontalScrollView whose content is as wide as the screen
     * and whose actions sit past its right edge. On release a row snaps open or shut; in Single mode
     * opening a row shuts the one opened before.
     */
    public static class SwipeMenu implements View.OnTouchListener {
        /**
         * Public and null by default; only Single makes opening a row shut the previous one.
         */
        public SwipeItemManagerInterface.Mode mode;
        /**
         * Not cleared when that row is shut by hand, so a later close of it is just a scroll to
         * where it already is.
         */
        private HorizontalScrollView openRow;

        public void attach(HorizontalScrollView row, View content) {
            // The content is given the screen width in pixels, so the actions begin just past the
            // visible edge when the row spans the screen.
            content.getLayoutParams().width = row.getResources().getDisplayMetrics().widthPixels;
            // One listener serves every attached row; the touched row arrives as v.
            row.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false for down and move lets HorizontalScrollView follow the finger; only
            // the release decides the snap.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                return false;
            }
            HorizontalScrollView row = (HorizontalScrollView) v;
            // The menu width is whatever the content overhangs the row: a 1260 px child in a 1080
            // px row gives 180.
            int menuWidth = row.getChildAt(0).getWidth() - row.getWidth();
            // Past half the menu counts as open: with 180, a scroll of 100 opens and 90 or less
            // shuts, since 180 / 2 is 90.
            boolean open = row.getScrollX() > menuWidth / 2;
            row.smoothScrollTo(open ? menuWidth : 0, 0);
            if (open) {
                if (mode == SwipeItemManagerInterface.Mode.Single && openRow != null && openRow != row) {
                    openRow.smoothScrollTo(0, 0);
                }
                openRow = row;
            }
            // Consuming the release keeps the scroll view from handling it too, so a fling cannot
            // undo the snap.
            return true;
        }
    }

    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * These views come from password_swipe_layout_item and are also used by
         * PasswordSyncListAdapter.
         */
        @BindView(R.id.hsv_item)
        HorizontalScrollView hsvItem;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks get the adapter position read at the moment of the tap.
     */
    public interface OnDeleteItem {
        void onDeleteItem(int position);

        void onEdit(int position);
    }
}
