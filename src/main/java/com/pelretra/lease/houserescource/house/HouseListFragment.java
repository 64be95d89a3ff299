/*
 * Fragment form of the property listing screen, with the same swipe list, reload, copy and
 * two-step delete flow driven by HousingResourcePresenter, plus an AreaPresenter that fills in
 * area names after each load. Setup runs in onActivityCreated, after onCreateView has inflated and
 * bound the layout. A successful load writes rows into record through the adapter and then hands
 * record to AreaPresenter, which reports back one position at a time through
 * getHousingResourceListAreaName so only that row is redrawn. The back button is hidden, and the
 * view is padded for the status bar and for a bottom gap.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.design.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.lease.adapter.HouseListAdapter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.AreaPresenter;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * @ClassName HouseListFragment
 * @Description 房源列表
 **/
public class HouseListFragment extends BaseFragment implements HousingResourceContract.View,
         HousingResourceContract.AreaNameView, SwipeRefreshLayout.OnRefreshListener, HouseListAdapter.OnOperateItem {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_room)
    UltimateRecyclerView lvRoom;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Handle returned by the ButterKnife bind in onCreateView; releasing these view bindings goes
     * through it.
     */
    Unbinder unbinder;

    /**
     * Backing list shared with the adapter and passed to AreaPresenter, so positions in delete,
     * copy and the area-name callback all index into it.
     */
    private ArrayList<PropertyListing> record = new ArrayList<>();
    private HouseListAdapter adapter;
    private HousingResourcePresenter housingResourcePresenter;
    private AreaPresenter areaPresenter;
    private int deletePos;
    private PropertyListing deleteItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.house_list_layout_aty, null);
        unbinder = ButterKnife.bind(this,view);
        // On SDK 19 and above the whole view is pushed down by the status bar height; on older
        // versions no top padding is added.
        if (Build.VERSION.SDK_INT>18){
            view.setPadding(0,ScreenUtil.getStatusHeight(getActivity()) ,0,0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views; the presenters must be set before initData
        // sends its request.
        initPresenter();
        initView();
        initData();
    }

    private void initPresenter() {
        housingResourcePresenter = (HousingResourcePresenter) getDefaultPresenter();
        // The area presenter is registered through addPresenter and kept for the area-name request
        // after each load.
        areaPresenter = (AreaPresenter) addPresenter(new AreaPresenter());
    }

    private void initView() {
        tvTitle.setText("房源管理");
        // Reserves a larger 80dp bottom gap than the activity's 50dp.
        lvRoom.mRecyclerView.setPadding(0, 0, 0, ScreenUtil.dp2px(getActivity(), 80));//设置底部预留80dp空间
        // The back button is hidden here, though its click case below still finishes the host
        // activity.
        ibBack.setVisibility(View.GONE);
        lvRoom.setItemAnimator(null);
        lvRoom.setDefaultOnRefreshListener(this);
        lvRoom.disableLoadmore();
        adapter = new HouseListAdapter(record);
        adapter.setOnDeleteItem(this);
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        ScrollSmoothLineaerLayoutManager mLayoutManager =
                new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 500);
        lvRoom.setHasFixedSize(false);
        lvRoom.setLayoutManager(mLayoutManager);
        lvRoom.setAdapter(adapter);
    }

    /**
     * Package-private, so other classes in this package can also trigger a full reload.
     */
    void initData() {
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
        // Record is refilled before the area names are requested, so the positions AreaPresenter
        // reports refer to the new rows.
        adapter.removeAllInternal(record);
        adapter.insertInternal(list, record);
        // Unlike the activity, this callback never toggles the empty view, whatever the result
        // size.
        areaPresenter.getHousingResourceListAreaName(record);
    }

    @Override
    public void getHousingResourceListFail(String fail) {
        lvRoom.setRefreshing(false);
        // Shows a fixed load-failure text and ignores the message from the presenter.
        MyToast.show(getActivity().getApplicationContext(), "加载失败", false);
    }

    @Override
    public void getHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void deleteHousingResourceState(boolean status) {
        if (status) {
            // The row leaves the list only after the server reports success, at the current
            // position of the listing chosen when the swipe menu fired.
            for (deletePos = 0; deletePos < record.size(); deletePos++) {
                if (TextUtils.equals(record.get(deletePos).get_id(), deleteItem.get_id())) {
                    adapter.removeAt(deletePos);
                    break;
                }
            }
        } else {
            MyToast.show(getActivity().getApplicationContext(),"删除失败",false);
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
            // A successful copy reloads the whole list; on failure nothing happens.
            initData();
        }
    }

    @OnClick({R.id.fl_add_new, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_add_new:
                Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void delete(int pos) {
        deletePos = pos;
        // Captured now because a reload may replace record before the user confirms.
        deleteItem = record.get(pos);
        showDelete(getActivity());
    }

    @Override
    public void copy(int pos) {
        showCustom(pos);
    }

    private void showCustom(int pos) {
        // Read from record while the popup opens, so pos must still be valid at this moment.
        final PropertyListing listing = record.get(pos);
        RemarkUserPopWindow popupWindow = new RemarkUserPopWindow(getActivity(), WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, "");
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
                                // The listing was captured when the dialog opened, so a reload
                                // in between does not change which listing is deleted.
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

    @Override
    public void getHousingResourceListAreaName(int position) {
        // Skips positions past the current rows; for example, with 3 rows after a shorter reload,
        // a report for position 5 returns without notifying.
        if (adapter.getItemCount() <= position) {
            return;
        }
        // Redraws only the row whose area name arrived, not the whole list.
        adapter.notifyItemChanged(position);
    }
}
