/*
 * Shows one invitation, passed in under "extra_data" by InviteMessageListActivity, and lets the
 * user accept or refuse it through InviteListPresenter. initView fills in the time, status and
 * text from the record and hides the two buttons unless the status is "waiting". A button click
 * shows a progress dialog and calls the presenter. onOperatSuccess then hides the dialog and
 * either returns home or shows a failure toast.
 */
package com.pelretra.dabai.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.message.contract.InviteListContract;
import com.pelretra.dabai.message.presenter.InviteListPresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class InviteMessageActivity extends BaseActivity implements InviteListContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_agreen)
    Button ivAgreen;
    @BindView(R.id.btn_refuse)
    TextView btnRefuse;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Set once in onCreate from the intent. It may be null when no record was passed, and then the
     * screen shows only its title.
     */
    InviteRequestResult result;
    private InviteListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_content_layout_aty, true,
                ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // Must be read before initView, which fills the views from it.
        result = getIntent().getParcelableExtra("extra_data");
        initView();
        initPresenter();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvTitle.setText(R.string.text_invite);
        if (result == null) {
            return;
        }
        // The time is read before the status checks and is shown only when the record has one.
        if (result.getLongTime() != null) {
            tvTime.setText(DateUtil.dateToString(new Date(result.getLongTime()), DateUtil.DatePattern.ONLY_MINUTE));
        }
        //如果状态不是待处理，就隐藏底部按钮
        if (!"waiting".equals(result.getStatus())) {
            ivAgreen.setVisibility(View.GONE);
            btnRefuse.setVisibility(View.GONE);
        }
        //已同意
        if ("agree".equals(result.getStatus())) {
            tvStatus.setText("已同意");
        }
        //已拒绝
        if ("refuse".equals(result.getStatus())) {
            tvStatus.setText("已拒绝");
        }
        // The two %s are filled with the inviter and then the group, in that order; a null value
        // prints as "null".
        tvContent.setText(String.format("你被%s邀请添加为%s用户", result.getInviter(), result.getPgroup()));
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = (InviteListPresenter) getDefaultPresenter();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new InviteListPresenter();
    }

    @OnClick({R.id.iv_agreen, R.id.ib_back, R.id.btn_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_agreen:
                showDialog();
                // Accepting sends the whole record, while refusing below sends only its id and is
                // carried out as a delete.
                presenter.agreeRequest(result);
                break;
            case R.id.btn_refuse:
                //删除请求
                showDialog();
                presenter.deleteRequest(result.get_id());
                break;
        }
    }

    @Override
    public void onGetRequestSuccess(ArrayList<InviteRequestResult> results) {

    }

    @Override
    public void onOperatSuccess(boolean isSuccess) {
        hideDialog();
        // On success the screen goes home and closes; on failure it stays open so the user can try
        // again.
        if (isSuccess) {
            IntentUtils.goHome(this);
            finish();
        }else{
            MyToast.show(this,"操作失败",false);
        }
    }
}
