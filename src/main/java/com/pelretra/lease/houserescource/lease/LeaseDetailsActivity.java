/*
 * Shows one lease, read from saved state when present and otherwise from the launching intent
 * under "extra_data", and finishes at once if neither holds one. initView fills every text field
 * from that LeaseResult. It chooses the online-contract layout when the flow id is non-empty and
 * the offline one otherwise, which shows up to two contract photos. Taps on the photos open them
 * full screen, and the download icon asks the LeasePresenter for the contract file. The presenter
 * answers through downLoadSuccess or downLoadFail, and both close the progress dialog opened
 * before the request.
 */
package com.pelretra.lease.houserescource.lease;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.house.PhotoShowActivity;
import com.pelretra.lease.houserescource.lease.contract.LeaseContract;
import com.pelretra.lease.houserescource.lease.presenter.LeasePresenter;
import com.pelretra.lfdx.R;

import java.util.List;
import java.util.Locale;

/**
 * 类描述：合同/ 签约详情
 */
public class LeaseDetailsActivity extends BaseActivity implements LeaseContract.DownLoadView {

  @BindView(com.pelretra.base.R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_hall_pay) TextView tvHallPay;
  @BindView(R.id.tv_time) TextView tvTime;
  @BindView(R.id.tv_pay) TextView tvPay;
  @BindView(R.id.tv_detain) TextView tvDetain;
  @BindView(R.id.tv_number) TextView tvNumber;
  @BindView(R.id.tv_landlord) TextView tvLandlord;
  @BindView(R.id.tv_type) TextView tvType;
  @BindView(R.id.iv_lease_front) ImageView ivLeaseFront;
  @BindView(R.id.iv_lease_back) ImageView ivLeaseBack;
  @BindView(R.id.tv_tenant) TextView tvTenant;
  @BindView(R.id.tv_create) TextView tvCreate;
  @BindView(R.id.tv_status) TextView tvStatus;
  @BindView(R.id.iv_download) ImageView ivDownload;

