/*
 * Tests the lease, deposit and rent screens for both sides of one tenancy. leasedTo builds the
 * shared state: a landlord lists a flat at 3500 and signs a paper lease with the tenant in the
 * app. It also writes a signed online lease into StandInBackend. asTenant then switches the same
 * app to the tenant's account. Each test reads the landlord's lists, the tenant's lists from the
 * personal tab, or both, and settles bills through the backend's paid call or the payment SDKs'
 * own failure paths. rows and refresh reach the list behind a tab of the deposit and rent screens.
 */
package com.pelretra.lease.houserescource.lease;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galnenix.yxzn.wxapi.WXPayEntryActivity;
import com.google.android.material.tabs.TabLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.lease.bargain.LeaseOfflineActivity;
import com.pelretra.lease.bargain.LeaseOnlineActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.houserescource.house.HouseFunctionActivity;
import com.pelretra.lease.houserescource.house.HouseJobsTest;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import static com.pelretra.lease.houserescource.house.HouseJobsTest.popupClick;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.row;
import static com.pelretra.lease.houserescource.house.HouseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest {

    @Before
    public void setUp() throws Exception {
        // leasedTo fills the listing form with HouseJobsTest's helpers, so that class's
        // preparation runs before every test here as well.
        HouseJobsTest.places();
    }

    @Test
    public void leasesOfBothRolesShowTheirDetailsPhotosAndTheSignedPdf() throws Exception {
        String tenant = Jobs.newPhone();
        // The landlord stays logged in until asTenant logs them out, which is why the landlord's
        // lists are checked first in each test.
        LandlordHomeActivity home = leasedTo(tenant);
        LeaseListActivity list = Jobs.follow(home, R.id.iv_contract, LeaseListActivity.class);
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.lv_lease)).mRecyclerView;
        Jobs.await(() -> rows.getAdapter().getItemCount() == 2);
        // Newest first: the online lease, signed, then the paper one.
        assertEquals("签署完成", row(rows, 0, R.id.tv_status).getText().toString());
        // The second row is the paper lease, which still waits for signing, and it shows the room
        // given in leasedTo.
        assertEquals("等待签署", row(rows, 1, R.id.tv_status).getText().toString());
        assertEquals("阳光小区2栋301", row(rows, 1, R.id.tv_room).getText().toString());

        LeaseDetailsActivity paper = details(list, rows, 1);
        assertEquals("线下合同", text(paper, R.id.tv_type));
        assertEquals("李四", text(paper, R.id.tv_tenant));
        // The monthly rent entered as 3500 is shown with two decimals after a leading space.
        assertEquals(" 3500.00元/月", text(paper, R.id.tv_pay));
        Jobs.click(paper, R.id.iv_lease_back);
        Intent photo = Jobs.next(paper, com.pelretra.lease.houserescource.house.PhotoShowActivity.class);
        // The photo opened is the second contract photo, index 1 of the pact list, matching the
        // order leasedTo uses: front, then back.
        assertEquals(((LeaseResult) paper.getIntent().getParcelableExtra("extra_data")).getPact().get(1), photo.getStringExtra("extra_data"));

        LeaseDetailsActivity online = details(list, rows, 0);
        assertEquals("线上合同", text(online, R.id.tv_type));
        Jobs.click(online, R.id.iv_download);
        // The saved file is named after the lease's flowid, which leasedTo cut from the signing
        // address.
        String flow = ((LeaseResult) online.getIntent().getParcelableExtra("extra_data")).getFlowid();
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/租赁合同/";
        Jobs.awaitToast("已保存到" + folder);
        byte[] pdf = Files.readAllBytes(new File(folder, flow + ".pdf").toPath());
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without
        // replacement characters and its header and flowid can be matched as text.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4") && new String(pdf, StandardCharsets.ISO_8859_1).contains(flow));

        // The tenant's personal page lists the same two leases, as the tenant's.
        TenantHomeActivity tenantHome = asTenant(home, tenant);
        Jobs.click(tenantHome, R.id.rb_personal);
        LeaseListActivity leases = Jobs.follow(tenantHome, R.id.cl_lease_manager, LeaseListActivity.class);
        RecyclerView theirs = ((UltimateRecyclerView) leases.findViewById(R.id.lv_lease)).mRecyclerView;
        Jobs.await(() -> theirs.getAdapter().getItemCount() == 2);
        // The default given here is 1, so the check passes only if the tenant's list was started
        // with extra_data2 set to 0.
        assertEquals(0, leases.getIntent().getIntExtra("extra_data2", 1));
    }

    @Test
    public void depositsListOnTheTabsToPayAndPaidAndOpenTheirDetails() throws Exception {
        String tenant = Jobs.newPhone();
        LandlordHomeActivity home = leasedTo(tenant);
        // The landlord sees the two deposits to collect, with nothing to pay.
        DepositListActivity collect = Jobs.follow(home, R.id.iv_deposit, DepositListActivity.class);
        RecyclerView owed = rows(collect, 0);
        Jobs.await(() -> owed.getAdapter().getItemCount() == 2);
        // The landlord's row hides button2, so there is no pay action on that side.
        assertEquals(View.GONE, row(owed, 0, R.id.button2).getVisibility());

        TenantHomeActivity tenantHome = asTenant(home, tenant);
        Jobs.click(tenantHome, R.id.rb_personal);
        DepositListActivity deposits = Jobs.follow(tenantHome, R.id.cl_deposit_manager, DepositListActivity.class);
        assertEquals("待缴费", ((TabLayout) deposits.findViewById(R.id.tab_host)).getTabAt(0).getText().toString());
        RecyclerView unpaid = rows(deposits, 0);
        RecyclerView paid = rows(deposits, 1);
        // Both tabs are awaited together because each page loads its own list.
        Jobs.await(() -> unpaid.getAdapter().getItemCount() == 2 && paid.getAdapter().getItemCount() == 0);
        assertEquals("缴纳押金", row(unpaid, 0, R.id.button2).getText().toString());
        assertEquals("¥ 3500.00", row(unpaid, 0, R.id.tv_month_pay).getText().toString());

        // The payment service reports the first paid: it moves to the paid tab, which shows its details.
        row(unpaid, 0, R.id.button2).performClick();
        // Only the intent of the pay screen is used, to get the deposit's order id for the backend
        // to mark paid; the screen itself is not opened here.
        DepositResult first = Jobs.next(deposits, CostPayInfoActivity.class).getParcelableExtra("extra_data");
        StandInBackend.start().paid(first.getOrderid());
        // Neither tab reloads on its own, so both are refreshed. The unpaid count should then drop
        // from 2 to 1 and the paid count rise from 0 to 1.
        refresh(deposits, 0);
        refresh(deposits, 1);
        Jobs.await(() -> unpaid.getAdapter().getItemCount() == 1 && paid.getAdapter().getItemCount() == 1);
        assertEquals("查看详情", row(paid, 0, R.id.button2).getText().toString());
        row(paid, 0, R.id.button2).performClick();
        CostPayInfoActivity info = Jobs.open(CostPayInfoActivity.class, Jobs.next(deposits, CostPayInfoActivity.class));
        assertEquals("押金详情", text(info, com.pelretra.base.R.id.tv_title));
        assertEquals("3500.00", text(info, R.id.tv_price));
        assertEquals("阳光小区2栋301", text(info, R.id.tv_room));
        // A paid deposit's detail screen hides the pay button.
        assertEquals(View.GONE, info.findViewById(R.id.btn_pay_cost).getVisibility());
    }

    @Test
    public void rentBillsListOnePerPeriodAndOpenTheirPayScreen() throws Exception {
        String tenant = Jobs.newPhone();
        TenantHomeActivity tenantHome = asTenant(leasedTo(tenant), tenant);
        Jobs.click(tenantHome, R.id.rb_personal);
        RentalListActivity bills = Jobs.follow(tenantHome, R.id.cl_rent_manager, RentalListActivity.class);
        RecyclerView unpaid = rows(bills, 0);
        // A year of each lease: the paper one paid monthly (its listing's 押0付1), the online one every three months.
        Jobs.await(() -> unpaid.getAdapter().getItemCount() == 12 + 4);
        // Nothing has been paid yet, so the paid tab is empty.
        assertEquals(0, rows(bills, 1).getAdapter().getItemCount());
        assertEquals("缴纳租金", row(unpaid, 0, R.id.button2).getText().toString());
        row(unpaid, 0, R.id.button2).performClick();
        CostPayInfoActivity pay = Jobs.open(CostPayInfoActivity.class, Jobs.next(bills, CostPayInfoActivity.class));
        assertEquals("租金详情", text(pay, com.pelretra.base.R.id.tv_title));
        RentalResult bill = pay.getIntent().getParcelableExtra("extra_data");
        // The expected price is the bill's pay count times 3500: pay 1 gives 3500.00 and pay 3
        // gives 10500.00. Locale.ROOT keeps a decimal point whatever the default locale.
        assertEquals(String.format(Locale.ROOT, "%.2f", bill.getLease().getPay() * 3500f), text(pay, R.id.tv_price));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_pay_cost).getVisibility());
    }

    @Test
    public void payingADepositMakesAnOrderForEachPlatformAndItStaysUnpaid() throws Exception {
        String tenant = Jobs.newPhone();
        TenantHomeActivity tenantHome = asTenant(leasedTo(tenant), tenant);
        Jobs.click(tenantHome, R.id.rb_personal);
        DepositListActivity deposits = Jobs.follow(tenantHome, R.id.cl_deposit_manager, DepositListActivity.class);
        RecyclerView unpaid = rows(deposits, 0);
        Jobs.await(() -> unpaid.getAdapter().getItemCount() == 2);
        row(unpaid, 0, R.id.button2).performClick();
        CostPayInfoActivity pay = Jobs.open(CostPayInfoActivity.class, Jobs.next(deposits, CostPayInfoActivity.class));

        // Alipay: no Alipay app here, so its SDK answers unpaid, with its message. (A phone has been
        // up longer than the SDK's three seconds between payments.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The first popup item chooses Alipay.
        Jobs.click(pay, R.id.btn_pay_cost);
        popupClick(R.id.item_one);
        Jobs.awaitToast("系统繁忙，请稍后再试");

        // WeChat Pay: the order goes to WeChat's SDK, which finds no WeChat app; WeChat's answer to
        // the payment, cancelled, comes back through WXPayEntryActivity.
        ShadowLog.reset();
        // ShadowLog was reset just before, so the await below matches only the WeChat SDK log from
        // this attempt.
        Jobs.click(pay, R.id.btn_pay_cost);
        popupClick(R.id.item_two);
        Jobs.await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // The answer WeChat would send after the user backs out of payment.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Jobs.open(WXPayEntryActivity.class, fromWeChat(cancelled));
        Jobs.awaitToast("取消支付");
        // A cancelled payment leaves the pay screen open, which the last step relies on to try
        // again.
        assertFalse(pay.isFinishing());

        // Both deposits are still to pay.
        RecyclerView still = rows(Jobs.follow(tenantHome, R.id.cl_deposit_manager, DepositListActivity.class), 0);
        // The list is opened again from the personal page, so its count reflects the backend after
        // both failed attempts.
        Jobs.await(() -> still.getAdapter().getItemCount() == 2);

        // Once the bill is paid elsewhere, the stand-in refuses another order for it.
        StandInBackend.start().paid(((DepositResult) pay.getIntent().getParcelableExtra("extra_data")).getOrderid());
        Jobs.click(pay, R.id.btn_pay_cost);
        popupClick(R.id.item_one);
        Jobs.awaitToast("账单已缴清");
    }

    /** WeChat's answer as WeChat sends it to the app's pay entry: its SDK's message from the package com.tencent.mm. */
    private static Intent fromWeChat(BaseResp answer) {
        // The answer is written into a bundle and addressed to this app's WXPayEntryActivity. It
        // is then sent by the SDK's own MMessageActV2 from a context that reports WeChat's package
        // name, so the message names WeChat as its sender.
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + "wx-placeholder-key";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send starts an activity on the application. That intent is taken back and given the
        // wx_token_key extra before the test opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** The lease of the row, opened on its detail screen. */
    private static LeaseDetailsActivity details(LeaseListActivity list, RecyclerView rows, int position) throws Exception {
        // The row is looked up first, which gives findViewHolderForAdapterPosition a holder for
        // that position to click.
        row(rows, position, R.id.tv_room);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_content).performClick();
        return Jobs.open(LeaseDetailsActivity.class, Jobs.next(list, LeaseDetailsActivity.class));
    }

    /** Pulls the tab's list to refresh it. */
    private static void refresh(Activity screen, int tab) {
        // Calls the tab fragment's onRefresh directly, as a pull would. The cast fails if the page
        // does not implement SwipeRefreshLayout.OnRefreshListener.
        ViewPager pages = screen.findViewById(R.id.vp_details);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab)).onRefresh();
    }

    /** The page of the deposit or rent screen's tab (0 to pay, 1 paid), its list. */
    static RecyclerView rows(Activity screen, int tab) {
        ViewPager pages = screen.findViewById(R.id.vp_details);
        // Selecting the tab first gives its page a view, which getView below needs.
        pages.setCurrentItem(tab);
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(tab);
        return ((UltimateRecyclerView) page.getView().findViewById(R.id.recycler_view)).mRecyclerView;
    }

    /**
     * A landlord's listing leased to the tenant twice through the app: on paper, and online through
     * the e-sign flow the landlord starts, whose signed lease the backend then keeps (put as its
     * record: the signing happens on the e-sign service's page). Returns the landlord's home.
     */
    static LandlordHomeActivity leasedTo(String tenant) throws Exception {
        // A new landlord with a verified card, since listings need real-name auth.
        String landlord = Jobs.newPhone();
        Jobs.holdVerifiedCard(landlord);
        LandlordHomeActivity home = Jobs.landlordHome(landlord);
        // The listing's rent of 3500 is what every amount checked in the tests is built on.
        HouseJobsTest.fill(HouseJobsTest.openForm(home), "阳光小区2栋301", "3500");
        HouseFunctionActivity hub = HouseJobsTest.hubOf(home);
        LeaseOfflineActivity paper = Jobs.follow(hub, R.id.btn_offline_lease, LeaseOfflineActivity.class);
        Jobs.type(paper, R.id.ed_rentp_name, "李四");
        Jobs.type(paper, R.id.ed_rentp_phone, tenant);
        Jobs.type(paper, R.id.ed_rentp_id, "110101199001011234");
        // Start in year offset 0 and end in offset 1, the one-year term the rent test counts bills
        // over.
        HouseJobsTest.pickYear(paper, R.id.tv_rentp_start, 0);
        HouseJobsTest.pickYear(paper, R.id.tv_rentp_end, 1);
        HouseJobsTest.pickYear(paper, R.id.tv_rentp_sign, 0);
        photo(paper, R.id.iv_bargain_front);
        photo(paper, R.id.iv_bargain_back);
        // Saves the paper lease; the toast is awaited so it exists before the online one is made.
        Jobs.click(paper, R.id.btn_add);
        Jobs.awaitToast("创建成功");

        Jobs.click(hub, R.id.btn_online_lease);
        // The online lease screen is started with a signing address. Its last path segment becomes
        // the flowid, so ".../f123" gives "f123".
        String signing = Jobs.next(hub, LeaseOnlineActivity.class).getStringExtra("extra_data");
        PropertyListing listing = hub.getIntent().getParcelableExtra("extra_data");
        long start = System.currentTimeMillis();
        // The end is start plus 365 days: 365L * 86400000 = 31,536,000,000 ms, above int's
        // 2,147,483,647, so the long literal keeps the product from overflowing.
        StandInBackend.start().put(6039, "leasemanage", "{\"_id\":\"E" + start + "\",\"ownerid\":\"" + landlord + "\",\"tenantid\":\"" + tenant
                + "\",\"flowid\":\"" + signing.substring(signing.lastIndexOf('/') + 1) + "\",\"status\":2,\"model\":2,\"propertylistingid\":\""
                + listing.get_id() + "\",\"monthlyfee\":350000,\"deposit\":350000,\"pay\":3,\"start\":" + start + ",\"end\":"
                + (start + 365L * 86400000) + ",\"signtime\":" + start + ",\"tenantinfo\":{\"name\":\"李四\"},\"ownerinfo\":{\"name\":\"张三\"}}");
        return home;
    }

    /** The tenant's account, registered and logged in as a tenant after the landlord logs out. */
    static TenantHomeActivity asTenant(LandlordHomeActivity home, String tenant) throws Exception {
        // Logs out, registers the tenant's number with a password, then logs in choosing the
        // tenant role; each step works on the screen the previous one returned.
        return Jobs.logIn(Jobs.register(Jobs.logOut(home), tenant, "secret123"), tenant, R.id.rb_tenant, TenantHomeActivity.class);
    }

    /** A photo of the contract from the gallery, as the picker answers. */
    private static void photo(Activity screen, int id) throws Exception {
        // Chooses the first photo source, then answers the picker intent it started with RESULT_OK
        // and the uri from HouseJobsTest.photo.
        Jobs.click(screen, id);
        popupClick(R.id.item_one);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(HouseJobsTest.photo()));
    }
}
