/*
 * Checks a first start with nothing saved, where AppStart.reachNextScreen accepts the consent and
 * must land on login, with the privacy consent stored and the server address saved.
 */
package com.pelretra.dabai.welcome;

import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstStartAsksConsentResolvesTheAddressThroughTheStandInThenShowsLogin() throws Exception {
        // No address is saved before the run, so the one compared at the end must come from this
        // start.
        assertEquals("", IPsUtil.getIpPortWithVersion());

        assertTrue(AppStart.reachNextScreen() instanceof LoginActivity);
        assertTrue(UserUtil.getPrivacy());
        // saved by IPsModel from the stand-in's answer to v2/ips/lfdx
        assertEquals(IPsUtil.ipFilter("lfdx", null), IPsUtil.getIpPortWithVersion());
    }
}
