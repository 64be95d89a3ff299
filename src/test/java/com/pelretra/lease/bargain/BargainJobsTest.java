/*
 * Covers both ways to lease a listing from the house hub that HouseJobsTest builds. A paper lease
 * is filled in with tenant details, dates and two contract photos and must then show in the lease
 * list. An online lease must open the listing's signing page in a web view. The places, hub,
 * pickYear, photo, popupClick, row and text helpers come from HouseJobsTest.
 */
package com.pelretra.lease.bargain;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.lease.houserescource.house.HouseFunctionActivity;
import com.pelretra.lease.houserescource.house.HouseJobsTest;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lfdx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelretra.lease.houserescource.house.HouseJobsTest.popupClick;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.row;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BargainJobsTest {

    @Before
    public void setUp() throws Exception {
        // HouseJobsTest.places runs before each test, ahead of the hub both tests open.
        HouseJobsTest.places();
    }

    @Test
    public void paperLeaseWithDatesAndPhotosShowsInTheLeaseList() throws Exception {
        HouseFunctionActivity hub = HouseJobsTest.hub("3500");
        LeaseOfflineActivity lease = Jobs.follow(hub, R.id.btn_offline_lease, LeaseOfflineActivity.class);
        // The rent given to hub appears on the lease screen with the currency sign and per-month
        // unit.
        assertEquals("¥3500元/月", text(lease, R.id.tv_rent_name));
        Jobs.click(lease, R.id.btn_add);
        // An empty form is refused first, on the missing tenant name.
        Jobs.awaitToast("请填写租客姓名");

        Jobs.type(lease, R.id.ed_rentp_name, "李四");
        Jobs.type(lease, R.id.ed_rentp_phone, "13800138000");
        Jobs.type(lease, R.id.ed_rentp_id, "110101199001011234");
        HouseJobsTest.pickYear(lease, R.id.tv_rentp_start, 0);
        // The end date uses choice 1 and the other dates use choice 0, and the list check below
        // expects the end year to be the start year plus one.
        HouseJobsTest.pickYear(lease, R.id.tv_rentp_end, 1);
        HouseJobsTest.pickYear(lease, R.id.tv_rentp_sign, 0);
        photo(lease, R.id.iv_bargain_front);
        photo(lease, R.id.iv_bargain_back);
        Jobs.click(lease, R.id.btn_add);
        Jobs.awaitToast("创建成功");

        LeaseListActivity list = Jobs.follow(hub, R.id.btn_lease_list, LeaseListActivity.class);
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.lv_lease)).mRecyclerView;
        Jobs.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("阳光小区2栋301", row(rows, 0, R.id.tv_room).getText().toString());
        assertEquals("3500.00元/月", row(rows, 0, R.id.tv_price).getText().toString());
        // Splitting on the full-width colon or 至 turns "label：A至B" into label, A and B, so term[1]
        // is the start and term[2] the end, and the first four characters of each are its year.
        String[] term = row(rows, 0, R.id.tv_term).getText().toString().split("：|至");
        assertEquals(Integer.parseInt(term[1].substring(0, 4)) + 1, Integer.parseInt(term[2].substring(0, 4)));
        assertEquals("等待签署", row(rows, 0, R.id.tv_status).getText().toString());
    }

    @Test
    public void onlineLeaseLoadsTheSigningPageOfTheListing() throws Exception {
        HouseFunctionActivity hub = HouseJobsTest.hub("3500");
        Jobs.click(hub, R.id.btn_online_lease);
        Intent online = Jobs.next(hub, LeaseOnlineActivity.class);
        LeaseOnlineActivity sign = Jobs.open(LeaseOnlineActivity.class, online);
        String url = shadowOf((WebView) sign.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The signing address goes to LeaseOnlineActivity in extra_data, is loaded unchanged and
        // must end in esign/flows/ followed by a numeric flow id.
        assertEquals(online.getStringExtra("extra_data"), url);
        assertTrue(url, url.matches("http://.*/esign/flows/\\d+"));
        // Asked again for the same listing, the backend answers the same flow.
        Jobs.click(hub, R.id.btn_online_lease);
        assertEquals(url, Jobs.next(hub, LeaseOnlineActivity.class).getStringExtra("extra_data"));
    }

    /** A photo of the contract from the gallery, as the picker answers. */
    private static void photo(Activity screen, int id) throws Exception {
        Jobs.click(screen, id);
        popupClick(R.id.item_one);
        // The photo helper treats item_one of the popup as the gallery choice, which must start an
        // ACTION_PICK; RESULT_OK with HouseJobsTest.photo() as data is then fed back as the picked
        // image.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(HouseJobsTest.photo()));
    }
}
