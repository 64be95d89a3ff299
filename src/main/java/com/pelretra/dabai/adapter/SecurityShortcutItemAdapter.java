/*
 * Backs a drag-sort grid with the caller's shortcut list. Each cell is drawn through
 * ShortcutDevicesAdapter's GridViewHolder, with an icon picked by type code, and the holder's
 * delete mark is left untouched. When the drag view reports a move, onDataModelMove reorders the
 * list in memory and writes only the affected records back through the DAO session, so the stored
 * order follows the screen.
 */
package com.pelretra.dabai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.pelretra.custom_view.BaseDragAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.database.DaoManager;

import java.util.ArrayList;

/**
 * Home screen shortcuts in a drag-sort grid: an icon for each shortcut type and its label.
 * Dragging a shortcut saves the new order.
 */
public class SecurityShortcutItemAdapter extends BaseDragAdapter {

    private Context context;
    private ArrayList<SecurityShortcutResult> shortcuts;

    public SecurityShortcutItemAdapter(Context context, ArrayList<SecurityShortcutResult> shortcuts) {
        this.context = context;
        this.shortcuts = shortcuts;
    }

    @Override
    public int getCount() {
        return shortcuts.size();
    }

    @Override
    public Object getItem(int position) {
        return shortcuts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutDevicesAdapter.GridViewHolder holder = ShortcutDevicesAdapter.GridViewHolder.of(convertView, parent);
        SecurityShortcutResult shortcut = shortcuts.get(position);
        // The drawable is resolved with the context the adapter was built with.
        holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, iconOf(shortcut.getType())));
        holder.tvName.setText(shortcut.getName());
        return holder.view;
    }

    /**
     * An unknown type code falls to the app logo. type must not be null, since a switch on a null
     * String throws.
     */
    private static int iconOf(String type) {
        switch (type) {
            case "1002"://智能设备
                return R.drawable.lock_icon;
            case "1001"://租约/缴费
                return R.drawable.btn_msjl_default;
            case "1011"://临时授权
                return R.drawable.key_icon;
            case "1012"://房屋查询
                return R.drawable.search_icon;
            case "1005"://入住指南
                return R.drawable.icon_gysb;
            case "1006"://绑定设备
                return R.drawable.icon_config_wifi;
            case "1009"://房源管理
                return R.drawable.icon_wzxx;
            case "1010"://权限组
                return R.drawable.icon_user_manager;
            default:
                return R.drawable.logo;
        }
    }

    @Override
    public void onDataModelMove(int firstPos, int lastPos) {
        // Example: dragging from 5 to 2 gives from 2 and to 5. Records 2 through 5 are the only
        // ones whose place changes, so only their four sequence values are collected.
        int from = Math.min(firstPos, lastPos);
        int to = Math.max(firstPos, lastPos);
        Long[] sequences = new Long[to - from + 1];
        for (int i = from; i <= to; i++) {
            sequences[i - from] = shortcuts.get(i).getSequence();
        }
        // Remove followed by add at lastPos shifts the records in between. Moving 5 to 2 turns old
        // positions 2, 3 and 4 into 3, 4 and 5, with the dragged record at 2.
        shortcuts.add(lastPos, shortcuts.remove(firstPos));
        // The moved range takes over the same sequence values in its new order; the shortcut list
        // is read back sorted by them.
        for (int i = from; i <= to; i++) {
            shortcuts.get(i).setSequence(sequences[i - from]);
        }
        // Only the changed slice is saved, in one transaction, and each stored row is replaced by
        // its updated record.
        DaoManager.getInstance().getDaoSession().getSecurityShortcutResultDao().insertOrReplaceInTx(shortcuts.subList(from, to + 1));
    }
}
