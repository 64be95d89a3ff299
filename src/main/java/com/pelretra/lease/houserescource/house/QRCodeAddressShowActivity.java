/*
 * Shows four values of a QRCodeAddressResult.AddressData, received as the "extra_data" parcelable
 * extra, in four text views, and closes when the back view is pressed.
 */
package com.pelretra.lease.houserescource.house;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.lfdx.R;

public class QRCodeAddressShowActivity extends BaseActivity {

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_administer)
    TextView tvAdminister;
    @BindView(R.id.tv_address_code)
    TextView tvAddressCode;
    QRCodeAddressResult.AddressData addressData;
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_address_show_layout_aty, true);
        ButterKnife.bind(this);
        // The extra is read before initView, which dereferences addressData for every line, so the
        // activity must be started with this extra set.
        addressData = getIntent().getParcelableExtra("extra_data");
       initView();
    }

    private void initView() {
        tvArea.setText(addressData.getQU());
        // The address line joins getDMMC() and getHAOZUO() with no separator, e.g. "A" and "12"
        // become "A12".
        tvAddress.setText(String.format("%s%s", addressData.getDMMC(), addressData.getHAOZUO()));
        tvAdminister.setText(addressData.getSQJCWHMC());
        tvAddressCode.setText(addressData.getSYSTEMID());
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
