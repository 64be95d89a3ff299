/*
 * Shows the user's property listings in a pull-to-refresh swipe list and lets them add, copy or
 * delete listings through HousingResourcePresenter. Startup binds views, takes the presenter,
 * builds the adapter and then requests the list, and the presenter answers through the View
 * callbacks below. Delete takes two steps: the swipe menu stores the listing, the confirm dialog
 * sends the request, and the row is removed only in deleteHousingResourceState. A successful copy,
 * a pull-to-refresh and a new intent each reload the whole list through initData.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.lease.adapter.HouseListAdapter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * @ClassName HouseListActivity
 * @Description 房源列表
 **/
public class HouseListActivity extends BaseActivity implements HousingResourceContract.View, SwipeRefreshLayout.OnRefreshListener, HouseListAdapter.OnOperateItem {

    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_room)
    UltimateRecyclerView lvRoom;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * Backing list shared with the adapter, which is constructed on it; load results are written
     * into it only through adapter calls, so the positions given to delete and copy index into it.
     */
    private ArrayList<PropertyListing> record = new ArrayList<>();
    private HouseListAdapter adapter;
    private HousingResourcePresenter housingResourcePresenter;
    private int deletePos;
    /**
     * Listing picked from the swipe menu, held until the delete result arrives so its row can be
     * found again by id.
     */
    private PropertyListing deleteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_list_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // Views must be bound before initView uses them, and the presenter must be set before
        // initData calls it, so these steps must stay in this order.
        initPresenter();
        initView();
        initData();
    }

    private void initPresenter() {
        // Returns the instance made by createDefaultPresenter below; the cast holds because that
        // method always creates a HousingResourcePresenter.
        housingResourcePresenter = (HousingResourcePresenter) getDefaultPresenter();
    }

    private void initView() {
        tvTitle.setText("房源管理");
        // With no item animator, reloads and removals redraw at once without item animations.
        lvRoom.setItemAnimator(null);
        // Pull-to-refresh calls onRefresh on this activity, which reloads through initData.
        lvRoom.setDefaultOnRefreshListener(this);
        lvRoom.disableLoadmore();
        lvRoom.mRecyclerView.setPadding(0, 0, 0, ScreenUtil.dp2px(this, 50));//设置底部预留50dp空间
        adapter = new HouseListAdapter(record);
        adapter.setOnDeleteItem(this);
        // Single mode lets only one row's swipe menu be open at a time.
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        ScrollSmoothLineaerLayoutManager mLayoutManager =
                new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
        lvRoom.setHasFixedSize(false);
        lvRoom.setLayoutManager(mLayoutManager);
        lvRoom.setAdapter(adapter);
        // The empty view stays hidden until the first load result decides whether to show it.
        lvRoom.hideEmptyView();
    }

    private void initData() {
        // The spinner is turned on before the request, and either the success or the fail callback
        // turns it off.
        lvRoom.setRefreshing(true);
        housingResourcePresenter.getHousingResourceList();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new HousingResourcePresenter();
    }


    @Override
    public void getHousingResourceListSuccess(ArrayList list) {
        lvRoom.setRefreshing(false);
        // Clearing and refilling record through the adapter keeps list and adapter in step; a
        // reload replaces everything, so 4 shown rows followed by a 3-item result leaves 3 rows.
        adapter.removeAllInternal(record);
        adapter.insertInternal(list, record);
        // A result of size 0 shows the empty view, and any rows hide it.
        if (list.size() >0){
            lvRoom.hideEmptyView();
        }else {
            lvRoom.showEmptyView();
        }

    }

    @Override
    public void getHousingResourceListFail(String fail) {
        lvRoom.setRefreshing(false);
        // Shows the presenter's failure text as given; the rows already shown stay.
        MyToast.show(getApplicationContext(),fail, false);
    }

    @Override
    public void getHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void deleteHousingResourceState(boolean status) {
        if (status) {
            // The row is removed only after the server confirms, at the current position of the
            // listing stored in delete(); record is never shortened here before that callback.
            for (int pos = 0; pos < record.size(); pos++) {
                // Matching by id rather than by the stored position still finds the row if a
                // reload moved it; if no id matches, nothing is removed.
                if (TextUtils.equals(record.get(pos).get_id(), deleteItem.get_id())) {
                    adapter.removeAt(pos);
                    break;
                }
            }
        } else {
            MyToast.show(getApplicationContext(),"删除失败",false);
        }
    }

    @Override
    public void addHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void updateHousingResourceState(boolean status) {

    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult result) {

    }

    @Override
    public void copyHousingResourceState(boolean state) {
        if (state) {
            // On success the whole list is fetched again instead of inserting the copy locally; on
            // failure nothing happens.
            initData();
        }
    }


    @OnClick({R.id.ib_back, R.id.ib_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add:
                // Opening SelectAreaActivity does not reload this list; new rows appear after a
                // refresh, a copy or a new intent.
                Intent intent = new Intent(this, SelectAreaActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to this activity reloads the list.
        initData();
    }

    @Override
    public void delete(int pos) {
        deletePos = pos;
        // Captured here because a reload may replace record before the user confirms.
        deleteItem = record.get(pos);
        showDelete(this);
    }

    @Override
    public void copy(int pos) {
        showCustom(pos);
    }

    public void showDelete(Context context) {
        new MaterialDialog.Builder(context)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_delete))
                .setCancelable(true)
                .setPositiveButton(R.string.text_do_delete,
                        new MaterialDialog.OnClickListener() {
                            @Override
                            public boolean onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // deleteItem is captured when the swipe menu fires, so a refresh
                                // that replaces record while the dialog is open does not change
                                // which listing is deleted.
                                housingResourcePresenter.deleteHousingResource(deleteItem.get_id());
                                return false;
                            }
                        })
                .setNegativeButton(R.string.text_cancel,
                        new MaterialDialog.OnClickListener() {
                            @Override
                            public boolean onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                return false;
                            }
                        })
                .show();

    }

    private void showCustom(int pos) {
        final PropertyListing listing = record.get(pos);
        RemarkUserPopWindow popupWindow = new RemarkUserPopWindow(this, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, "");
        // The popup is centered over the root layout; its completion callback fires the copy
        // request.
        popupWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        popupWindow.setOnCompleteListener(new RemarkUserPopWindow.OnCompleteListener() {
            @Override
            public void getRemarkName(String name) {
                // The listing is taken when the popup opens, so a reload before the name is
                // entered does not change which listing is copied.
                housingResourcePresenter.copyHousingResource(name, listing);
            }
        });
    }

}
