/*
 * Shows the tenants of one housing listing in a swipeable list and lets the user invite, edit or
 * remove them. Each onResume asks HousingResourcePresenter for the listing's permission group, and
 * getHousePermissionGroupState merges the listing's user map with the group's user map and passes
 * it to OtherPersonalPresenter, whose showUserList refills userRecord and refreshes the adapter.
 * Removal goes through a confirm dialog: with a group user map present, OperateListPresenter
 * deletes the user from the group first and onOperationSuccess then strips the phone from the
 * listing and pushes it through InvitePresenter; otherwise the listing is updated directly. A
 * successful listing or group update reloads the group, which redraws the list.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.adapter.HouseUserListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.invite.presenter.InvitePresenter;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.permission.presenter.OperateListPresenter;
import com.pelretra.dabai.personal.contract.OtherPersonalContract;
import com.pelretra.dabai.personal.presenter.OtherPersonalPresenter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 房源  组用户列表
 *
 */
public class HouseUserListActivity extends BaseActivity implements InviteContract.View
        , OtherPersonalContract.View, HouseUserListAdapter.OnOperationItem, OperateListContract.View
        , HousingResourceContract.View {
    @BindView(R.id.lv_user)
    UltimateRecyclerView lvUser;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    private HouseUserListAdapter houseUserListAdapter;
    /**
     * Backing list shared by reference with the adapter, so it is only ever changed in place
     * (clear and addAll); assigning a new list here would leave the adapter showing the old rows.
     */
    private ArrayList<UserTimeResult> userRecord = new ArrayList<>();
    private OtherPersonalPresenter otherPersonalPresenter;
    /**
     * Read from the "extra_data" intent extra; its id and name drive every group reload, and its
     * user map is edited locally before being sent back.
     */
    private PropertyListing propertylisting;
    /**
     * Starts as the "extra_data2" extra but is replaced by each group the presenter returns, so
     * deletes and the extras passed to HouseOperateUserActivity use the latest group.
     */
    private PermissionGroupResult permissionGroupResult;
    private InvitePresenter invitePresenter;
    //删除选中的那个下标
    private int selectIndex;
    private OperateListPresenter operateListPresenter;
    private HousingResourcePresenter housingResourcePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_user_list_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // Binding has to run before initView, which writes to tvTitle and lvUser.
        ButterKnife.bind(this);
        initView();
        initIntentType();
        // Presenters are created here so they exist before onResume, which calls initData and so
        // needs both housingResourcePresenter and propertylisting.
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in HouseOperateUserActivity visible after
        // returning to this screen.
        initData();
    }

    private void initData() {
        housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
    }

    private void initView() {
        tvTitle.setText("租客管理");
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, 1, false, 500);
        lvUser.setHasFixedSize(false);
        lvUser.setLayoutManager(mLayoutManager);
        houseUserListAdapter = new HouseUserListAdapter(userRecord);
        // Single mode lets only one row's swipe menu be open at a time.
        houseUserListAdapter.setMode(SwipeItemManagerInterface.Mode.Single);
        // Registers this activity as the adapter's OnOperationItem listener, which receives both
        // onDeleteItem and onEditTime.
        houseUserListAdapter.setOnDeleteItem(this);
        lvUser.setAdapter(houseUserListAdapter);
    }

    private void initIntentType() {
        propertylisting = getIntent().getParcelableExtra("extra_data");
        permissionGroupResult = getIntent().getParcelableExtra("extra_data2");
    }


    private void initPresenter() {
        otherPersonalPresenter = (OtherPersonalPresenter) addPresenter(new OtherPersonalPresenter());
        operateListPresenter = (OperateListPresenter) addPresenter(new OperateListPresenter());
        housingResourcePresenter = (HousingResourcePresenter) addPresenter(new HousingResourcePresenter());
        invitePresenter = (InvitePresenter) addPresenter(new InvitePresenter());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new InvitePresenter();
    }


    @OnClick({R.id.btn_invite, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_invite:
                // Invite mode: extra_data3 is 0 and no user is passed, unlike onEditTime, which
                // sends 1 along with nickName and phone.
                Intent intent1 = new Intent(this, HouseOperateUserActivity.class);
                intent1.putExtra("extra_data", propertylisting);
                intent1.putExtra("extra_data2", permissionGroupResult);
                intent1.putExtra("extra_data3", 0);
                startActivity(intent1);
                break;
        }
    }

    //移除成员界面的回调（暂时没用）
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(String ms) {
        MyToast.show(this, ms, false);
    }

    @Override
    public void updateHouseGroupUserSuccess() {
        // Runs after the listing's user map was saved, so reloading the group redraws the list
        // without the removed user.
        housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
    }

    @Override
    public void updateHouseGroupUserFail(String fail) {
        MyToast.show(this, fail, false);
    }

    @Override
    public void showUserList(ArrayList<UserTimeResult> list) {
        userRecord.clear();
        userRecord.addAll(list);
        houseUserListAdapter.notifyDataSetChanged();
        // The empty state depends on the incoming list; an empty result still clears the old rows
        // first.
        if (list.size() == 0) {
            lvUser.showEmptyView();
        } else {
            lvUser.hideEmptyView();
        }
    }

    @Override
    public void showUser(UserTimeResult result) {

    }

    public void showDelete(Context context) {
        new MaterialDialog.Builder(context).setTitle(R.string.text_dialog_hint).
                setCanceledOnTouchOutside(true).
                setMessage(getString(R.string.text_delete)).
                setCancelable(true).
                setPositiveButton(R.string.text_do_delete, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses the row remembered by onDeleteItem when the swipe action was
                        // tapped.
                        UserTimeResult userTimeResult = userRecord.get(selectIndex);
                        // Group path: requires a group with a user map and sends a one-entry map
                        // of phone to time; the listing itself is only changed later, in
                        // onOperationSuccess.
                        if (permissionGroupResult != null && permissionGroupResult.getUserlist() != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put(userTimeResult.getUserPhone(), userTimeResult.getTime());
                            operateListPresenter.deleteUser(permissionGroupResult.get_id(), hashMap);
                        } else if (propertylisting != null && propertylisting.getUserlist() != null) {
                            String openCode = propertylisting.getUserlist().remove(userTimeResult.getUserPhone());//返回key对应的值，然后删除
                            // Only a non-null removed value triggers the server update; a phone
                            // absent from the listing's map sends nothing.
                            if (openCode != null) {
                                invitePresenter.updateHouseGroupUser(propertylisting.get_id(), null, userTimeResult.getUserPhone(), propertylisting);
                            }
                        }
                        return false;
                    }
                }).
                setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).show();
    }

    @Override
    public void onOperationSuccess(boolean aBoolean) {
        hideDialog();
        if (aBoolean) {
            // Reached once the group deletion has been answered; the same selectIndex picks the
            // user again.
            UserTimeResult userTimeResult = userRecord.get(selectIndex);
            String phone = userTimeResult.getUserPhone();
            // Without a user map on the listing, nothing further is sent and the list is not
            // reloaded.
            if (propertylisting.getUserlist() != null) {
                propertylisting.getUserlist().remove(phone);//返回key对应的值，然后删除
                invitePresenter.updateHouseGroupUser(propertylisting.get_id(), null, phone, propertylisting);
            }
        } else {
            MyToast.show(getApplicationContext(), "删除失败", false);
        }
    }

    @Override
    public void getHousingResourceListSuccess(ArrayList list) {

    }

    @Override
    public void getHousingResourceListFail(String fail) {

    }

    @Override
    public void getHousingResourceState(boolean state, PropertyListing propertyListing1) {

    }

    @Override
    public void deleteHousingResourceState(boolean state) {

    }

    @Override
    public void addHousingResourceState(boolean state, PropertyListing groupResult) {

    }

    @Override
    public void updateHousingResourceState(boolean state) {
        if (state) {
            // A successful update reloads the group so the list matches the server.
            housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
        } else {
            MyToast.show(getApplicationContext(), "操作失败", true);
        }
    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult house) {
        // A null group is ignored and the list keeps its current rows.
        if (house != null) {
            this.permissionGroupResult = house;
            HashMap<String, String> userList = house.getUserlist();//传过来的Map集合
            HashMap<String, String> list1 = propertylisting.getUserlist();
            // Merge order matters: listing entries go in first and the group's second, so a phone
            // in both keeps the group's value, e.g. listing {p1: a} and group {p1: b, p2: c} give
            // {p1: b, p2: c}.
            HashMap<String, String> list2 = new HashMap<>();
            if (list1 != null && list1.size() > 0) {
                list2.putAll(list1);
            }
            if (userList != null && userList.size() > 0) {
                list2.putAll(userList);
            }
            // The merged map of phone keys is resolved into user rows, which arrive later through
            // showUserList.
            otherPersonalPresenter.getUserListInfo(list2);
        }
    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }

    @Override
    public void onDeleteItem(int position) {
        // The position is stored because the delete dialog's button callback runs later and needs
        // it.
        this.selectIndex = position;
        showDelete(this);
    }

    @Override
    public void onEditTime(int position) {
        // Edit mode sends extra_data3 as 1 along with the row's remark as nickName and its phone,
        // so the next screen knows which user to change.
        UserTimeResult userTimeResult = userRecord.get(position);
        Intent intent = new Intent(this, HouseOperateUserActivity.class);
        intent.putExtra("extra_data", propertylisting);
        intent.putExtra("extra_data2", permissionGroupResult);
        intent.putExtra("extra_data3", 1);
        intent.putExtra("nickName", userTimeResult.getRemake());
        intent.putExtra("phone", userTimeResult.getUserPhone());
        startActivity(intent);
    }
}
