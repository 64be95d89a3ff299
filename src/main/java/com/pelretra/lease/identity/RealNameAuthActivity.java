/*
 * Collects both sides of an identity card for a real-name check, either by a live camera scan
 * through CaptureActivity or by picking a photo that the OCR engine reads from its file path.
 * Tapping a card image opens PhotoSelectPopupWindow: item "0" goes to TakePhoto's picker, whose
 * takeSuccess feeds scanIDFromPath and the onFrontSuccess or onBackSuccess callback, while any
 * other item goes through the camera permission dispatcher to ScanIDCard and comes back in
 * onActivityResult. Both routes fill the text fields and set string_front, string_back, nation and
 * birthday, which the next button checks and forwards as intent extras. On the scan route the side
 * is fixed by the request code chosen at tap time; on the picker route it is fixed by which OCR
 * callback fires.
 */
package com.pelretra.lease.identity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.RoundImageView;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.houserescource.house.PhotoSelectPopupWindow;
import com.pelretra.lease.identity.presenter.LivenessPresenter;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.ocr.IDCardBean;
import com.pelretra.ocr.OCRFORPATH;
import com.pelretra.utils.AppUtil;
import com.pelretra.utils.FileUtil;
import com.turui.bank.ocr.CaptureActivity;

import java.util.ArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class RealNameAuthActivity extends BaseActivity implements OCRFORPATH.CallBackListener, TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "RealNameAuthActivity";
    /**
     * One engine instance serves both the camera scan, where it is passed to CaptureActivity as an
     * extra, and the path OCR in scanIDFromPath.
     */
    private TRECAPIImpl engineDemo = new TRECAPIImpl();
    private OCRFORPATH ocrforpath = new OCRFORPATH();
    /**
     * Request codes for startActivityForResult; onViewClicked passes the matching literals 1001
     * and 1002, so onActivityResult can tell the front scan from the back scan.
     */
    private static final int REQUEST_FRONT = 1001;
    private static final int REQUEST_BACK = 1002;
    /**
     * Absolute paths of the saved front and back images; the next button refuses to continue while
     * either is empty, so both sides must have been read by one route or the other.
     */
    private String string_front;
    private String string_back;
    /**
     * nation and birthday are forwarded from these fields, not read from the views; birthday has
     * no field on screen, and edits typed into tvClan do not change the nation sent on.
     */
    private String nation;
    private String birthday;
    /**
     * Kept only when TakePhoto's permission check answers WAIT, so that onRequestPermissionsResult
     * can hand it back and resume the call.
     */
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.iv_front)
    RoundImageView ivFront;
    @BindView(R.id.iv_back)
    RoundImageView ivBack;
    @BindView(R.id.cl_name)
    ConstraintLayout clName;
    @BindView(R.id.cl_number)
    ConstraintLayout clNumber;
    @BindView(R.id.cl_sex)
    ConstraintLayout clSex;
    @BindView(R.id.cl_clan)
    ConstraintLayout clClan;
    @BindView(R.id.cl_address)
    ConstraintLayout clAddress;
    @BindView(R.id.cl_issue)
    ConstraintLayout clIssue;
    @BindView(R.id.cl_period)
    ConstraintLayout clPeriod;
    @BindView(R.id.cl_idcard_info)
    ConstraintLayout clIdcardInfo;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_number)
    EditText tvNumber;
    @BindView(R.id.tv_sex)
    EditText tvSex;
    @BindView(R.id.tv_clan)
    EditText tvClan;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_issue)
    EditText tvIssue;
    @BindView(R.id.tv_period)
    EditText tvPeriod;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.id_hint)
    TextView idHint;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcard_verify_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
        // Gives the saved state to TakePhoto, pairing with onSaveInstanceState, so a pick still in
        // progress survives the activity being recreated.
        getTakePhoto().onCreate(savedInstanceState);
        initPresenter();
    }

    private void initView() {
        tvTitle.setText("实名认证");
    }

    private void initPresenter() {

    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The unchecked cast returns a LivenessPresenter whatever type P the caller asks for.
        return (P) new LivenessPresenter();
    }

    @OnClick({R.id.ib_back, R.id.iv_back, R.id.tv_next, R.id.iv_front})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_back:
                // 1002 equals REQUEST_BACK, so a camera scan started from this tap is handled as
                // the back side in onActivityResult.
                showPhotoSelector(1002);
                break;
            case R.id.iv_front:
                showPhotoSelector(1001);
                break;
            case R.id.tv_next:
                // Only name and number are required here; empty sex, address, issue or period are
                // still forwarded as empty strings.
                if (!TextUtils.isEmpty(tvName.getText().toString()) && !TextUtils.isEmpty(tvNumber.getText().toString())) {
                    if (TextUtils.isEmpty(string_front) || TextUtils.isEmpty(string_back)) {
                        MyToast.show(getApplicationContext(), "图片压缩失败，请重拍", false);
                        return;
                    } else {
                        // The pattern \s* strips every whitespace character, so "AB 12 34" becomes
                        // "AB1234" before it is sent on.
                        String name = tvName.getText().toString().replaceAll("\\s*", "");
                        String IDNum = tvNumber.getText().toString().replaceAll("\\s*", "");
                        String gender = tvSex.getText().toString().replaceAll("\\s*", "");
                        String address = tvAddress.getText().toString().replaceAll("\\s*", "");
                        String period = tvPeriod.getText().toString().replaceAll("\\s*", "");
                        String issue = tvIssue.getText().toString().replaceAll("\\s*", "");
                        LgUtil.d(TAG, "nation=========================" + nation);
                        Intent intent;
                        // The next screen depends on the running package name: StartPhotoActivity
                        // for com.pelretra.lfdx, StartCertificationActivity otherwise. Both receive
                        // the same extras.
                        if (AppUtil.getPackageName(this).equals("com.pelretra.lfdx")) {
                            intent = new Intent(this, StartPhotoActivity.class);

                        } else {
                            intent = new Intent(this, StartCertificationActivity.class);

                        }
                        intent.putExtra("name", name);
                        intent.putExtra("idNum", IDNum);
                        intent.putExtra("gender", gender);
                        intent.putExtra("address", address);
                        intent.putExtra("period", period);
                        intent.putExtra("issue", issue);
                        intent.putExtra("nation", nation);
                        intent.putExtra("birthday", birthday);
                        intent.putExtra("string_front", string_front);
                        intent.putExtra("string_back", string_back);
                        startActivity(intent);
                    }
                } else {
                    MyToast.show(getApplicationContext(), "请填写完整信息", false);
                    return;
                }
                break;
            default:
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this scanner result code with a front or back request code counts as a scan;
        // everything else falls to the TakePhoto branch.
        int ok = CaptureActivity.RESULT_SCAN_IDCAD_OK;
        if ((requestCode == REQUEST_FRONT || requestCode == REQUEST_BACK) && resultCode == ok) {
            CardInfo ci = (CardInfo) data.getSerializableExtra("cardinfo");
            // A non-null GetError means the engine could not read the card, so nothing is changed
            // and a toast is shown.
            if (ci.GetError() != null) {
                MyToast.show(this, "识别失败", false);
                return;
            }
            // The code treats a non-null SmallBitmap as the portrait side: the front request
            // rejects null and the back request rejects non-null, so a card scanned the wrong side
            // up is refused with a toast asking for the other side.
            Bitmap smallBitmap = CaptureActivity.SmallBitmap;
            if (requestCode == REQUEST_FRONT) {
                if (smallBitmap == null) {
                    MyToast.show(this, "请扫描身份证人像面", false);
                    return;
                } else {
                    Bitmap takeBitmap = CaptureActivity.TakeBitmap;
                    // Copies the captured image into an immutable RGB_565 bitmap, two bytes per
                    // pixel against four for ARGB_8888; this copy is both saved and shown.
                    takeBitmap = takeBitmap.copy(Bitmap.Config.RGB_565, false);
                    // saveBitmap returns a File whose absolute path becomes string_front, the path
                    // later sent to the next screen.
                    String timeStamp = FileUtil.saveBitmap(takeBitmap, "idpositive").getAbsolutePath();
                    string_front = timeStamp;
                    String name = ci.getFieldString(TFieldID.NAME);
                    String sex = ci.getFieldString(TFieldID.SEX);
                    String folk = ci.getFieldString(TFieldID.FOLK);
                    String address = ci.getFieldString(TFieldID.ADDRESS);
                    String num = ci.getFieldString(TFieldID.NUM);
                    nation = folk;
                    birthday = ci.getFieldString(TFieldID.BIRTHDAY);
                    tvName.setText(name);
                    tvSex.setText(sex);
                    tvClan.setText(folk);
                    tvAddress.setText(address);
                    tvNumber.setText(num);
                    ivFront.setImageBitmap(takeBitmap);
                    ivHint.setVisibility(View.GONE);
                    // Reading either side hides the hint and reveals the info panel, so it may
                    // show before the other side has been read.
                    clIdcardInfo.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_BACK) {
                if (smallBitmap != null) {
                    MyToast.show(this, "请扫描身份证国徽面", false);
                    return;
                } else {
                    Bitmap takeBitmap = CaptureActivity.TakeBitmap;
                    takeBitmap = takeBitmap.copy(Bitmap.Config.RGB_565, false);
                    String timeStamp = FileUtil.saveBitmap(takeBitmap, "idnegative").getAbsolutePath();
                    string_back = timeStamp;
                    String issue = ci.getFieldString(TFieldID.ISSUE);
                    String period = ci.getFieldString(TFieldID.PERIOD);
                    tvIssue.setText(issue);
                    tvPeriod.setText(period);
                    ivBack.setImageBitmap(takeBitmap);
                    ivHint.setVisibility(View.GONE);
                    clIdcardInfo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // result of picking a photo through TakePhoto
            if (requestCode == 1008) {
                if (resultCode == RESULT_OK) {
                    try {
                        getTakePhoto().onActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        LgUtil.e(TAG, "onActivityResult:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Called by the dispatcher once the camera permission is held, either at once or after the
     * user grants it, with the request code for the tapped side.
     */
    void arrowPermission(int REQUEST_CON) {
        ScanIDCard(REQUEST_CON);
    }

    /**
     * Starts the engine with a time key, stops with a toast on TR_TIME_OUT or TR_FAIL, sets the
     * account and card type, then launches the scanner so its result returns to onActivityResult
     * under REQUEST_CON.
     */
    private void ScanIDCard(int REQUEST_CON) {
        String keyStr = engineDemo.TR_GetEngineTimeKey();
        TStatus status = engineDemo.TR_StartUP(this, keyStr);
        String keyString = engineDemo.TR_GetEngineTimeKey();
        engineDemo.TR_StartUP(this, keyString);

        if (status == TStatus.TR_TIME_OUT) {
            MyToast.show(this, "引擎过期", false);
            return;
        } else if (status == TStatus.TR_FAIL) {
            MyToast.show(this, "引擎初始化失败", false);
            return;
        }
        //设置合作账号密码校验
        engineDemo.TR_SetParamString(TParam.T_SET_PER_CALL_ACCOUNT, "YOUR_ACCOUNT");
        engineDemo.TR_SetParamString(TParam.T_SET_PER_CALL_PASSWORD, "YOUR_PASSWORD");
        // tengineID and ShowCopyRightTxt are static fields on CaptureActivity, so they must be set
        // before the scanner starts.
        CaptureActivity.tengineID = TengineID.TIDCARD2;
        //关闭扫描框右上角显示的版权信息
        CaptureActivity.ShowCopyRightTxt = "";
        Intent Intent_CameraAPI = new Intent(RealNameAuthActivity.this, CaptureActivity.class);
        Intent_CameraAPI.putExtra("engine", engineDemo);

        startActivityForResult(Intent_CameraAPI, REQUEST_CON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go both to the camera dispatcher, which acts only on its own code 25, and to
        // TakePhoto's PermissionManager, which resumes the stored invokeParam.
        RealNameAuthActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Both denial handlers show the same toast, whether or not the system will ask again.
     */
    void disArrowPermission() {
        MyToast.show(this, "请打开照相机权限", false);
    }

    void disArrowPermissionNever() {
        MyToast.show(this, "请打开照相机权限", false);
    }

    /**
     * Registers this activity as listener before running OCR on the file, so the result arrives
     * through onFrontSuccess, onBackSuccess or onError.
     */
    void scanIDFromPath(String imgPath) {
        ocrforpath.setCallBackListener(this);
        ocrforpath.OCRFORPATH(this, engineDemo, imgPath, engineDemo.TR_GetEngineTimeKey(),
                "YOUR_ACCOUNT", "YOUR_PASSWORD");
    }

    @Override
    public void onFrontSuccess(IDCardBean idCardBean) {
        // Mirrors the front branch of onActivityResult, but takes the image path from the bean
        // instead of saving a bitmap, and loads it with Glide.
        nation = idCardBean.getFolk();
        birthday = idCardBean.getBirthday();
        tvName.setText(idCardBean.getName());
        tvSex.setText(idCardBean.getSex());
        tvClan.setText(idCardBean.getFolk());
        tvAddress.setText(idCardBean.getAddress());
        tvNumber.setText(idCardBean.getNum());
        string_front = idCardBean.getFront_imgPath();
        Glide.with(this).load(string_front).into(ivFront);
        ivHint.setVisibility(View.GONE);
        clIdcardInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackSuccess(IDCardBean idCardBean) {
        // Like onFrontSuccess, this fills only its own side's fields, so the front-side values
        // stay as they were.
        tvIssue.setText(idCardBean.getIssue());
        tvPeriod.setText(idCardBean.getPeriod());
        string_back = idCardBean.getBack_imgPath();
        Glide.with(this).load(string_back).into(ivBack);
        ivHint.setVisibility(View.GONE);
        clIdcardInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String err) {
        MyToast.show(getApplicationContext(), err, false);
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler bound to this InvokeListener, so
     * calls that need a permission go through invoke first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is written into the bundle before super saves the rest.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Only the first image is used; onPickMultiple(1) asks for a single one, and an empty list
        // does nothing.
        if (images.size() > 0) {
            scanIDFromPath(images.get(0).getOriginalPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        MyToast.show(getApplicationContext(), "获取图片失败", false);
    }

    @Override
    public void takeCancel() {
        MyToast.show(getApplicationContext(), "已取消选图片", false);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is now pending, so the parameters are kept for
        // handlePermissionsResult to replay.
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            this.invokeParam = invokeParam;
        }
        return permissionType;
    }

    /**
     * Shows the chooser anchored to the bottom of clParent; REQUEST_CON is final because the
     * listener captures it and carries it to the camera path.
     */
    private void showPhotoSelector(final int REQUEST_CON) {
        PhotoSelectPopupWindow photoSelectPopupWindow;
        photoSelectPopupWindow = new PhotoSelectPopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        photoSelectPopupWindow.addOnSelect(new PhotoSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String item) {
                if ("0".equals(item)) {
                    getTakePhoto().onPickMultiple(1);
                } else {
                    // Goes through the dispatcher so the scan starts only once the CAMERA
                    // permission is granted.
                    RealNameAuthActivityPermissionsDispatcher.arrowPermissionWithCheck(RealNameAuthActivity.this, REQUEST_CON);
                }
            }
        });
    }

}
