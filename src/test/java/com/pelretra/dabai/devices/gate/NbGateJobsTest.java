package com.pelretra.dabai.devices.gate;

import android.content.Intent;
import android.view.View;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.nblock.NBInstructListActivity;
import com.pelretra.dabai.devices.nblock.NbLockJobsTest;
import com.pelretra.dabai.devices.nblock.NbLockLogsActivity;
import com.pelretra.dabai.devices.nblock.NbLockOpenRecordFragment;
import com.pelretra.dabai.devices.nblock.PasswordListActivity;
import com.pelretra.dabai.permission.PermissionUserListActivity;
import com.pelretra.lease.home.LandlordHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 52, 45, 32, 43 on an NB gate bound from the landlord home. */
@RunWith(RobolectricTestRunner.class)
public class NbGateJobsTest {

    /**
     * The gate's page opens it remotely (with the open password the server gave it at its bind)
     * and lists the open; a card added remotely (a short number first) waits in its queue, which
     * deletes it; its users' screen opens.
     */
    @Test
    public void theGateOpensRemotelyListsTheOpenAndQueuesACardAddedRemotely() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = NbLockJobsTest.landlord(phone);
        // Bound with the model RCNBG11 under the prefix ga.
        Jobs.bindDevice(home, "nbgate", "ga" + phone, "RCNBG11", "小区门禁");
        DeviceList2Activity list = DeviceJobsTest.deviceList(home);
        Jobs.await(() -> DeviceJobsTest.texts(list).contains("小区门禁"));
        DeviceJobsTest.tapDevice(list, "小区门禁");
        DeviceDetailsActivity detail = Jobs.open(DeviceDetailsActivity.class, Jobs.next(list, DeviceDetailsActivity.class));
        NBGateRecodesFragment page = (NBGateRecodesFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_content);

        Jobs.click(detail, R.id.iv_sensor_status);
        // The sensor icon changes to the open animation once the remote open is answered.
        Jobs.await(() -> NbLockJobsTest.drawable(page.getView(), R.id.iv_sensor_status) == R.drawable.open_lock_anim);
        NbLockJobsTest.grid(page, "门锁记录");
        NbLockLogsActivity logs = Jobs.open(NbLockLogsActivity.class, Jobs.next(detail, NbLockLogsActivity.class));
        Jobs.await(() -> NbLockJobsTest.texts(logs, NbLockOpenRecordFragment.class).contains("我 开门"));

        NbLockJobsTest.grid(page, "磁卡");
        PasswordListActivity cards = Jobs.open(PasswordListActivity.class, Jobs.next(detail, PasswordListActivity.class));
        RemoteAddNfcPasswordActivity add = Jobs.follow(cards, R.id.ib_add, RemoteAddNfcPasswordActivity.class);
        Jobs.type(add, R.id.ed_name, "保安");
        // The card number is typed on the screen's own keypad, whose keys reach it as KeyboardView hands them.
        for (char key : "0A1B2C3".toCharArray()) {
            // onKey takes the character as its key code, with no extra codes.
            add.onKey(key, null);
        }
        Jobs.click(add, R.id.btn_invite);
        // Seven characters are refused because the card number needs 8.
        Jobs.awaitToast("请输入8位卡号");
        // 'D' makes 0A1B2C3D, which is 8 characters, so the invite is accepted.
        add.onKey('D', null);
        Jobs.click(add, R.id.btn_invite);
        Jobs.await(() -> NbLockJobsTest.dialogSays("已通知添加磁卡"));
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Intent back = Jobs.next(add, PasswordListActivity.class);
        // The card list reopens on the nfc kind.
        assertEquals("nfc", Jobs.open(PasswordListActivity.class, back).getIntent().getStringExtra("extra_data2"));

        // The gate's queue: a debug build offers it in the settings of a gate on NB-IoT.
        DeviceSettingActivity settings = NbLockJobsTest.settings(page);
        DeviceJobsTest.tapItem(settings, "设备指令管理");
        NBInstructListActivity queue = Jobs.open(NBInstructListActivity.class, Jobs.next(settings, NBInstructListActivity.class));
        Jobs.await(() -> DeviceJobsTest.texts(queue).containsAll(List.of("添加NFC卡", "等待执行")));
        // The first row is the queued card command.
        View row = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) queue.findViewById(R.id.recycler_view)).mRecyclerView.getChildAt(0);
        row.findViewById(R.id.tv_delete).performClick();
        // Once the queued command is deleted, no row shows 等待执行.
        Jobs.await(() -> !DeviceJobsTest.texts(queue).contains("等待执行"));

        NbLockJobsTest.grid(page, "用户管理");
        // Only the opening of the users' screen is checked.
        Jobs.next(detail, PermissionUserListActivity.class);
    }
}
