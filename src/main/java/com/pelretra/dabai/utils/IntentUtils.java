package com.pelretra.dabai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.lease.UnderstandUserActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;

/**
 * Screen changes shared by many screens. The home screen follows the user's role: tenant ("0")
 * or landlord (any other value, "1" by default).
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void goHome(Activity activity) {
        goHome(activity, null);
    }

    /**
     * The extras reach a home screen that is already open through onNewIntent.
     */
    public static void goHome(Activity activity, Bundle bundle) {
        // Any user type other than "0", null included, leads to the landlord home.
        Class<?> home = "0".equals(UserUtil.getUserType()) ? TenantHomeActivity.class : LandlordHomeActivity.class;
        Intent intent = new Intent(activity, home);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void goCall(Context context, String phone) {
        // Goes through start, so a non-activity context also works.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void goUnderstand(Context context) {
        start(context, new Intent(context, UnderstandUserActivity.class));
    }

    public static void gotoAuth(Context context) {
        start(context, new Intent(context, RealNameAuthActivity.class));
    }

    /**
     * Starts the login screen in a new task, closing every other screen.
     */
    public static void goLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // goLogin sets NEW_TASK itself, so it does not go through start.
        context.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
