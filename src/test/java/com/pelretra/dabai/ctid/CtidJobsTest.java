/*
 * Both tests register a new phone and reach the landlord home before building CtidApplyActivity;
 * the first also gives that phone a verified card, waits until UserUtil.isAuth holds, and checks
 * that applying succeeds and changes the page, while the second, with no verified card, checks
 * that applying leads to RealNameAuthActivity.
 */
package com.pelretra.dabai.ctid;

import android.view.View;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.RealNameAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** CtidApplyActivity's entry shows only in the com.pelretra.ilock build: it is started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class CtidJobsTest {

    @Test
    public void applyForTheNetworkIdentityOfTheVerifiedCard() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        Jobs.landlordHome(phone);
        // Building the activity only after this wait matters because the name and masked number
        // are checked right after setup.
        Jobs.await(UserUtil::isAuth);
        CtidApplyActivity ctid = Robolectric.buildActivity(CtidApplyActivity.class).setup().get();
        assertEquals("张三", ((TextView) ctid.findViewById(R.id.cdid_txt)).getText().toString());
        assertEquals("110****4518", ((TextView) ctid.findViewById(R.id.id_num)).getText().toString());

        Jobs.click(ctid, R.id.cdid_txt2);
        Jobs.awaitToast("申请成功");
        assertEquals(View.VISIBLE, ctid.findViewById(R.id.time_lin).getVisibility());
        assertEquals(View.GONE, ctid.findViewById(R.id.cdid_txt2).getVisibility());
    }

    @Test
    public void withoutTheRealNameCheckTheApplicationOffersIt() throws Exception {
        Jobs.landlordHome(Jobs.newPhone());
        CtidApplyActivity ctid = Robolectric.buildActivity(CtidApplyActivity.class).setup().get();

        Jobs.click(ctid, R.id.cdid_txt2);
        // The positive button of the latest dialog is what leads on to the real-name page.
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.next(ctid, RealNameAuthActivity.class);
    }
}