  private LeaseResult leaseResult;
  private LeasePresenter leasePresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lease_details_layout_aty, true,
        ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
    ButterKnife.bind(this);
    // Saved state is checked before the intent; both use the "extra_data" key that
    // LeaseListActivity.onGotoInfo writes.
    if (savedInstanceState != null && savedInstanceState.getParcelable("extra_data") != null) {
      leaseResult = savedInstanceState.getParcelable("extra_data");
    } else {
      leaseResult = getIntent().getParcelableExtra("extra_data");
    }
    // initView and the click handlers dereference leaseResult without checks, so a missing lease
    // must end the screen before they run.
    if (leaseResult == null) {
      finish();
      return;
    }
    initView();
    // The presenter is fetched after initView; only the download click uses it.
    leasePresenter = (LeasePresenter) getDefaultPresenter();
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
    // Stores the lease under the same key onCreate reads back from saved state.
    outState.putParcelable("extra_data", leaseResult);
  }

  private void initView() {
    tvTitle.setText("租约详情");
    PropertyListing propertyListing = leaseResult.getPropertylistinginfo();
    // The name and the rooms/deposit line keep their layout defaults when the lease carries no
    // listing.
    if (propertyListing != null) {
      /** 房源名称 */
      tvName.setText(propertyListing.getName());

      // 三室一厅 | 押一付一
      String hallLine =
          String.format(
              Locale.CHINA,
              "%d室%d厅|押%d付%d",
              propertyListing.getBeds(),
              propertyListing.getLivings(),
              propertyListing.getDeposit(),
              propertyListing.getPay());
      // For beds 3, livings 1, deposit 1 and pay 1 this reads "3室1厅|押1付1"; Locale.CHINA fixes how
      // the numbers are formatted.
      tvHallPay.setText(hallLine);
    }

    // Start and end are shown exactly as stored, joined by "至". The rent and deposit lines below
    // divide the stored amounts by 100 and print two decimals, so a monthly fee of 350000 shows as
    // " 3500.00元/月".
    tvTime.setText(String.format(Locale.CHINA, "%s至%s", leaseResult.getStart(), leaseResult.getEnd()));

    /** 租金 */
    tvPay.setText(String.format(Locale.CHINA, " %.2f元/月", (float) leaseResult.getMonthlyfee() / 100));

    /** 押金 */
    tvDetain.setText(String.format(Locale.CHINA, " %.2f元", (float) leaseResult.getDeposit() / 100));

    /** 合同编号 */
    tvNumber.setText(leaseResult.get_id());

    /** 房东姓名 */
    LeaseResult.Userinfo owner = leaseResult.getOwnerinfo();
    // Falls back to the raw owner id when the lease has no owner info or no name; the tenant block
    // below does the same with the tenant id.
    if (owner == null || owner.getName() == null) {
      tvLandlord.setText(leaseResult.getOwnerid());
    } else {
      tvLandlord.setText(owner.getName());
    }

    /** 合同类型 */
    String flowid = leaseResult.getFlowid();
    // A non-empty flow id marks an online contract: the photo views are hidden, and download is
    // offered only when status is 2, the signed state.
    if (!TextUtils.isEmpty(flowid)) {
      tvType.setText("线上合同");
      ivLeaseFront.setVisibility(View.GONE);
      ivLeaseBack.setVisibility(View.GONE);
      if (leaseResult.getStatus() == 2) {
        ivDownload.setVisibility(View.VISIBLE);
      } else {
        ivDownload.setVisibility(View.GONE);
      }
    } else {
      List<String> pact = leaseResult.getPact();
      // Offline contracts never offer download. The first pact entry fills the front image and the
      // second fills the back, and a view whose entry is missing keeps its layout placeholder.
      ivDownload.setVisibility(View.GONE);
      tvType.setText("线下合同");
      if (pact != null && pact.size() >= 1) {
        LocalGlide.showImages(
            pact.get(0),
            this,
            ivLeaseFront,
            R.drawable.loading_icon,
            R.drawable.loading_icon);
      }
      if (pact != null && pact.size() >= 2) {
        LocalGlide.showImages(
            pact.get(1),
            this,
            ivLeaseBack,
            R.drawable.loading_icon,
            R.drawable.loading_icon);
      }
    }

    /** 租客姓名 */
    LeaseResult.Userinfo tenant = leaseResult.getTenantinfo();
    if (tenant == null || tenant.getName() == null) {
      tvTenant.setText(leaseResult.getTenantid());
    } else {
      tvTenant.setText(tenant.getName());
    }

    /** 创建时间 */
    tvCreate.setText(leaseResult.getSigntime());
    // Codes 0 to 4 map to terminated, awaiting signature, signed, rejected and failed; any other
    // value shows as unknown.
    switch (leaseResult.getStatus()) {
      case 0:
        tvStatus.setText("合同终止");
        break;
      case 1:
        tvStatus.setText("等待签署");
        break;
      case 2:
        tvStatus.setText("签署完成");
        break;
      case 3:
        tvStatus.setText("签署被拒绝");
        break;
      case 4:
        tvStatus.setText("签署失败");
        break;
      default:
        tvStatus.setText("未知");
    }
  }

  /**
   * One handler serves back, both photos and download, dispatched on the clicked view id.
   */
  @OnClick({R.id.ib_back, R.id.iv_lease_front, R.id.iv_lease_back, R.id.iv_download})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_lease_front:
        // Uses the same size checks as initView, so a tap on a photo with no matching pact entry
        // does nothing.
        if (leaseResult.getPact() != null && leaseResult.getPact().size() > 0) {
          Intent intent = new Intent(this, PhotoShowActivity.class);
          intent.putExtra("extra_data", leaseResult.getPact().get(0));
          startActivity(intent);
        }
        break;
      case R.id.iv_lease_back:
        if (leaseResult.getPact() != null && leaseResult.getPact().size() > 1) {
          Intent intent = new Intent(this, PhotoShowActivity.class);
          intent.putExtra("extra_data", leaseResult.getPact().get(1));
          startActivity(intent);
        }
        break;
      case R.id.ib_back:
        finish();
        break;
      case R.id.iv_download:
        String userType = UserUtil.getUserType();
        // The stored user type is a numeric string and goes to the presenter as an int together
        // with the flow id. The dialog shown here is hidden by either callback below.
        int type = Integer.parseInt(userType);
        showDialog();
        leasePresenter.downLoadLease(type, leaseResult.getFlowid());
        break;
    }
  }

  @Override
  public void downLoadSuccess(String path) {
    hideDialog();
    // Shows the path where the presenter reports the file was saved.
    MyToast.show(getApplicationContext(), "已保存到" + path, true);
  }

  @Override
  public void downLoadFail(String fail) {
    hideDialog();
    MyToast.show(getApplicationContext(), fail, false);
  }

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    // Supplies the LeasePresenter that onCreate expects when it casts getDefaultPresenter().
    return (P) new LeasePresenter();
  }
}
