/*
 * Builds the home screen shortcut list for the current user type, merges it with the copy stored
 * in the local database, saves the merged list and hands it to the listener. The database work
 * runs on the calling thread, and the listener is called before the method returns. Stored rows
 * keep their id and sequence when their type still appears in the new list. Afterwards the table
 * holds only the entries of the new list.
 */
package com.pelretra.lease.home.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.SecurityShortcutResultDao;
import com.pelretra.dabai.home.ShortcutContract;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShortcutListModel implements ShortcutContract.Model {
    @Override
    public void getShortcutList(final CallBackListener listener) {
        // Stored rows are used only to look up earlier ids and sequences by type.
        List<SecurityShortcutResult> securityShortcuts = DaoManager.getInstance()
                .getDaoSession().getSecurityShortcutResultDao().queryBuilder()
                .orderAsc(SecurityShortcutResultDao.Properties.Sequence)
                .build()
                .list();

        final List<SecurityShortcutResult> shortcuts = new ArrayList<>();

        // Each default entry has a type code, a label and a default sequence; user type "0" and
        // user type "1" each add three entries of their own, and any other user type gets only the
        // two shared ones.
        SecurityShortcutResult shortcut = new SecurityShortcutResult(null, "1002", "智能设备", 2L);
        shortcuts.add(shortcut);
        if ("0".equals(UserUtil.getUserType())) {
            shortcut = new SecurityShortcutResult(null, "1001", "租约/缴费", 6L);
            shortcuts.add(shortcut);
            shortcut = new SecurityShortcutResult(null, "1011", "临时授权", 11L);
            shortcuts.add(shortcut);
            shortcut = new SecurityShortcutResult(null, "1012", "房屋查询", 12L);
            shortcuts.add(shortcut);
        }
        shortcut = new SecurityShortcutResult(null, "1005", "入住指南", 5L);
        shortcuts.add(shortcut);
        if ("1".equals(UserUtil.getUserType())) {
            shortcut = new SecurityShortcutResult(null, "1006", "绑定设备", 1L);
            shortcuts.add(shortcut);
            shortcut = new SecurityShortcutResult(null, "1009", "房源管理", 8L);
            shortcuts.add(shortcut);
            shortcut = new SecurityShortcutResult(null, "1010", "权限组", 10L);
            shortcuts.add(shortcut);
        }

        // With an empty table the defaults are inserted first, as they are.
        if (securityShortcuts.size() == 0) {
            DaoManager.getInstance().getDaoSession().getSecurityShortcutResultDao().insertInTx(shortcuts);
        } else {
            // keep the stored order and ids of shortcuts that already exist
            for (SecurityShortcutResult newSecurityShortcut: shortcuts) {
                for (SecurityShortcutResult oldSecurityShortcut: securityShortcuts) {
                    // Matching is by type only; the first stored row with that type supplies the
                    // values, and entries with no stored match keep their default sequence.
                    if (newSecurityShortcut.getType().equals(oldSecurityShortcut.getType())) {
                        newSecurityShortcut.setSequence(oldSecurityShortcut.getSequence());
                        newSecurityShortcut.setId(oldSecurityShortcut.getId());
                        break;
                    }
                }
            }
        }

        // Clearing the table drops rows whose type is no longer in the list, such as shortcuts
        // that belong to the other user type.
        DaoManager.getInstance().getDaoSession().getSecurityShortcutResultDao().deleteAll();

        // Sorting by sequence gives the display order; for user type "1" with no stored rows,
        // sequences 2, 5, 1, 8, 10 become the order 1006, 1002, 1005, 1009, 1010.
        Collections.sort(shortcuts, new Comparator<SecurityShortcutResult>() {
            @Override
            public int compare(SecurityShortcutResult o1, SecurityShortcutResult o2) {
                // A missing sequence on either side compares as equal instead of throwing.
                if (o2.getSequence() == null || o1.getSequence() == null) {
                    return 0;
                }
                return o1.getSequence().compareTo(o2.getSequence());
            }
        });

        // Entries that carry a stored id are written back under that same id.
        DaoManager.getInstance().getDaoSession().getSecurityShortcutResultDao().insertOrReplaceInTx(shortcuts);
        if (listener != null) {
            listener.onSuccess(shortcuts);
            listener.onComplete();
        }
    }
}
