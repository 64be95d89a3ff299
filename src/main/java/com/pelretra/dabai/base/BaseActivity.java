package com.pelretra.dabai.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelretra.custom_view.MyDialog;
import com.pelretra.custom_view.PrivacyTipsDialog;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: styles the status bar, keeps the screen's presenters attached from
 * onCreate to onDestroy, shows the loading and tips dialogs, and closes the screen when the user
 * logs out (unless setKeepLogin(true)).
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private BasePresenter defaultPresenter;
    private final List<BasePresenter> presenters = new ArrayList<>();
    private MyDialog loadingDialog;
    private PrivacyTipsDialog tipsDialog;
    private boolean keepLogin;
    /**
     * Registered with LocalBroadcastManager, so only in-process broadcasts of the logout action
     * reach it.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!keepLogin) {
                finish();
            }
        }
    };

    /**
     * The screen's main presenter, attached to this screen in onCreate; null if it has none.
     */
    protected abstract <P extends BasePresenter> P createDefaultPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate, so a subclass can use getDefaultPresenter once its own call
        // to super.onCreate returns.
        defaultPresenter = createDefaultPresenter();
        if (defaultPresenter != null) {
            defaultPresenter.attachView(this);
            presenters.add(defaultPresenter);
        }
        // Registered on every onCreate and unregistered in onDestroy; keep the two paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter("com.pelretra.dabai.USER_LOGOUT"));
    }

    @SuppressWarnings("unchecked")
    protected <P extends BasePresenter> P getDefaultPresenter() {
        // Unchecked cast: asking for the wrong presenter type fails with ClassCastException where
        // the result is used.
        return (P) defaultPresenter;
    }

    /**
     * Attaches another presenter to this screen; it is detached in onDestroy.
     */
    @SuppressWarnings("unchecked")
    protected <P extends BasePresenter> P addPresenter(P presenter) {
        presenter.attachView(this);
        presenters.add(presenter);
        return presenter;
    }

    /**
     * Sets the layout with a status bar of the title bar colour (or transparent when the layout
     * draws under it).
     */
    public void setContentView(int layoutResID, boolean fitsStatusBar) {
        setContentView(layoutResID, fitsStatusBar, fitsStatusBar
                ? ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar) : Color.TRANSPARENT);
    }

    /**
     * Sets the layout and paints the status bar statusBarColor. With fitsStatusBar false the
     * layout is drawn under a transparent status bar, whose icons still follow statusBarColor.
     */
    public void setContentView(int layoutResID, boolean fitsStatusBar, int statusBarColor) {
        super.setContentView(layoutResID);
        // Icon colour is picked from statusBarColor before the bar may be made transparent below,
        // so the colour passed still decides light or dark icons.
        setTitleBarTextColor(statusBarColor);
        if (!fitsStatusBar) {
            View decor = getWindow().getDecorView();
            // OR keeps the flags already set, including the light status bar flag just chosen.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Paints the status bar the given colour, with dark icons and text on a light colour.
     */
    public void setTitleBarTextColor(int color) {
        Window window = getWindow();
        // The translucent flag is cleared and bar background drawing enabled because
        // setStatusBarColor shows no colour without them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light status bar flag exists only from API 23; older devices keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Cleared first so a dark colour after a light one goes back to light icons.
            int vis = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // A fully transparent colour always keeps light icons. Otherwise white (luminance 1.0)
            // gets dark icons, black (0.0) light ones.
            if (Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > 0.5) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(vis);
        }
    }

    /**
     * With true this screen stays open when the user logs out (the login screen itself).
     */
    public void setKeepLogin(boolean keepLogin) {
        this.keepLogin = keepLogin;
    }

    /**
     * Created on first use and reused for the life of the screen.
     */
    private MyDialog loadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MyDialog(this);
        }
        return loadingDialog;
    }

    public void showDialog() {
        // Nothing is shown once the screen is finishing, so no dialog window opens on a screen
        // that is going away.
        if (!isFinishing()) {
            loadingDialog().showDialog();
        }
    }

    public void showDialog(String text) {
        if (!isFinishing()) {
            loadingDialog().showDialog(text);
        }
    }

    /**
     * Shows text and closes after delayMillis, toasting notResponse if it is not empty.
     */
    public void showDialog(String text, long delayMillis, String notResponse) {
        if (!isFinishing()) {
            loadingDialog().showDialog(text, delayMillis, notResponse);
        }
    }

    public void hideDialog() {
        // Never creates the dialog just to hide it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows why a permission is about to be asked for, at the top of the screen.
     */
    public void showTipsDialog(String text) {
        if (isFinishing()) {
            return;
        }
        if (tipsDialog == null) {
            tipsDialog = new PrivacyTipsDialog(this);
        }
        tipsDialog.showDialog(text);
    }

    public void dimmsTipsDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The default presenter is in this list too, added in onCreate.
        for (BasePresenter presenter : presenters) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        // Dialogs are dismissed before super.onDestroy so they do not outlive the screen's window.
        hideDialog();
        dimmsTipsDialog();
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        // getDefaultPresenter still returns the default presenter after this, but detached.
        presenters.clear();
        super.onDestroy();
    }
}
