/*
 * Checks how IPsUtil maps a server key to a base address, and how one saved address is read back
 * whole, cut to host and port, cut to the host alone, or given another port.
 */
package com.pelretra.dabai.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IPsUtilTest {

    @Before
    public void setUp() {
        // SPUtil is initialised with the application before each test, ahead of any IPsUtil save
        // or read.
        SPUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // isTest is static, so it is reset after each test to keep the next test on the non-test
        // mapping.
        IPsUtil.isTest = false;
    }

    @Test
    public void knownKeysPickTheirServerAndOthersBuildOneFromTheAddress() {
        assertEquals("http://staging.example:3000/v1/", IPsUtil.ipFilter("test", null));
        assertEquals("http://prod.example:3000/v1/", IPsUtil.ipFilter("abcd", null));
        IPsUtil.isTest = true;
        // With isTest set, the key that gave the production server above gives the staging one,
        // while an unknown key is still built from the address passed in.
        assertEquals("http://staging.example:3000/v1/", IPsUtil.ipFilter("abcd", null));
        assertEquals("http://192.0.2.10:3000/v1/", IPsUtil.ipFilter("other", "192.0.2.10"));
    }

    @Test
    public void savedAddressIsReadBackInEachForm() {
        assertEquals("", IPsUtil.getIpPort());
        IPsUtil.saveIpPortWithVersion("http://192.0.2.10:3000/v1/");

        assertEquals("http://192.0.2.10:3000/v1/", IPsUtil.getIpPortWithVersion());
        assertEquals("http://192.0.2.10:3000/", IPsUtil.getIpPort());
        assertEquals("http://192.0.2.10", IPsUtil.getIpAddress());
        assertEquals("http://192.0.2.10:6039", IPsUtil.getIpWhitOtherPort(6039));
    }
}
