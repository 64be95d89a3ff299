/*
 * Lets the user pick one permission group and hands it back to the calling screen. The group list
 * is reloaded on each onResume through getMultiGroupList, so a group added on the add-group screen
 * shows up on return. The result fills records in getMultiGroupListState. A group passed in under
 * "extra_data" is marked as checked by its id. Tapping a row returns that group and closes the
 * screen.
 */
package com.pelretra.dabai.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PermissionGroupListSelectAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限组选择activity
 */

public class PermissionGroupListSelectActivity extends BaseActivity implements PermissionGroupContract.View,
        AdapterView.OnItemClickListener {
    private PermissionGroupPresenter permissionListPresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_control)
    ListView lvControl;
    private PermissionGroupListSelectAdapter permissionListAdapter;
    private ArrayList<PermissionGroupResult> records;
    /**
     * The group the caller had selected; null when the intent has no "extra_data", in which case
     * no row is marked as checked.
     */
    private PermissionGroupResult permissionGroupResult;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the presenter and adapter exist by now; the dialog is closed in
        // getMultiGroupListState.
        showDialog();
        permissionListPresenter.getMultiGroupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_list_select_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initPresenter();
        // Must exist before initView, because the adapter built there wraps this instance.
        records = new ArrayList<>();
        permissionGroupResult = getIntent().getParcelableExtra("extra_data");
        initView();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PermissionGroupPresenter();
    }


    private void initPresenter() {
        permissionListPresenter = (PermissionGroupPresenter) getDefaultPresenter();
    }

    private void initView() {
        tvTitle.setText("选择权限组");
        permissionListAdapter = new PermissionGroupListSelectAdapter(records);

        if (permissionGroupResult != null) {
            // Marks the current selection by group id.
            permissionListAdapter.setCheckGroupId(permissionGroupResult.get_id());
        }

        lvControl.setAdapter(permissionListAdapter);
        lvControl.setOnItemClickListener(this);
    }


    @OnClick({R.id.ib_back,  R.id.tv_add_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_add_group:
                // The new group is not added here; it appears through the reload in onResume when
                // this screen comes back.
                Intent add = new Intent(view.getContext(), PermissionGroupDeviceActivity.class);
                add.putExtra("type", 0);
                startActivity(add);
                break;

        }
    }


    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> records) {

    }

    @Override
    public void getPermissionListFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);
    }

    @Override
    public void deletePermissionState(boolean state) {

    }

    @Override
    public void postDevicePermissionState(boolean state) {

    }

    @Override
    public void updateDevicePermissionState(boolean state) {

    }

    @Override
    public void postMultiGroupState(boolean state) {

    }

    @Override
    public void updateMultiGroupState(boolean state) {

    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> records) {
        // The state flag is not checked: the list is replaced with whatever records arrive.
        hideDialog();
        this.records.clear();
        this.records.addAll(records);
        permissionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        // The result code is 10086 rather than RESULT_OK, and the chosen group goes back under the
        // same "extra_data" key used for the input.
        result.putExtra("extra_data", this.records.get(position));
        setResult(10086, result);
        finish();
    }
}
