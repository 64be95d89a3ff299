/*
 * Lets the user add a tenant to a property listing or extend an existing tenant's access, with an
 * end time that is either open or a chosen future moment. The listing, an optional permission
 * group and the mode come from the launching intent. At start the listing's permission group is
 * also fetched from the server and can replace the one passed in. The phone number is typed, which
 * triggers a user lookup that can fill the name from a stored remark, or picked from contacts once
 * the dispatcher has READ_CONTACTS granted. Confirming validates the form, then either invites the
 * phone to the permission group, whose onSuccess callback goes on to update the listing's user
 * list, or updates that list directly; the screen closes when that update succeeds.
 */
package com.pelretra.lease.houserescource.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.devices.nblock.ShowTimeSelectPopupWindow;
import com.pelretra.dabai.devices.offlinelock.PhoneSelectPopupWindow;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.invite.presenter.InvitePresenter;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.personal.contract.OtherPersonalContract;
import com.pelretra.dabai.personal.presenter.OtherPersonalPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.BanUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.MatcherUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import permissions.dispatcher.PermissionRequest;

/**
 * @description：添加，续租 租客
 */
public class HouseOperateUserActivity extends BaseActivity implements InviteContract.View, OtherPersonalContract.View, OperateListContract.View, HousingResourceContract.View, TextWatcher {

