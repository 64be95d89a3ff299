/*
 * Shows the result of a liveness check passed in the launching Intent and submits the identity
 * fields that came with it. onCreate reads the "result" code and the "hint" text, sets the status
 * image and button text, and records the outcome through OperatorJudgeUtil. It then registers an
 * IdentityPresenter and calls commitRealName, which must come after addPresenter because it calls
 * through identityPresenter. The presenter's success and failure callbacks only log. The back and
 * continue buttons go home when the result was 1 and otherwise close the screen.
 */
package com.pelretra.lease.identity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.OperatorJudgeUtil;
import com.pelretra.dabai.utils.SerializableMap;
import com.pelretra.lease.identity.contract.IdentityContract;
import com.pelretra.lease.identity.presenter.IdentityPresenter;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;

import java.util.Map;

public class IdentityActivity extends BaseActivity implements IdentityContract.View {


    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_result_hint)
    TextView tvResultHint;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    private IdentityPresenter identityPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    /**
     * Result code read from the Intent and kept for the click handler; it defaults to 0 when the
     * extra is absent.
     */
    int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveness_result_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        tvTitle.setText("检测结果");
        result = getIntent().getIntExtra("result", 0);
        String hit = getIntent().getStringExtra("hint");
        // 1 is the success case, and 0 (also the default) and 2 show the failure state; any other
        // value leaves the layout's defaults and skips setIsResult.
        switch (result) {
            case 1:
                ivStatus.setImageResource(R.drawable.image_smrzcgy);
                tvResult.setText(hit);
                tvResultHint.setText("请返回首页");
                // Hides the back button on success, leaving the continue button, which goes home,
                // as the way out.
                ibBack.setVisibility(View.GONE);
                btnContinue.setText("完成");
                OperatorJudgeUtil.setIsResult(1);
                break;
            case 0:
            case 2:
                ivStatus.setImageResource(R.drawable.image_smrzsby);
                tvResult.setText(hit);
                tvResultHint.setText("请重新认证");
                btnContinue.setText("继续认证");
                OperatorJudgeUtil.setIsResult(2);
                break;
        }
        // Registered before commitRealName, which needs identityPresenter to be set.
        identityPresenter = (IdentityPresenter) addPresenter(new IdentityPresenter());
        // Runs for every result code, including the failure ones.
        commitRealName();
    }

    @OnClick({R.id.ib_back, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.btn_continue:
                if (result == 1) {
                    IntentUtils.goHome(this);
                } else {
                    // Stores 2 on leaving any non-success screen, including codes other than 0, 1
                    // and 2 that onCreate did not record.
                    OperatorJudgeUtil.setIsResult(2);
                    finish();
                }
                break;
        }
    }

    /**
     * 提交人脸识别认证信息
     */
    private void commitRealName() {
        // The launching Intent must carry an "s_map" SerializableMap extra; getMap is called on it
        // directly.
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("s_map");
        Map<String, Object> map = serializableMap.getMap();
        if (map != null) {
            // Sends identitycode, address, nation, birthday and gender in that order; toString is
            // called on each value, so all five keys must be present with non-null values.
            identityPresenter.getIdentity(map.get("identitycode").toString(), map.get("address").toString(),
                    map.get("nation").toString(), map.get("birthday").toString(), map.get("gender").toString());
        }
    }

    @Override
    public void getIdentitySuccess() {
        // Success is only logged; the screen's contents were already set in onCreate.
        LgUtil.d("IdentityModel", "response:成功");

    }

    @Override
    public void getIdentityFail(String fail) {
        // Failure is only logged with its message, and the on-screen result stays as onCreate set
        // it.
        LgUtil.d("IdentityModel", "response:失败：" + fail);

    }
}
