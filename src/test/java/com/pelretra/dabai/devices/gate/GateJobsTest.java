/*
 * Tests a gate that no scanner adds. installGate writes the gate's record to StandInBackend under
 * the landlord's phone and loads the device list so the app holds it. It returns the DeviceResult
 * that the voice, phone-link and refuse-time screens receive as extra_data. The first test checks
 * the tabs on the gate's detail screen. The second plays and answers the voice requests the
 * backend returns. The third links a phone to a room and sets the refuse-open time. row and rooms
 * read the voice RecyclerView by adapter position and by laid-out child.
 */
package com.pelretra.dabai.devices.gate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;
import com.pelretra.utils.SDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 53-56 on a gate the operators installed for the landlord: its records' tabs, the voice
 * requests visitors leave at it, a phone linked to a room and the refuse-open time. The last three
 * screens have no opener in this build: they start with the gate as the app holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest {

    @Test
    public void theGateOpensOnItsRecordsWithTheOpenedAndStrangersTabs() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        installGate(home, phone);
        // The gate's screen is found by its nickname. Its tabs must read 开门记录 then 陌生人, with the
        // first selected.
        DeviceDetailsActivity gate = DeviceJobsTest.detail(home, "小区大门");
        TabLayout tabs = gate.findViewById(R.id.tab_host);
        assertEquals("开门记录", tabs.getTabAt(0).getText());
        assertEquals("陌生人", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).isSelected());
        tabs.getTabAt(1).select();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aVisitorsVoiceIsPlayedAndEachRoomsRequestAgreedOrRefused() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        DeviceResult gate = installGate(home, phone);
        // Two requests for the same gate, from rooms 301 and 502. The test does not assume which
        // of them is shown first.
        StandInBackend.start().put(3000, "voicedata", "[{\"deviceid\":\"" + gate.getDeviceid() + "\",\"roomid\":\"301\",\"voice\":\"4944330300\"},"
                + "{\"deviceid\":\"" + gate.getDeviceid() + "\",\"roomid\":\"502\",\"voice\":\"494433030A\"}]");
        NoticeVoiceActivity voices = Jobs.open(NoticeVoiceActivity.class, new Intent(home, NoticeVoiceActivity.class).putExtra("extra_data", gate));
        Jobs.await(() -> rooms(voices).size() == 2 && rooms(voices).containsAll(List.of("301", "502")));
        // The shown order is read back so the checks below follow whichever room came first.
        String first = rooms(voices).get(0);
        String second = rooms(voices).get(1);

        // The voice is cached as the cache path, the device id, an underscore and the room, with
        // .mp3. The expected bytes differ only in the last one, chosen by the first room, which
        // ties the file to the row showing it.
        File voice = new File(SDCardUtil.getDataCachePath(voices) + gate.getDeviceid() + "_" + first + ".mp3");
        assertArrayEquals(new byte[]{0x49, 0x44, 0x33, 0x03, (byte) (first.equals("301") ? 0x00 : 0x0A)},
                Files.readAllBytes(voice.toPath()));
        // Robolectric's media player must be given info for this data source before the screen
        // plays it: a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(voices, 0).findViewById(R.id.lav_play).performClick();
        // The screen's private mediaPlayer field is read by reflection to check that it plays this
        // exact file.
        MediaPlayer player = ReflectionHelpers.getField(voices, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(voice.getPath()), shadowOf(player).getDataSource());

        // Agreeing to row 0 leaves only the second room, and refusing that one empties the list.
        row(voices, 0).findViewById(R.id.iv_agreen).performClick();
        Jobs.await(() -> rooms(voices).equals(List.of(second)));
        row(voices, 0).findViewById(R.id.iv_refuse).performClick();
        Jobs.await(() -> rooms(voices).isEmpty());
    }

    @Test
    public void aPhoneIsLinkedToARoomAndTheRefuseOpenTimeSetOnceFilledIn() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        DeviceResult gate = installGate(home, phone);
        PhoneNoticeActivity link = Jobs.open(PhoneNoticeActivity.class, new Intent(home, PhoneNoticeActivity.class).putExtra("extra_data", gate));
        // A phone and a room without a name are refused with 请完善信息. After the name is added the
        // same submit succeeds.
        Jobs.type(link, R.id.ed_phone, "13800138000");
        Jobs.type(link, R.id.ed_room, "301");
        Jobs.click(link, R.id.btn_complete);
        Jobs.awaitToast("请完善信息");
        Jobs.type(link, R.id.ed_name, "王五");
        Jobs.click(link, R.id.btn_complete);
        Jobs.awaitToast("关联成功");

        GateEditRefuseTimeActivity refuse = Jobs.open(GateEditRefuseTimeActivity.class,
                new Intent(home, GateEditRefuseTimeActivity.class).putExtra("extra_data", gate));
        // Saving with no time is refused. With 30 the save succeeds and the screen finishes.
        Jobs.click(refuse, R.id.tv_save);
        Jobs.awaitToast("请输入时间");
        Jobs.type(refuse, R.id.cet_lock_name, "30");
        Jobs.click(refuse, R.id.tv_save);
        Jobs.awaitToast("修改成功");
        assertTrue(refuse.isFinishing());
    }

    /**
     * A gate (type gate, which no scanner adds) the operators installed and registered to the
     * landlord, named 小区大门; returns it as the app holds it once the device list has loaded it.
     */
    private static DeviceResult installGate(LandlordHomeActivity home, String phone) throws Exception {
        // The nickname is a map keyed by the owner's phone, so this landlord's list shows 小区大门.
        String id = "66" + phone;
        StandInBackend.start().put(3000, "deviceinfo", "{\"_id\":\"" + id + "\",\"deviceid\":\"" + id + "\",\"devicetype\":\"gate\","
                + "\"type\":\"gate\",\"_owner\":\"" + phone + "\",\"owner\":\"" + phone + "\",\"nickname\":{\"" + phone + "\":\"小区大门\"}}");
        DeviceList2Activity list = DeviceJobsTest.deviceList(home);
        Jobs.await(() -> DeviceJobsTest.texts(list).contains("小区大门"));
        // The list has shown the name by now, so DeviceUtil is expected to hold the record.
        return DeviceUtil.getDeviceById(id);
    }

    private static View row(NoticeVoiceActivity voices, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers use only shown rows.
        return ((RecyclerView) voices.findViewById(R.id.rv_voice)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rooms(NoticeVoiceActivity voices) {
        RecyclerView list = voices.findViewById(R.id.rv_voice);
        List<String> rooms = new ArrayList<>();
        // Only laid-out children are read, in child order, so rows that are not on screen are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            rooms.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_room)).getText().toString());
        }
        return rooms;
    }
}
