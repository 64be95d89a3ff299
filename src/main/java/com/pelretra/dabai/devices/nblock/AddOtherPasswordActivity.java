/*
 * After onCreate, whichever of nfcManager and idCardManager is non-null is the only record of the
 * card kind, and each later callback branches on it. For other kinds both stay null. A card add is
 * a chain of steps. doAction stores the name and validity and starts the manager. The manager's
 * onParseSuccess supplies the card id, and the presenter saves the card. Only then is it written
 * to the lock. The name, validity and cardId fields must therefore survive across these callbacks.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import butterknife.BindView;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.devices.EnteringSuccessActivity;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.nblock.model.ParseIDCardManager;
import com.pelretra.dabai.devices.nblock.model.ParseNFCManager;
import com.pelretra.dabai.devices.nblock.model.ParseStatusListener;
import com.pelretra.utils.MatcherUtil;

/**
 * Name, open count and validity of a credential to add at the connected lock "extra_data"; the
 * kind is "extra_data2". Fingerprints ("fingerprint", duress "threaten") and faces are then
 * enrolled in their own screens; cards ("nfc", "idcard") are read by the lock here, saved to the
 * server and then written to the lock.
 */
public class AddOtherPasswordActivity extends ValidityPasswordActivity implements PasswordPatchContract.View, ParseStatusListener {

    @BindView(R.id.btn_invite)
    Button btnInvite;
    /**
     * Must be present: a switch on a null string throws NullPointerException.
     */
    private String passwordType;
    private ParseNFCManager nfcManager;
    private ParseIDCardManager idCardManager;
    private PasswordPatchPresenter presenter;
    /**
     * Start, end and loop values from validity(), in that order; kept because both the server save
     * and the later lock write need them.
     */
    private String[] validity;
    private String name;
    /**
     * Hex form of the card id read by the lock; it is also used to delete the server record if the
     * lock write fails.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.add_other_password_layout_aty);
        passwordType = getIntent().getStringExtra("extra_data2");
        presenter = getDefaultPresenter();
        switch (passwordType) {
            case "nfc":
                tvTitle.setText("添加磁卡");
                nfcManager = new ParseNFCManager(this, deviceResult, this);
                break;
            case "idcard":
                tvTitle.setText("添加身份证");
                idCardManager = new ParseIDCardManager(this, deviceResult, this);
                break;
            case "threaten":
                tvTitle.setText("添加胁迫指纹");
                break;
            case "face":
                tvTitle.setText(R.string.text_add_face);
                break;
            // Any other value, including "fingerprint", is shown as adding a fingerprint.
            default:
                tvTitle.setText(R.string.text_add_fingerprint);
        }
        btnInvite.setText("下一步");
    }

    @Override
    void doAction() {
        name = edName.getText().toString().trim();
        // The name is optional, but a name that is given must pass the emoji check.
        if (!TextUtils.isEmpty(name) && MatcherUtil.isEmoji(name)) {
            MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
            return;
        }
        validity = validity();
        // A null result stops the add before any card reading or screen change.
        if (validity == null) {
            return;
        }
        if (nfcManager != null || idCardManager != null) {
            if (TextUtils.isEmpty(name)) {
                // Card kinds get a generic default name, while fingerprint and face kinds pass an
                // empty name on unchanged.
                name = nfcManager != null ? "磁卡" : "身份证";
            }
            if (nfcManager != null) {
                nfcManager.start();
            } else {
                idCardManager.start();
            }
            // The card flow continues in the parse callbacks, ending in onParseSuccess.
            return;
        }
        // Every non-card kind other than "face", "threaten" included, goes to fingerprint
        // enrolment, and passwordType tells the kinds apart there.
        Intent intent = new Intent(this, "face".equals(passwordType) ? AddFacesActivity.class : AddFingerprintActivity.class);
        intent.putExtra("extra_data", deviceResult);
        intent.putExtra("nickName", name);
        intent.putExtra("times", String.valueOf(openTime));
        intent.putExtra("startTime", validity[0]);
        intent.putExtra("endTime", validity[1]);
        intent.putExtra("looper", validity[2]);
        intent.putExtra("passwordType", passwordType);
        startActivity(intent);
        finish();
    }

    @Override
    public void onParseSuccess(ParsedIDCardResult result) {
        showDialog("正在添加，请稍后...");
        // The card id bytes become a hex string, the form that both the save and the delete calls
        // take.
        cardId = BlueDataUtils.bytesToHexString(result.getCardid());
        String times = String.valueOf(openTime);
        if (nfcManager != null) {
            presenter.addNfCPassword(deviceResult, cardId, name, times, validity[0], validity[1], validity[2]);
        } else {
            presenter.addIdPassword(deviceResult, cardId, name, times, validity[0], validity[1], validity[2]);
        }
    }

    /**
     * The server has the card; now it is written to the lock, which answers through
     * addPasswordSuccess or addPasswordFail.
     */
    @Override
    public void operateResultSuccess() {
        String times = String.valueOf(openTime);
        // The lock gets the same open count and validity that were saved to the server.
        if (nfcManager != null) {
            nfcManager.writePassword(times, validity[0], validity[1], validity[2]);
        } else {
            idCardManager.writePassword(times, validity[0], validity[1], validity[2]);
        }
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void addPasswordSuccess() {
        hideDialog();
        startActivity(new Intent(this, EnteringSuccessActivity.class));
        finish();
    }

    /**
     * The lock refused the card, so the server's copy is removed again.
     */
    @Override
    public void addPasswordFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
        if (nfcManager != null) {
            // Uses the cardId stored in onParseSuccess and the name stored in doAction, so the
            // record removed is the one just saved.
            presenter.deleteNFCPasswordDirect(deviceResult, cardId, name);
        } else {
            presenter.deleteIdPasswordDirect(deviceResult, cardId, name);
        }
    }

    @Override
    public void onParseStart() {
        showDialog("正在准备中...");
    }

    @Override
    public void onParseResume() {
        // The manager is now waiting for the card at the lock, so the prompt names the card kind.
        showDialog(nfcManager != null ? "请将磁卡放到门锁感应区" : "请将身份证放到门锁感应区");
    }

    @Override
    public void onParseFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void onParseTimeOut() {
        hideDialog();
        MyToast.show(getApplicationContext(), "读取超时，请重试", false);
    }

    @Override
    public void bluetoothNotOpen() {
        MyToast.show(getApplicationContext(), "请至手机系统的设置中打开蓝牙功能", false);
    }

    @Override
    public void bluetoothDisconnect() {
        hideDialog();
        MyToast.show(getApplicationContext(), "未连接到该设备，无法进行后续操作！", false);
    }

    @Override
    public void bluetoothConnect() {
        hideDialog();
    }

    /**
     * Nothing to do here, because the managers are released in onDestroy.
     */
    @Override
    public void onParseDestroy() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the manager for this card kind was created, hence both null checks.
        if (nfcManager != null) {
            nfcManager.release();
        }
        if (idCardManager != null) {
            idCardManager.release();
        }
    }
}
