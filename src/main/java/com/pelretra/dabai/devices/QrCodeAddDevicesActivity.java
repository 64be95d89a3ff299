/*
 * Adds a device by reading a QR code or barcode, either live from the camera or decoded from one
 * picked album image. The scanned text is parsed into a device id and, for some formats, a MAC and
 * a Bluetooth name, which are kept in fields for the later steps. The id then goes to an operators
 * query. Its result is checked against the user's carrier and the devices already added before
 * activation is requested. After activation succeeds, device details are fetched on a looper
 * thread; an unowned device's type picks which setup screen is launched. Most failures along this
 * chain show a toast and close the screen.
 */
package com.pelretra.dabai.devices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.ActiviteDevicesResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OperatorsResult;
import com.pelretra.dabai.devices.devcontract.ActivateDeviceContract;
import com.pelretra.dabai.devices.devcontract.ImageQRCodeContract;
import com.pelretra.dabai.devices.devpresenter.ActivateDevicePresenter;
import com.pelretra.dabai.devices.devpresenter.ImageQRCodePresenter;
import com.pelretra.dabai.devices.offlinelock.OfflineLockCreateKeyActivity;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.OperatorsContract;
import com.pelretra.dabai.personal.presenter.OperatorsPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.OperatorJudgeUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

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
 * Acts as the view for three presenters (activation, image decoding, operators) and as the torch
 * and photo-picker listener; each presenter reports back through the callbacks below.
 */
