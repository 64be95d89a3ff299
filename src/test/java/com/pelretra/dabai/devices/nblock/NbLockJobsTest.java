package com.pelretra.dabai.devices.nblock;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // The lock's door was forced: an alarm newer than the last look shows on the door.
        StandInBackend.start().put(3000, "checklogs", "{\"deviceid\":\"ab" + phone + "\",\"type\":\"warninglog\","
                + "\"warningtype\":\"02\",\"detail\":\"门锁被撬\",\"time\":\"" + (System.currentTimeMillis() + 1000) + "\"}");
        Thread.sleep(1100);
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

    /** A landlord past the real-name check, which the lock's page needs. */
    static LandlordHomeActivity landlord(String phone) throws Exception {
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

    static int drawable(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
