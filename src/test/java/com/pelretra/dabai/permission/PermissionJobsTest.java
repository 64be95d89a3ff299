package com.pelretra.dabai.permission;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.invite.InviteActivity;
import com.pelretra.lease.home.LandlordHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 60, 61, 62: a device's users, one device's permissions, permission groups over several devices. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {

    @Test
    public void aPermissionMadeAndEditedOnTheGateIsThePickOfItsInvitation() throws Exception {
        String landlord = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(landlord);
        Jobs.bindDevice(home, "nbgate", "66" + landlord, "RCNBG30", "大门");
        PermissionUserListActivity users = users(home, "大门");

        PermissionDeviceActivity add = Jobs.follow(users, R.id.fl_add_new, PermissionDeviceActivity.class);
        Jobs.click(add, R.id.tv_finish);
        Jobs.awaitToast("名称不能为空");
        Jobs.type(add, R.id.et_group_name, "租客");
        tapKind(add, "远程开门");
        Jobs.click(add, R.id.tv_finish);
        Jobs.awaitToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals(List.of("租客（0人） 编辑 删除"), rows(reopened(users)));

        DevicePermission made = edit(users = reopened(users), 0);
        assertFalse(made.getRemoteopen());
        assertTrue(made.getDeleteuser());
        PermissionDeviceActivity change = Jobs.open(PermissionDeviceActivity.class, Jobs.next(users, PermissionDeviceActivity.class));
        tapKind(change, "远程开门");
        tapKind(change, "删除用户");
        Jobs.click(change, R.id.tv_finish);
        Jobs.await(change::isFinishing);
        DevicePermission changed = edit(users = reopened(users), 0);
        assertTrue(changed.getRemoteopen());
        assertFalse(changed.getDeleteuser());
        assertEquals(made.getId(), changed.getId());

        InviteActivity invite = Jobs.follow(users, R.id.btn_add_user, InviteActivity.class);
        pickGroup(invite, "租客");
        assertEquals("租客", ((TextView) invite.findViewById(R.id.tv_group)).getText().toString());
    }

    /** The user management of a gate, from its dashboard the device list opens. */
    public static PermissionUserListActivity users(LandlordHomeActivity home, String name) throws Exception {
        Jobs.shortcut(home, "1002");
        DeviceList2Activity list = Jobs.open(DeviceList2Activity.class, Jobs.next(home, DeviceList2Activity.class));
        Jobs.await(() -> tapDevice(list.getWindow().getDecorView(), name));
        DeviceDetailsActivity detail = Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
        GridView functions = detail.findViewById(R.id.gv_function);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if ("用户管理".equals(((SettingResult) functions.getAdapter().getItem(i)).getName())) {
                functions.performItemClick(null, i, i);
            }
        }
        return Jobs.open(PermissionUserListActivity.class, Jobs.next(detail, PermissionUserListActivity.class));
    }

    /** The same screen come back to, once its reload answered. */
    static PermissionUserListActivity reopened(PermissionUserListActivity users) throws InterruptedException {
        PermissionUserListActivity again = Jobs.open(PermissionUserListActivity.class, users.getIntent());
        View refresh = again.findViewById(R.id.swipe_refresh_layout);
        Jobs.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) refresh).isRefreshing());
        return again;
    }

    /** Taps a group's edit; returns the permission the edit screen gets. */
    static DevicePermission edit(PermissionUserListActivity users, int group) throws InterruptedException {
        ExpandableListView list = users.findViewById(R.id.lv_control);
        list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.tv_edit).performClick();
        return shadowOf(users).peekNextStartedActivity().getParcelableExtra("extra_data");
    }

    /** Taps a kind of permission in a screen's grid of kinds. */
    static void tapKind(android.app.Activity screen, String kind) {
        GridView kinds = screen.findViewById(R.id.elv_device);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            View cell = kinds.getAdapter().getView(i, null, kinds);
            if (texts(cell).contains(kind)) cell.findViewById(R.id.tv_permission_name).performClick();
        }
    }

    /** Opens the single device's group picker from the invitation and picks the group of that name. */
    public static void pickGroup(InviteActivity invite, String name) throws Exception {
        Jobs.click(invite, R.id.tv_group);
        android.content.Intent pick = Jobs.next(invite, PermissionListSelectActivity.class);
        PermissionListSelectActivity select = Jobs.open(PermissionListSelectActivity.class, pick);
        ListView groups = select.findViewById(R.id.lv_control);
        Jobs.await(() -> groups.getAdapter().getCount() > 0);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (texts(groups.getAdapter().getView(i, null, groups)).contains(name)) groups.performItemClick(null, i, i);
        }
        shadowOf(invite).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Taps the device of that name in a screen's grids; false while none shows it. */
    static boolean tapDevice(View root, String name) {
        if (root instanceof GridView && ((GridView) root).getAdapter() != null) {
            GridView grid = (GridView) root;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof DeviceResult && name.equals(((DeviceResult) item).getNickname())) {
                    return grid.performItemClick(null, i, i) || true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapDevice(((ViewGroup) root).getChildAt(i), name)) return true;
        }
        return false;
    }

    /** What a screen's expandable list shows: each group's texts, then each of its rows' texts, indented. */
    public static List<String> rows(android.app.Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.lv_control);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add(String.join(" ", texts(adapter.getGroupView(g, true, null, list))));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add("  " + String.join(" ", texts(adapter.getChildView(g, c, false, null, list))));
            }
        }
        return rows;
    }

    /** The texts a view shows, its own and its children's. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && !((TextView) view).getText().toString().isEmpty()) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
