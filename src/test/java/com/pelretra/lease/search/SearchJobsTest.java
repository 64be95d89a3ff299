/*
 * Robolectric tests of the tenant's house search and a listing's details page. Before each test a
 * new landlord posts two listings in 北京市海淀区 through the HouseJobsTest form helpers, and their room
 * names carry a keyword made from the landlord's phone. The landlord then logs out, a new tenant
 * registers and logs in, and the tenant home is located in 海淀区. The first test narrows the result
 * list step by step by address, sort, price, district and city; the second opens a listing's
 * details and dials its landlord. Results load asynchronously, so each check on the list polls
 * with Jobs.await.
 */
package com.pelretra.lease.search;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.custom_view.SeekBarPressure;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.lease.cityselect.CitySelectActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.home.TenantHomeFragment;
import com.pelretra.lease.houserescource.house.HouseJobsTest;
import com.pelretra.lease.houserescource.house.SearchAddressActivity;
import com.pelretra.lfdx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pelretra.lease.houserescource.house.HouseJobsTest.popupClick;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.row;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Set again by setUp for each test: the landlord's phone, the keyword in that landlord's room
     * names, and the tenant home the tests start from.
     */
    private String landlord;
    private String keyword;
    private TenantHomeActivity tenantHome;

    @Before
    public void setUp() throws Exception {
        HouseJobsTest.places();
        // A landlord's two listings in 北京市海淀区, named so that a keyword finds only them.
        landlord = Jobs.newPhone();
        // The keyword ends with the phone's digits from index 7, e.g. 翠湖5678 for a phone ending
        // 5678, so a search for it matches rooms of this landlord.
        keyword = "翠湖" + landlord.substring(7);
        Jobs.holdVerifiedCard(landlord);
        LandlordHomeActivity home = Jobs.landlordHome(landlord);
        HouseJobsTest.fill(HouseJobsTest.openForm(home), keyword + "2栋301", "3500");
        HouseJobsTest.fill(HouseJobsTest.openForm(home), keyword + "5栋102", "2800");
        String tenant = Jobs.newPhone();
        // Logs the landlord out, registers the tenant with that phone and password, and logs in
        // through the tenant role button.
        tenantHome = Jobs.logIn(Jobs.register(Jobs.logOut(home), tenant, "secret123"), tenant, R.id.rb_tenant, TenantHomeActivity.class);
        // Locates the tenant home with the code 110108, 北京市 and 海淀区, the same district as the
        // listings, so the search opens on 北京市.
        Jobs.locate((TenantHomeFragment) tenantHome.getSupportFragmentManager().findFragmentByTag("TenantHomeFragment"), "110108", "北京市", "海淀区");
    }

    @Test
    public void searchNarrowsByAddressSortPriceBarAreaAndCity() throws Exception {
        SearchHouseResourceActivity search = Jobs.follow(tenantHome, R.id.ll_search, SearchHouseResourceActivity.class);
        RecyclerView rows = ((UltimateRecyclerView) search.findViewById(R.id.urv_house)).mRecyclerView;
        assertEquals("北京市", text(search, R.id.tv_city));
        // The check is at least two rather than exactly two, since listings beyond this landlord's
        // may also be shown before narrowing.
        Jobs.await(() -> rows.getAdapter().getItemCount() >= 2);

        // An address typed on the address search, sent with the keyboard's search key.
        Jobs.click(search, R.id.et_search);
        // The address search is started for a result. The test builds it from the captured intent
        // and, with receiveResult, hands the result code and intent it set back to the search
        // screen.
        Intent typed = Jobs.next(search, SearchAddressActivity.class);
        SearchAddressActivity address = Jobs.open(SearchAddressActivity.class, typed);
        Jobs.type(address, R.id.et_search, keyword);
        ((EditText) address.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(search).receiveResult(typed, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // Only the two keyword listings remain, with 2栋301 first in the default order.
        Jobs.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(keyword + "2栋301", row(rows, 0, R.id.tv_room).getText().toString());

        Jobs.click(search, R.id.tv_sort);
        ((ListView) Jobs.popup().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        // Row 1 of the sort popup is 租金低到高, rent low to high, so the 2800 listing, 5栋102, moves
        // ahead of the 3500 one.
        Jobs.await(() -> (keyword + "5栋102").equals(row(rows, 0, R.id.tv_room).getText().toString()));
        assertEquals("租金低到高", text(search, R.id.tv_sort));

        // The price bar dragged to 3000-8000元.
        Jobs.click(search, R.id.tv_money);
        SeekBarPressure bar = Jobs.popup().findViewById(R.id.sbp_select);
        // Together the two touches, at 0.3 and 0.8 of the track, set the range to 3000-8000元,
        // which only the 3500 listing falls in.
        drag(bar, 0.3);
        drag(bar, 0.8);
        popupClick(R.id.btn_complete);
        assertEquals("3000-8000元", text(search, R.id.tv_money));
        Jobs.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(keyword + "2栋301", row(rows, 0, R.id.tv_room).getText().toString());

        // A district with none of them: no result.
        Jobs.click(search, R.id.tv_area);
        ListView districts = Jobs.popup().findViewById(R.id.lv_district);
        // The district list fills asynchronously, so the test waits until 朝阳区 has a position
        // before tapping it.
        Jobs.await(() -> position(districts, "朝阳区") > 0);
        districts.performItemClick(null, position(districts, "朝阳区"), 0);
        View confirm = Jobs.popup().findViewById(R.id.tv_confirm);
        // The confirm button is waited for until it is visible before it is clicked.
        Jobs.await(() -> confirm.getVisibility() == View.VISIBLE);
        popupClick(R.id.tv_confirm);
        assertEquals("朝阳区", text(search, R.id.tv_area));
        // None of the listings is in 朝阳区, so the list is empty and its 暂无数据 view shows.
        Jobs.await(() -> rows.getAdapter().getItemCount() == 0 && empty(search).isShown());

        // Another city: the filters are cleared, and the address still finds none there.
        Jobs.click(search, R.id.tv_city);
        Intent pick = Jobs.next(search, CitySelectActivity.class);
        // The city picker is built from the captured intent, and its list is the first child of
        // the latest dialog's content frame.
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView cities = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Searches from the end for 上海市 and taps the first match; if it is absent nothing is
        // tapped, and the city check below fails.
        for (int i = cities.getCount() - 1; i >= 0; i--) {
            if (cities.getAdapter().getItem(i).toString().equals("上海市")) {
                cities.performItemClick(null, i, 0);
                break;
            }
        }
        shadowOf(search).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海市", text(search, R.id.tv_city));
        // Changing city resets the price filter back to its label 租金.
        assertEquals("租金", text(search, R.id.tv_money));
        Jobs.settle();
        Jobs.await(() -> rows.getAdapter().getItemCount() == 0 && empty(search).isShown());
    }

    @Test
    public void aListingsDetailShowsItsRecordAndCallsItsLandlord() throws Exception {
        SearchHouseResourceActivity search = Jobs.follow(tenantHome, R.id.ll_search, SearchHouseResourceActivity.class);
        RecyclerView rows = ((UltimateRecyclerView) search.findViewById(R.id.urv_house)).mRecyclerView;
        Jobs.await(() -> rows.getAdapter().getItemCount() > 0);
        // Newest first: the landlord's second listing.
        Jobs.click(search, R.id.tv_sort);
        ((ListView) Jobs.popup().findViewById(R.id.lv_list)).performItemClick(null, 3, 3);
        // Row 3 of the sort popup puts the newest first, so the landlord's second listing, 5栋102,
        // tops the list.
        Jobs.await(() -> rows.getAdapter().getItemCount() > 0 && (keyword + "5栋102").equals(row(rows, 0, R.id.tv_room).getText().toString()));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        SearchHouseDetailsActivity details = Jobs.open(SearchHouseDetailsActivity.class, Jobs.next(search, SearchHouseDetailsActivity.class));
        assertEquals(keyword + "5栋102", text(details, R.id.tv_house_name));
        assertEquals("2800元/月", text(details, R.id.tv_price));
        assertEquals("1/2", text(details, R.id.tv_page));
        assertEquals("押0付1", text(details, R.id.tv_pay_type));
        assertEquals("近地铁", ((TextView) ((ViewGroup) details.findViewById(R.id.tl_tags)).getChildAt(0)).getText().toString());
        // The subway stations within 1500 m, nearest first, as AMap's nearby search measured them.
        Jobs.await(() -> text(details, R.id.tv_sublines).equals("距4号线、10号线海淀黄庄步行约445米\n\n距4号线人民大学步行约682米\n\n"));
        // On the map, where its community is.
        assertEquals(new LatLng(39.992, 116.310), details.marker.getPosition());
        assertEquals("阳光小区", details.marker.getTitle());
        Jobs.await(() -> text(details, R.id.tv_address).equals("北京市-北京市-海淀区-万寿路街道-2栋301室"));
        Jobs.click(details, R.id.btn_link);
        // The contact button dials the landlord's own phone number.
        assertEquals(landlord, Jobs.dialled(details));
    }

    /** A touch on the price bar at that fraction of its track, as a finger puts it there. */
    private static void drag(SeekBarPressure bar, double at) {
        // The bar is measured and laid out 1080 px wide, so that a touch's x maps onto its track;
        // its height is left to the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        // The track is taken to start and end 10 dp in from each edge. At density 1 and at = 0.3,
        // x is 10 + 1060 × 0.3 = 328.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float x = (float) (thumb + (1080 - 2 * thumb) * at);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, with no move between; each event is recycled
        // after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /**
     * Gives the index of the first area with that name, or -1 while the adapter is unset or the
     * name is absent, so it can be polled before the list loads.
     */
    private static int position(ListView areas, String name) {
        for (int i = 0; areas.getAdapter() != null && i < areas.getCount(); i++) {
            if (name.equals(((AreaResult) areas.getItemAtPosition(i)).getName())) return i;
        }
        return -1;
    }

    /** The list's empty view, "暂无数据". */
    private static TextView empty(SearchHouseResourceActivity search) {
        // Returns the first TextView child of the list wrapper, or null if there is none; a null
        // would make the callers' isShown throw.
        ViewGroup list = search.findViewById(R.id.urv_house);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) return (TextView) list.getChildAt(i);
        }
        return null;
    }
}