    /**
     * 添加
     */
    public static final int OPERATE_ADD = 0;
    /**
     * 续租
     */
    public static final int OPERATE_EDIT = 1;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_end_time_title)
    TextView tvEndTimeTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * OPERATE_ADD or OPERATE_EDIT, read from "extra_data3" and defaulting to add; edit mode locks
     * the name and phone fields and fills them from the "nickName" and "phone" extras.
     */
    private int operateType;
    /**
     * 1 while the forever option is chosen and 2 for a custom end; only 2 makes inviteAction
     * require and check endDate.
     */
    private int timeType = 1;
    private InvitePresenter invitePresenter;
    /**
     * End time as epoch milliseconds in text form, sent with the invite and stored as the
     * invitee's value in the listing's user list; it stays "0" unless a custom end date passes
     * validation.
     */
    private String endTime = "0";//过期时间
    /**
     * Phone number read from the field when confirming; it is the invite target and the key
     * written into the listing's user list.
     */
    private String invitee;//被邀请人
    private PropertyListing propertylisting;
    /**
     * May arrive through the intent or be replaced by the server lookup; while it is null,
     * confirming skips the invite and updates the user list directly.
     */
    private PermissionGroupResult permissionGroupResult;
    private CommonPersonalPresenter commonPersonalPresenter;
    private OtherPersonalPresenter otherPersonalPresenter;
    private HousingResourcePresenter housingResourcePresenter;

    @BindView(R.id.ed_name)
    EditText edName;

    /**
     * Set only by the time picker, so it is null until the user picks a time, even though the
     * label already shows the current time.
     */
    private Date endDate;
    @BindView(R.id.ib_get_phone)
    ImageView ibGetPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_operate_user_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // propertylisting must be present, because initData and updateHouseUserList call methods
        // on it without a null check.
        propertylisting = getIntent().getParcelableExtra("extra_data");
        permissionGroupResult = getIntent().getParcelableExtra("extra_data2");
        operateType = getIntent().getIntExtra("extra_data3", 0);
        initView();
        initPresenter();
        // Must run after initPresenter, since it uses housingResourcePresenter; initView can run
        // first because the text watcher it adds only fires on later edits.
        initData();
    }

    private void initData() {
        // The answer arrives in getHousePermissionGroupState.
        housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
    }


    private void initView() {
        // Add mode watches the phone field so a valid number triggers a user lookup; edit mode
        // shows the existing tenant read-only and hides the contact picker button.
        if (operateType == OPERATE_ADD) {
            tvTitle.setText("添加租客");
            edPhone.addTextChangedListener(this);
        } else {
            tvTitle.setText("续期");
            edName.setEnabled(false);
            edPhone.setEnabled(false);
            String nickname = getIntent().getStringExtra("nickName");
            String phone = getIntent().getStringExtra("phone");
            edName.setText(nickname);
            edPhone.setText(phone);
            edPhone.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_9));
            edName.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_9));
            ibGetPhone.setVisibility(View.GONE);
        }
        // Shows the current time only as a label; endDate is left null, so custom mode still
        // requires a pick.
        tvEndTime.setText(DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_MINUTE));
        tvEndTime.setText(DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_MINUTE));
    }

    private void initPresenter() {
        // The cast relies on createDefaultPresenter below returning an InvitePresenter.
        invitePresenter = (InvitePresenter) getDefaultPresenter();
        commonPersonalPresenter = addPresenter(new CommonPersonalPresenter());
        otherPersonalPresenter = addPresenter(new OtherPersonalPresenter());
        housingResourcePresenter = addPresenter(new HousingResourcePresenter());

    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new InvitePresenter();
    }

    @OnClick({R.id.btn_invite, R.id.ib_back, R.id.ib_get_phone, R.id.rb_forever, R.id.rb_custom, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                inviteAction();
                break;
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_get_phone:
                // The dispatcher opens the contacts picker only once READ_CONTACTS is granted,
                // asking for it or showing the rationale first when needed.
                HouseOperateUserActivityPermissionsDispatcher.getPermissionWithCheck(HouseOperateUserActivity.this);
                break;
            // Choosing forever hides the end-time row but leaves endDate and endTime as they were.
            case R.id.rb_forever:
                tvEndTimeTitle.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
                timeType = 1;
                break;
            case R.id.rb_custom:
                tvEndTimeTitle.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
                timeType = 2;
                break;
            case R.id.tv_end_time:
                showSelectTime();
                break;
            default:
                break;
        }
    }

    /**
     * 展示时间选择
     */
    private void showSelectTime() {
        ShowTimeSelectPopupWindow showTimeSelectPopupWindow = new ShowTimeSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        showTimeSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        showTimeSelectPopupWindow.setOnTimeSelect(new ShowTimeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String year, String month, String day, String hour, String min) {
                // Joins the picker's parts into a "year-month-day hour:min" string and parses it
                // with ONLY_MINUTE, then formats the parsed date back, so the label shows exactly
                // the value that was stored.
                String date = year + "-" + month + "-" + day + " " + hour + ":" + min;
                endDate = DateUtil.stringToDate(date, DateUtil.DatePattern.ONLY_MINUTE);
                tvEndTime.setText(DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_MINUTE));
            }
        });
    }

    /**
     * 邀请
     */
    void inviteAction() {
        // The phone is not trimmed, unlike the name.
        invitee = edPhone.getText().toString();
        String nickName = edName.getText().toString().trim();
        // Checks run in order (phone format, non-empty name, BanUtil word check, not the user's
        // own number, then the custom end time); each failure shows a toast and returns before any
        // request is sent.
        if (!MatcherUtil.matcherPhoneNumber(invitee)) {
            MyToast.show(this, "请输入正确的手机号码", false);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            MyToast.show(this, "请输入邀请人名称备注", false);
            return;
        }
        if (BanUtil.isBan(VApplication.getInstance(), nickName)) {
            MyToast.show(getApplicationContext(), R.string.text_ban_hint, false);
            return;
        }
        if (invitee.equals(UserUtil.getUsername())) {
            MyToast.show(this, "请勿添加本人手机号码",false);
            return;
        }
        // Custom mode needs endDate strictly later than now; for example, an endDate of
        // 1,700,000,000,000 ms becomes endTime "1700000000000".
        if (timeType == 2) {
            if (endDate == null) {
                MyToast.show(this, "请输入结束日期", false);
                return;
            } else if (endDate.getTime() <= System.currentTimeMillis()) {
                MyToast.show(this, "结束时间必须大于当前时间", false);
                return;
            } else {
                endTime = endDate.getTime() + "";
            }
        }
        // Only when adding, the name is saved as a remark on the invitee; the invite below is sent
        // without waiting for that call.
        if (operateType == OPERATE_ADD) {
            UserResult userResult = new UserResult();
            userResult.setNickname(nickName);
            commonPersonalPresenter.reMarkUser(invitee, userResult, null);
        }
        // With a group, the user-list update happens in onSuccess after the invite succeeds;
        // without one, it happens right away.
        if (permissionGroupResult != null) {
            invitePresenter.invitePermissionGroupUser(permissionGroupResult.get_id(), invitee, endTime);
        } else { //没有权限组时直接更新房源使用者列表
            updateHouseUserList();
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Request code 0 matches the one used in getPermission.
        if (reqCode == 0 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();

            // The first row of the picked contact supplies the display name, the has-phone flag
            // and the _ID, which is used below as the contact id.
            Cursor cur = managedQuery(contactData, null, null, null, null);
            ArrayList<String> phoneLists = new ArrayList<>();
            String name = null;
            if (cur.moveToFirst()) {
                name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String hasPhone = cur
                        .getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                // Only a HAS_PHONE_NUMBER of "1" counts as having numbers; any other value becomes
                // "false".
                if ("1".equalsIgnoreCase(hasPhone))
                    hasPhone = "true";
                else
                    hasPhone = "false";

                if (Boolean.parseBoolean(hasPhone)) {
                    // Reads every phone row whose CONTACT_ID equals the picked contact's id.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (phones != null) {
                        while (phones.moveToNext()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (null != phoneNumber) {
                                // Strips a leading "+86", then all dashes and spaces; for example
                                // "+86 123-4567" becomes "1234567". Only results that pass the
                                // phone check are kept, and duplicates are not removed.
                                phoneNumber = trimNum("+86", phoneNumber).replaceAll("-", "").replaceAll(" ", "").trim();
                                if (MatcherUtil.matcherPhoneNumber(phoneNumber)) {
                                    phoneLists.add(phoneNumber);
                                }
                            }
                        }
                        if (!phones.isClosed())
                            phones.close();
                    }
                }
            }
            // No usable number shows a failure toast; exactly one fills the phone and name fields
            // directly; several open a chooser titled with the contact name, or with the default
            // select-contact text when the name is empty.
            if (phoneLists.size() == 0) {
                MyToast.show(this, R.string.text_get_contact_fail, false);
            } else if (phoneLists.size() == 1) {
                edPhone.setText(phoneLists.get(0));
                edPhone.setSelection(phoneLists.get(0).length());
                phone = phoneLists.get(0);
                edName.setText(name);
            } else {
                showPop(TextUtils.isEmpty(name) ? getString(R.string.text_select_contact) : name, phoneLists);
            }
        }
    }

    String phone;

    /*
        去掉号码开头的指定前缀
     */
    private String trimNum(String str, String phone) {
        // Returns the number unchanged when the prefix is empty or absent.
        if (str.length() > 0 && phone.startsWith(str))
            phone = phone.substring(str.length());
        return phone;
    }


    /*
        若联系人存在多条号码，则展示弹窗供用户选择
     */
    private void showPop(String title, ArrayList<String> list) {
        // The chosen number fills the phone field with the cursor at its end, and the name field
        // receives the popup title, which is the default select-contact text when the contact had
        // no name.
        PhoneSelectPopupWindow phoneSelectPopupWindow = new PhoneSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, list, title);
        phoneSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);

        phoneSelectPopupWindow.addOnPhoneSelect(new PhoneSelectPopupWindow.OnItemSelect() {
            @Override
            public void selectPhone(String value) {
                edPhone.setText(value);
                edPhone.setSelection(value.length());
                phone = value;
                edName.setText(title);
                phoneSelectPopupWindow.dismiss();
            }

        });
    }

    /*
        已获得读取通讯录权限，打开联系人选择
     */
    void getPermission() {
        // Request code 0 is what onActivityResult checks for.
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher acts only on its own request code and ignores others.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        HouseOperateUserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /*
        读取通讯录权限被拒绝后的回调，若点击拒绝需重新申请读取权限
     */
    void ShowRationale(final PermissionRequest request) {

        // Yes calls request.proceed, which asks the system for the permission; cancel only closes
        // the dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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

    /**
     * Called when the user refuses but the system may still ask again.
     */
    void deniedPermission() {
        MyToast.show(this, "用户拒绝读取联系人权限", false);
    }

    /**
     * Called when the system no longer shows the request, so the user must grant the permission in
     * settings.
     */
    void neverAsk() {
        MyToast.show(this, "请打开读取联系人权限", false);
    }

    @Override
    public void onSuccess() {
        // Reached after a successful group invite, so the listing's user list is updated only for
        // invites the server accepted.
        updateHouseUserList();

    }

    /**
     * 更新房源 使用者列表
     */
    private void updateHouseUserList() {
        // Adds the invitee with endTime or, since the phone is the key, replaces an existing
        // entry's end time, which is how renewal takes effect.
        if (propertylisting.getUserlist() != null) {
            propertylisting.getUserlist().put(invitee, endTime);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put(invitee, endTime);
            propertylisting.setUserlist(map);
        }
        // Sends the whole updated listing; the outcome comes back in updateHouseGroupUserSuccess
        // or updateHouseGroupUserFail.
        invitePresenter.updateHouseGroupUser(propertylisting.get_id(), invitee, null, propertylisting);
    }

    @Override
    public void onFail(String ms) {
        // A failed invite only shows the message; the screen stays open and the user list is not
        // changed.
        MyToast.show(this, ms, false);

    }

    @Override
    public void updateHouseGroupUserSuccess() {
        hideDialog();
        finish();
    }

    @Override
    public void updateHouseGroupUserFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit; a lookup is requested each time the text forms a valid phone number,
        // and its result arrives in showUser.
        if (MatcherUtil.matcherPhoneNumber(edPhone.getText().toString())) {
            otherPersonalPresenter.getUserInfo(edPhone.getText().toString());
        }
    }

    @Override
    public void showUserList(ArrayList<UserTimeResult> arrayList) {

    }

    @Override
    public void showUser(UserTimeResult result) {
        if (result != null) {
            String remake = result.getRemake();
            // Fills the name only when a remark exists and the name field is empty, so a name the
            // user already typed is never overwritten.
            if (!TextUtils.isEmpty(remake) && TextUtils.isEmpty(edName.getText().toString().trim())) {
                edName.setText(result.getRemake());
                edName.setSelection(TextUtils.isEmpty(result.getRemake()) ? 0 : result.getRemake().length());
            }
        }
    }

    @Override
    public void onOperationSuccess(boolean isAdd) {

    }

    /**
     * The housing-resource callbacks here, other than getHousePermissionGroupState, are left
     * empty.
     */
    @Override
    public void getHousingResourceListSuccess(ArrayList datas) {

    }

    @Override
    public void getHousingResourceListFail(String message) {

    }

    @Override
    public void getHousingResourceState(boolean state, PropertyListing netResource) {

    }

    @Override
    public void deleteHousingResourceState(boolean state) {

    }

    @Override
    public void addHousingResourceState(boolean state, PropertyListing netResource) {

    }

    @Override
    public void updateHousingResourceState(boolean state) {

    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult permissionGroup) {
        // A null answer keeps the group passed in through the intent.
        if (permissionGroup != null) {
            permissionGroupResult = permissionGroup;
        }

    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }


}
