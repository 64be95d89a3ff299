/*
 * Lets a user send an offline-lock password to a phone number by SMS. onCreate reads the record
 * passed under "extra_data" and shows its password, creation time and validity. The number is
 * either typed or taken from a contact chosen in the system picker; a popup appears when that
 * contact has several valid numbers. Pressing send checks the number, looks up the lock's device
 * row in the local database and reports the share through the presenter. It then sends the SMS
 * through the permissions dispatcher, which may hold the send until SEND_SMS is granted. The
 * screen closes after the SMS call, or when the presenter reports success.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.devices.offlinelock.contract.SendMessageContract;
import com.pelretra.dabai.devices.offlinelock.presenter.SendMessagePresenter;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.ArrayList;
import java.util.Date;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public class PasswordMessageShareActivity extends BaseActivity implements SendMessageContract.View {

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_link)
    EditText tvLink;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_valid_time)
    TextView tvValidTime;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    /**
     * Set once in onCreate from the launching intent and read by initView and the send path
     * without a null check, so this screen must be started with a record under "extra_data".
     */
    OfflineLockRecordResult  recordResult;

    SendMessagePresenter presenter;
    /**
     * Filled when a number comes from a contact, but the send button reads the text box instead,
     * so edits typed afterwards are what gets sent.
     */
    String  phone; //电话号码


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The cast is unchecked, so the type a caller expects for P must be one that
        // SendMessagePresenter satisfies; initPresenter casts the default presenter back to
        // SendMessagePresenter.
        return (P) new SendMessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_layout_aty,true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // The key matches the one SharePasswordPopupWindow uses when it starts this screen.
        recordResult = getIntent().getParcelableExtra("extra_data");
        // initView must run after recordResult is set, because it reads the record straight away.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = (SendMessagePresenter) getDefaultPresenter();
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        tvTitle.setText(R.string.text_send_message);
        String time = recordResult.getCreateTime();
        // The creation time is a millisecond timestamp kept as a string, shown to minute
        // precision; a non-numeric value makes Long.parseLong throw a NumberFormatException here.
        String createTime = DateUtil.dateToString(new Date(Long.parseLong(time)), DateUtil.DatePattern.ONLY_MINUTE);
        tvPassword.setText(recordResult.getPassword());
        // Records of type "7" show "无" as their validity; every other type shows the count joined
        // to its unit, so a dayhour of "3" and a timeunit of "h" display as "3h".
        if ("7".equals(recordResult.getType()))
            tvValidTime.setText("无");
        else tvValidTime.setText(String.format("%s%s", recordResult.getDayhour(), recordResult.getTimeunit()));
        tvCreateTime.setText(createTime);
    }


    @OnClick({R.id.ib_back, R.id.ib_send,R.id.iv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_send:
            // This local variable shadows the phone field, so the send uses the current text in
            // the box.
            String phone = tvLink.getText().toString().trim();
            // An empty number, or one the phone pattern rejects, stops here with a toast before
            // any database or network work.
            if (TextUtils.isEmpty(phone) || !MatcherUtil.matcherPhoneNumber(phone)) {
                MyToast.show(getApplicationContext(), R.string.text_username_error, false);
                return;
            }
            // unique() gives null when no device row has this record's device id, and that case is
            // handled just below.
            DeviceResult result = DaoManager.getInstance().getDaoSession()
                    .getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(recordResult.getDeviceId())).unique();
            if (result == null) {
                MyToast.show(getApplicationContext(), "分享失败", false);
                return;
            }
            // The server is told of the share; its answer closes the screen or says it failed.
            presenter.sendMessageParams(recordResult.getPassword(), phone, result);
            // The null "from" reaches smsOpera as the service-centre address, so the default
            // centre is used. The SMS is requested right after the presenter call without waiting
            // for its reply, so either the SMS path or onSendSuccess may close the screen.
            PasswordMessageShareActivityPermissionsDispatcher.allowSendMsgWithCheck(this, null, phone,
                    String.format(getString(R.string.text_share_content), recordResult.getPassword()));
                break;
            case R.id.iv_select:
                // Opens the contact picker once READ_CONTACTS is held; otherwise the dispatcher
                // asks for it first.
                PasswordMessageShareActivityPermissionsDispatcher.getPermissionWithCheck(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Request code 0 matches the one used in getPermission. Only a successful pick is handled,
        // and its data URI is expected to be present.
        if (reqCode == 0 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // managedQuery leaves the cursor's lifecycle to the activity, which is why it is not
            // closed here, unlike the phones cursor below.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            String contactName = null;
            ArrayList<String>  lists = new ArrayList<>();
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is stored as "1" or "0", so "1" is mapped to "true" before it
                // is parsed as a boolean.
                hasPhone = "1".equalsIgnoreCase(hasPhone) ? "true" : "false";
                if (Boolean.parseBoolean(hasPhone)) {
                    // Fetches every phone row for the picked contact by its _ID; a contact can
                    // have several, and each one is checked.
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                    + id, null, null);
                    String phoneNumber = null;
                    if (null != phones) {
                        while (phones.moveToNext()) {
                            // "data1" is the column that holds the number in phone rows.
                            phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                            if (null != phoneNumber) {
                                // A leading "+86" is removed, then dashes and spaces, so "+86
                                // 123-4567-8901" becomes "12345678901". Only numbers that pass the
                                // phone pattern are kept, and duplicates stay in the list.
                                phoneNumber = trimNum("+86",phoneNumber).replaceAll("-", "")
                                        .replaceAll(" ", "").trim();
                                if (MatcherUtil.matcherPhoneNumber(phoneNumber)) {
                                    lists.add(phoneNumber);
                                }
                            }
                        }
                        phones.close();
                    }
                }
            }
            // Zero numbers gives a failure toast. Exactly one fills the box, puts the cursor at
            // its end and stores it. More than one opens the picker popup, titled with the contact
            // name or a default label plus the count, for example "name(3)".
            if (lists.size() == 0)
                MyToast.show(getApplicationContext(), R.string.text_get_contact_fail, false);
            else if (lists.size() == 1) {
                tvLink.setText(lists.get(0));
                tvLink.setSelection(lists.get(0).length());
                phone = lists.get(0);
            } else {
                  showPop((TextUtils.isEmpty(contactName) ? getString(R.string.text_select_contact) : contactName) + "("+lists.size()+")", lists);
            }
        }
    }

    /**
     * Shows the picker popup. Choosing a number fills the field and closes the popup.
     */
    void  showPop(String name,ArrayList<String>  lists)
    {
        // The popup spans the full width and wraps its height, listing the numbers under the given
        // title.
        PhoneSelectPopupWindow  phoneSelectPopupWindow = new PhoneSelectPopupWindow(this,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,lists, name);
        phoneSelectPopupWindow.addOnPhoneSelect(new PhoneSelectPopupWindow.OnItemSelect() {
            @Override
            public void selectPhone(String phone) {
                tvLink.setText(phone);
                tvLink.setSelection(phone.length());
                // The callback parameter shadows the field, so the outer instance is named
                // explicitly to store the chosen number.
                PasswordMessageShareActivity.this.phone = phone;
                phoneSelectPopupWindow.dismiss();
            }
        });
        // Anchored to the root layout so that it appears at the bottom of the screen.
        phoneSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dispatcher calls this only once READ_CONTACTS is held, either straight away or after the
     * permission answer.
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void  getPermission() {
        Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent,0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher resume the held action or call the matching
        // denial handler.
        PasswordMessageShareActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    void ShowRationale(final PermissionRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.text_request_contact_permission);
        builder.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        });
        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    void deniedPermission()
    {
        // A plain denial shows the same toast as the never-ask-again case below.
        MyToast.show(getApplicationContext(),"用户拒绝读取联系人权限",false);
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    void  neverAsk()
    {
        MyToast.show(getApplicationContext(),"用户拒绝读取联系人权限",false);
    }

    @Override
    public void onSendSuccess(boolean tag) {
        // tag is the presenter's outcome: true closes the screen, false keeps it open with a
        // failure toast.
        if (tag)   finish();
        else
          MyToast.show(getApplicationContext(),"发送失败",false);
    }

    // 截取数字
    private String trimNum(String reg,String string) {
        // Strips reg only when it is non-empty and is a prefix, so ("+86", "+8612345") gives
        // "12345" while "0086..." comes back unchanged.
        String str = string;
        if(reg.length() > 0 && string.startsWith(reg)){
            str = string.substring(reg.length());
        }
        return str;
    }

    @NeedsPermission(Manifest.permission.SEND_SMS)
    void allowSendMsg(String from, String to,String msg) {
        // The arguments are reordered here: "to" becomes the destination and "from" the
        // service-centre address.
        smsOpera(to, from, msg);
    }

    @OnPermissionDenied(Manifest.permission.SEND_SMS)
    void disAllowSendMsg()
    {
        MyToast.show(getApplicationContext(),"请允许发送短息权限",false);
    }

    @OnNeverAskAgain({Manifest.permission.SEND_SMS})
    void disAllowSendMsgNever()
    {
        MyToast.show(getApplicationContext(),"请允许发送短息权限",false);
    }

    /**
     * 短信发送
     */
    private void  smsOpera(String targetPhone, String sourcePhone, String content) {
        // No sent or delivery intents are passed, so the "已发送" toast and finish happen as soon as
        // the request is handed over, not on confirmed delivery.
        SmsManager  mSmsManager = SmsManager.getDefault();
        mSmsManager.sendTextMessage(targetPhone, sourcePhone, content, null,
                null);
        MyToast.show(getApplicationContext(),"已发送",false);
        finish();
    }


}
