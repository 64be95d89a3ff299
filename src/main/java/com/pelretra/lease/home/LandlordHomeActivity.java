/*
 * Hosts the landlord's two tabs by hiding and showing fragments in one container, so each tab
 * keeps its state while the other is shown. The home tab is created with the activity, and the
 * personal tab is created on first use. A local role-change broadcast calls IntentUtils.goHome and
 * closes this screen. An intent with intentType "home" switches back to the home tab.
 */
package com.pelretra.lease.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.lease.personal.LandlordPersonalFragment;
import com.pelretra.lfdx.R;

/**
 * 房东主界面: the home and personal tabs.
 */
public class LandlordHomeActivity extends BaseActivity {

    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_personal)
    RadioButton rbPersonal;

    private final Fragment homeFragment = new LandlordHomeFragment();
    private Fragment personalFragment;
    private Fragment currentFragment;

    /**
     * A role change (UserSettingActivity) reopens the home screen of the new role.
     */
    private final BroadcastReceiver typeChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IntentUtils.goHome(LandlordHomeActivity.this);
            finish();
        }
    };

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen needs no presenter, so the base class gets null.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are rebuilt here, not restored.
        super.onCreate(null);
        setContentView(R.layout.landlord_home_layout_aty, true);
        ButterKnife.bind(this);
        // The receiver is registered here and removed in onDestroy, so it lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(typeChange,
                new IntentFilter("com.pelretra.ilock.USET_TYPE_CHANGE"));
        showFragment(homeFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(typeChange);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The switch goes through onViewClicked rather than showFragment, so the radio buttons
        // stay in step.
        if ("home".equals(intent.getStringExtra("intentType"))) {
            onViewClicked(rbHome);
        }
    }

    @OnClick({R.id.rb_home, R.id.rb_personal})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rb_home) {
            showFragment(homeFragment);
        } else {
            if (personalFragment == null) {
                // The personal tab is created on first tap and reused after that, so its state
                // survives tab switches.
                personalFragment = new LandlordPersonalFragment();
            }
            showFragment(personalFragment);
        }
        // Both buttons are set from currentFragment, so they match even when the switch came from
        // onNewIntent rather than a tap.
        rbHome.setChecked(currentFragment == homeFragment);
        rbPersonal.setChecked(currentFragment == personalFragment);
    }

    private void showFragment(Fragment target) {
        // Tapping the current tab again does nothing, which also prevents the same fragment from
        // being added twice.
        if (target == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.rl_fragment_container, target);
        }
        // commitAllowingStateLoss does not throw if state was already saved, which can happen when
        // onNewIntent or the broadcast arrives while the activity is stopped. Nothing is restored
        // anyway, since onCreate passes null to super.
        transaction.commitAllowingStateLoss();
        currentFragment = target;
    }

    /**
     * Back leaves the app to the launcher and keeps this screen, as the tenant home does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default back handling, which would finish the activity.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
