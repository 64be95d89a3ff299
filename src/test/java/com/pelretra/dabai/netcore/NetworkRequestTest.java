/*
 * Exercises NetworkRequest's Retrofit clients directly against StandInBackend, with no screen
 * involved. Each test instance gets a random 139 phone and starts a backend in setUp. Its helpers
 * repeat what the app's models do: register requests a verification code, then registers with the
 * code the backend reports sent. login sends HTTP Basic credentials and stores the returned id,
 * token and type through UserUtil. The tests check the user read-back, a 401 for a wrong password,
 * 401s heard by the token listeners, and lease calls routed by their base-URL argument.
 */
package com.pelretra.dabai.netcore;

import android.os.Looper;

import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.params.RegistParams;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.SPUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.standin.StandInBackend;
import com.pelretra.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Random;

import okio.ByteString;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private StandInBackend backend;
    /**
     * Eight zero-padded random digits after 139 give an 11-digit number; for example, nextInt
     * returning 42 gives 13900000042. A new number per test instance keeps registrations from
     * colliding.
     */
    private final String phone = "139" + String.format("%08d", new Random().nextInt(100000000));

    @Before
    public void setUp() throws IOException {
        // SPUtil is initialised with the Robolectric application before any call stores or reads
        // preferences.
        SPUtil.getInstance().init(RuntimeEnvironment.getApplication());
        backend = StandInBackend.start();
    }

    /** RegisterModel's two calls, with the code the stand-in texted to the phone. */
    private void register(String password) throws IOException {
        HashMap<String, String> map = new HashMap<>();
        map.put("phonenumber", phone);
        map.put("ccode", "lfdx");
        assertEquals("success", NetworkRequest.getEncryptExtraInstance().sendVerificationCode(map).execute().body().getResult());
        RegistParams params = new RegistParams();
        params.setCcode("lfdx");
        RegistParams.UserBean user = new RegistParams.UserBean();
        user.setPhonenumber(phone);
        // The password is sent as its MD5 string, the same form login encodes, so the two must
        // agree.
        user.setPassword(MD5Util.MD5(password));
        // codeSentTo returns the code the backend recorded for this phone when
        // sendVerificationCode ran.
        user.setCode(backend.codeSentTo(phone));
        params.setUser(user);
        assertTrue(NetworkRequest.getEncryptExtraInstance().doRegist(params).execute().isSuccessful());
    }

    /** LoginModel's call and, on success, what it stores. */
    private Response<UserResult> login(String password) throws IOException {
        // Credentials are phone:MD5(password) in Base64 after "Basic ". For example, 13900000042
        // with secret1 encodes "13900000042:" followed by the MD5 string of secret1.
        String basic = "Basic " + ByteString.encodeUtf8(phone + ":" + MD5Util.MD5(password)).base64();
        Response<UserResult> response = NetworkRequest.getMainInstance().doLogin(basic).execute();
        if (response.isSuccessful()) {
            UserUtil.saveUsername(phone);
            UserUtil.saveLoginId(response.body().getId());
            UserUtil.saveLoginToken(response.body().getToken());
            UserUtil.saveLoginType(response.body().getType());
        }
        return response;
    }

    @Test
    public void registeredAccountLogsInAndReadsItselfBack() throws IOException {
        register("secret1");
        assertTrue(login("secret1").isSuccessful());

        UserResult me = NetworkRequest.getMainInstance()
                .getUserInfoCall(UserUtil.getUsername(), UserUtil.getRCToken()).execute().body();
        assertEquals(phone, me.getPhonenumber());
    }

    @Test
    public void wrongPasswordComesBackAs401() throws IOException {
        register("secret1");
        // LoginModel turns 401 into "登录失败,用户名或密码错误"
        assertEquals(401, login("secret2").code());
    }

    @Test
    public void missingOrExpiredTokenGets401AndTheListenersHearIt() throws IOException {
        // A one-element array lets the anonymous listener increment a count the test reads
        // afterwards, since a captured local has to be effectively final.
        final int[] heard = {0};
        NetWorkInterceptorCallBackListener listener = new NetWorkInterceptorCallBackListener() {
            @Override
            public void tokenError() {
                heard[0]++;
            }

            @Override
            public void withoutPermission() {
            }
        };
        // what PelretraApi.initNetwork registers
        NetworkRequest.addNetworkInterceptorCallBack(listener);
        // The same listener is registered in both callback lists, so 401s from the main client and
        // the extra client both reach tokenError.
        NetworkRequest.addNetworkInterceptorForOtherCallBack(listener);
        register("secret1");

        // Before any login, the stored RC token does not authorise the read, giving the first 401.
        assertEquals(401, NetworkRequest.getMainInstance().getUserInfoCall(phone, UserUtil.getRCToken()).execute().code());
        login("secret1");
        String first = UserUtil.getRCToken();
        // The second login replaces the token, so both the main and the extra client reject the
        // first one. Together with the read before login, that makes three 401s.
        login("secret1");
        assertEquals(401, NetworkRequest.getMainInstance().getUserInfoCall(phone, first).execute().code());
        assertEquals(401, NetworkRequest.getExtraInstance()
                .getDeviceInstruct("http://203.0.113.3:3000/", first, "0011").execute().code());
        // Running the main looper for 50 ms lets any callbacks posted there run before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, heard[0]);
    }

    @Test
    public void extraClientsBaseUrlHeaderPicksTheHostAddressed() throws IOException {
        register("secret1");
        login("secret1");
        // Saving the IP and port filtered for ccode lfdx gives getIpWhitOtherPort a host to pair
        // with other ports.
        IPsUtil.saveIpPortWithVersion(IPsUtil.ipFilter("lfdx", null));
        LeaseParams lease = new LeaseParams();
        lease.setPropertylistingid("p1");
        lease.setMonthlyfee(1500);

        // BargainModel posts to the lease service on port 6039 of the main host
        String leases = IPsUtil.getIpWhitOtherPort(6039);
        NetworkRequest.getExtraInstance().createOfflineLease(leases, UserUtil.getRCToken(), lease).blockingFirst();
        assertEquals(1500, NetworkRequest.getExtraInstance()
                .getLeaseList(leases, UserUtil.getRCToken(), 1, "p1").blockingFirst().get(0).getMonthlyfee());
        // Port 7001 of the same host returns an empty list for the same listing. This shows the
        // request went to the host its URL argument names, not to a fixed one.
        assertEquals(0, NetworkRequest.getExtraInstance()
                .getLeaseList(IPsUtil.getIpWhitOtherPort(7001), UserUtil.getRCToken(), 1, "p1").blockingFirst().size());
    }
}
