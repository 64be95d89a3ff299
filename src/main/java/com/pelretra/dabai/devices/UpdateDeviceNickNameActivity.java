/*
 * Prefills the field with the device's current nickname, validates the entry and sends it through
 * UpdateNickNamePresenter, which answers in showUpdate. The trimmed name is kept in a field
 * between the submit click and that answer, because the success page needs it.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.UpdateNickNameContract;
import com.pelretra.dabai.devices.devpresenter.UpdateNickNamePresenter;
import com.pelretra.lease.UpdateNickNameSuccessActivity;
import com.pelretra.utils.MatcherUtil;

/**
 * Renames the device passed as "extra_data"; on success the success page follows, with the new
 * name as "houseName".
 */
public class UpdateDeviceNickNameActivity extends BaseActivity implements UpdateNickNameContract.View {

    @BindView(R.id.ed_nickname)
    EditText edNickname;
    private DeviceResult deviceResult;
    /**
     * Set on each submit and read in showUpdate, so the name passed on is the one last submitted.
     */
    private String nickName;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new UpdateNickNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_device_nickname_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // Without the extra, the field starts empty.
        if (deviceResult != null) {
            edNickname.setText(deviceResult.getNickname());
        }
    }

    @OnClick({R.id.ib_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
            return;
        }
        // Trimmed, so a name made only of spaces counts as empty.
        nickName = edNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            MyToast.show(getApplicationContext(), "请输入设备备注", false);
            return;
        }
        // Emoji are rejected, so the name must pass this check before anything is sent.
        if (MatcherUtil.isEmoji(nickName)) {
            MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
            return;
        }
        // The progress dialog stays up until showUpdate hides it, whatever the result.
        showDialog();
        ((UpdateNickNamePresenter) getDefaultPresenter()).UpdateLockNickName(deviceResult, nickName);
    }

    @Override
    public void showUpdate(String message, boolean isSuccess) {
        hideDialog();
        // On failure the screen stays open with the typed name, so the user can submit again.
        if (!isSuccess) {
            MyToast.show(getApplicationContext(), message, false);
            return;
        }
        startActivity(new Intent(this, UpdateNickNameSuccessActivity.class).putExtra("houseName", nickName));
        finish();
    }
}
