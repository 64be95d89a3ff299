/*
 * Completes the first-login profile as a female landlord with a birthday picked on the wheels,
 * then checks that the landlord home opens with its fragment and that the user type and birthday
 * are stored, with the gender stored once the backend has answered.
 */
package com.pelretra.lease;

import android.view.ViewGroup;
import android.widget.ListView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.LandlordHomeFragment;
import com.pelretra.lfdx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnderstandUserJobsTest {

    @Test
    public void theLandlordWithGenderAndBirthdayOpensTheLandlordHome() throws Exception {
        UnderstandUserActivity understand = Jobs.firstLogin(Jobs.newPhone(), "secret123");
        Jobs.click(understand, R.id.rb_landlord);
        Jobs.click(understand, R.id.rb_woman);
        // The birthday picker is the first child of fl_birthday, and its year, month and day
        // wheels sit at children 0, 2 and 4.
        ViewGroup picker = (ViewGroup) ((ViewGroup) understand.findViewById(R.id.fl_birthday)).getChildAt(0);
        pick(picker, 0, "1990");
        pick(picker, 2, "02");
        pick(picker, 4, "28");

        LandlordHomeActivity home = Jobs.follow(understand, R.id.btn_complete, LandlordHomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof LandlordHomeFragment);
        // A landlord is stored as user type "1".
        assertEquals("1", UserUtil.getUserType());
        assertEquals("1990-02-28", UserUtil.getUserBirthday());
        // The gender comes back from the stand-in in its answer to PUT users.
        Jobs.await(() -> "女".equals(UserUtil.getGender()));
    }

    /** Taps the row of the given text in a column of the birthday picker. */
    private static void pick(ViewGroup picker, int column, String item) {
        // Compares each adapter item to the text with equals and clicks the first match, so a
        // missing entry fails the test instead of leaving the wheel unchanged.
        ListView wheel = (ListView) picker.getChildAt(column);
        for (int i = 0; i < wheel.getCount(); i++) {
            if (item.equals(wheel.getItemAtPosition(i))) {
                wheel.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in column " + column);
    }
}
