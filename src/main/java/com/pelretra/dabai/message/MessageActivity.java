/*
 * Menu screen with three entries that open the unlock-request records, the invitation list or the
 * system messages, plus a back button that closes it. It needs no presenter, so
 * createDefaultPresenter returns null.
 */
package com.pelretra.dabai.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

public class MessageActivity extends BaseActivity {


    @BindView(R.id.open_lock_msg)
    TextView openLockMsg;
    @BindView(R.id.tv_invite_msg)
    TextView tvInviteMsg;
    @BindView(R.id.tv_system_msg)
    TextView tvSystemMsg;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as MessageFragment, which offers the same click targets.
        setContentView(R.layout.messages_type_layout_aty, true);
        ButterKnife.bind(this);
    }

    /**
     * Each entry starts a new activity and leaves this one open, so pressing back in that screen
     * returns here.
     */
    @OnClick({R.id.open_lock_msg, R.id.tv_invite_msg, R.id.tv_system_msg, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.open_lock_msg:
                startActivity(new Intent(this, UnLockRequestRecordActivity.class));
                break;
            case R.id.tv_invite_msg:
                startActivity(new Intent(this, InviteMessageListActivity.class));
                break;
            case R.id.tv_system_msg:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
