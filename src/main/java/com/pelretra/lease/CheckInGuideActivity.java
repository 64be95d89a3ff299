/*
 * Screen of guide steps in which eight video images each open VideoShowActivity with one video URL
 * and a step title, and the back button closes the screen. It creates no presenter. Views and
 * click handlers come from ButterKnife, which must bind after the layout is set in onCreate.
 */
package com.pelretra.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.video.VideoShowActivity;
import com.pelretra.lfdx.R;

/**
 * 入住指南
 */
public class CheckInGuideActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    /**
     * Returns null, so this screen has no default presenter to fetch or use.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false where the other screens pass true, with the title-bar color from the base
        // module's resources as the third argument.
        setContentView(R.layout.check_in_guide_layout_aty, false, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // Binding has to follow setContentView, because ButterKnife looks up ib_back and the click
        // targets in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Each image maps to a fixed step: iv_video_1 covers steps one and two, then iv_video_N plays
     * step N+1, so iv_video_2 gives step three and iv_video_8 gives step nine.
     */
    @OnClick({R.id.ib_back, R.id.iv_video_1, R.id.iv_video_2, R.id.iv_video_3, R.id.iv_video_4,
            R.id.iv_video_5, R.id.iv_video_6, R.id.iv_video_7, R.id.iv_video_8})
    public void onViewClicked(View view) {
        // Assigned inside each video case only; the back case never touches it.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_video_1:
                //步骤一和二
                intent = new Intent(this, VideoShowActivity.class);
                // extra_data carries the video URL and extra_data2 the title; these key names must
                // match what the receiving activity reads, so every case uses the same pair.
                intent.putExtra("extra_data", "http://media.video-host.example/step_1_2.mp4");
                intent.putExtra("extra_data2", "入住指南步骤一和二");
                startActivity(intent);
                break;
            case R.id.iv_video_2:
                //步骤三
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_3.mp4");
                intent.putExtra("extra_data2", "入住指南步骤三");
                startActivity(intent);
                break;
            case R.id.iv_video_3:
                //步骤四
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_4.mp4");
                intent.putExtra("extra_data2", "入住指南步骤四");
                startActivity(intent);
                break;
            case R.id.iv_video_4:
                //步骤五
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_5.mp4");
                intent.putExtra("extra_data2", "入住指南步骤五");
                startActivity(intent);
                break;
            case R.id.iv_video_5:
                //步骤六
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_6.mp4");
                intent.putExtra("extra_data2", "入住指南步骤六");
                startActivity(intent);
                break;
            case R.id.iv_video_6:
                //步骤七
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_7.mp4");
                intent.putExtra("extra_data2", "入住指南步骤七");
                startActivity(intent);
                break;
            case R.id.iv_video_7:
                //步骤八
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_8.mp4");
                intent.putExtra("extra_data2", "入住指南步骤八");
                startActivity(intent);
                break;
            case R.id.iv_video_8:
                //步骤九
                intent = new Intent(this, VideoShowActivity.class);
                intent.putExtra("extra_data", "http://media.video-host.example/step_9.mp4");
                intent.putExtra("extra_data2", "入住指南步骤九");
                startActivity(intent);
                break;
            case R.id.ib_back:
                // Back only closes this activity, so the user returns to whatever screen is below
                // it.
                finish();
                break;
        }
    }
}
