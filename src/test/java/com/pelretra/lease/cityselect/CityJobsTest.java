/*
 * Follows the city picker from tenant search. With location granted, the home is located in one
 * city, which search must show. The picker, drawn in a dialog, lists the current location first
 * and the database cities from row 10 on. Choosing a city saves its code and name in UserUtil, and
 * once the result is handed back by hand, search shows that city.
 */
package com.pelretra.lease.cityselect;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.search.SearchHouseResourceActivity;
import com.pelretra.lfdx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

    @Test
    public void theCityPickerListsTheLocatedHotAndDatabaseCitiesAndTheOneChosenIsSavedAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TenantHomeActivity home = Jobs.tenantHome(Jobs.newPhone());
        Jobs.locate((com.pelretra.lease.home.TenantHomeFragment) home.getSupportFragmentManager().findFragmentByTag("TenantHomeFragment"), "330106", "杭州市", "西湖区");
        SearchHouseResourceActivity search = Jobs.follow(home, R.id.ll_search, SearchHouseResourceActivity.class);
        assertEquals("杭州市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());

        Jobs.click(search, R.id.tv_city);
        Intent pick = Jobs.next(search, CitySelectActivity.class);
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        // The picker draws its list inside a dialog, so the ListView is the first child of that
        // dialog's content and not a view of the activity.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The new location is set after the list is found, and row 0 must then read as the current
        // location 北京市.
        Jobs.locate(picker, "110105", "北京市", "朝阳区");
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        assertEquals("当前定位：北京市", rows.get(0));
        assertEquals("北京市", rows.get(1));
        // Only rows from index 10 on are searched, so the four cities must appear after the first
        // ten rows.
        assertTrue(rows.subList(10, rows.size()).containsAll(List.of("杭州市", "宁波市", "温州市", "佛山市")));

        // lastIndexOf taps the last row for 宁波市 in case it is listed twice, and its code 3302 is
        // saved before any result reaches search.
        list.performItemClick(null, rows.lastIndexOf("宁波市"), 0);
        assertEquals("3302", UserUtil.getCityCode());
        assertEquals("宁波市", UserUtil.getCityName());
        // Robolectric does not return the picker's result by itself, so its code and data are
        // delivered to search together with the original request.
        shadowOf(search).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("宁波市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());

        // A hot city is one of the database's too.
        Jobs.click(search, R.id.tv_city);
        // A fresh picker is opened, but the row to tap comes from the first list by indexOf, so
        // the first occurrence of 武汉市 is clicked; it must still show on search and save code 4201.
        pick = Jobs.next(search, CitySelectActivity.class);
        picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, rows.indexOf("武汉市"), 0);
        shadowOf(search).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("武汉市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("4201", UserUtil.getCityCode());
    }
}
