/*
 * Application class that runs start-up work only in the app's own main process and tracks whether
 * any activity is visible. onCreate records the instance and stops early in other processes. In
 * the main process it runs PelretraApi.init, registers itself for activity callbacks, and calls
 * initData only once the privacy agreement is recorded; initData is public so it can be called
 * later. Counting started and stopped activities sets the static foreground flag and sends a local
 * ACTION_IS_FRONT broadcast on each change. It also handles network interceptor callbacks, where a
 * token error leads to a full logout, and it can schedule a keep-alive job.
 */
package com.pelretra.dabai;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.netcore.NetWorkInterceptorCallBackListener;
import com.pelretra.dabai.service.JobHandlerService;
import com.pelretra.dabai.service.LocalService;
import com.pelretra.dabai.service.RemoteService;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class VApplication extends Application implements NetWorkInterceptorCallBackListener, AppFrontBackHelper.OnAppStatusListener, UILifecycleListener<UpgradeInfo>, Application.ActivityLifecycleCallbacks {
    public static final String TAG = "VApplication";
    /**
     * Set in onCreate before the process check, so getInstance returns it in every process of the
     * app once onCreate has run.
     */
    private static volatile VApplication mInstance;
    private static RefWatcher refWatcher;
    public static boolean foreground = false;

    public static boolean isForeground() {
        return foreground;
    }

    public static Context getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LgUtil.d(TAG, ":attachBaseContext()");
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches
        // classes in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LgUtil.d(TAG, ":onCreate()");
        // Secondary processes of the app stop here, skipping all SDK and database initialisation.
        if (notMainProcess()) {
            return;
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Runs before the privacy check, so preferences and the database are set up even when
        // initData is deferred.
        PelretraApi.init(this);
        //注册Activity生命周期监听
        registerActivityLifecycleCallbacks(this);
        //判断用户是否同意了隐私协议
        if (UserUtil.getPrivacy()) {
            // Without consent none of the push, analytics, crash or leak SDKs start; calling
            // initData later performs the same setup.
            initData();
        }
    }

    //初始化数据
    public void initData() {
        LgUtil.d(TAG, ":onCreate()-initData()");
        initWeiChat();
        refWatcher = setupLeakCanary();

        LgUtil.d(TAG, "BuildConfig.DEBUG=" + BuildConfig.DEBUG + "：getPackName():");
        // Two different literals are compared, so the condition is always true and Bugly is always
        // initialised.
        if (!"release".equals("debug")) {
            initBugly();

        }

        initJPush();
        initUmeng();
        initAppFrontBack();

    }

    private boolean notMainProcess() {
        String mainProcessName = getPackageName();
        Log.d(TAG, "当前进程名：" + mainProcessName);

        int pid = android.os.Process.myPid();
        String processName = PelretraApi.getProcessName(pid);
        // A null name from a failed read also counts as not main, so start-up work is skipped then
        // too.
        boolean notMainProcess = processName == null || !processName.equals(mainProcessName);
        return notMainProcess;
    }

    private void initAppFrontBack() {
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(this, this);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initWeiChat() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String wxKey = appInfo.metaData.getString("com.pelretra.wxkey");
            if (wxKey != null) {
                PlatformConfig.setWeixin(wxKey, getString(R.string.weixin_app_secret));//微信
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initUmeng() {
        Log.d(TAG, ":进入application并开始初始化-initUmeng()");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "lfdx", UMConfigure.DEVICE_TYPE_PHONE, "");
        // As in initData, this comparison is always true, so SDK logging is always enabled.
        if (!"release".equals("debug")) {
            UMConfigure.setLogEnabled(true);
        } else {
            UMConfigure.setLogEnabled(false);
        }
        // Manual mode means pages are only recorded where screens report them themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public void initBugly() {
        Beta.autoInit = true;// 自动初始化开关
        Beta.canNotifyUserRestart = true;// true表示应用内下载完成后，用户可以随时点击重启应用
        Beta.autoCheckUpgrade = true;// 是否自动检查更新
        Beta.largeIconId = R.drawable.logo;// 设置通知栏大图标
        Beta.smallIconId = R.drawable.logo;// 设置通知栏小图标
        Beta.autoDownloadOnWifi = false;// 设置wifi下自动下载
        Beta.defaultBannerId = R.drawable.advert_bg;// 设置默认banner图片
        Beta.storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);// 设置sd卡的Download为更新资源存储目录
        Beta.showInterruptedStrategy = true;
        Beta.canShowApkInfo = false;
        Beta.upgradeDialogLayoutId = R.layout.app_upgrade_layout_pop;// 设置升级dialog界面的资源id
        // Routes upgrade dialog lifecycle events to the empty UILifecycleListener methods of this
        // class.
        Beta.upgradeDialogLifecycleListener = this;
        LgUtil.d(TAG, "BuildConfig.DEBUG=release");
        // The Beta fields above are assigned before this call, as Bugly reads them when it
        // initialises.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        String user = UserUtil.getUsername();
        if (!TextUtils.isEmpty(user)) {
            Bugly.setUserId(this, user);//User ID：用户自定义设置的用户 ID，代表当前操作用户。
        }
    }

    /**
     * Repeats the Umeng and Bugly setup from initData.
     */
    public void updateApp() {
        initUmeng();
        initBugly();
    }

    /**
     * 后台进程定时服务保活
     */
    public void keepLife() {
        // From API 21 a JobScheduler job is used; older systems start the two services directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startJobScheduler();
        } else {
            startService(new Intent(this, LocalService.class));
            startService(new Intent(this, RemoteService.class));
        }
    }

    /**
     * 退出当前账户，并跳转到登陆界面
     */
    public static void userLogout() {
        // Analytics sign-off, clearing stored user data, stopping push, opening the login screen
        // and the USER_LOGOUT local broadcast run in this order. It uses the static instance, so
        // onCreate must have run first.
        MobclickAgent.onProfileSignOff();
        UserUtil.clearUserInfo();
        JPushInterface.stopPush(mInstance);
        IntentUtils.goLogin(mInstance);
        LocalBroadcastManager.getInstance(mInstance).sendBroadcast(new Intent("com.pelretra.dabai.USER_LOGOUT"));
    }

    public void startJobScheduler() {
        LgUtil.i(VApplication.TAG, "startJobScheduler");
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is fixed, so scheduling again replaces the pending job with the same id rather
        // than adding another.
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(this, JobHandlerService.class));
        // From API 24 the job is one-shot, and its minimum latency and deadline are both 30 s, so
        // it runs at about 30 s, with a linear 30 s backoff on retry. Earlier versions use a 30 s
        // periodic job instead.
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上延迟执行任务
            builder.setMinimumLatency(30 * 1000);
            //执行的最晚时间
            builder.setOverrideDeadline(30 * 1000);
            //执行的最小延迟时间
            builder.setMinimumLatency(30 * 1000);
            //线性重试方案
            builder.setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            //每隔30s执行一次job
            builder.setPeriodic(30 * 1000);
        }
        //设备重启后，是否重新执行任务
        builder.setPersisted(true);
        //设置执行的网络状态
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        //设置该设备用于充电的时候才进行任务
        builder.setRequiresCharging(true);

        JobInfo jobInfo = builder.build();
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    private RefWatcher setupLeakCanary() {
        // The LeakCanary analyzer process gets the disabled watcher instead of a second install.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; it is 0 only when none
     * is visible.
     */
    private int foregroundActivities = 0;
    /**
     * Set from the last stopped activity's isChangingConfigurations when the count reaches 0, and
     * cleared on the next front broadcast.
     */
    public boolean isbackGroudAcitvity;

    /**
     * Sets the same flag and sends the same broadcast as onActivityStarted, for the helper
     * registered in initAppFrontBack.
     */
    @Override
    public void onFront() {
        foreground = true;
        LgUtil.i(TAG, "APP进入前台运行..." );
        Intent lve = new Intent("com.pelretra.dabai.ACTION_IS_FRONT");
        lve.putExtra("isFront", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(lve);//发送消息
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {

    }

    /**
     * Interceptor callback that shows a no-permission toast on the application context.
     */
    @Override
    public void withoutPermission() {
        MyToast.show(this, "您无该操作权限", false, 1);//无权限
    }

    @Override
    public void tokenError() {
        // A token error from a network interceptor logs the user out completely.
        userLogout();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {



    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Pre-increment means only the first started activity sees 1. For example, starting A
        // gives 1 and broadcasts, starting B gives 2 and does not, and stopping A drops the count
        // back to 1 without a broadcast.
        if (++foregroundActivities == 1) {
            // An activity being recreated for a configuration change does not send the front
            // broadcast.
            if (!activity.isChangingConfigurations()) {
                LgUtil.i(TAG, "APP进入前台运行..." + "===");
                isbackGroudAcitvity = false;
                foreground = true;
                Intent lve = new Intent("com.pelretra.dabai.ACTION_IS_FRONT");
                lve.putExtra("isFront", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(lve);//发送消息
            }

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching 0 means the last visible activity stopped, so the back broadcast is sent once.
        if (--foregroundActivities == 0) {
            LgUtil.i(TAG, "应用切到后台..." + "===");
            isbackGroudAcitvity = activity.isChangingConfigurations();
            foreground = false;
            Intent lve = new Intent("com.pelretra.dabai.ACTION_IS_FRONT");
            lve.putExtra("isFront", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(lve);//发送消息
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
