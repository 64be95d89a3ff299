/*
 * Exercises an offline lock's password pages. A password is issued for a count of uses and a
 * number of days, and another for a period; each is saved to the local database and listed newest
 * first. One is shared through the system chooser, or by text message to a typed or picked
 * contact. Choices are made in popups that Jobs.popup returns, and each wheel pick idles the main
 * looper so the page shows the chosen value before it is read back.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.OfflineLockRecordResultDao;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.lease.home.LandlordHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47, 48, 49: offline-lock passwords issued, listed from the database and shared. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLockJobsTest {

    @Test
    public void passwordsIssuedForACountAndTimeOrAPeriodAreSavedAndListedNewestFirst() throws Exception {
        String phone = Jobs.newPhone();
        String id = "55" + phone;
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "offlinelock", id, null, "后门");
        DeviceDetailsActivity lock = DeviceJobsTest.detail(home, "后门");
        Jobs.click(lock, R.id.btn_create_pwd);
        // Issuing with nothing chosen is refused with a toast asking for a valid time.
        Jobs.awaitToast("请选择正确的时间");
        String first = issue(lock);
        assertEquals("3次", text(lock, R.id.tv_type));
        List<OfflineLockRecordResult> saved = DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao()
                .queryBuilder().where(OfflineLockRecordResultDao.Properties.DeviceId.eq(id)).list();
        assertEquals(1, saved.size());
        assertEquals(first, saved.get(0).getPassword());
        // The saved uses, day count and unit join as 3, 2 and 天, which are the choices made by
        // issue.
        assertEquals("3/2天", saved.get(0).getTimes() + "/" + saved.get(0).getDayhour() + saved.get(0).getTimeunit());

        // The period page DeviceDetailsActivity shows for the NB lock's settings item 16.
        DeviceDetailsActivity periods = Jobs.open(DeviceDetailsActivity.class, new Intent(home, DeviceDetailsActivity.class)
                .putExtra("extra_data", DeviceUtil.getDeviceById(id)).putExtra("extra_data2", "offline"));
        // Issuing before a period is chosen is refused with a toast asking for one.
        Jobs.click(periods, R.id.btn_create_pwd);
        Jobs.awaitToast("请选择期限");
        Jobs.click(periods, R.id.cl_input);
        pick(3);
        // Wheel row 3 on the period page gives the 7-day period.
        assertEquals("7天", text(periods, R.id.tv_type));
        Jobs.click(periods, R.id.btn_create_pwd);
        // Issuing completes after the click, so the eight-digit password is awaited rather than
        // read at once.
        Jobs.await(() -> text(periods, R.id.tv_password).matches("[0-9]{8}"));
        String second = text(periods, R.id.tv_password);

        OfflineLockPasswordRecordActivity records = Jobs.follow(periods, R.id.ib_record, OfflineLockPasswordRecordActivity.class);
        Jobs.await(() -> DeviceJobsTest.texts(records).contains("密码：" + first));
        List<String> shown = DeviceJobsTest.texts(records);
        // The second password sits above the first in the record list.
        assertTrue(shown.indexOf("密码：" + second) < shown.indexOf("密码：" + first));
    }

    @Test
    public void aPasswordIsSharedByWeChatOrByTextToATypedOrPickedPhone() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "后门");
        DeviceDetailsActivity lock = DeviceJobsTest.detail(home, "后门");
        String password = issue(lock);
        // The expected share text comes from the app's own string resource with the password
        // filled in; both the chooser and the text message must carry it.
        String text = lock.getString(R.string.text_share_content, password);

        Jobs.click(lock, R.id.ib_share);
        shareItem(0);
        Intent chooser = shadowOf(lock).getNextStartedActivity();
        // Share item 0 starts a chooser, and the text is carried by the intent wrapped inside it.
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        Jobs.click(lock, R.id.ib_share);
        shareItem(1);
        PasswordMessageShareActivity sms = Jobs.open(PasswordMessageShareActivity.class,
                Jobs.next(lock, PasswordMessageShareActivity.class));
        assertEquals(password, text(sms, R.id.tv_password));

        Jobs.click(sms, R.id.ib_send);
        // Sending with no number chosen yet is refused.
        Jobs.awaitToast("请输入正确的手机号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS);
        // The contact has two numbers, one of them formatted with a country code and dashes.
        Jobs.contacts("+86 138-0013-8000", "13800138001");
        Jobs.click(sms, R.id.iv_select);
        Intent pick = shadowOf(sms).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns a contact's URI, and the popup then lists that contact's numbers; row
        // 1, the plain number, is chosen.
        shadowOf(sms).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        ((ListView) Jobs.popup().findViewById(R.id.lv_phone)).performItemClick(null, 1, 1);
        assertEquals("13800138001", text(sms, R.id.tv_link));

        Jobs.click(sms, R.id.ib_send);
        Jobs.awaitToast("已发送");
        // The message goes to the picked number with the same share text, and the screen finishes
        // after sending.
        assertEquals("13800138001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(text, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(sms.isFinishing());

        // What a WeChat share's result opens: back home from there.
        SharePasswordSuccessActivity done = Jobs.open(SharePasswordSuccessActivity.class,
                new Intent(home, SharePasswordSuccessActivity.class));
        Jobs.click(done, R.id.btn_goback_home);
        Jobs.next(done, LandlordHomeActivity.class);
    }

    /** Picks 3 uses and 2 days on the lock's password page and issues a password; returns the one shown. */
    private static String issue(DeviceDetailsActivity lock) throws InterruptedException {
        Jobs.click(lock, R.id.cl_select_type);
        pick(3);
        Jobs.click(lock, R.id.cl_input);
        // The duration popup has two lists; row 1 of each together shows as 2天.
        View hours = Jobs.popup();
        ((ListView) hours.findViewById(R.id.item1)).performItemClick(null, 1, 1);
        ((ListView) hours.findViewById(R.id.item2)).performItemClick(null, 1, 1);
        assertEquals("2天", text(lock, R.id.ed_type_hours));
        Jobs.click(lock, R.id.btn_create_pwd);
        Jobs.await(() -> text(lock, R.id.tv_password).matches("[0-9]{8}"));
        // The share button is visible once a password is shown.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ib_share).getVisibility());
        return text(lock, R.id.tv_password);
    }

    /** Taps the row of the wheel popup shown last and confirms it. */
    private static void pick(int row) {
        View popup = Jobs.popup();
        ((ListView) popup.findViewById(R.id.wheelview_single)).performItemClick(null, row, row);
        popup.findViewById(R.id.btn_confirm).performClick();
        // Runs the work posted by the confirm button, so the page's text is updated before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Item 0 of the share grid leads to the chooser and item 1 to the text-message screen.
     */
    private static void shareItem(int item) {
        ((GridView) Jobs.popup().findViewById(R.id.gv_share)).performItemClick(null, item, item);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
