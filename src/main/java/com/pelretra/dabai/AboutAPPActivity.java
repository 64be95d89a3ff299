/*
 * Shows the about screen. The title and version label are filled in at creation, and back closes
 * the screen. Each of the three entries opens WebShowActivity with a webType extra that picks the
 * page.
 */
package com.pelretra.dabai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.utils.AppUtil;

/**
 * 关于: the app's version, and the about, agreement and privacy pages shown by WebShowActivity.
 */
public class AboutAPPActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen uses no presenter, so none is created.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.text_about_dabai);
        // The version name from AppUtil is shown after a V prefix.
        tvVersion.setText("版本号：V" + AppUtil.getVersionName(this));
    }

    @OnClick({R.id.ib_back, R.id.tv_about, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        // Back finishes the activity. Each other id opens one web page, and the numbers do not
        // follow the order of the ids: about is 1 and agreement is 0.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_about:
                showWeb(1);
                break;
            case R.id.tv_agreement:
                showWeb(0);
                break;
            case R.id.tv_privacy:
                showWeb(2);
                break;
        }
    }

    /**
     * webType 0 is the agreement, 1 about us, 2 the privacy policy.
     */
    private void showWeb(int webType) {
        Intent intent = new Intent(this, WebShowActivity.class);
        // The receiving activity has to read the same "webType" key to see the value.
        intent.putExtra("webType", webType);
        startActivity(intent);
    }
}
