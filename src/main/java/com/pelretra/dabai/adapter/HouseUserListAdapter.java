/*
 * Binds each UserTimeResult to a swipeable row showing avatar, display name, phone and access end,
 * and routes the row's edit-time and delete taps to an OnOperationItem by adapter position. The
 * swipe behaviour comes from one PasswordListAdapter.SwipeMenu shared by all rows, attached to
 * each holder's scroll view and content once, when the holder is created; setMode passes the mode
 * on to it. Binding scrolls each row back to its closed start, so a recycled holder never shows a
 * menu left open by an earlier row.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Users of a house with their access end time. Swiping a row left shows its edit-time and delete
 * actions.
 */
public class HouseUserListAdapter extends RecyclerView.Adapter<HouseUserListAdapter.ViewHolder> {

    private ArrayList<UserTimeResult> users;
    private final PasswordListAdapter.SwipeMenu swipeMenu = new PasswordListAdapter.SwipeMenu();
    private OnOperationItem onOperationItem;

    public HouseUserListAdapter(ArrayList<UserTimeResult> users) {
        this.users = users;
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
    }

    public void setOnDeleteItem(OnOperationItem onOperationItem) {
        this.onOperationItem = onOperationItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are set here rather than in binding, so each holder gets them once. They read
        // the position at tap time, which follows later inserts and removals.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.house_user_list_layout_item, parent, false));
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        holder.tvEditTime.setOnClickListener(v -> {
            // The menu is scrolled shut before the callback, so the row is closed whatever the
            // handler does.
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperationItem != null) {
                onOperationItem.onEditTime(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperationItem != null) {
                onOperationItem.onDeleteItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An empty avatar name falls back to the bundled az001.png picture.
        UserTimeResult user = users.get(position);
        holder.hsvItem.scrollTo(0, 0);
        // Avatars are the names of bundled asset pictures, as on the personal pages.
        Glide.with(holder.itemView.getContext()).load("file:///android_asset/"
                + (TextUtils.isEmpty(user.getAvatar()) ? "az001.png" : user.getAvatar())).into(holder.ivAvatar);
        // Shows the remark when present and otherwise falls back to the phone, so a user with no
        // remark shows the phone number in both the name and phone fields.
        holder.tvName.setText(TextUtils.isEmpty(user.getRemake()) ? user.getUserPhone() : user.getRemake());
        holder.tvPhone.setText(user.getUserPhone());
        // The time is the end of access in epoch milliseconds; "0" (or none) means no end.
        String time = user.getTime();
        // Non-digit text also counts as no end, which keeps parseLong from failing on it. For
        // example "0", "" and "abc" all show 永久有效, while digits are shown as a minute-precision
        // date after 有效期至：.
        if (TextUtils.isEmpty(time) || "0".equals(time) || !TextUtils.isDigitsOnly(time)) {
            holder.tvTime.setText("永久有效");
        } else {
            holder.tvTime.setText(String.format("有效期至：%s",
                    DateUtil.dateToString(new Date(Long.parseLong(time)), DateUtil.DatePattern.ONLY_MINUTE)));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hsv_item)
        HorizontalScrollView hsvItem;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_edit_time)
        TextView tvEditTime;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnOperationItem {
        void onDeleteItem(int position);

        void onEditTime(int position);
    }
}
