/*
 * Drives a gate's user management as a landlord: permissions are made, edited and deleted, a
 * tenant's row gets a remark and is removed, and a group spans two gates. Each screen is opened
 * from the intent the previous one started, and results from picker screens are handed back with
 * receiveResult. Screens are checked through rows(), which flattens an expandable list into one
 * string per group and per user row. The static helpers users, permission, pickGroup, rows and
 * texts are also called by the invite and other job tests to set up the same state.
 */
package com.pelretra.dabai.permission;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.invite.InviteActivity;
import com.pelretra.dabai.invite.InviteJobsTest;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.message.MessageJobsTest;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // An empty name is refused before anything is sent.
        Jobs.click(add, R.id.tv_finish);
        Jobs.awaitToast("名称不能为空");
        Jobs.type(add, R.id.et_group_name, "租客");
        // The kinds start switched on, so this tap turns remote open off; that is why the saved
        // permission has remoteopen false and deleteuser true.
        tapKind(add, "远程开门");
        Jobs.click(add, R.id.tv_finish);
        Jobs.awaitToast("添加成功");
        assertTrue(add.isFinishing());
        // A new permission has no users, hence the zero count; reopening proves that the backend
        // holds it.
        assertEquals(List.of("租客（0人） 编辑 删除"), rows(reopened(users)));

        // The user list is reassigned to the reopened screen, because edit() reads the next intent
        // that screen starts.
        DevicePermission made = edit(users = reopened(users), 0);
        assertFalse(made.getRemoteopen());
        assertTrue(made.getDeleteuser());
        // edit() only peeked at the started intent, so it is still there to be taken and opened
        // here.
        PermissionDeviceActivity change = Jobs.open(PermissionDeviceActivity.class, Jobs.next(users, PermissionDeviceActivity.class));
        tapKind(change, "远程开门");
        // Tapping both kinds flips them: remote open comes on and delete user goes off.
        tapKind(change, "删除用户");
        Jobs.click(change, R.id.tv_finish);
        Jobs.await(change::isFinishing);
        DevicePermission changed = edit(users = reopened(users), 0);
        assertTrue(changed.getRemoteopen());
        assertFalse(changed.getDeleteuser());
        // The same id shows that the edit changed the permission rather than making a new one.
        assertEquals(made.getId(), changed.getId());

        InviteActivity invite = Jobs.follow(users, R.id.btn_add_user, InviteActivity.class);
        pickGroup(invite, "租客");
        assertEquals("租客", ((TextView) invite.findViewById(R.id.tv_group)).getText().toString());
    }

    @Test
    public void theGatesUsersShowWithTheirRemarkAndADeletedUserOrPermissionIsGone() throws Exception {
        String tenant = Jobs.newPhone();
        String landlord = Jobs.newPhone();
        // The tenant is invited with a time limit and accepts; the landlord then logs back in to
        // look at the gate.
        TenantHomeActivity accepted = MessageJobsTest.accept(Jobs.logIn(InviteJobsTest.invitedTenant(tenant, landlord, true),
                tenant, R.id.rb_tenant, TenantHomeActivity.class));
        LandlordHomeActivity home = Jobs.logIn(Jobs.logOut(accepted), landlord, R.id.rb_landlord, LandlordHomeActivity.class);
        PermissionUserListActivity users = users(home, "大门");
        Jobs.await(() -> rows(users).size() == 2);
        assertEquals("租客（1人） 编辑 删除", rows(users).get(0));
        // The tenant row shows the phone twice and, because of the time limit, an end date in
        // yyyy-MM-dd HH:mm.
        assertTrue(rows(users).get(1), rows(users).get(1).matches(
                "  " + tenant + " " + tenant + "  有效期至\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} 备注 删除"));

        // tv_remake opens the remark popup for the first user row of group 0.
        child(users, 0, R.id.tv_remake).performClick();
        View remark = Jobs.popup();
        ((EditText) remark.findViewById(R.id.et_name)).setText("");
        remark.findViewById(R.id.btn_submit).performClick();
        Jobs.awaitToast("请输入文字");
        // Runs the main looper so that the second submit click is taken.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) remark.findViewById(R.id.et_name)).setText("小王");
        remark.findViewById(R.id.btn_submit).performClick();
        // The remark replaces the first phone shown in the row.
        Jobs.await(() -> rows(users).get(1).startsWith("  小王 " + tenant));
        assertTrue(rows(reopened(users)).get(1).startsWith("  小王 " + tenant));

        child(users, 0, R.id.tv_delete).performClick();
        // The deletion answers at once, while the list only empties once the device has acted, so
        // the next step waits.
        Jobs.awaitToast("操作成功，此过程需要等待设备执行，请稍后刷新...");
        Jobs.await(() -> rows(users).equals(List.of("租客（0人） 编辑 删除")));

        // Opened before the permission is deleted, so this screen keeps listing it for the refusal
        // at the end.
        PermissionUserListActivity stale = reopened(users);
        ExpandableListView list = users.findViewById(R.id.lv_control);
        // Builds group 0's view straight from the adapter and clicks its delete; a confirm dialog
        // follows.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        // Reopened afterwards, the list is still empty, so the deletion is held by the backend.
        Jobs.await(() -> rows(users).isEmpty());
        assertEquals(List.of(), rows(reopened(users)));
        // A screen opened before still lists it: deleting it there again is refused, and says so.
        ExpandableListView old = stale.findViewById(R.id.lv_control);
        old.getExpandableListAdapter().getGroupView(0, true, null, old).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.awaitToast("删除失败");
    }

    @Test
    public void aGroupOverTwoGatesIsMadeGivenAUserEditedAndDeleted() throws Exception {
        String tenant = Jobs.newPhone();
        String landlord = Jobs.newPhone();
        // Registers the tenant's account first, then a landlord's account from the login screen
        // the tenant's log-out leaves.
        LoginActivity login = Jobs.register(Jobs.logOut(Jobs.tenantHome(tenant)), landlord, "secret123");
        LandlordHomeActivity home = Jobs.logIn(login, landlord, R.id.rb_landlord, LandlordHomeActivity.class);
        Jobs.bindDevice(home, "nbgate", "66" + landlord, "RCNBG30", "大门");
        // The second serial differs from the first only in its prefix, so both gates belong to
        // this landlord.
        Jobs.bindDevice(home, "nbgate", "67" + landlord, "RCNBG30", "侧门");
        Jobs.shortcut(home, "1010");
        PermissionGroupListActivity groups = Jobs.open(PermissionGroupListActivity.class, Jobs.next(home, PermissionGroupListActivity.class));

        PermissionGroupDeviceActivity make = Jobs.follow(groups, R.id.fl_add_new, PermissionGroupDeviceActivity.class);
        Jobs.click(make, R.id.tv_finish);
        Jobs.awaitToast("名称不能为空");
        Jobs.click(make, R.id.cv_add);
        // The device picker is started for a result, so its intent is kept for the result handed
        // back below.
        android.content.Intent pick = Jobs.next(make, SelectDevicePermissionActivity.class);
        SelectDevicePermissionActivity select = Jobs.open(SelectDevicePermissionActivity.class, pick);
        for (String gate : new String[]{"大门", "侧门"}) {
            // Waits until the gate shows in the picker's grid and is tapped; a popup of its kinds
            // then opens.
            Jobs.await(() -> tapDevice(select.getWindow().getDecorView(), gate));
            View kinds = Jobs.popup();
            kinds.findViewById(R.id.tv_finish).performClick();
            // Idles the main looper so that the next gate's tap is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Jobs.click(select, R.id.btn_complete);
        shadowOf(make).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Both gates picked means two groups in the device list.
        assertEquals(2, ((ExpandableListView) make.findViewById(R.id.elv_device)).getExpandableListAdapter().getGroupCount());
        Jobs.type(make, R.id.et_group_name, "保洁");
        // Finishing the group returns to the group list, which then reloads it.
        PermissionGroupListActivity made = Jobs.follow(make, R.id.tv_finish, PermissionGroupListActivity.class);
        Jobs.await(() -> rows(made).equals(List.of("保洁（0人） 编辑 删除")));

        InviteActivity invite = Jobs.follow(made, R.id.ib_add_user, InviteActivity.class);
        Jobs.type(invite, R.id.ed_phone, tenant);
        // Groups are picked on the groups' picker, not on the single device's one.
        pickGroup(invite, PermissionGroupListSelectActivity.class, "保洁");
        Jobs.click(invite, R.id.btn_invite);
        Jobs.awaitToast("邀请成功");
        // A fresh group list from the same intent shows the invited user.
        PermissionGroupListActivity invited = Jobs.open(PermissionGroupListActivity.class, made.getIntent());
        Jobs.await(() -> rows(invited).size() == 2);
        // No limit was chosen, so the row ends in 永久有效 instead of an end date.
        assertEquals(List.of("保洁（1人） 编辑 删除", "  " + tenant + " " + tenant + "  永久有效 备注 删除"), rows(invited));

        ExpandableListView list = invited.findViewById(R.id.lv_control);
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_edit).performClick();
        PermissionGroupDeviceActivity edit = Jobs.open(PermissionGroupDeviceActivity.class, Jobs.next(invited, PermissionGroupDeviceActivity.class));
        // The edit screen loads the group's devices asynchronously, so it is waited for.
        Jobs.await(() -> gates(edit).size() == 2);
        ExpandableListView devices = edit.findViewById(R.id.elv_device);
        // Looks up 侧门 by name, since the test does not rely on the order the gates load in.
        devices.getExpandableListAdapter().getGroupView(gates(edit).indexOf("侧门"), false, null, devices)
                .findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("大门"), gates(edit));
        PermissionGroupListActivity after = Jobs.follow(edit, R.id.tv_finish, PermissionGroupListActivity.class);
        Jobs.await(() -> rows(after).size() == 2);
        ExpandableListView edits = after.findViewById(R.id.lv_control);
        edits.getExpandableListAdapter().getGroupView(0, true, null, edits).findViewById(R.id.tv_edit).performClick();
        PermissionGroupDeviceActivity edited = Jobs.open(PermissionGroupDeviceActivity.class, Jobs.next(after, PermissionGroupDeviceActivity.class));
        // Reopening the edit screen confirms that only 大门 was kept.
        Jobs.await(() -> gates(edited).equals(List.of("大门")));

        // Deletes user row 0 of group 0 on the reloaded list, then confirms.
        edits.getExpandableListAdapter().getChildView(0, 0, true, null, edits).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.await(() -> rows(after).equals(List.of("保洁（0人） 编辑 删除")));
        // Idles the main looper so that the next delete click is taken.
        shadowOf(Looper.getMainLooper()).idle();
        edits.getExpandableListAdapter().getGroupView(0, true, null, edits).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.await(() -> rows(after).isEmpty());
    }

    /** The names of the devices a group's screen holds. */
    private static List<String> gates(PermissionGroupDeviceActivity screen) {
        // Each group of the adapter is cast to DeviceResult, so a group of any other type would
        // throw.
        ExpandableListView devices = screen.findViewById(R.id.elv_device);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((DeviceResult) devices.getExpandableListAdapter().getGroup(i)).getNickname());
        }
        return names;
    }

    /** A view of the first user row of a group in the device's user management. */
    private static View child(PermissionUserListActivity users, int group, int id) {
        ExpandableListView list = users.findViewById(R.id.lv_control);
        // Always takes child 0, the first user of the group, and builds its view from the adapter.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(id);
    }

    /** The user management of a gate, from its dashboard the device list opens. */
    public static PermissionUserListActivity users(LandlordHomeActivity home, String name) throws Exception {
        // The device list loads asynchronously, so the tap is retried until the named gate shows.
        DeviceList2Activity list = DeviceJobsTest.deviceList(home);
        Jobs.await(() -> tapDevice(list.getWindow().getDecorView(), name));
        DeviceDetailsActivity detail = Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
        GridView functions = detail.findViewById(R.id.gv_function);
        // Does not stop at the first match: every grid item named 用户管理 is clicked.
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if ("用户管理".equals(((SettingResult) functions.getAdapter().getItem(i)).getName())) {
                functions.performItemClick(null, i, i);
            }
        }
        // Returned only after its load has answered, so callers can read the rows at once.
        return loaded(Jobs.open(PermissionUserListActivity.class, Jobs.next(detail, PermissionUserListActivity.class)));
    }

    /** Makes a permission of that name, with every kind the device offers, from the device's user management. */
    public static void permission(PermissionUserListActivity users, String name) throws Exception {
        // No kind is tapped, so every kind stays as the screen starts it, which is all on.
        PermissionDeviceActivity add = Jobs.follow(users, R.id.fl_add_new, PermissionDeviceActivity.class);
        Jobs.type(add, R.id.et_group_name, name);
        Jobs.click(add, R.id.tv_finish);
        Jobs.awaitToast("添加成功");
    }

    /** The same screen come back to, once its reload answered. */
    static PermissionUserListActivity reopened(PermissionUserListActivity users) throws InterruptedException {
        // A new instance from the same intent makes the screen load its data again.
        return loaded(Jobs.open(PermissionUserListActivity.class, users.getIntent()));
    }

    /** The screen once its load (the device, then its permissions, then their users) answered. */
    private static PermissionUserListActivity loaded(PermissionUserListActivity users) throws InterruptedException {
        View refresh = users.findViewById(R.id.swipe_refresh_layout);
        // The spinner stops once the loading chain has answered, and that is the signal this waits
        // for.
        Jobs.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) refresh).isRefreshing());
        return users;
    }

    /** Taps a group's edit; returns the permission the edit screen gets. */
    static DevicePermission edit(PermissionUserListActivity users, int group) throws InterruptedException {
        ExpandableListView list = users.findViewById(R.id.lv_control);
        list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.tv_edit).performClick();
        // peekNextStartedActivity leaves the intent queued, so a caller can still take it with
        // Jobs.next.
        return shadowOf(users).peekNextStartedActivity().getParcelableExtra("extra_data");
    }

    /** Taps a kind of permission in a screen's grid of kinds. */
    static void tapKind(android.app.Activity screen, String kind) {
        // The grid of kinds uses the id elv_device; each cell is built from the adapter, and every
        // cell whose texts contain the kind is tapped.
        GridView kinds = screen.findViewById(R.id.elv_device);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            View cell = kinds.getAdapter().getView(i, null, kinds);
            if (texts(cell).contains(kind)) cell.findViewById(R.id.tv_permission_name).performClick();
        }
    }

    /** Opens the single device's group picker from the invitation and picks the group of that name. */
    public static void pickGroup(InviteActivity invite, String name) throws Exception {
        pickGroup(invite, PermissionListSelectActivity.class, name);
    }

    /** Opens the invitation's group picker (the single device's or the groups') and picks the group of that name. */
    static void pickGroup(InviteActivity invite, Class<? extends android.app.Activity> picker, String name) throws Exception {
        Jobs.click(invite, R.id.tv_group);
        // The picker is started for a result; the intent kept here is matched when the result is
        // handed back.
        android.content.Intent pick = Jobs.next(invite, picker);
        android.app.Activity select = Jobs.open(picker, pick);
        ListView groups = select.findViewById(R.id.lv_control);
        // Waits until the picker's list has rows, since it loads them asynchronously.
        Jobs.await(() -> groups.getAdapter().getCount() > 0);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (texts(groups.getAdapter().getView(i, null, groups)).contains(name)) groups.performItemClick(null, i, i);
        }
        // Hands back the picker's result code and intent as if it had finished, so the invitation
        // shows the chosen group.
        shadowOf(invite).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Taps the device of that name in a screen's grids; false while none shows it. */
    static boolean tapDevice(View root, String name) {
        // Searches depth first, and only grids with an adapter whose items are DeviceResult can
        // match.
        if (root instanceof GridView && ((GridView) root).getAdapter() != null) {
            GridView grid = (GridView) root;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof DeviceResult && name.equals(((DeviceResult) item).getNickname())) {
                    // Returns true even when no listener takes the click, so a waiting caller
                    // stops once the device is found.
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
        // Group views are built as expanded and child views as not the last child.
        ExpandableListView list = screen.findViewById(R.id.lv_control);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // For example, the texts 租客（0人）, 编辑 and 删除 join into "租客（0人） 编辑 删除".
            rows.add(String.join(" ", texts(adapter.getGroupView(g, true, null, list))));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The two leading spaces mark a user row apart from the group row above it.
                rows.add("  " + String.join(" ", texts(adapter.getChildView(g, c, false, null, list))));
            }
        }
        return rows;
    }

    /** The texts a view shows, its own and its children's. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped, so a blank label adds no extra separator when rows are joined.
        if (view instanceof TextView && !((TextView) view).getText().toString().isEmpty()) texts.add(((TextView) view).getText().toString());
        // Does not go inside nested lists such as AdapterViews, whose children are left out.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
