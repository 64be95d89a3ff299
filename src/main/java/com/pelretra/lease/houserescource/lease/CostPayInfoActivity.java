/*
 * Shows the details of one deposit or rental bill passed in the starting intent and, unless the
 * intent asks for a read-only view, lets the user pay it with Alipay or WeChat Pay. onCreate reads
 * the cost type and a look-only flag from the intent, fills the views from the matching result
 * object, and registers a local receiver for WeChat pay results. Payment runs from showPayType
 * through the popup choice to presenter.getPayOrderInfo, then getPayOrderIdSuccess hands the order
 * to presenter.alipay or presenter.wxpay. currentPayType carries the chosen method between those
 * steps, and a success code from the receiver closes the screen.
 */
package com.pelretra.lease.houserescource.lease;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.bean.result.PayOrderResult;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.lease.houserescource.lease.contract.PaymentContract;
import com.pelretra.lease.houserescource.lease.presenter.PaymentPresenter;
import com.pelretra.lfdx.R;

import java.util.Locale;

public class CostPayInfoActivity extends BaseActivity implements PaymentContract.View {

    /**
     * Values of the "extra_data2" intent extra that choose which result object onCreate reads;
     * DepositListFragment passes COST_TYPE_DEPOSIT.
     */
    public static final int COST_TYPE_RENTAL = 0;
    public static final int COST_TYPE_DEPOSIT = 1;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_pay_day)
    TextView tvPayDay;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.tv_payment_methods)
    TextView tvPaymentMethods;
    @BindView(R.id.btn_pay_cost)
    Button btnPayCost;

    /**
     * Set once in onCreate; it picks the initView overload, the order kind ("deposit" or "fee")
     * and which result object supplies the order id in showPayType.
     */
    private int costType;

    /**
     * Only the object matching costType is filled from the intent; the other one stays null and is
     * never read.
     */
    private DepositResult depositResult;
    private RentalResult rentalResult;

    /**
     * True, which is also the default when the extra is missing, hides the pay button so the
     * screen only shows details.
     */
    private boolean lookInfo;

    private PaymentContract.Presenter presenter;

    /**
     * Set when the user picks a method in the popup and read again when the order reply reaches
     * getPayOrderIdSuccess, which uses it to choose the presenter call.
     */
    private String currentPayType;

    /**
     * Reads the result code from "extra_data" of the broadcast registered in onCreate; a missing
     * extra gives -3, which matches no case, so it and any other unlisted code are ignored.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final int resultcode = intent.getIntExtra("extra_data", -3);
            switch (resultcode) {
                // Success closes the screen; paySuccess only shows a toast.
                case 0:  //成功。
                    finish();
                    break;
                case -1: //错误。
                    MyToast.show(getApplicationContext(), "支付错误", false);
                    break;
                case -2: //用户取消。
                    MyToast.show(getApplicationContext(), "取消支付", true);
                    break;
            }
        }
    };

    /**
     * The base class builds this presenter, and onCreate fetches it through getDefaultPresenter.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PaymentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_pay_info_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // The default 0 makes a missing extra count as COST_TYPE_RENTAL; any value other than 0 or
        // 1 fills no views.
        costType = getIntent().getIntExtra("extra_data2", 0);
        lookInfo = getIntent().getBooleanExtra("extra_data3", true);
        if (costType == COST_TYPE_DEPOSIT) {
            depositResult = getIntent().getParcelableExtra("extra_data");
            // With no parcel the screen closes and returns before the button, presenter and
            // receiver are set up.
            if (depositResult == null) {
                finish();
                return;
            }
            initView(depositResult);
        } else if (costType == COST_TYPE_RENTAL) {
            rentalResult = getIntent().getParcelableExtra("extra_data");
            if (rentalResult == null) {
                finish();
                return;
            }
            initView(rentalResult);
        }
        if (lookInfo) {
            btnPayCost.setVisibility(View.GONE);
        } else {
            btnPayCost.setVisibility(View.VISIBLE);
        }
        presenter = (PaymentContract.Presenter) getDefaultPresenter();
        // Registered here and removed in onDestroy, so WeChat results reach this screen only while
        // it exists.
        IntentFilter it = new IntentFilter("com.pelretra.dabai.ACTION_WX_PAY_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sets the title first, then returns early if the lease or its property listing is missing,
     * leaving the other views unfilled.
     */
    private void initView(DepositResult depositResult) {
        tvTitle.setText("押金详情");
        LeaseResult node = depositResult.getLease();
        if (node == null) return;
        PropertyListing propertyNode = node.getPropertylistinginfo();
        if (propertyNode == null) return;
        // The stored amount is divided by 100 and printed with two decimals, so a deposit of
        // 150000 shows as 1500.00.
        tvPrice.setText(String.format(Locale.CHINA, "%.2f", ((float) (depositResult.getDeposit()) / 100f)));
        tvRoom.setText(propertyNode.getName());
        tvStartTime.setText(node.getStart());
        tvEndTime.setText(node.getEnd());
        tvPayDay.setText(depositResult.getPaydate());
        // Fills the pattern with the listing's deposit and pay counts, so 1 and 3 give "押1付3".
        tvPayType.setText(String.format(Locale.CHINA, "押%d付%d", propertyNode.getDeposit(), propertyNode.getPay()));
        tvUnitPrice.setText(String.format(Locale.CHINA, "%.2f元/月", ((float) (node.getMonthlyfee()) / 100f)));
        tvPayInfo.setText(String.format(Locale.CHINA, "押金：%.2f", ((float) (depositResult.getDeposit()) / 100f)));
    }

    /**
     * Same steps as the deposit overload but uses getFee for the amounts; the parameter named
     * depositResult holds a RentalResult.
     */
    private void initView(RentalResult depositResult) {
        tvTitle.setText("租金详情");
        if (depositResult == null) return;
        LeaseResult node = depositResult.getLease();
        if (node == null) return;
        PropertyListing propertyNode = node.getPropertylistinginfo();
        if (propertyNode == null) return;
        tvPrice.setText(String.format(Locale.CHINA, "%.2f", ((float) (depositResult.getFee()) / 100f)));
        tvRoom.setText(propertyNode.getName());
        tvStartTime.setText(node.getStart());
        tvEndTime.setText(node.getEnd());
        tvPayDay.setText(depositResult.getPaydate());
        tvPayType.setText(String.format(Locale.CHINA, "押%d付%d", propertyNode.getDeposit(), propertyNode.getPay()));
        tvUnitPrice.setText(String.format(Locale.CHINA, "%.2f元/月", ((float) (node.getMonthlyfee()) / 100f)));
        tvPayInfo.setText(String.format(Locale.CHINA, "租金：%.2f", ((float) (depositResult.getFee()) / 100f)));
    }

    /**
     * Back closes the screen; the pay button, shown only when lookInfo is false, opens the method
     * popup.
     */
    @OnClick({R.id.ib_back, R.id.btn_pay_cost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_pay_cost:
                showPayType();
                break;
        }
    }

    @Override
    public void getPayOrderIdSuccess(String payType, PayOrderResult orderId) {
        hideDialog();
        switch (currentPayType) {
            case "alipay":
                presenter.alipay(this, orderId);
                break;
            case "wxpay":
                presenter.wxpay(this, orderId);
                break;
        }
    }

    @Override
    public void getPayOrderIdFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void paySuccess() {
        MyToast.show(getApplicationContext(), "支付成功", true);
    }

    @Override
    public void payFail(String result) {
        MyToast.show(getApplicationContext(), result, false);
    }

    /**
     * Shows the popup full width at the bottom of clParent; each selection sets currentPayType,
     * shows the dialog and asks the presenter for an order.
     */
    public void showPayType() {
        PayTypePopupWindow popupWindow = new PayTypePopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnTypeSelectedListener(new PayTypePopupWindow.OnTypeSelectedListener() {
            @Override
            public void selectPayType(String payType) {
                // The order kind is "deposit" for COST_TYPE_DEPOSIT and "fee" for every other cost
                // type.
                switch (payType) {
                    case "alipay":
                        currentPayType = "alipay";
                        showDialog();
                        if (costType == COST_TYPE_DEPOSIT) {
                            presenter.getPayOrderInfo("alipay", "deposit", depositResult.getOrderid(), null);
                        } else {
                            presenter.getPayOrderInfo("alipay", "fee", rentalResult.getOrderid(), null);
                        }
                        break;
                    case "wxpay":
                        currentPayType = "wxpay";
                        try {
                            showDialog();
                            // The WeChat key is read from the manifest meta-data
                            // "com.pelretra.wxkey" and sent with the order request. Alipay sends
                            // null for it.
                            ApplicationInfo appInfo = VApplication.getInstance().getPackageManager()
                                    .getApplicationInfo(VApplication.getInstance().getPackageName(),
                                            PackageManager.GET_META_DATA);
                            String wxKey = appInfo.metaData.getString("com.pelretra.wxkey");
                            if (costType == COST_TYPE_DEPOSIT) {
                                presenter.getPayOrderInfo("wxpay", "deposit", depositResult.getOrderid(), wxKey);
                            } else {
                                presenter.getPayOrderInfo("wxpay", "fee", rentalResult.getOrderid(), wxKey);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package lookup fails, the stack trace is printed and no order
                            // is requested.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


}
