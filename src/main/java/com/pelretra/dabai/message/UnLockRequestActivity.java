/*
 * Shows one remote unlock request for a device and lets the user accept or refuse it within one
 * minute of when it was made. The request record arrives under "extra_data2" and the device under
 * "extra_data", and both go to RemoteUnLockPresenter together with the record's token. A countdown
 * hides the buttons when the minute runs out. Either result from the presenter opens
 * UnLockRequestRecordActivity for the device and closes this screen.
 */
package com.pelretra.dabai.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;
import com.pelretra.dabai.message.contract.RemoteUnLockContract;
import com.pelretra.dabai.message.presenter.RemoteUnLockPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.DateUtil;

import java.util.Date;

public class UnLockRequestActivity extends BaseActivity implements RemoteUnLockContract.View {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_agreen)
    Button ivAgreen;
    @BindView(R.id.iv_refuse)
    Button ivRefuse;
    @BindView(R.id.cdtv_count)
    CountDownTextView cdtvCount;

    /**
     * The device the request is for. It is passed unchanged to the presenter and to the record
     * screen.
     */
    DeviceResult result;
    RemoteUnLockRecordResult remoteUnLockRecordResult;
    RemoteUnLockPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_unlock_content_layout_aty, true);
        ButterKnife.bind(this);
        presenter = (RemoteUnLockPresenter) getDefaultPresenter();
        // Required: the lines below read its time and closed flag without a null check.
        remoteUnLockRecordResult = getIntent().getParcelableExtra("extra_data2");
        result = getIntent().getParcelableExtra("extra_data");
        Date date = new Date(remoteUnLockRecordResult.getLongTime());
        String dateStr = DateUtil.dateToString(date, DateUtil.DatePattern.ALL_TIME);
        tvTime.setText(dateStr);
        // The device id fills the first placeholder and the formatted time fills the second.
        String content = String.format(getString(R.string.text_remote_unlock_hint), remoteUnLockRecordResult.getDeviceid(), dateStr);
        tvContent.setText(content);
        // A closed request shows no buttons and no countdown, so it can only be viewed.
        boolean isClose = remoteUnLockRecordResult.isClose();
        if (isClose) {
            ivRefuse.setVisibility(View.GONE);
            ivAgreen.setVisibility(View.GONE);
            cdtvCount.setVisibility(View.GONE);
        } else {
            initCountTime();
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new RemoteUnLockPresenter();
    }

    /**
     * 初始化倒计时视图
     */
    private void initCountTime() {
        cdtvCount.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onTickFinish() {
                // When the countdown ends, the buttons and the counter are hidden the same way as
                // for a closed request.
                ivRefuse.setVisibility(View.GONE);
                ivAgreen.setVisibility(View.GONE);
                cdtvCount.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onTickStart() {
            }

            @Override
            public void onTickCancel() {
            }
        });
        //请求发出后一分钟内的剩余毫秒数
        long count_time = remoteUnLockRecordResult.getLongTime() + 60 * 1000 - System.currentTimeMillis();
        // Example: a request made 15 s ago gives 60000 - 15000 = 45000 ms, which sets a 45-second
        // countdown.
        if (count_time > 0) {
            cdtvCount.setCountDownDuration((int) count_time / 1000);
        } else {
            // A request older than one minute gets a duration of 0 instead of a negative one.
            cdtvCount.setCountDownDuration(0);
        }
    }

    @OnClick({R.id.ib_back, R.id.iv_agreen, R.id.iv_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_agreen:
                // Both actions send the device and the request's token; the result comes back
                // through onSuccess or onFail.
                presenter.agreeUnLock(result, remoteUnLockRecordResult.getToken());
                break;
            case R.id.iv_refuse:
                presenter.refuseUnLock(result, remoteUnLockRecordResult.getToken());
                break;
        }
    }

    @Override
    public void onSuccess() {
        MyToast.show(getApplicationContext(), R.string.text_operation_successful, false);
        ivRefuse.setVisibility(View.GONE);
        ivAgreen.setVisibility(View.GONE);
        // The countdown is cancelled and hidden together with the buttons once the request has
        // been handled.
        cdtvCount.cancelCountDown();
        cdtvCount.setVisibility(View.GONE);
        // Stores the handled request's id as the last unlock id before leaving the screen.
        UserUtil.saveLastUnlockId(remoteUnLockRecordResult.get_id());
        Intent intent = new Intent(this, UnLockRequestRecordActivity.class).putExtra("extra_data", result);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail() {
        MyToast.show(getApplicationContext(), "操作失败", false);
        // On failure the record screen still opens for the same device, as on success, but no
        // unlock id is saved.
        Intent intent = new Intent(this, UnLockRequestRecordActivity.class).putExtra("extra_data", result);
        startActivity(intent);
        finish();
    }
}
