/*
 * Shows one bundled HTML page in a WebView, with a matching title, chosen by the integer "webType"
 * intent extra. onCreate binds the views, raises the WebView's render priority and loads one file
 * from android_asset. The back button finishes the activity. onDestroy takes the WebView out of
 * its parent layout and then destroys it.
 */
package com.pelretra.dabai;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

/**
 * 功能：协议显示页面
 */
public class WebShowActivity extends BaseActivity {

    @BindView(R.id.wv_agreement_content)
    WebView tvAgreementContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_layout)
    LinearLayout rlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        // Binding must follow setContentView, because the @BindView fields are resolved against
        // the layout that call inflated.
        ButterKnife.bind(this);
        WebSettings webSettings = tvAgreementContent.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // A missing extra reads as 0, so the agreement page is the fallback. Any value other than
        // 0–2 also loads that page, but sets no title text.
        switch (getIntent().getIntExtra("webType", 0)) {
            case 0:
                tvTitle.setText(R.string.text_title_agreement);
                tvAgreementContent.loadUrl("file:///android_asset/iLockProtocol.html");
                break;
            case 1://关于
                tvTitle.setText(R.string.text_about_dabai);
                tvAgreementContent.loadUrl("file:///android_asset/Aboutus.html");
                break;
            case 2://政策
                tvTitle.setText(R.string.text_privacy_policy);
                // The privacy-policy asset is picked by comparing the localized app-name string
                // resource with two fixed names. Any other value loads the generic privacy policy.
                if (getResources().getString(R.string.text_about_dabai).equals("e云锁")) {
                    tvAgreementContent.loadUrl("file:///android_asset/HbyyprivacyPolicy.html");
                } else if (getResources().getString(R.string.text_about_dabai).equals("亘欣智能")) {
                    tvAgreementContent.loadUrl("file:///android_asset/lfPrivacyPolicy.html");
                } else {
                    tvAgreementContent.loadUrl("file:///android_asset/privacyPolicy.html");
                }
                break;
            default:
                tvAgreementContent.loadUrl("file:///android_asset/iLockProtocol.html");
                break;
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen uses no presenter, so the factory returns null.
        return null;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 避免内存泄露
         */
        rlLayout.removeView(tvAgreementContent);
        // The WebView is detached from rlLayout first, then cleared of child views, and only then
        // destroyed.
        tvAgreementContent.removeAllViews();
        tvAgreementContent.destroy();

    }
}
