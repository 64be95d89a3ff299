/*
 * Runs the tenant's main screen: three radio-button tabs (home, device control, personal) switch
 * one fragment at a time inside a single container. On creation the activity makes the status bar
 * transparent, registers a local broadcast receiver, gets a device-list presenter and a
 * permission-group presenter, and then picks the opening tab from what the device-list presenter
 * reports. showFragment does all tab switching by hiding the visible fragment and showing or
 * adding the target, and currentFragment records which fragment is visible. The device fragment is
 * removed, not hidden, when the user leaves it, so it is rebuilt each time. When a device has no
 * permissions, they are fetched first, and the contract callbacks finish opening the control tab.
 */
package com.pelretra.lease.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lease.personal.TenantPersonalFragment;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 租户主界面
 */

public class TenantHomeActivity extends BaseActivity implements PermissionGroupContract.View{

    /**
     * These views are filled in by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    @BindView(R.id.rb_control)
    RadioButton rbControl;

    @BindView(R.id.rb_home)
    RadioButton rbHome;

    @BindView(R.id.rb_personal)
    RadioButton rbPersonal;

    //主界面
    private BaseFragment homeFragment = new TenantHomeFragment();

    //控制界面
    private BaseFragment deviceFragment;

    //我的界面
    private BaseFragment personalFragment;
    //当前选中的Fragment
    private BaseFragment currentFragment;
    //获取权限presenter
    private PermissionGroupPresenter permissionGroupPresenter;
    /**
     * The activity's default presenter, made by createDefaultPresenter and cast in initPresenter;
     * initView and the control tab both call it, so it must be set before either runs.
     */
    private DeviceListPresenter mDeviceListPresenter;
    /**
     * Keeps the device whose permissions are being fetched, so getPermissionListSuccess can build
     * the control fragment for it when the asynchronous reply arrives.
     */
    private DeviceResult defaultDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out behind a transparent status bar. The
        // light-status-bar flag exists only from M, so it is added just on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int vis = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(vis);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        // The order matters: binding must come before initView, which touches rbHome, and
        // initPresenter must run before initView, which reads mDeviceListPresenter.
        setContentView(R.layout.tenant_home_layout_aty);
        ButterKnife.bind(this);
        //注册广播
        initBroadcast();
        initPresenter();
        initView();
    }

    /**
     * Chooses the first tab: with no device from onlyOneDevice it shows home; otherwise it opens
     * the control tab at once, or first fetches permissions when the device's list is null or
     * empty.
     */
    private void initView() {
        DeviceResult deviceResult = mDeviceListPresenter.onlyOneDevice();
        if (null == deviceResult) {
            showFragment(homeFragment);
        }else {
            defaultDevice = deviceResult;

            List<DevicePermission> devicePermissions = deviceResult.getPermissionList();
            //增加判空在显示操作界面。
            if(devicePermissions==null||devicePermissions.size()==0){
                // The progress dialog stays up until getPermissionListSuccess or
                // getPermissionListFail hides it.
                showDialog();
                permissionGroupPresenter.getDevicePermissionList(deviceResult, true);
            }else {
                // This guard keeps a second device fragment from being created while one is
                // already added.
                if(deviceFragment==null||!deviceFragment.isAdded()){
                    deviceFragment= DeviceUtil.goToDeviceFragment(deviceResult);
                    showFragment(deviceFragment);
                    rbHome.setChecked(false);
                }
            }

        }
    }


    //使用广播处理用户类型变化的消息
    private void initBroadcast(){
        // Only broadcasts whose action matches this string exactly, spelling included, reach
        // typeChange.
        IntentFilter receiverFilter = new IntentFilter("com.pelretra.ilock.USET_TYPE_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(typeChange, receiverFilter);
    }

    /**
     * When the user type changes, the activity calls IntentUtils.goHome and finishes itself
     * instead of updating the tabs in place.
     */
    public BroadcastReceiver typeChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IntentUtils.goHome(TenantHomeActivity.this);
            TenantHomeActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initBroadcast, using the same application-context
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(typeChange);
    }

    private void initPresenter(){
        mDeviceListPresenter = (DeviceListPresenter) getDefaultPresenter();
        permissionGroupPresenter=addPresenter(new PermissionGroupPresenter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在主界面获取到设备列表
        mDeviceListPresenter.getDeviceList();
    }

    /**
     * super is not called, so this PersistableBundle variant writes nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //不保存状态
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only an "intentType" extra equal to "home" switches to the home tab. A missing extra
        // gives null, which "home".equals rejects, so the screen stays as it is.
        String intentType = intent.getStringExtra("intentType");
        if ("home".equals(intentType)) {
            showFragment(homeFragment);
            rbHome.setChecked(true);
            rbControl.setChecked(false);
            rbPersonal.setChecked(false);
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DeviceListPresenter();
    }

    /**
     * Selecting the tab that is already current returns early, so for example tapping personal
     * twice adds the fragment only once.
     */
    private void showFragment(BaseFragment targetFragment) {
        if (targetFragment == currentFragment) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment!=null&&currentFragment.isAdded()) {
            fragmentTransaction.hide(currentFragment);
        }
        if (targetFragment.isAdded()) {
            fragmentTransaction.show(targetFragment);
        } else {
            //根据TAG查找Fragment是否被添加，若被添加则先移除该Fragment
            Fragment removeFragment = getSupportFragmentManager().findFragmentByTag(targetFragment.getClass().getSimpleName());
            if (removeFragment != null) {
                fragmentTransaction.remove(removeFragment);
            }
            fragmentTransaction.add(R.id.rl_fragment_container, targetFragment, targetFragment.getClass().getSimpleName());
            fragmentTransaction.show(targetFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved.
        // executePendingTransactions applies it at once, so later isAdded checks see the new
        // state.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
        getSupportFragmentManager().executePendingTransactions();
    }


    @OnClick({R.id.rb_home, R.id.rb_control, R.id.rb_personal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                // The device fragment is removed synchronously, so the next control tap builds a
                // fresh one. currentFragment still points at it, but since it is no longer added,
                // showFragment skips hiding it.
                if(null!=deviceFragment&&deviceFragment.isAdded()){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(deviceFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
                showFragment(homeFragment);
                rbHome.setChecked(true);
                rbControl.setChecked(false);
                rbPersonal.setChecked(false);
                break;
            case R.id.rb_control:
                // The control tab opens only when UserUtil.isAuth is true; otherwise the auth
                // dialog appears and the button is unchecked again.
                if (haveAuth()) {
                    if(null==deviceFragment||!deviceFragment.isAdded()){
                        DeviceResult deviceResult = mDeviceListPresenter.onlyOneDevice();

                        // When onlyOneDevice returns null, the permission check is skipped and
                        // DeviceUtil.goToDeviceFragment receives null.
                        if(deviceResult!=null){
                            defaultDevice = deviceResult;

                            List<DevicePermission> devicePermissions = deviceResult.getPermissionList();
                            if(devicePermissions==null||devicePermissions.size()==0){
                                showDialog();
                                permissionGroupPresenter.getDevicePermissionList(deviceResult, true);
                                // Returning here leaves the radio buttons unchanged;
                                // getPermissionListSuccess later builds and shows the fragment.
                                return;
                            }
                        }

                        deviceFragment = DeviceUtil.goToDeviceFragment(deviceResult);
                        showFragment(deviceFragment);
                        rbHome.setChecked(false);
                        rbControl.setChecked(true);
                        rbPersonal.setChecked(false);
                    }
                } else {
                    showAuth(this);
                    rbControl.setChecked(false);
                }
                break;
            case R.id.rb_personal:
                if (null!=deviceFragment&&deviceFragment.isAdded()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(deviceFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }

                if (personalFragment == null) {
                    personalFragment = new TenantPersonalFragment();
                }
                showFragment(personalFragment);
                rbHome.setChecked(false);
                rbControl.setChecked(false);
                rbPersonal.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the launcher instead of finishing this activity, so it stays
        // alive behind the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean haveAuth() {
        return UserUtil.isAuth();
    }


    /**
     * The positive button opens RealNameAuthActivity and closes the dialog; the negative button
     * only closes it.
     */
    public void showAuth(Context context) {
        new MaterialDialog.Builder(context).setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_auth_hint))
                .setCancelable(true)
                .setPositiveButton(R.string.text_go_auth, (dialog, which) -> {
                    Intent intent = new Intent(TenantHomeActivity.this, RealNameAuthActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The returned permission list is not read here. The fragment is built from defaultDevice,
     * which was set just before the fetch started.
     */
    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> devicePermissions) {
        hideDialog();
                deviceFragment = DeviceUtil.goToDeviceFragment(defaultDevice);
                showFragment(deviceFragment);
                rbHome.setChecked(false);
    }

    @Override
    public void getPermissionListFail(String error) {
        // On failure only the dialog is hidden, and the current tab stays as it was.
        hideDialog();
    }

    /**
     * The remaining contract callbacks are not used by this screen and have empty bodies.
     */
    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> results) {

    }

    @Override
    public void postMultiGroupState(boolean state) {

    }

    @Override
    public void updateMultiGroupState(boolean state) {

    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    @Override
    public void postDevicePermissionState(boolean state) {

    }

    @Override
    public void updateDevicePermissionState(boolean state) {

    }

    @Override
    public void deletePermissionState(boolean state) {

    }
}
