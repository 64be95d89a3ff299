package com.pelretra.dabai.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "## Start"): the app as the manifest declares it (VApplication, created as
 * TestVApplication with the stand-in running), from its launcher to the next screen, whose text
 * it prints and whose picture it saves to target/start.png. Not named like a test, so only
 * -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = reachNextScreen();
        System.out.println("stand-in at " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        System.out.println("screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        print(decor);
        // The size comes from the decor as laid out by setup. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // the stream cannot be opened.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    /**
     * Opens the launcher, agrees to the consent as a first-run user does, and runs the main
     * looper until the launcher opens its next screen, which it then shows.
     */
    public static Activity reachNextScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(com.common.design.R.id.btn_positive).performClick();
        // The next screen can come from work off the main thread. The loop therefore sleeps, idles
        // the main looper and checks again, failing after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        // getNextStartedActivity takes the intent off the queue, so each loop reads a new one or
        // null.
        while ((next = shadowOf(launcher).getNextStartedActivity()) == null) {
            assertTrue("no next screen in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return show(next);
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class is looked up by name from the intent's component, and asSubclass throws if it
        // is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch prints
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets. With neither, nothing is printed.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
