/*
 * Robolectric tests drive a landlord's device screens end to end. Each test takes a new phone
 * number, opens the landlord home through Jobs and binds devices whose ids are built from that
 * phone. It then walks the device list, the shortcut grid, the settings list, renaming and
 * unbinding. The public static helpers are also used by the gate, NB-gate and Wi-Fi lock tests, so
 * those tests share the same lookups by shown name and by adapter position. texts and tapDevice
 * both search the whole view tree through views, so they find grids and visible TextViews wherever
 * they sit on a screen.
 */
package com.pelretra.dabai.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.offlinelock.OfflineLockCreatePasswordFragment;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.lease.home.LandlordHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20, 21, 23, 24, 25: a landlord's devices listed, shown on the home, set up, renamed and unbound. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void theListShowsMyDevicesByKindFindsOneByNameAndOpensItsScreen() throws Exception {
        // Both device ids ("86" + phone, "55" + phone) are built from this test's own phone
        // number.
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "nbsmoke", "86" + phone, null, "厨房烟感");
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");

        DeviceList2Activity list = deviceList(home);
        // texts only holds shown TextViews, so this condition holds only once both nicknames are
        // visible. The kind headers 智能门锁 and 智能烟感 are checked on the next line.
        Jobs.await(() -> texts(list).contains("厨房烟感") && texts(list).contains("后门"));
        assertTrue(texts(list).containsAll(List.of("智能门锁", "智能烟感")));
        // Binding also left a record that DeviceUtil resolves by id.
        assertNotNull(DeviceUtil.getDeviceById("55" + phone));

        // Typing 后 filters the list: 厨房烟感 does not contain that character and disappears, while 后门
        // stays.
        Jobs.type(list, R.id.ed_search, "后");
        Jobs.await(() -> !texts(list).contains("厨房烟感"));
        assertTrue(texts(list).contains("后门"));

        // The page placed in fl_content must be the offline-lock one, so the kind of device tapped
        // decides which page the detail screen shows.
        tapDevice(list, "后门");
        DeviceDetailsActivity detail = Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof OfflineLockCreatePasswordFragment);
    }

    /** DeviceListActivity, the product's other home, has no opener in this build: it starts as declared. */
    @Test
    public void theDevicesChosenAsShortcutsShowOnTheDeviceHomeInTheOrderSet() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "nbsmoke", "86" + phone, null, "厨房烟感");
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");
        // The same intent is reused for every reopening below, so each new screen reads the
        // shortcut state the previous one left.
        Intent start = new Intent(home, DeviceListActivity.class);
        DeviceListActivity shortcuts = Jobs.open(DeviceListActivity.class, start);
        // At first both devices show in bind order: 厨房烟感, then 后门.
        Jobs.await(() -> names(shortcuts).equals(List.of("厨房烟感", "后门")));

        GridView grid = shortcuts.findViewById(R.id.dsgv_product);
        // Dragging cell 0 onto cell 1 swaps them, so deviceList goes from [厨房烟感, 后门] to [后门,
        // 厨房烟感].
        drag(grid, 0, 1);
        assertEquals(List.of("后门", "厨房烟感"), names(shortcuts));
        // Still editing: the first device's delete mark hides it.
        grid.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // Advancing the main looper 300 ms runs the work posted by the delete before the screen is
        // opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DeviceListActivity again = Jobs.open(DeviceListActivity.class, start);
        Jobs.await(() -> names(again).equals(List.of("后门")));

        // A long press starts editing, whose last cell adds a hidden device again.
        drag(again.findViewById(R.id.dsgv_product), 0, 0);
        ((GridView) again.findViewById(R.id.dsgv_product)).performItemClick(null, 1, 1);
        // With one device shown, position 1 is the cell past it. Picking row 0 in the picker is
        // expected to bring back 厨房烟感, the only hidden device. receiveResult then hands the
        // picker's result code and intent to the shortcut screen, as onActivityResult would.
        Intent pick = Jobs.next(again, AddShortcutDeviceActivity.class);
        AddShortcutDeviceActivity add = Jobs.open(AddShortcutDeviceActivity.class, pick);
        ((ListView) add.findViewById(R.id.lv_device)).performItemClick(null, 0, 0);
        shadowOf(again).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        DeviceListActivity last = Jobs.open(DeviceListActivity.class, start);
        // The re-added device goes to the end of the order.
        Jobs.await(() -> names(last).equals(List.of("后门", "厨房烟感")));
    }

    /**
     * Reads the activity's deviceList field rather than the grid's views, giving one nickname per
     * DeviceResult in the order the screen holds.
     */
    private static List<String> names(DeviceListActivity shortcuts) {
        List<String> names = new ArrayList<>();
        for (DeviceResult device : shortcuts.deviceList) {
            names.add(device.getNickname());
        }
        return names;
    }

    /** A long press on one cell of the grid, then the finger moved to another and lifted. */
    private static void drag(GridView grid, int from, int to) {
        // Each touch lands 5 px inside the top-left corner of its cell.
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
        // Idling 600 ms after the down event lets the press register as a long press before the
        // move. The move and up events are then stamped 700 and 800 ms after the down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, b.getX() + 5, b.getY() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, b.getX() + 5, b.getY() + 5, 0));
        // Runs whatever the drop posted, so callers see the new order at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingsOfAnOfflineLockOfferItsItemsAndEachOpensItsScreen() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");
        // For an offline lock the settings button on the detail screen is ib_add; the Wi-Fi lock
        // tests pass ib_setting instead.
        DeviceSettingActivity settings = settings(home, "后门", R.id.ib_add);
        // An offline lock offers exactly these three items, in this order.
        assertEquals(List.of("修改备注", "密码生成", "删除设备"), items(settings));

        // Each tap only checks which screen was started next. None of them is opened, so the
        // settings screen is still the one tapped each time.
        tapItem(settings, "修改备注");
        Jobs.next(settings, UpdateDeviceNickNameActivity.class);
        tapItem(settings, "密码生成");
        Jobs.next(settings, DeviceDetailsActivity.class);
        tapItem(settings, "删除设备");
        Jobs.next(settings, DeviceUnbindActivity.class);
    }

    @Test
    public void renamingFromTheSettingsShowsTheNewNameInTheListAndAnEmptyNameIsRefused() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");
        DeviceSettingActivity settings = settings(home, "后门", R.id.ib_add);
        tapItem(settings, "修改备注");
        UpdateDeviceNickNameActivity rename = Jobs.open(UpdateDeviceNickNameActivity.class,
                Jobs.next(settings, UpdateDeviceNickNameActivity.class));

        // A single space is refused like an empty name.
        Jobs.type(rename, R.id.ed_nickname, " ");
        Jobs.click(rename, R.id.btn_submit);
        Jobs.awaitToast("请输入设备备注");
        // The nickname list is built anew only after the rename, so it must show 前门 and no longer
        // 后门.
        Jobs.name(rename, "前门");
        DeviceList2Activity list = deviceList(home);
        // The list first shows the local records, then the stand-in's answer.
        Jobs.await(() -> texts(list).contains("前门") && !texts(list).contains("后门"));
    }

    @Test
    public void unbindingFromTheSettingsOrTheEditedListRemovesTheDevice() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "nbsmoke", "86" + phone, null, "厨房烟感");
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");

        DeviceSettingActivity settings = settings(home, "后门", R.id.ib_add);
        tapItem(settings, "删除设备");
        DeviceUnbindActivity unbind = Jobs.open(DeviceUnbindActivity.class, Jobs.next(settings, DeviceUnbindActivity.class));
        // Unbinding asks for confirmation in a dialog. After confirming, the test expects the
        // toast 解绑成功 and a return to the landlord home.
        Jobs.click(unbind, R.id.btn_del);
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.awaitToast("解绑成功");
        Jobs.next(unbind, LandlordHomeActivity.class);

        DeviceList2Activity list = deviceList(home);
        Jobs.await(() -> texts(list).contains("厨房烟感") && !texts(list).contains("后门"));
        // In edit mode, tapping a device opens a popup instead of the device's screen; the popup's
        // btn_unbind removes the device.
        Jobs.click(list, R.id.tv_edit);
        tapDevice(list, "厨房烟感");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_unbind).performClick();
        Jobs.await(() -> !texts(list).contains("厨房烟感"));
        // After the second unbind, DeviceUtil no longer finds the smoke sensor's id.
        assertNull(DeviceUtil.getDeviceById("86" + phone));
    }

    /** The settings of a device, from its screen the list opens (button: that screen's settings button). */
    public static DeviceSettingActivity settings(LandlordHomeActivity home, String name, int button) throws Exception {
        // The settings button differs by device kind, which is why callers pass it in.
        return Jobs.follow(detail(home, name), button, DeviceSettingActivity.class);
    }

    /** The screen of the device of that name, opened from the device list. */
    public static DeviceDetailsActivity detail(LandlordHomeActivity home, String name) throws Exception {
        DeviceList2Activity list = deviceList(home);
        // The test waits for the name first because tapDevice throws when no grid holds it yet.
        Jobs.await(() -> texts(list).contains(name));
        tapDevice(list, name);
        return Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
    }

    /**
     * Names come in adapter order, so an index in this list is the position tapItem clicks.
     */
    public static List<String> items(DeviceSettingActivity settings) {
        ListView items = settings.findViewById(R.id.lv_setting);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            names.add(((SettingResult) items.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    public static void tapItem(DeviceSettingActivity settings, String name) {
        ListView items = settings.findViewById(R.id.lv_setting);
        // A name that is not listed gives -1, which is passed on to performItemClick as it is.
        int i = items(settings).indexOf(name);
        items.performItemClick(null, i, i);
    }

    /** The device list a landlord opens from the home's "smart devices" shortcut (1002), pulled to refresh. */
    public static DeviceList2Activity deviceList(LandlordHomeActivity home) throws InterruptedException {
        Jobs.shortcut(home, "1002");
        DeviceList2Activity list = Jobs.open(DeviceList2Activity.class, Jobs.next(home, DeviceList2Activity.class));
        // The phone's records and the stand-in's answer land in either order; a pull to refresh
        // (its spinner, then the reload) shows the latest, and the list is used once it has.
        Jobs.settle();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = list.findViewById(R.id.vrl_layout);
        // setRefreshing(true) on a SwipeRefreshLayout does not call its listener, so onRefresh is
        // called directly to start the reload.
        pull.setRefreshing(true);
        list.onRefresh();
        Jobs.await(() -> !pull.isRefreshing());
        return list;
    }

    /** Taps the device of that name in the list's grids. */
    public static void tapDevice(DeviceList2Activity list, String name) {
        // Every GridView is searched in tree order, and the first item whose nickname matches is
        // clicked. With duplicate names, only the first is ever reached.
        for (View view : views(list.getWindow().getDecorView())) {
            if (view instanceof GridView) {
                GridView grid = (GridView) view;
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    if (name.equals(((DeviceResult) grid.getAdapter().getItem(i)).getNickname())) {
                        grid.performItemClick(null, i, i);
                        return;
                    }
                }
            }
        }
        // No grid held the name, and the error names the device.
        throw new AssertionError("no device " + name);
    }

    /** The texts a screen shows. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (View view : views(screen.getWindow().getDecorView())) {
            // isShown is false when the view or any ancestor is hidden, so filtered-out or hidden
            // rows are left out. This is what lets tests assert that a name has gone.
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Collects views depth first: the root, then each child's subtree in child index order. A view
     * that is not a ViewGroup yields just itself.
     */
    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }
}
