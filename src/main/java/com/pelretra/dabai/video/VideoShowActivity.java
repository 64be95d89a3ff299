/*
 * Plays one video, given by URL and title in the intent extras, with an ExoPlayer whose data
 * passes through the shared VideoCache. onCreate creates the player, sets the requested
 * orientation, prepares a cached progressive source and registers listeners. onResume and onPause
 * start and pause playback, and onDestroy releases the player. When the playback controller
 * appears or hides, the title bar (relativeLayout) and the system navigation are shown or hidden
 * with it.
 */
package com.pelretra.dabai.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.log.LgUtil;

public class VideoShowActivity extends BaseActivity implements Player.EventListener, PlayerControlView.VisibilityListener{

    private static final String TAG = "VideoShowActivity";
    @BindView(R.id.exo_player)
    PlayerView exoPlayer;
    private ExoPlayer player;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_show_layout_aty,
                false, ContextCompat.getColor(this, R.color.black_de));
        ButterKnife.bind(this);

        // The player is created before buildMediaSource and prepare, which both depend on it
        // existing.
        initPlayer();
        String url = getIntent().getStringExtra("extra_data");
        String title = getIntent().getStringExtra("extra_data2");
        // The default 0 equals the landscape orientation constant, so callers that pass nothing
        // get landscape.
        int orientation = getIntent().getIntExtra("extra_data3",0);
        //根据传递过来的值让视频横屏和竖屏
        setRequestedOrientation(orientation);
        // Uri.parse throws a NullPointerException if the "extra_data" URL is missing.
        Uri uri =  Uri.parse(url);
        tvTitle.setText(title);
        MediaSource mediaSource = buildMediaSource(uri);
        // prepare does not start playback. It starts once onResume calls setPlayWhenReady(true)
        // after onCreate.
        player.prepare(mediaSource);
        player.addListener(this);
        exoPlayer.setControllerVisibilityListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player stays null-checked here because releasePlayer sets it to null in onDestroy.
        if (player!=null && !player.isPlaying()){
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player!=null){
            player.setPlayWhenReady(false);
        }
    }

    // 实例化播放器player
    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(),
                new DefaultLoadControl());
        exoPlayer.setPlayer(player);
    }

    // 创建MediaSource对象
    private MediaSource buildMediaSource(Uri uri) {
        // This upstream factory fetches data the cache does not hold, sending a user agent built
        // from the package name.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));

        // 定义cache为缓存，并指定每次写入缓存的数据量
        Cache dowmloadCache = VideoCache.getInstance();
        // A fragment size of Long.MAX_VALUE writes each cached stream as one file instead of
        // splitting it.
        DataSink.Factory cacheWriteDataSinkFactory = new CacheDataSinkFactory(dowmloadCache, Long.MAX_VALUE);

        //    定义dataSourceFactory为CacheDataSourcefactory,给上面的upstreamFactory传递上游数据源
        CacheDataSourceFactory dataSourceFactory1 = new CacheDataSourceFactory(dowmloadCache, dataSourceFactory, new FileDataSourceFactory(), cacheWriteDataSinkFactory,
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);

        // ProgressiveMediaSource expects a single media file such as MP4, not an
        // adaptive-streaming manifest.
        return new ProgressiveMediaSource.Factory(dataSourceFactory1).createMediaSource(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    // 释放资源
    private void releasePlayer() {
        // The listener is removed before release, and the field is cleared afterwards so that
        // later lifecycle checks skip the player.
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The controller reports VISIBLE or GONE. Any other value changes neither the bars nor the
        // title.
        if (visibility == View.VISIBLE) {
            showBottomNav(this);
            relativeLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
           hideBottomNav(this);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    //隐藏虚拟按键
    public static  void hideBottomNav(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        //隐藏虚拟按键，并且全屏
        int option = 0;
        // Flags are first reset to 0 and then set. IMMERSIVE_STICKY lets the bars reappear briefly
        // on a swipe and hide again by themselves.
        decorView.setSystemUiVisibility(option);
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    //显示虚拟按键
    public static  void showBottomNav(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        //显示虚拟按键
        int option = 0;
        // Clearing every flag brings back the navigation and status bars that hideBottomNav
        // removed.
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The loading state is logged at error level only, with no change to the UI.
        LgUtil.e(TAG,isLoading+"");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LgUtil.e(TAG,error.getLocalizedMessage());
        // Playback errors are logged and shown as a short toast, and the screen stays open.
        MyToast.show(getApplicationContext(),"播放失败",false);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
