/*
 * Collects a phone number, name and room from three text fields and asks the gate link-room
 * presenter to link them to the device passed in the launching intent. The base activity builds
 * the presenter through createDefaultPresenter, and onCreate fetches it after binding the views. A
 * valid complete click shows a dialog, and the presenter answers through addLinkSuccess or
 * addLinkFail, each of which hides that dialog and shows a toast.
 */
package com.pelretra.dabai.devices.gate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.gate.contract.GateLinkRoomContract;
import com.pelretra.dabai.devices.gate.presenter.GateLinkRoomPresenter;

public class PhoneNoticeActivity extends BaseActivity implements GateLinkRoomContract.View {

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_room)
    EditText edRoom;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Read from the "extra_data" extra and handed to the presenter unchanged; it is null if the
     * intent lacks that extra.
     */
    private DeviceResult deviceResult;
    private GateLinkRoomPresenter gateLinkRoomPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new GateLinkRoomPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_notice_layout_aty, true);
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");

        // The cast relies on the base activity returning the presenter created in
        // createDefaultPresenter.
        gateLinkRoomPresenter = (GateLinkRoomPresenter) getDefaultPresenter();
    }

    /**
     * The numeric id has no matching case below, so its clicks fall through the switch without
     * effect.
     */
    @OnClick({R.id.ib_back, 2131296712, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_complete:
                String phone = edPhone.getText().toString();
                String name = edName.getText().toString();
                String room = edRoom.getText().toString();
                // Any empty field returns before showDialog, so no dialog opens without a
                // presenter callback to hide it.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name) || TextUtils.isEmpty(room)) {
                    MyToast.show(getApplication(), "请完善信息", true);
                    return;
                }
                showDialog();
                gateLinkRoomPresenter.addLink(deviceResult, room, phone, name, "1", "0", "24");
                break;
        }
    }

    @Override
    public void addLinkSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "关联成功", true);
    }

    @Override
    public void addLinkFail(String fail) {
        hideDialog();
        // The fail text is ignored; the user sees the same toast for every failure.
        MyToast.show(getApplicationContext(), "关联失败", true);
    }
}
