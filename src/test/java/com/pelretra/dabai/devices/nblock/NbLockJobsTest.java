package com.pelretra.dabai.devices.nblock;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.BTSyncInstructResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.DeviceUnbindActivity;
import com.pelretra.dabai.devices.nblock.upgrade.UpgradeFirmwareActivity;
import com.pelretra.dabai.netcore.NetworkRecordlist;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.worker.BTInstructSyncWorker;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NB lock jobs run from the landlord home (a landlord past the real-name check) on locks bound
 * through the app (Jobs.bindNbLock); their Bluetooth parts run up to the lock, which is out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class NbLockJobsTest {

    /** Job 26: the lock's page shows its record, keeps the default, shows a new alarm, and opens over Bluetooth only. */
    @Test
    public void theLockPageShowsItsRecordKeepsTheDefaultAndShowsANewAlarm() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = landlord(phone);
        Jobs.bindNbLock(home, "ab" + phone, "RCNBG10", "公寓大门");
        StandInBackend.start().reported("ab" + phone, "{\"battery\":\"15\"}");
        Jobs.bindNbLock(home, "ac" + phone, "RCNBG10", "后门");

        DeviceList2Activity list = DeviceJobsTest.deviceList(home);
        NBLockRecordsFragment page = page(list, "公寓大门");
        View view = page.getView();
        assertEquals("公寓大门", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("电量: 15 %", ((TextView) view.findViewById(R.id.tv_battery)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_battery_alert).getVisibility());
        Jobs.click(page.getActivity(), R.id.iv_default);
        assertEquals("ab" + phone, UserUtil.getDefaultDeviceId());
        assertEquals(R.drawable.kaiguankai, drawable(view, R.id.iv_default));

        // 3 s after the lock connects the page has the list reload; the lock's empty permission
        // list is then fetched under the loading dialog, which the answer closes, and the grid is built again.
        list.setDatas();
        GridView grid = view.findViewById(R.id.gv_function);
        Jobs.await(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getAdapter().getCount() == 7);
        assertEquals("门锁记录", ((SettingResult) grid.getAdapter().getItem(4)).getName());

        // The lock's door was forced: an alarm newer than the last look shows on the door. It is
        // stamped seconds ahead, as the page still open behind moves the last look to now when it reloads.
        alarm("ab" + phone, "门锁被撬", System.currentTimeMillis() + 5000);
        NBLockRecordsFragment again = page(list, "公寓大门");
        Jobs.await(() -> drawable(again.getView(), R.id.iv_sensor_status) == R.drawable.door_alert);
        Jobs.click(again.getActivity(), R.id.iv_sensor_status);
        assertEquals(1, Jobs.next(again.getActivity(), NbLockLogsActivity.class).getIntExtra("extra_data2", 0));

        NBLockRecordsFragment other = page(list, "后门");
        assertEquals(R.drawable.kaiguanbi, drawable(other.getView(), R.id.iv_default));
        assertEquals("电量:未知", ((TextView) other.getView().findViewById(R.id.tv_battery)).getText().toString());
        // The open goes over Bluetooth, which is off: the page asks for it and the tap turns it on.
        assertEquals("请至设置中打开蓝牙功能", ((TextView) other.getView().findViewById(R.id.tv_blue_state)).getText().toString());
        Jobs.click(other.getActivity(), R.id.iv_sensor_status);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    /**
     * Jobs 45, 29: a remote open from the settings is carried out and listed with the lock's
     * alarms; the alarms read, a newer one shows on the door again; a lock no longer the user's
     * refuses the remote open (403).
     */
    @Test
    public void aRemoteOpenAndTheAlarmsAreListedInTheLogsAndAnUnboundLockRefusesToOpen() throws Exception {
        String phone = Jobs.newPhone();
        String id = "ab" + phone;
        LandlordHomeActivity home = landlord(phone);
        Jobs.bindNbLock(home, id, "RCNBG10", "公寓大门");
        alarm(id, "低电量", System.currentTimeMillis() - 60000);
        alarm(id, "门锁被撬", System.currentTimeMillis() - 30000);
        DeviceList2Activity list = DeviceJobsTest.deviceList(home);
        NBLockRecordsFragment page = page(list, "公寓大门");
        DeviceSettingActivity settings = settings(page);
        remoteOpen(settings);
        Jobs.awaitToast("开门指令已发送");

        grid(page, "门锁记录");
        NbLockLogsActivity logs = Jobs.open(NbLockLogsActivity.class, Jobs.next(page.getActivity(), NbLockLogsActivity.class));
        Jobs.await(() -> texts(logs, NbLockOpenRecordFragment.class).contains("我 开门")
                && texts(logs, NbLockWarningRecordFragment.class).containsAll(List.of("门锁被撬", "低电量")));
        // Read now: only an alarm newer than these shows on the door.
        alarm(id, "门锁被撬", System.currentTimeMillis() + 2000);
        Thread.sleep(2000);
        NBLockRecordsFragment again = page(list, "公寓大门");
        Jobs.await(() -> drawable(again.getView(), R.id.iv_sensor_status) == R.drawable.door_alert);

        DeviceJobsTest.tapItem(settings, "解绑设备");
        DeviceUnbindActivity unbind = Jobs.open(DeviceUnbindActivity.class, Jobs.next(settings, DeviceUnbindActivity.class));
        Jobs.click(unbind, R.id.btn_del);
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.awaitToast("解绑成功");
        // The server refuses (403): the app says the user has no right to it.
        remoteOpen(settings);
        Jobs.awaitToast("您无该操作权限");
    }

    /**
     * Jobs 30, 32, 43, 28: the lock's credentials of each kind are listed from its record; a face
     * renamed, a PIN added remotely (one of the wrong length first) and a PIN deleted wait in the
     * lock's queue until its replies are synced (BTInstructSyncWorker), which apply them to the record.
     */
    @Test
    public void credentialsListByKindAndRemoteAddsAndDeletesWaitForTheLocksReply() throws Exception {
        String phone = Jobs.newPhone();
        String id = "ab" + phone;
        LandlordHomeActivity home = landlord(phone);
        DeviceResult lock = Jobs.bindNbLock(home, id, "RCNBG10", "公寓大门");
        // What was enrolled at the lock's keypad, reader and sensors, which it reports.
        StandInBackend.start().reported(id, "{\"digitalpassword\":{\"123456\":{\"nickname\":\"房东\"}},"
                + "\"nfcpassword\":{\"0a1b2c3d\":{\"nickname\":\"门卡\"}},\"fingerprintpassword\":{\"01\":{\"nickname\":\"右手食指\"}},"
                + "\"facepassword\":{\"02\":{\"nickname\":\"房东的脸\"}},\"idpassword\":{\"11010119\":{\"nickname\":\"张三\"}}}");
        NBLockRecordsFragment page = page(DeviceJobsTest.deviceList(home), "公寓大门");
        String[][] kinds = {{"磁卡", "门卡"}, {"指纹", "右手食指"}, {"人脸", "房东的脸"}, {"身份证", "张三"}, {"数字密码", "房东"}};
        Map<String, PasswordListActivity> lists = new HashMap<>();
        for (String[] kind : kinds) {
            grid(page, kind[0]);
            PasswordListActivity list = Jobs.open(PasswordListActivity.class, Jobs.next(page.getActivity(), PasswordListActivity.class));
            Jobs.await(() -> DeviceJobsTest.texts(list).contains(kind[1]));
            lists.put(kind[0], list);
        }
        PasswordListActivity digital = lists.get("数字密码");
        PasswordListActivity faces = lists.get("人脸");

        // A face renamed: sent to the lock as a remote add of the same face.
        row(faces, "房东的脸").findViewById(R.id.tv_edit).performClick();
        UpdatePasswordActivity edit = Jobs.open(UpdatePasswordActivity.class, Jobs.next(faces, UpdatePasswordActivity.class));
        Jobs.type(edit, R.id.ed_name, "租客的脸");
        Jobs.click(edit, R.id.btn_invite);
        Jobs.await(() -> dialogSays("已通知修改密码"));
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        assertEquals("face", Jobs.open(PasswordListActivity.class, Jobs.next(edit, PasswordListActivity.class))
                .getIntent().getStringExtra("extra_data2"));

        // Added remotely: the lock takes it later.
        Jobs.click(digital, R.id.ib_add);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_one).performClick();
        RemoteAddDigitPasswordActivity add = Jobs.open(RemoteAddDigitPasswordActivity.class,
                Jobs.next(digital, RemoteAddDigitPasswordActivity.class));
        Jobs.type(add, R.id.pswView, "13579");
        Jobs.click(add, R.id.btn_invite);
        Jobs.awaitToast("请输入6位密码");
        Jobs.type(add, R.id.pswView, "135790");
        Jobs.type(add, R.id.ed_name, "保洁");
        Jobs.click(add, R.id.btn_invite);
        Jobs.await(() -> dialogSays("已通知添加密码"));
        // The landlord's own PIN is deleted: sent to the lock too.
        row(digital, "房东").findViewById(R.id.tv_delete).performClick();
        Jobs.await(() -> dialogSays("指令发送成功"));
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();

        // The queue (NBInstructListActivity, which no screen opens for an NB lock in this build).
        NBInstructListActivity queue = Jobs.open(NBInstructListActivity.class,
                new Intent(digital, NBInstructListActivity.class).putExtra("extra_data", lock));
        Jobs.await(() -> Collections.frequency(DeviceJobsTest.texts(queue), "等待执行") == 3
                && DeviceJobsTest.texts(queue).containsAll(List.of("添加数字密码", "删除数字密码", "添加face")));
        assertTrue(DeviceJobsTest.texts(digital).contains("房东"));

        // The lock takes both from the app over Bluetooth, which keeps each reply to sync, as
        // BTInstructSendWorker.syncData does once the lock connected and answered (past NDKUtils).
        NetworkRecordlist.getInstance().setDeviceResult(lock);
        for (InstructResult instruct : queued(queue)) {
            DaoManager.getInstance().getDaoSession().getBTSyncInstructResultDao()
                    .insert(new BTSyncInstructResult(null, "iYk=", instruct.getId().split(":")[1]));
        }
        BTInstructSyncWorker.getInstance().notifySync();
        Jobs.await(() -> DaoManager.getInstance().getDaoSession().getBTSyncInstructResultDao().count() == 0);
        queue.onRefresh();
        Jobs.await(() -> Collections.frequency(DeviceJobsTest.texts(queue), "已完成") == 3);
        digital.onRefresh();
        Jobs.await(() -> DeviceJobsTest.texts(digital).contains("保洁") && !DeviceJobsTest.texts(digital).contains("房东"));
        faces.onRefresh();
        Jobs.await(() -> DeviceJobsTest.texts(faces).contains("租客的脸"));
    }

    /**
     * Jobs 44, 39, 41, 42, 38, 40, 37, 31, 33-35: the help topics; the work mode switched on the
     * server shows in the device's info; a malformed IP address is refused; the door mode read from
     * the lock's record; what needs the lock over Bluetooth stops where the code asks for it.
     */
    @Test
    public void helpWorkModeAndInfoRunOnTheServerAndTheLocksOwnSettingsStopAtBluetooth() throws Exception {
        String phone = Jobs.newPhone();
        String id = "ab" + phone;
        LandlordHomeActivity home = landlord(phone);
        Jobs.bindNbLock(home, id, "RCNBG10", "公寓大门");
        StandInBackend.start().reported(id, "{\"battery\":\"80\",\"firmwareversion\":\"RCNBG10-105\",\"firmwaresetting\":\"1034\"}");
        NBLockRecordsFragment page = page(DeviceJobsTest.deviceList(home), "公寓大门");

        NBLockHelpActivity help = Jobs.follow(page.getActivity(), R.id.iv_help, NBLockHelpActivity.class);
        ListView topics = help.findViewById(R.id.lv_help);
        Jobs.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4);
        topics.performItemClick(null, 1, 1);
        NBLockHelpInfoActivity topic = Jobs.open(NBLockHelpInfoActivity.class, Jobs.next(help, NBLockHelpInfoActivity.class));
        assertTrue(((TextView) topic.findViewById(R.id.tv_content)).getText().toString().startsWith("请打开手机蓝牙"));

        DeviceSettingActivity settings = settings(page);
        DeviceJobsTest.tapItem(settings, "切换门锁工作模式");
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.awaitToast("修改成功");
        DeviceJobsTest.tapItem(settings, "关于设备");
        NBLockInfoActivity info = Jobs.open(NBLockInfoActivity.class, Jobs.next(settings, NBLockInfoActivity.class));
        Jobs.await(() -> DeviceJobsTest.texts(info).containsAll(List.of("蓝牙", "80%", "RCNBG10-105", id.toUpperCase())));

        // The door mode screen reads the lock's settings from its record, and turns the phone's
        // Bluetooth on to reach the lock, which is not near.
        DeviceJobsTest.tapItem(settings, "开门模式设置");
        ActivityController<DoorOpeningModeActivity> opened = Robolectric.buildActivity(DoorOpeningModeActivity.class,
                Jobs.next(settings, DoorOpeningModeActivity.class)).setup();
        DoorOpeningModeActivity mode = opened.get();
        // 0x1034 is 0001000000110100, the lock's 16 flags: flag 3 on (normally open), flag 5 off
        // (no secret code).
        Jobs.await(() -> ((RadioButton) mode.findViewById(R.id.rb_two_x)).isChecked());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Closed, the screen no longer hears the shared Bluetooth binder.
        opened.pause().stop().destroy();
        assertFalse(told().contains(mode));

        DeviceJobsTest.tapItem(settings, "设置IP地址");
        SettingIpActivity ip = Jobs.open(SettingIpActivity.class, Jobs.next(settings, SettingIpActivity.class));
        Jobs.type(ip, R.id.iptext, "10.0.8");
        Jobs.type(ip, R.id.ipport, "5683");
        Jobs.click(ip, R.id.btn_complete);
        Jobs.awaitToast("请输入正确的IP地址");
        Jobs.type(ip, R.id.iptext, "10.0.0.8");
        Jobs.click(ip, R.id.btn_complete);
        Jobs.awaitToast("未连接到该设备，无法进行后续操作！");
        // The SIM card number's frame is built before the connection is checked: it stops at NDKUtils.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> DeviceJobsTest.tapItem(settings, "获取设备SIM卡号"));
        assertEquals("generateCode", stop.getStackTrace()[0].getMethodName());
        DeviceJobsTest.tapItem(settings, "固件升级");
        UpgradeFirmwareActivity upgrade = Jobs.open(UpgradeFirmwareActivity.class, Jobs.next(settings, UpgradeFirmwareActivity.class));
        Jobs.click(upgrade, R.id.id_next);
        Jobs.awaitToast("未连接到该设备，无法进行后续操作!");
        DeviceJobsTest.tapItem(settings, "功能开关");
        Jobs.open(OperateFunctionActivity.class, Jobs.next(settings, OperateFunctionActivity.class));
        Jobs.awaitToast("请连接蓝牙设备后刷新");
        for (String kind : new String[]{"指纹", "人脸", "磁卡", "身份证"}) {
            grid(page, kind);
            int listening = told().size();
            ActivityController<PasswordListActivity> list = Robolectric.buildActivity(PasswordListActivity.class,
                    Jobs.next(page.getActivity(), PasswordListActivity.class)).setup();
            ShadowToast.reset();
            Jobs.click(list.get(), R.id.ib_add);
            Jobs.awaitToast("未连接到该设备，无法进行后续操作！");
            // Its delete manager stops listening with the screen.
            list.pause().stop().destroy();
            assertEquals(listening, told().size());
        }
    }

    /** The listeners the shared Bluetooth binder tells. */
    @SuppressWarnings("unchecked")
    static List<Object> told() throws Exception {
        Field listeners = BluetoothBinder.class.getDeclaredField("notifyList");
        listeners.setAccessible(true);
        return (List<Object>) listeners.get(BluetoothBinder.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** A landlord past the real-name check, which the lock's page needs. */
    public static LandlordHomeActivity landlord(String phone) throws Exception {
        Jobs.holdVerifiedCard(phone);
        return Jobs.landlordHome(phone);
    }

    /** The lock's page, opened from the device list. */
    static NBLockRecordsFragment page(DeviceList2Activity list, String name) throws Exception {
        Jobs.await(() -> DeviceJobsTest.texts(list).contains(name));
        DeviceJobsTest.tapDevice(list, name);
        DeviceDetailsActivity detail = Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
        return (NBLockRecordsFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The settings of a lock's or gate's page, once they list their items. */
    public static DeviceSettingActivity settings(Fragment page) throws Exception {
        DeviceSettingActivity settings = Jobs.follow(page.getActivity(), R.id.ib_setting, DeviceSettingActivity.class);
        ListView items = settings.findViewById(R.id.lv_setting);
        Jobs.await(() -> items.getAdapter() != null);
        return settings;
    }

    /** An alarm as the lock reports it over NB-IoT. */
    static void alarm(String lock, String detail, long time) throws Exception {
        StandInBackend.start().put(3000, "checklogs", "{\"deviceid\":\"" + lock + "\",\"type\":\"warninglog\","
                + "\"warningtype\":\"02\",\"detail\":\"" + detail + "\",\"time\":\"" + time + "\"}");
    }

    /** Settings item 17, then the confirmation of RemoteUnlockPopWindow. */
    static void remoteOpen(DeviceSettingActivity settings) {
        DeviceJobsTest.tapItem(settings, "远程开门");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_unbind).performClick();
    }

    /** Taps the item of that name in the grid of a lock's or gate's page. */
    public static void grid(Fragment page, String name) throws Exception {
        GridView grid = page.getView().findViewById(R.id.gv_function);
        Jobs.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((SettingResult) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Whether the dialog in front shows a message that begins so. */
    public static boolean dialogSays(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(com.common.design.R.id.tv_message);
        return message != null && dialog.isShowing() && message.getText().toString().startsWith(text);
    }

    /** The row of a credential list that shows this name. */
    static View row(PasswordListActivity list, String name) {
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.recycler_view)).mRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The instructions the queue screen lists. */
    @SuppressWarnings("unchecked")
    static List<InstructResult> queued(NBInstructListActivity queue) throws ReflectiveOperationException {
        Field records = NBInstructListActivity.class.getDeclaredField("records");
        records.setAccessible(true);
        return new ArrayList<>((List<InstructResult>) records.get(queue));
    }

    /** The texts shown by the screen's fragment of that class. */
    public static List<String> texts(FragmentActivity screen, Class<?> fragment) {
        List<String> texts = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                collect(f.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static int drawable(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