public class QrCodeAddDevicesActivity extends BaseActivity implements
		DecoratedBarcodeView.TorchListener, ActivateDeviceContract.View, TakePhoto.TakeResultListener,
		InvokeListener, ImageQRCodeContract.View, OperatorsContract.View {

    private static final String TAG = "QrCodeAddDevicesActivity";

	/**
	 * Prefixes stripped from scanned text in handlerCode, leaving only the device id, which is
	 * then lowercased.
	 */
	private static final String SANDLACUS_PREFIX = "http://www.lockvendor.example/scan.html?did=";
	private static final String LABLEFIND = "http://www.cccf.com.cn/lableFind.jsp?lableCode=";

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_album)
	TextView tvAlbum;
	@BindView(R.id.ib_light)
	ImageButton ibLight;
	@BindView(R.id.zxing_barcode_scanner)
	DecoratedBarcodeView barcodeScannerView;

	/**
	 * Created in initCapture; if that threw in onCreate it stays null, and each lifecycle forward
	 * below sits in a try so that case does not crash.
	 */
	private CaptureManager capture;
	/**
	 * Set only by the onTorchOn and onTorchOff callbacks, not by the click handler, so it follows
	 * the view's actual torch state.
	 */
	private boolean isTorchOn = false;
	private ActivateDevicePresenter activateDevicePresenter;
	/**
	 * Written by handlerCode and by getDeviceInfo and read by the start methods. mac and btName
	 * are set only by the four-field '&' formats and otherwise keep their earlier values, which
	 * are null at first.
	 */
	private String deviceId;
	private String btName, mac;
	/**
	 * Written on the device-info worker thread and read on the main thread in onDestroy, hence
	 * volatile.
	 */
	private volatile Looper deviceInfoLooper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_qrcode_layout_aty, true, ContextCompat
				.getColor(this, R.color.color_title_bar));
		ButterKnife.bind(this);
		// Must follow ButterKnife.bind, because the capture manager needs barcodeScannerView to be
		// bound.
		try {
			initCapture(savedInstanceState);
		} catch (Exception e) {
		}
		initPresenter();
		initView();
	}

	private void initView() {
		tvTitle.setText("二维码/条码");
		tvAlbum.setVisibility(View.VISIBLE);

		// Only a tips dialog is shown here; it is dismissed in onRequestPermissionsResult.
		if (lacksPermissions(this, permissions)) {
			showTipsDialog("该权限将用于摄像头人脸识别/拍照/获取本地相册");
		}

	}

	private void initPresenter() {
		// The default presenter comes from createDefaultPresenter, which always builds an
		// ActivateDevicePresenter, so the cast holds.
		activateDevicePresenter = (ActivateDevicePresenter)
				getDefaultPresenter();
		imageQRCodePresenter = (ImageQRCodePresenter) addPresenter
				(new ImageQRCodePresenter());
		operatorsPresenter = (OperatorsPresenter)
                addPresenter(new OperatorsPresenter());
	}

	private void initCapture(Bundle savedInstanceState) {
		capture = new CaptureManager(this, barcodeScannerView);
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		// decodeSingle delivers one decoded barcode to result() and then stops decoding.
		barcodeScannerView.decodeSingle(this::result);
		barcodeScannerView.setTorchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			capture.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			capture.onPause();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deviceInfoLooper != null) {
			// Ends Looper.loop on the device-info thread so that thread can exit with the screen.
			deviceInfoLooper.quitSafely();
		}
		try {
			capture.onDestroy();
		} catch (Exception e) {
		}
	}

	@Override
	protected <P extends BasePresenter> P createDefaultPresenter() {
		return (P) new ActivateDevicePresenter();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			capture.onSaveInstanceState(outState);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[]
			permissions, int[] grantResults) {
		try {
			dimmsTipsDialog();
			// The same result goes to the camera capture manager and to the photo picker's
			// PermissionManager; invokeParam is the picker call saved in invoke() while waiting,
			// so it can be resumed.
			capture.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult
					(requestCode, permissions, grantResults);
			PermissionManager.handlePermissionsResult(this, type, invokeParam,
					this);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			// The scanner view gets the key first; the activity handles it only when the view does
			// not consume it.
			result = barcodeScannerView.onKeyDown(keyCode, event) || super
					.onKeyDown(keyCode, event);
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	@OnClick({R.id.ib_back, R.id.ib_light, R.id.tv_album})
	public void onViewClicked(View view) {
		try {
			switch (view.getId()) {
				case R.id.ib_back:
					finish();
					break;
				case R.id.ib_light:
					if (isTorchOn) {
						barcodeScannerView.setTorchOff();
					} else {
						barcodeScannerView.setTorchOn();
					}
					break;
				case R.id.tv_album:
					// Picks at most one image; the choice returns through onActivityResult into
					// takeSuccess.
					getTakePhoto().onPickMultiple(1);
					break;
			}
		} catch (Exception e) {
		}
	}

	public void result(BarcodeResult barcodeResult) {
		try {
			// A missing result or missing text ends the screen with a toast; the isFinishing check
			// avoids a second finish.
			if (barcodeResult == null || barcodeResult.getResult() == null) {
				if (!isFinishing()) {
					MyToast.show(getApplicationContext(), "扫描失败,请重试",
							false);
					finish();
				}
				return;
			}
			String code = barcodeResult.getResult().getText();
			if (code == null) {
				if (!isFinishing()) {
					MyToast.show(getApplicationContext(), "扫描失败,请重试",
							false);
					finish();
				}
				return;
			}
			handlerCode(code);
		} catch (Exception e) {
		}
	}

	//唯一标识需要统一处理
	private void handlerCode(String code) {
	    LgUtil.e(TAG, "handlerCode:" + code);
		// Checked in order: the two URL prefixes, then "mac=", then a bare '&' list, else the
		// whole text uppercased. Example: "ABC123&A1B2C3D4E5F6&BT01&x" gives deviceId "ABC123",
		// mac "A1:B2:C3:D4:E5:F6" and btName "BT01"; the fourth field is not used.
		if (code.contains(SANDLACUS_PREFIX)) {
			deviceId = code.replace(SANDLACUS_PREFIX, "").toLowerCase();
		} else if (code.contains(LABLEFIND)) {
			deviceId = code.replace(LABLEFIND, "").toLowerCase();
		} else if (code.contains("mac=")) {
			// Exactly one "mac=" is allowed, and the text after it must hold exactly four '&'
			// fields in the same order as the bare format.
			String[] contentSplit = code.split("mac=");
			if (contentSplit.length != 2) {
				MyToast.show(getApplicationContext(),
						"无法识别设备类型", false);
				return;
			}
			String content = contentSplit[1];
			if (content.contains("&")) {
				String[] split = content.split("&");
				if (split.length != 4) {
					MyToast.show(getApplicationContext(),
							"无法识别设备类型", false);
					return;
				}
				deviceId = split[0].toUpperCase();
				String MACAddress = split[1].toUpperCase();
				mac = createMac(MACAddress);
				btName = split[2];
			}
		} else if (code.contains("&")) {
			String[] split = code.split("&");
			if (split.length != 4) {
				MyToast.show(getApplicationContext(),
						"无法识别设备类型", false);
				return;
			}
			deviceId = split[0].toUpperCase();
			String MACAddress = split[1].toUpperCase();
			mac = createMac(MACAddress);
			btName = split[2];
		}else{
			deviceId = code.toUpperCase();
		}
        // Every parse that does not return early ends here; the reply arrives in
        // getOperatorsSuccess or getOperatorsFail. getOperatorsSuccess lowercases the id again, so
        // the case chosen above does not matter from there on.
        operatorsPresenter.getOperators(deviceId);

	}

	/**
	 * Returns null for input that is empty or shorter than 10 characters. Colons go in from the
	 * highest index down, so earlier positions do not shift: "A1B2C3D4E5F6" becomes
	 * "A1B2C3D4E5:F6", then "A1B2C3D4:E5:F6", and finally "A1:B2:C3:D4:E5:F6".
	 */
	public String createMac(String endMac) {
		if(TextUtils.isEmpty(endMac)) return null;
		if(endMac.length() < 10) return null;
		StringBuilder sb = new StringBuilder(endMac);
		sb.insert(10, ":");
		sb.insert(8, ":");
		sb.insert(6, ":");
		sb.insert(4, ":");
		sb.insert(2, ":");
		return sb.toString();
	}

	@Override
	public void onTorchOn() {
		ibLight.setImageResource(R.drawable.light_on);
		isTorchOn = true;
	}

	@Override
	public void onTorchOff() {
		ibLight.setImageResource(R.drawable.light_off);
		isTorchOn = false;
	}

	@Override
	public void activateDeviceSuccess(final ActiviteDevicesResult result) {
		try {
			// Runs getDeviceInfo on a new thread with its own Looper. The looper is stored before
			// the request starts, so onDestroy can quit it; Looper.loop blocks this thread until
			// then.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					deviceInfoLooper = Looper.myLooper();
					getDeviceInfo(result);
					Looper.loop();
				}
			}).start();
		} catch (Exception e) {
		}
	}

	

	private void startLock(String devicetype) {
		Intent intent = new Intent(this, ConfigWIFIActivity.class);
		intent.putExtra("type", devicetype);
		startActivity(intent);
	}

	private void startSensor(String devicetype) {
		try {
			// Sensors are added through a gateway: this opens the gateway scanner and passes the
			// sensor's deviceid and devicetype as extras.
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.setCaptureActivity(QrCodeAddGatwayActivity.class);
			scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator
					.ALL_CODE_TYPES);
			scanIntegrator.setPrompt("请将网关设备二维码对准扫描框");
			scanIntegrator.setCameraId(0);
			scanIntegrator.setOrientationLocked(true);
			scanIntegrator.setDesiredBarcodeFormats();
			scanIntegrator.setBeepEnabled(true);
			scanIntegrator.setBarcodeImageEnabled(false);
			scanIntegrator.addExtra("deviceid", deviceId);
			scanIntegrator.addExtra("devicetype", devicetype);
			scanIntegrator.initiateScan();
		} catch (Exception e) {
		}
	}

	public void startNbLock(String deviceModel) {
		if (TextUtils.isEmpty(deviceModel)) {
			MyToast.show(getApplicationContext(), "设备型号找不到...", false);
			finish();
			return;
		}
		// Six digits, each 0 to 9, drawn from SecureRandom and appended as text, so leading zeros
		// are kept, e.g. "042917"; the result is sent as the new password.
		StringBuilder newPassword = new StringBuilder();
		Random random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			newPassword.append(random.nextInt(10));
		}
		ScanDeviceParams params = new ScanDeviceParams();
		params.setDeviceType(DeviceUtil.DeviceType.NBLOCK.getName());
		params.setMac(mac);
		params.setBtname(btName);
		params.setDevicemodel(deviceModel);
		params.setNewpassword(newPassword.toString());
		LgUtil.d(TAG, "startNbLock:"+deviceModel);
		Intent intent;
		// Models containing "RCWFG" open the Wi-Fi config screen; every other model opens the
		// device scanning screen.
		if (deviceModel.contains("RCWFG")) {//设备型号很多不规则
			intent = new Intent(this, LockConfigWIFIActivity.class);
		} else {
			intent = new Intent(this, ScanningDeviceActivity.class);
		}
		// This method finishes the screen itself, so the NBLOCK branch in getDeviceInfo does not
		// call finish.
		intent.putExtra("extra_data", params);
		startActivity(intent);
		finish();
	}

	public void startNbGate(String devicemodel) {
		if (TextUtils.isEmpty(devicemodel)) {
			MyToast.show(getApplicationContext(), "设备型号找不到...", false);
			finish();
			return;
		}
		StringBuilder newPassword = new StringBuilder();
		Random random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			newPassword.append(random.nextInt(10));
		}
		ScanDeviceParams params = new ScanDeviceParams();
		params.setDeviceType(DeviceUtil.DeviceType.NBGATE.getName());
		params.setMac(mac);
		// Unlike startNbLock, the gate parameters also carry deviceId.
		params.setDeviceId(deviceId);
		params.setBtname(btName);
		params.setDevicemodel(devicemodel);
		params.setNewpassword(newPassword.toString());
		Intent intent = new Intent(this, ScanningDeviceActivity
				.class);
		intent.putExtra("extra_data", params);
		startActivity(intent);
		finish();
	}

	public void startNbDoorSensor(String deviceModel) {
		if (TextUtils.isEmpty(deviceModel)) {
			MyToast.show(getApplicationContext(), "设备型号找不到...", false);
			finish();
			return;
		}
		// Door sensor parameters carry only the id, type and model, with no MAC or Bluetooth name.
		ScanDeviceParams params = new ScanDeviceParams();
		params.setDeviceId(deviceId);
		params.setDeviceType(DeviceUtil.DeviceType.NBDOORSENSOR.getName());
		params.setDevicemodel(deviceModel);
		Intent intent = new Intent(this, ScanningDeviceActivity
				.class);
		intent.putExtra("extra_data", params);
		startActivity(intent);
		finish();
	}

	/**
	 * Does not finish; the OFFLINELOCK branch in getDeviceInfo calls finish after this.
	 */
	public void startOfflineLock() {
		Intent intent = new Intent(this, OfflineLockCreateKeyActivity.class);
		intent.putExtra("deviceType", DeviceUtil.DeviceType.OFFLINELOCK
                .getName());
		intent.putExtra("deviceId", deviceId);
		startActivity(intent);

	}

	/**
	 * Does not finish; the NBSMOKE branch in getDeviceInfo calls finish after this.
	 */
	public void startNBSmoke() {
		ScanDeviceParams scanDeviceParams = new ScanDeviceParams();
		scanDeviceParams.setDeviceType(DeviceUtil.DeviceType.NBSMOKE.getName());
		scanDeviceParams.setDeviceId(deviceId);
		Intent intent = new Intent(this, ScanningDeviceActivity
				.class);
		intent.putExtra("extra_data", scanDeviceParams);
		startActivity(intent);
	}

	@Override
	public void activateDeviceFail(String msg) {
		MyToast.show(getApplicationContext(), msg, false);
		finish();
	}

	/**
	 * Created lazily in getTakePhoto.
	 */
	private TakePhoto takePhoto;
	/**
	 * Saved by invoke() only when the permission check returns WAIT.
	 */
	private InvokeParam invokeParam;

	/**
	 * Only the first picked image is decoded; the progress dialog shown here is hidden on the
	 * success and failure callbacks.
	 */
	@Override
	public void takeSuccess(TResult result) {
		ArrayList<TImage> images = result.getImages();
		if (images != null && images.size() > 0) {
			TImage tImage = images.get(0);
			String originalPath = tImage.getOriginalPath();
			if (!TextUtils.isEmpty(originalPath)) {
				showDialog();
				// The decoded text returns through getImageQRCodeSuccess and then goes through
				// handlerCode like a camera scan.
				imageQRCodePresenter.scanImageQrCode(originalPath);
			}
		}
	}

	@Override
	public void takeFail(TResult result, String msg) {

	}

	@Override
	public void takeCancel() {

	}

	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			// The invocation handler wraps the implementation so that each picker call first
			// passes through invoke() for a permission check.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
					.bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager
				.checkPermission(TContextWrap.of(this), invokeParam
						.getMethod());
		// WAIT means a permission request is pending, so the call is kept for
		// handlePermissionsResult to resume.
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}

		return type;
	}

	private ImageQRCodePresenter imageQRCodePresenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach TakePhoto, so a cancelled pick stops here and takeCancel is
		// not called from this path.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			getTakePhoto().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getImageQRCodeSuccess(String code) {
		// Closes the progress dialog opened in takeSuccess.
		hideDialog();
		handlerCode(code);
	}

	@Override
	public void getImageQRCodeFail(String error) {
		hideDialog();
		MyToast.show(getApplicationContext(), error, false);
		finish();
	}


	private OperatorsPresenter operatorsPresenter;


	/**
	 * Used only to decide whether initView shows the tips dialog.
	 */
	private String[] permissions = {//显示申请摄像头权限，
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Returns true as soon as any one permission is denied, and false for an empty array.
	 */
	public boolean lacksPermissions(Context mContexts, String[] permissions) {
		for (String permission : permissions) {
			if (lacksPermission(mContexts, permission)) {
				return true;
			}
		}
		return false;
	}

	private boolean lacksPermission(Context mContexts, String permission) {
		return ContextCompat.checkSelfPermission(mContexts, permission) ==
				PackageManager.PERMISSION_DENIED;
	}

	//扫描运营商列表获取到返回
	@Override
	public void getOperatorsSuccess(ArrayList<OperatorsResult> getOperators,
                                    String devId) {
		// An empty list or a null first entry returns without a toast or finish, so the scanner
		// stays open. Only the first entry is read.
		if (getOperators == null || getOperators.isEmpty()) {
			return;
		}
        if (getOperators.get(0) == null) {
            return;
        }
        LgUtil.d(TAG, "getOperatorsSuccess:"+new Gson().toJson(getOperators
				.get(0).getDeviceid()));
        // Only non-null flags overwrite OperatorJudgeUtil; a null flag leaves the value stored
        // there earlier.
        if (getOperators.get(0).getAllowyidong() != null) {
			OperatorJudgeUtil.setAllowyidong(getOperators.get(0)
					.getAllowyidong());
		}
		if (getOperators.get(0).getAllowliantong() != null) {
			OperatorJudgeUtil.setAllowliantong(getOperators.get(0)
					.getAllowliantong());
		}
		if (getOperators.get(0).getAllowdianxin() != null) {
			OperatorJudgeUtil.setAllowdianxin(getOperators.get(0)
					.getAllowdianxin());
		}

		String number = UserUtil.getUsername();

		// Binding is refused when a carrier's flag is "false" and the user's number belongs to
		// that carrier. For example, allowyidong "false" with checkOperator returning "mobile"
		// shows the reject toast and closes the screen.
		if (!OperatorJudgeUtil.getAllowyidong().isEmpty() &&
				OperatorJudgeUtil.getAllowyidong().equals("false")
				&& OperatorJudgeUtil.checkOperator(number).equals
				("mobile")) {
			MyToast.show(getApplicationContext(),
					"移动" +
							getString(R.string.text_operator_reject_binding),
					false);
			if (!isFinishing()) {
				finish();
			}
			return;
		} else if (!OperatorJudgeUtil.getAllowliantong().isEmpty() &&
				OperatorJudgeUtil.getAllowliantong().equals("false")
				&& OperatorJudgeUtil.checkOperator(number).equals("unicom")) {
			MyToast.show(getApplicationContext(), "联通" +
					getString(R.string.text_operator_reject_binding), false);
			if (!isFinishing()) {
				finish();
			}
			return;
		} else if (!OperatorJudgeUtil.getAllowdianxin().isEmpty() &&
				OperatorJudgeUtil.getAllowdianxin().equals("false")
				&& OperatorJudgeUtil.checkOperator(number).equals("telecom")) {
			MyToast.show(getApplicationContext(), "电信" +
					getString(R.string.text_operator_reject_binding), false);
			if (!isFinishing()) {
				finish();
			}
			return;
		}
		// Devices already added are refused before activation; the id is lowercased for the
		// lookup.
		if(DeviceUtil.deviceIsExit(devId.toLowerCase())){
			MyToast.show(getApplicationContext(), "您已添加过此设备，如需重新绑定，请解绑该设备。",
					false,
					1);
			if (!isFinishing()) {
				finish();
			}
			return;
		}
		// Sends the current GPS and location JSON with the id; the result comes back in
		// activateDeviceSuccess or activateDeviceFail.
		activateDevicePresenter.activateDevice(devId.toLowerCase(), UserUtil
						.getGps(),
				UserUtil
				.getLocationJson());
	}

	//有网络--无效设备
	@Override
	public void getOperatorsFail(String error) {
        // With the network up, a failed operators query is reported to the user as an invalid
        // device.
        LgUtil.e(TAG, "getOperatorsFail：" + "=error=" + error);
        MyToast.show(this, "无效设备", false);
        if (!isFinishing()) {
            finish();
        }
	}

	//扫码查处的设备信息
    private void getDeviceInfo(final ActiviteDevicesResult result) {
        // Uses the id and type from the activation result. doOnNext sits before observeOn, so the
        // routing below runs on the thread the request emits on, not the main thread.
        NetworkRequest.getMainInstance().getDeviceInfo(UserUtil.getRCToken(),
                result.getDeviceid(),
                result.getDevicetype())
                .map(new Function<ArrayList<DeviceResult>, DeviceResult>() {
                    @Override
                    public DeviceResult apply(ArrayList<DeviceResult>
                                                      deviceResults) throws
                            Exception {
                        // Only the first device in the reply is used.
                        return deviceResults.get(0);
                    }
                })
                .doOnNext(new Consumer<DeviceResult>() {
                    @Override
                    public void accept(DeviceResult deviceResult) throws Exception {
                        LgUtil.d(TAG, "getDeviceInfo()--1:"+new Gson().toJson
						(deviceResult));
                        // An empty owner marks the device as unowned, and its type then picks the
                        // setup flow. A type with no case here launches nothing.
                        if (TextUtils.isEmpty(deviceResult.getOwner())) {
							// Replaced with the server's id so the start methods use the id the
							// server knows.
							deviceId = deviceResult.getDeviceid();
							String devicetype = deviceResult.getDevicetype();
							switch (DeviceUtil.getDeviceEnum(devicetype)) {
								case SMOKE:
								case WATER:
								case WINDOW:
								case INFRARED:
									startSensor(devicetype);
									finish();
									break;
								case NBSMOKE:
									startNBSmoke();
									finish();
									break;
								case LOCK:
									startLock(devicetype);
									finish();
									break;
								case NBLOCK:
									startNbLock(deviceResult
											.getDevicemodel());
									break;
								case NBDOORSENSOR:
									startNbDoorSensor(deviceResult
											.getDevicemodel());
									break;
								case NBGATE:
									startNbGate(deviceResult
											.getDevicemodel());
									break;
								case OFFLINELOCK:
									startOfflineLock();
									finish();
									break;
							}
						}else if(deviceResult.getOwner() != null ||
								!deviceResult.getOwner().equals("")){
                        	MyToast.show(QrCodeAddDevicesActivity.this,"已存在管理员,请恢复出厂设置后再重试!",false);
                        	finish();
                        	return;
						}
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceResult deviceResult) {
                        LgUtil.d(TAG, "getDeviceInfo()-onNext()--2:"+new Gson().toJson
						(deviceResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are turned into a readable message, shown, and the screen
                        // closes.
                        String errorMsg = NetWorkExceptionAPIs.getErrorMsg(e);
                        MyToast.show(QrCodeAddDevicesActivity.this,
                                errorMsg, false);
                        LgUtil.d(TAG, "getDeviceInfo()-onError():"+errorMsg);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
