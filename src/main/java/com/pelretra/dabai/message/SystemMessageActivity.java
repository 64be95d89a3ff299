/*
 * Shows the system message screen: it sets the title, and its back button closes it. There is no
 * presenter, so createDefaultPresenter returns null.
 */
package com.pelretra.dabai.message;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_messages_layout_aty, true,
                ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // The title is set after binding, because tvTitle is only filled in by ButterKnife.bind.
        tvTitle.setText(R.string.text_system_message);
    }

    @OnClick({R.id.ib_back})
    public void onViewClicked() {
        finish();
    }
}
