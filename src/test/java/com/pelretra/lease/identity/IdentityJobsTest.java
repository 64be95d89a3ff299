package com.pelretra.lease.identity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.R.id;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest {

    @Test
    public void realNameAuthTakesBothSidesUpToTheOcrEnginesRefusal() throws Exception {
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        // The listings shortcut asks an account without the real-name check to take it.
        GridView shortcuts = home.findViewById(R.id.dsgv_product);
        for (int i = 0; i < shortcuts.getCount(); i++) {
            if ("1009".equals(((SecurityShortcutResult) shortcuts.getItemAtPosition(i)).getType())) {
                shortcuts.performItemClick(null, i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.next(home, RealNameAuthActivity.class);

        // With no card held, the personal page's real-name entry opens the same screen.
        Jobs.click(home, R.id.rb_personal);
        RealNameAuthActivity auth = Jobs.follow(home, R.id.cl_id_auth, RealNameAuthActivity.class);

        // The front side from the picker: the OCR engine refuses to start without its licence.
        Jobs.click(auth, R.id.iv_front);
        choose(R.id.item_one);
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Jobs.awaitToast("人头像功能打开失败");

        // The back side from the engine's camera: first the permission refused, then the engine.
        Jobs.click(auth, R.id.iv_back);
        choose(R.id.item_two);
        int request = shadowOf(auth).getLastRequestedPermission().requestCode;
        auth.onRequestPermissionsResult(request, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.awaitToast("请打开照相机权限");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Jobs.click(auth, R.id.iv_back);
        choose(R.id.item_two);
        Jobs.awaitToast("引擎初始化失败");

        // Nothing was read, so the form is empty and the next step refuses.
        Jobs.click(auth, R.id.tv_next);
        Jobs.awaitToast("请填写完整信息");
    }

    @Test
    public void idCardPageShowsThePhotosOfTheCardTheBackendHolds() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.await(UserUtil::isAuth);
        Jobs.click(home, R.id.rb_personal);
        IDCardShowActivity card = Jobs.follow(home, R.id.cl_id_auth, IDCardShowActivity.class);

        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
        // Both sides are loaded from the backend's images, by the ids of the card it holds.
        assertNotNull(card.findViewById(R.id.iv_front).getTag(id.glide_custom_view_target_tag));
        assertNotNull(card.findViewById(R.id.iv_back).getTag(id.glide_custom_view_target_tag));
        // The pictures are asked for with the session token, over TLS only.
        StandInBackend backend = StandInBackend.start();
        Jobs.await(() -> backend.heardInTheClear("/v1/images/p2") != null);
        assertEquals(false, backend.heardInTheClear("/v1/images/p2"));
    }

    /** Chooses an item of the photo source popup the screen shows. */
    private static void choose(int item) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
