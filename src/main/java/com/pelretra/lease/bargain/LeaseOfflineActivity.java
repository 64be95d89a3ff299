/*
 * Collects the details of a lease signed in person for one property listing and sends them to a
 * presenter. The listing arrives as a parcelable intent extra and fills the header views. Three
 * date fields are filled from a bottom date picker. Two contract photos come from the gallery or
 * the camera through TakePhoto; their results land in takeSuccess, and photoSelectIndex sends each
 * one to the front or back slot. The add button validates the form, builds a LeaseParams with the
 * owner's data from UserUtil, shows a dialog and calls createOfflineLease, and the presenter's
 * success or failure callback hides that dialog.
 */
package com.pelretra.lease.bargain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.devices.nblock.ShowDateSelectPopupWindow;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.bargain.contract.BargainContract;
import com.pelretra.lease.bargain.presenter.BargainPresenter;
import com.pelretra.lease.houserescource.house.PhotoSelectPopupWindow;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.NumberCast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Acts as TakePhoto's result listener and permission invoker, and as the view for BargainContract;
 * of the contract callbacks, only the offline-lease ones do any work here.
 */
public class LeaseOfflineActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener,BargainContract.View {
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.tv_Hall_name)
    TextView tvHallName;
    @BindView(R.id.tv_rent_name)
    TextView tvRentName;
    @BindView(R.id.ed_rentp_name)
    EditText edRentpName;
    @BindView(R.id.ed_rentp_phone)
    EditText edRentpPhone;
    @BindView(R.id.ed_rentp_id)
    EditText edRentpId;
    @BindView(R.id.tv_rentp_start)
    TextView tvRentpStart;
    @BindView(R.id.tv_rentp_end)
    TextView tvRentpEnd;
    @BindView(R.id.tv_rentp_sign)
    TextView tvRentpSign;
    @BindView(R.id.iv_bargain_front)
    ImageView ivBargainFront;
    @BindView(R.id.iv_bargain_back)
    ImageView ivBargainBack;
    @BindView(R.id.tv_photo_hint)
    TextView tvPhotoHint;
    @BindView(R.id.tv_photo_hint2)
    TextView tvPhotoHint2;
    /**
     * Created lazily by getTakePhoto; onCreate calls it, so the field is set before any click
     * handler or popup uses takePhoto directly.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check returns WAIT, so that onRequestPermissionsResult can resume
     * that TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * A value of 0 sends the next photo result to the front slot, and any other value sends it to
     * the back slot; it is set just before the selector opens.
     */
    private int photoSelectIndex;
    private PropertyListing propertylisting;
    private BargainPresenter bargainPresenter;
    /**
     * Paths of the chosen front and back contract photos; both stay null until a photo is taken,
     * and at least one must be set before the form can be submitted.
     */
    String firstImagePath,secondImagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_offline_bargain_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // TakePhoto restores its own saved state here, before any activity result can reach it.
        getTakePhoto().onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Precondition: the starting intent must carry the listing under "extra_data", because
        // every line below reads from it.
        propertylisting = getIntent().getParcelableExtra("extra_data");
        ArrayList<String> photos = propertylisting.getPhotos();
        String showImage;
        // If the listing has no photos, an empty path is passed to LocalGlide; otherwise the first
        // photo is used as the cover.
        if (photos.size()==0){
            showImage = "";
        }else {
            showImage = photos.get(0);
        }
        LocalGlide.showImages(showImage,this,ivPhoto,R.drawable.loading_icon,R.drawable.loading_icon);
        tvHouseName.setText(propertylisting.getName());
        // Deposit and pay are month counts: deposit 1 and pay 3 format as 押1付3.
        tvPayName.setText(String.format(Locale.CHINA,"押%d付%d",propertylisting.getDeposit(),propertylisting.getPay()));
        tvHallName.setText(String.format("%s室%s厅", NumberCast.cast(propertylisting.getBeds()),NumberCast.cast(propertylisting.getLivings())));
        tvRentName.setText(String.format(Locale.CHINA,"¥%d元/月",propertylisting.getMonthlyfee()));
        tvTitle.setText("线下签约");
        // The base class obtains the presenter from createDefaultPresenter, so this cast matches
        // the type created there.
        bargainPresenter = (BargainPresenter) getDefaultPresenter();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new BargainPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state into the bundle before the superclass saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.btn_add, R.id.tv_rentp_start, R.id.tv_rentp_end, R.id.tv_rentp_sign, R.id.ib_back, R.id.iv_bargain_front, R.id.iv_bargain_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rentp_start:
            case R.id.tv_rentp_end:
            case R.id.tv_rentp_sign:
                showSelectTime((TextView) view);
                break;
            case R.id.btn_add:
                // Fields are checked in form order, and the first missing one stops submission
                // with a toast; the ID number is the only optional field.
                String rentpName = edRentpName.getText().toString().trim();
                if (TextUtils.isEmpty(rentpName)){
                    MyToast.show(getApplicationContext(),"请填写租客姓名",false);
                    return;
                }
                String rentpPhone = edRentpPhone.getText().toString().trim();
                if (TextUtils.isEmpty(rentpPhone)){
                    MyToast.show(getApplicationContext(),"请填写租客联系方式",false);
                    return;
                }
                String rentpId = edRentpId.getText().toString().trim();
                String startTime = tvRentpStart.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)){
                    MyToast.show(getApplicationContext(),"请选择开始时间",false);
                    return;
                }
                String endTime = tvRentpEnd.getText().toString().trim();
                if (TextUtils.isEmpty(endTime)){
                    MyToast.show(getApplicationContext(),"请选择结束时间",false);
                    return;
                }
                String signTime = tvRentpSign.getText().toString().trim();
                if (TextUtils.isEmpty(signTime)){
                    MyToast.show(getApplicationContext(),"请选择签约时间",false);
                    return;
                }

                // At least one contract photo is required, and either slot on its own is accepted.
                if (TextUtils.isEmpty(firstImagePath)&&TextUtils.isEmpty(secondImagePath)){
                    MyToast.show(getApplicationContext(),"请选择合同照片",false);
                    return;
                }
                // The front path is added before the back path, so with both photos the list is
                // [front, back], and with only the back photo it is [back].
                ArrayList<String> imagePath = new ArrayList<>();
                if (!TextUtils.isEmpty(firstImagePath)){
                    imagePath.add(firstImagePath);
                }
                if (!TextUtils.isEmpty(secondImagePath)){
                    imagePath.add(secondImagePath);
                }

                // The deposit is the monthly fee times the deposit months, scaled by 100: a fee of
                // 1500 with deposit 2 gives 1500*2*100 = 300000. The monthly fee below is scaled
                // the same way, so 1500 becomes 150000.
                int deposit = propertylisting.getMonthlyfee()*propertylisting.getDeposit()*100;
                String ownerid = UserUtil.getUsername();
                int monthlyfee = propertylisting.getMonthlyfee()*100;

                LeaseParams.Userinfo tenantInfo = new LeaseParams.Userinfo();
                tenantInfo.setName(rentpName);
                tenantInfo.setIdcard(rentpId);

                LeaseParams.Userinfo ownerInfo = new LeaseParams.Userinfo();
                ownerInfo.setName(UserUtil.getRealityName());
                ownerInfo.setIdcard(UserUtil.getIdNumber());

                LeaseParams leaseResult = new LeaseParams();
                // The picker text has the form year-month-day and is parsed with the ONLY_DAY
                // pattern into epoch milliseconds.
                leaseResult.setStart(DateUtil.stringToDate(startTime,DateUtil.DatePattern.ONLY_DAY).getTime());
                leaseResult.setSigntime(DateUtil.stringToDate(signTime,DateUtil.DatePattern.ONLY_DAY).getTime());
                leaseResult.setEnd(DateUtil.stringToDate(endTime,DateUtil.DatePattern.ONLY_DAY).getTime());
                // The tenant's phone number serves as the tenant id, while the ID card goes into
                // the tenant info.
                leaseResult.setTenantid(rentpPhone);
                leaseResult.setTenantinfo(tenantInfo);
                leaseResult.setOwnerid(ownerid);
                leaseResult.setOwnerinfo(ownerInfo);
                leaseResult.setDeposit(deposit);
                leaseResult.setPay(propertylisting.getPay());
                leaseResult.setMonthlyfee(monthlyfee);
                leaseResult.setModel(1);
                leaseResult.setStatus(1);
                leaseResult.setPropertylistingid(propertylisting.get_id());

                // The dialog stays up until the presenter reports success or failure, and each of
                // those callbacks hides it.
                showDialog();
                bargainPresenter.createOfflineLease(imagePath,propertylisting.get_id(),leaseResult);

                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_bargain_front:
                photoSelectIndex = 0;
                showPhotoSelector();
                break;
            case R.id.iv_bargain_back:
                photoSelectIndex = 1;
                showPhotoSelector();
                break;
        }
    }

    /**
     * Opens the date picker at the bottom of the window and writes the chosen date into the given
     * view as year-month-day, joining the parts exactly as the picker supplies them.
     */
    private void showSelectTime(final TextView view) {
        ShowDateSelectPopupWindow popupWindow = new ShowDateSelectPopupWindow(this, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDateSelect(new ShowDateSelectPopupWindow.OnDateSelect() {
            @Override
            public void onDateSelect(String year, String month, String day) {
                String str = year + "-" + month + "-" + day;
                view.setText(str);
            }
        });
    }

    private void showPhotoSelector() {

        // Each time the selector opens, a new file in a temp folder on external storage is named
        // after the current time; it is used only if the camera is chosen, and the folder is
        // created if it is absent.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        final Uri imageUri = Uri.fromFile(file);
        PhotoSelectPopupWindow popupWindow = new PhotoSelectPopupWindow(this, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.addOnSelect(new PhotoSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String str) {
                // The popup reports "0" for the gallery; any other value starts the camera, which
                // writes to the file prepared above.
                if ("0".equals(str)) {//选择图库
                    takePhoto.onPickFromGallery();
                } else { //选择相机
                    takePhoto.onPickFromCapture(imageUri);
                }
            }
        });
    }

    /**
     * Wraps TakePhotoImpl in a proxy from TakePhotoInvocationHandler, which calls invoke before
     * each take action so that permissions can be checked; the proxy is built once and then
     * reused.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Camera and gallery results go to TakePhoto, which ends in takeSuccess, takeFail or
            // takeCancel; an exception thrown here is logged and not rethrown.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LgUtil.e("LeaseOfflineActivity","onActivityResult:"+e.getMessage());
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the original path is kept; the image is previewed in the matching slot with Glide,
        // and that slot's hint is hidden.
        TImage tImage = result.getImage();
        String originalPath = tImage.getOriginalPath();
        if (photoSelectIndex==0){
            Glide.with(this).load(originalPath).into(ivBargainFront);
            tvPhotoHint.setVisibility(View.GONE);
            firstImagePath = originalPath;
        }else {
            Glide.with(this).load(originalPath).into(ivBargainBack);
            tvPhotoHint2.setVisibility(View.GONE);
            secondImagePath = originalPath;
        }

    }

    /**
     * Failure and cancel leave the slot and its stored path unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the requested TakePhoto method; on WAIT the parameter
        // is stored so that the permission result can resume the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored parameter back, so a pending photo action continues once the request
        // has been answered.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

    }

    @Override
    public void getOnlineLeaseUrlSuccess(String url) {

    }

    @Override
    public void getOnlineLeaseUrlFail(String fail) {

    }

    @Override
    public void createOfflineLeaseSuccess() {
        // After a success the dialog is hidden, a toast is shown and the screen closes.
        hideDialog();
        MyToast.show(getApplicationContext(),"创建成功",true);
        finish();
    }

    @Override
    public void createOfflineLeaseFail(String fail) {
        // After a failure the screen stays open with the form intact, and the presenter's message
        // is shown.
        hideDialog();
        MyToast.show(getApplicationContext(),fail,false);
    }
}
