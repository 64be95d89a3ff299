/*
 * Checks the upgrade setup done after the login consent, where Bugly's Beta fields point at the
 * app's dialog layout, the application as lifecycle listener and the public downloads folder, and
 * the layout carries the five tags checked. UpgradePopupWindow is then built directly and shown,
 * and its texts and the upgrade button's callback to the listener are checked.
 */
package com.pelretra.dabai.upgrade;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.login.LoginActivity;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    /**
     * After the consent the app starts Bugly's upgrade with its own dialog layout (Bugly's server
     * check is not here). Nothing in this build opens UpgradePopupWindow: it is shown as its code builds it.
     */
    @Test
    public void buglyGetsTheDialogLayoutAndThePopupShowsTheNewVersion() throws Exception {
        LoginActivity login = Jobs.launch();
        assertEquals(R.layout.app_upgrade_layout_pop, Beta.upgradeDialogLayoutId);
        assertSame(login.getApplication(), Beta.upgradeDialogLifecycleListener);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Beta.storageDir);
        View dialog = View.inflate(login, Beta.upgradeDialogLayoutId, null);
        // Bugly's custom dialog layout is bound through these view tags, so a missing tag fails
        // here with the tag as the message.
        for (String tag : new String[]{"beta_title", "beta_upgrade_info", "beta_upgrade_feature", "beta_cancel_button", "beta_confirm_button"}) {
            assertNotNull(tag, dialog.findViewWithTag(tag));
        }

        UpgradePopupWindow popup = new UpgradePopupWindow(login, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, "2.1.0", "修复开门记录不显示的问题");
        List<String> chosen = new ArrayList<>();
        popup.addOperateListener(new UpgradePopupWindow.OperateListener() {
            @Override
            public void upgrade() {
                chosen.add("upgrade");
            }

            @Override
            public void cancel() {
                chosen.add("cancel");
            }
        });
        // The popup is anchored to the login window's decor view at gravity 0 and offset 0,0, and
        // its texts are read from its content view.
        popup.showAtLocation(login.getWindow().getDecorView(), 0, 0, 0);
        // The hint is built around the version passed to the constructor, while the second
        // constructor string appears unchanged in tv_version.
        assertEquals("发现新版本2.1.0，是否升级？", text(popup, R.id.tv_hint));
        assertEquals("修复开门记录不显示的问题", text(popup, R.id.tv_version));
        popup.getContentView().findViewById(R.id.btn_upgrade).performClick();
        // The main looper is idled so that anything the click posted has run; only upgrade, and
        // not cancel, may then be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("upgrade"), chosen);
    }

    private static String text(UpgradePopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
