/*
 * Displays one help entry passed in by NBLockHelpActivity, using its title for both the title bar
 * and the content heading, with its content below. It closes at once when the extra is missing.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.NBLockHelpResult;

public class NBLockHelpInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    NBLockHelpResult nbLockHelpResult;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter is created; the screen only renders data from the intent.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nblock_help_info_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        nbLockHelpResult = getIntent().getParcelableExtra("extra_data");
        // Returning here skips initView, which would otherwise dereference the missing entry.
        if (nbLockHelpResult == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        tvContent.setText(nbLockHelpResult.getContent());
        tvTitle.setText(nbLockHelpResult.getTitle());
        tvContentTitle.setText(nbLockHelpResult.getTitle());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
