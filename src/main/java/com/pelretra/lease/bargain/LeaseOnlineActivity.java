/*
 * Shows an online lease page in a WebView, loading the URL passed as the "extra_data" intent
 * extra. initWebView turns on JavaScript, DOM storage and caching, keeps every link inside the
 * same WebView, drives the progress bar from load progress and copies the page title into the
 * title bar. The back key and the back button both step back through the WebView history before
 * closing the screen, and onDestroy detaches and destroys the WebView. Two methods are exposed to
 * page scripts under the name "android", and each shows a toast.
 */
package com.pelretra.lease.bargain;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;

public class LeaseOnlineActivity extends BaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.rl_layout)
    LinearLayout rlLayout;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_online_bargain_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("extra_data");
        // loadUrl runs before initWebView, so the settings and clients are applied after the first
        // load has begun.
        wvContent.loadUrl(url);
        initWebView();
    }

    private void initWebView() {
        WebSettings wSet = wvContent.getSettings();
        // Mixed content mode exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setUseWideViewPort(true); //将图片调整到适合webview的大小
        wSet.setSupportZoom(true);  //支持缩放
        wSet.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wSet.setAppCacheEnabled(true);//开启 Application Caches 功能
        wSet.setDomStorageEnabled(true);//开启 DOM storage 功能
        wSet.setLoadsImagesAutomatically(true);


        wSet.setMediaPlaybackRequiresUserGesture(false);//媒体自动播放
        // Exposes this activity's @JavascriptInterface methods to page scripts as the object named
        // "android".
        wvContent.addJavascriptInterface(this, "android");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and logged; returning true keeps the
                // system from handling the URL itself.
                view.loadUrl(url);
                LgUtil.i("TAG", url);
                return true;
            }
        });
        //设置WebChromeClient类,更新加载进度与标题
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress reaches 100; below that it is shown with the
                // current percentage.
                if (newProgress >= 100) {
                    pbLoad.setVisibility(View.GONE);
                } else {
                    pbLoad.setVisibility(View.VISIBLE);
                    pbLoad.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen has no contract, so it has no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent and its children are cleared before it is
        // destroyed.
        rlLayout.removeView(wvContent);
        wvContent.removeAllViews();
        wvContent.destroy();
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whether it goes back in history or closes the screen; all other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();//返回上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();//返回上一页面
        } else {
            finish();
        }
    }

    @JavascriptInterface
    public void jsCallAndroid() {
        MyToast.show(getApplicationContext(), "Js调用Android方法", true);
    }

    @JavascriptInterface
    public void jsCallAndroidArgs(String args) {
        MyToast.show(getApplicationContext(), args, true);
    }
}
