/*
 * Drives the withdrawal and points screens as a landlord: it seeds the backend with a balance,
 * opens the personal page so the points are read, then opens MyIntegralInfoActivity and its
 * settings screens from the intents each one starts. The first test walks a withdrawal through its
 * refusals in order: no account, no password, wrong password, and a balance another screen has
 * already spent. The second test reads the records list, and the third sets and changes the
 * account and password before the reset is refused. The private helpers share one pattern: act on
 * a screen or its latest popup, then idle the main looper or await a toast or text.
 */
package com.pelretra.dabai.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;
import com.turui.liveness.motion.MotionLivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The com.pelretra.lfdx build hides the points, money and records entries of the personal pages:
 * MyIntegralInfoActivity and WithdrawRecordsActivity are started as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    @Test
    public void pointsShowAndAWithdrawalNeedsTheAccountThePasswordAndTheBalance() throws Exception {
        landlordWithPoints(Jobs.newPhone());
        MyIntegralInfoActivity points = pointsScreen();
        // The seeded virtualamount of 5000 is expected to show as ¥50.00, so the screen shows the
        // amount in hundredths.
        assertEquals("¥50.00", text(points, R.id.tv_money));

        withdraw(points);
        // No account has been set yet, so the withdrawal is refused before any password is asked
        // for.
        Jobs.awaitToast("请先设置提现账户");
        // Takes the intent the points screen started for the settings screen and opens it.
        IntegralSettingActivity settings = Jobs.open(IntegralSettingActivity.class, Jobs.next(points, IntegralSettingActivity.class));
        Jobs.click(settings, R.id.tv_set_alipay);
        submitAccount("pay@example.com");
        Jobs.await(() -> "修改支付宝账户".equals(text(settings, R.id.tv_set_alipay)));

        // A fresh points screen is built so that it reads the account that was just saved.
        points = pointsScreen();
        withdraw(points);
        Jobs.awaitToast("请先设置提现密码");
        setPassword(Jobs.open(IntegralSettingPwdActivity.class, Jobs.next(points, IntegralSettingPwdActivity.class)), "123456");

        // Reopened again so that the new password is part of what the screen reads before
        // withdrawing.
        points = pointsScreen();
        // A second screen opened beside it still shows the balance after the withdrawal.
        MyIntegralInfoActivity stale = pointsScreen();
        withdraw(points);
        typeWithdrawPassword("654321");
        // A wrong password is refused, and the balance stays as it was for the retry that follows.
        Jobs.awaitToast("提现密码错误");
        withdraw(points);
        typeWithdrawPassword("123456");
        Jobs.awaitToast("提现成功");
        MyIntegralInfoActivity after = points;
        // The withdrawal takes the whole ¥50.00, so this screen falls to ¥0.00 once it reloads.
        Jobs.await(() -> "¥0.00".equals(text(after, R.id.tv_money)));

        withdraw(stale);
        typeWithdrawPassword("123456");
        // The stale screen still offers ¥50.00, so the request goes out and the refusal comes back
        // as a toast.
        Jobs.awaitToast("可提现金额不足");
        withdraw(points);
        // No password is typed here: with a zero balance, the test expects the refusal straight
        // after the tap.
        Jobs.awaitToast("暂无可提现金额");
        // The points service's token and the password's hash go over TLS only.
        assertEquals(false, StandInBackend.start().heardInTheClear("/oauth/openid"));
        assertEquals(false, StandInBackend.start().heardInTheClear("/v1/withdraw"));
    }

    @Test
    public void recordsListTheWithdrawalsNewestFirst() throws Exception {
        String phone = Jobs.newPhone();
        landlordWithPoints(phone);
        // Seeds two withdrawal records owned by this phone, for 2000 and 500; the 500 record has
        // the later createAt.
        StandInBackend.start().put(7001, "user/info", "[{\"_owner\":\"" + phone + "\",\"account\":\"pay@example.com\",\"amount\":2000,"
                + "\"createAt\":\"2026-03-01T08:00:00.000Z\"},{\"_owner\":\"" + phone + "\",\"account\":\"wx-user\",\"amount\":500,"
                + "\"createAt\":\"2026-03-02T09:30:00.000Z\"}]");
        WithdrawRecordsActivity records = Robolectric.buildActivity(WithdrawRecordsActivity.class).setup().get();

        // The list loads asynchronously, so the test waits until one of the amounts shows.
        Jobs.await(() -> texts(records.findViewById(R.id.recycler_view)).contains("-2000"));
        List<String> rows = texts(records.findViewById(R.id.recycler_view));
        // Newest first means the later record, the one to wx-user, must come before the other.
        assertTrue(rows.toString(), rows.indexOf("提现至 wx-user") < rows.indexOf("提现至 pay@example.com"));
        assertTrue(rows.toString(), rows.contains("-500"));
    }

    @Test
    public void withdrawalAccountAndPasswordAreSetChangedAndTheResetStopsAtTheLivenessRefusal() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        landlordWithPoints(phone);
        // Waits until the verified identity that holdVerifiedCard set up is seen by UserUtil
        // before the screens that read it open.
        Jobs.await(UserUtil::isAuth);
        MyIntegralInfoActivity points = pointsScreen();
        // Clears the last toast before each tap, so an old "not found" toast cannot satisfy the
        // check; the loop taps until the payment info has loaded.
        Jobs.await(() -> {
            ShadowToast.reset();
            Jobs.click(points, R.id.tv_setting);
            return !"未查询到支付信息".equals(Jobs.toast());
        });
        // Built with a controller, unlike the other screens, so the test can pause and resume it
        // around the password screen.
        ActivityController<IntegralSettingActivity> controller = Robolectric.buildActivity(IntegralSettingActivity.class,
                Jobs.next(points, IntegralSettingActivity.class)).setup();
        IntegralSettingActivity settings = controller.get();
        assertEquals("设置提现密码", text(settings, R.id.tv_set_pwd));
        assertEquals("设置微信账户", text(settings, R.id.tv_set_wx));

        Jobs.click(settings, R.id.tv_set_wx);
        // An empty account is refused with a toast; the popup stays open for the second try.
        submitAccount("");
        Jobs.awaitToast("请输入账户");
        submitAccount("wx-user");
        Jobs.await(() -> "修改微信账户".equals(text(settings, R.id.tv_set_wx)));

        // Pauses the settings screen while the password screen is in front, the way Android does
        // when a new screen opens on top.
        controller.pause();
        IntegralSettingPwdActivity set = Jobs.follow(settings, R.id.tv_set_pwd, IntegralSettingPwdActivity.class);
        Jobs.type(set, R.id.pwet_new_password, "12345");
        Jobs.click(set, R.id.btn_next);
        // A five-digit password is refused with the six-digit hint from resources.
        Jobs.awaitToast(set.getString(R.string.text_input_new_password_hint_6));
        setPassword(set, "123456");
        // After resuming, the settings screen is expected to relabel its password entry as a
        // change.
        controller.resume();
        Jobs.await(() -> "修改提现密码".equals(text(settings, R.id.tv_set_pwd)));

        IntegralUpdatePwdActivity change = Jobs.follow(settings, R.id.tv_set_pwd, IntegralUpdatePwdActivity.class);
        Jobs.type(change, R.id.pwet_old_password, "111111");
        Jobs.type(change, R.id.pwet_new_password, "654321");
        Jobs.type(change, R.id.pwet_new_confirm, "654321");
        Jobs.click(change, R.id.btn_next);
        // The old password given is not the one that was set, so the change is refused.
        Jobs.awaitToast("原提现密码错误");
        Jobs.type(change, R.id.pwet_old_password, "123456");
        Jobs.click(change, R.id.btn_next);
        // Only the old password is retyped; the new and confirm fields keep 654321 from before.
        Jobs.awaitToast("修改成功");

        // The reset asks the liveness engine for a face check; its stand-in refuses: no licence.
        Jobs.click(settings, R.id.tv_reset_pwd);
        // Takes the started liveness intent, runs that screen, and hands its result back to
        // settings as if it had finished.
        Intent check = Jobs.next(settings, MotionLivenessActivity.class);
        Activity liveness = Robolectric.buildActivity(MotionLivenessActivity.class, check).setup().get();
        shadowOf(settings).receiveResult(check, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        Jobs.awaitToast("未找到授权文件");
    }

    /** A landlord with a balance the operators hold, whose personal page has read it (keeping the points service's openid). */
    private static void landlordWithPoints(String phone) throws Exception {
        // bindintegral 20 plus virtualintegral 300 gives the 320 that the personal page and the
        // points screen are awaited to show.
        StandInBackend.start().put(7001, "integral", "{\"_owner\":\"" + phone + "\",\"bindintegral\":20,\"virtualintegral\":300,\"virtualamount\":5000}");
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.click(home, R.id.rb_personal);
        // Waiting for 320 means the personal page has read the points, and with them the openid
        // the withdrawal later uses.
        Jobs.await(() -> "320".equals(text(home, R.id.tv_integral)));
    }

    private static MyIntegralInfoActivity pointsScreen() throws InterruptedException {
        // Built with setup(), so it goes through create, start and resume; the points are then
        // loaded asynchronously.
        MyIntegralInfoActivity points = Robolectric.buildActivity(MyIntegralInfoActivity.class).setup().get();
        Jobs.await(() -> "320".equals(text(points, R.id.tv_integral)));
        return points;
    }

    /** Taps withdraw once the screen has the withdrawal account it reads (until then it says it found none). */
    private static void withdraw(MyIntegralInfoActivity points) throws InterruptedException {
        Jobs.await(() -> {
            ShadowToast.reset();
            Jobs.click(points, R.id.btn_withdraw);
            return !"未查询到支付信息".equals(Jobs.toast());
        });
    }

    private static void typeWithdrawPassword(String password) {
        // No submit is clicked: typing into the popup and idling the main looper is what delivers
        // the password.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_name)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submitAccount(String account) {
        // Acts on the most recent popup window of the application, so it must be called right
        // after the tap that opened the account popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_name)).setText(account);
        popup.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPassword(IntegralSettingPwdActivity screen, String password) throws InterruptedException {
        Jobs.type(screen, R.id.pwet_new_password, password);
        Jobs.type(screen, R.id.pwet_new_confirm, password);
        Jobs.click(screen, R.id.btn_next);
        Jobs.awaitToast("设置成功");
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is missing from the screen or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first, keeping empty texts, so list rows come out in the order
     * they are laid out.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop guard ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
