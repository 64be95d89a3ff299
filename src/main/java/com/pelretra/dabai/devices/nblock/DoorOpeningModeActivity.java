/*
 * Screen for choosing how a lock opens. Three radio options map to status 0, 1 or 2, and the
 * choice is written to the lock over Bluetooth, either as a 16-bit firmware-setting word or, for
 * option three, as a code from the grid password view. The current setting comes from the server
 * (a hex string in getDeviceInfo) or from the lock's reply to instruction 87. It is split into
 * bitArray, one binary digit per entry, and operateData maps entries 3 and 5 to the selected
 * button. onNotify chains further writes after a reply by moving status to 4 or 5, while the
 * handler and getDeviceInfoStatus send settings to the server; status, bitArray and bytes16 carry
 * state between all these steps.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.btlib.bean.btresult.NBFunctionResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.DeviceFunction;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: nb门锁开门模式
 */
public class DoorOpeningModeActivity extends BaseActivity implements BlueNotifyListener {
    private String TAG = "DoorOpeningModeActivity";

    @BindView(R.id.cl_parent)
    LinearLayout clParent;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * Found with findViewById in initData rather than bound, yet still routed through the click
     * handler; operateData checks exactly one of the three.
     */
    private RadioButton rb_one_x;
    private RadioButton rb_two_x;
    private RadioButton rb_three;
    @BindView(R.id.line1_layout)
    LinearLayout line1Layout;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.pswView)
    GridPasswordView pswView;
    /**
     * Shared instance for the device's Bluetooth mode; this activity registers as its notify
     * listener in initData and removes itself in onDestroy.
     */
    private BluetoothBinder bluetoothBinder;
    private boolean bluetoothState;
    private DeviceResult deviceResult;
    private List<DeviceFunction> records = new ArrayList<>();
    // 存放固件配置的二进制位
    private List<Integer> bitArray = new ArrayList<>();
    /**
     * 0, 1 and 2 come from the radio buttons or operateData; 4 and 5 are set only in onNotify to
     * chain a second write. For any other value writePassword leaves the frame as an empty array
     * and still writes it.
     */
    private int status = -1;//判断是哪种模式
    /**
     * Set once the user taps a mode; while true, operateData leaves the buttons and status alone
     * so a refresh does not override the pick. onStop clears it.
     */
    private boolean isChicket = false;//默认未点击模式
    /**
     * Reused for every what 2 message, whose type, device id, operate name and firmware setting
     * are overwritten each time.
     */
    private OperateParams result = new OperateParams();
    private String[] bu = new String[16];
    /**
     * Main-looper handler: what 1 loads device info from the server, what 2 posts the last written
     * firmware word. For what 2, msg.obj must be an Integer status or the cast throws.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getDeviceInfo(deviceResult);
                    break;
                case 2:
                    result.setType(deviceResult.getDevicetype());
                    result.setDeviceid(deviceResult.getDeviceid());
                    result.setOperate("editfirmwaresetting");
                    result.setFirmwaresetting(bytes16);
                    LgUtil.d(TAG, ":getDeviceInfoStatus():" + new Gson().toJson(result));

                    // This local shadows the status field, so the request follows the message's
                    // value, not the activity state.
                    int status = (int) msg.obj;
                    getDeviceInfoStatus(result, status);
                    break;
            }
        }
    };
    /**
     * Hex form of the last word built by either arrayToBytes, e.g. "1000" when only entry 3 is 1;
     * a status 2 write leaves it unchanged.
     */
    private String bytes16;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_opening_mode_layout_activity, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // initData reads this device's model at once, so the caller must supply the extra.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared binder stops delivering notifications to a finished activity.
        bluetoothBinder.removeNotifyListener(this);
    }

    private void initData() {
        rb_one_x = (RadioButton) findViewById(R.id.rb_one_x);
        rb_two_x = (RadioButton) findViewById(R.id.rb_two_x);
        rb_three = (RadioButton) findViewById(R.id.rb_three);

        tvTitle.setText("开门模式");//设置title

        pswView.setPasswordVisibility(true);// 设置密码可见

        bluetoothBinder = BluetoothBinder.getInstance(this, DeviceUtil.getDeviceBluetoothMode(deviceResult.getDevicemodel()));
        // Registered before any write so the lock's reply reaches onNotify.
        bluetoothBinder.addNotifyListener(this);
        getData();
        if (deviceResult != null) {
            // The server lookup is asynchronous; until it or a lock reply fills bitArray,
            // writePassword fails on the empty list.
            handler.sendEmptyMessage(1);//获取设备信息
        }

    }

    /**
     * @return void
     * @method getData
     * @description 判断蓝牙连接状态
     */
    private void getData() {
        // With Bluetooth off it asks to enable it and stops; otherwise it only warns when the
        // device with this MAC is not connected. Neither branch stops initData from starting the
        // server lookup.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            return;
        } else {
            boolean connectedDevice = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
            if (!connectedDevice) {
                MyToast.show(getApplicationContext(), "请连接蓝牙设备后刷新", true);
                return;
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick({R.id.ib_back, R.id.rb_one_x, R.id.rb_two_x, R.id.rb_three, R.id.btn_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();//返回页面
                break;
            // Each mode tap records the status writePassword will use and marks the choice as
            // user-made; only mode 2 shows the code entry row.
            case R.id.rb_one_x:
                status = 0;
                isChicket = true;
                line1Layout.setVisibility(View.GONE);
                break;
            case R.id.rb_two_x:
                status = 1;
                isChicket = true;
                line1Layout.setVisibility(View.GONE);
                break;
            case R.id.rb_three:
                status = 2;
                isChicket = true;
                line1Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_invite:
                LgUtil.i(TAG, "onViewClicked:" + status);
                // The dialog stays up until onNotify gets a reply, or until writePassword fails or
                // rejects a short code.
                showDialog();//蓝牙数据交互中
                writePassword();//向控制器写入数据
                break;
        }
    }

    @Override
    public void onNotify(Message msg) {
        // Only what 7 carries an NBPackageResult; other messages are ignored.
        if (msg.what == 7) {
            LgUtil.i(TAG, "onNotify:接收到数据:" + msg.obj.toString());
            hideDialog();
            NBPackageResult nbPackageResult = (NBPackageResult) msg.obj;
            byte mInstruct = nbPackageResult.getInstruct();//发送指令信号

            // Reply to a function query: result 1 replaces bitArray with the lock's own bits and
            // refreshes the buttons.
            if (mInstruct == 87) {

                NBFunctionResult functionResult = new NBFunctionResult(nbPackageResult.getData());
                int result = functionResult.getResult();
                if (result == 1) {
                    bitArray = functionResult.getBitArray();
                    operateData();
                } else {
                    MyToast.show(getApplicationContext(), "查询失败", false);
                }
                //判断当前状态
                if (status == 0) {
                    // Runs even when the query failed, and then reads the previous bits. In mode 0
                    // with entry 5 at 0, status becomes 5 and the word is written again with entry
                    // 5 cleared.
                    int i = bitArray.get(5);
                    boolean bleAnma = false;//暗码状态
                    if (i == 1) {
                        bleAnma = true;//暗码
                    }
                    if (!bleAnma) {//非暗码
                        status = 5;//写开门模式+暗码状态
                        isChicket = true;
                        writePassword();
                    }
                }

            } else if (mInstruct == 118) {
                LgUtil.d(TAG, ":onNotify()---暗码模式:" + mInstruct);
                bitArray.get(5);
                // After this reply, status 4 makes writePassword set entry 5, and also entry 3 if
                // it is still 0, then write the word.
                status = 4;//写开门模式+暗码状态
                isChicket = true;
                writePassword();
            }
        }
    }


    /**
     * Reads entry 3 as the open mode and entry 5 as the code mode. With no user pick: 3 off gives
     * status 0; 3 on and 5 off gives status 1; both on gives status 2 with the code row shown.
     * Bits from 0x1400 set indexes 3 and 5 and so select the third button, while entry 5 alone
     * with 3 off still gives status 0.
     */
    private void operateData() {
        if (bitArray == null) {
            return;
        }
        records.clear();
        int oftenStatus = bitArray.get(3);
        boolean statusType = false;//常开状态
        if (oftenStatus == 1) {
            statusType = true;//预约开
        }
        int anma = bitArray.get(5);
        boolean bleAnma = false;//暗码状态
        if (anma == 1) {
            bleAnma = true;//暗码
        }
        if (!isChicket) {
            if (statusType) {
                rb_one_x.setChecked(false);
                rb_two_x.setChecked(true);
                rb_three.setChecked(false);
                line1Layout.setVisibility(View.GONE);
                status = 1;
                if (bleAnma) {//暗码
                    status = 2;
                    rb_one_x.setChecked(false);
                    rb_two_x.setChecked(false);
                    rb_three.setChecked(true);
                    line1Layout.setVisibility(View.VISIBLE);
                }
            } else {
                status = 0;
                rb_one_x.setChecked(true);
                rb_two_x.setChecked(false);
                rb_three.setChecked(false);
                line1Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one Bluetooth frame for the current status and returns the binder's write result.
     * Modes 0, 1, 4 and 5 change bits in bitArray and wrap the 16-bit word with operateFunction,
     * using the user name, the device Bluetooth password and flag 1. Mode 2 sends the typed code
     * through doorOpening instead. Any exception, including get(3) on an empty bitArray, hides the
     * dialog and returns false.
     */
    private boolean writePassword() {
        try {
            byte[] operate = new byte[0];
            // Despite its name, this holds entry 3, which decides in status 4 whether entry 3 is
            // set along with entry 5.
            boolean bleAnma = false;//常开状态
            if (bitArray.get(3) == 1) {
                bleAnma = true;//常开
            }
            if (status == 0) {
                bluetoothState = false;
                operate = arrayToBytes(3, false);
                operate = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), operate, (byte) 1);
            } else if (status == 1) {
                operate = arrayToBytes(3, true);
                operate = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), operate, (byte) 1);

            } else if (status == 2) {
                String password = pswView.getPassWord();
                // The grid view must hold at least four characters, which are then parsed as a hex
                // string into bytes.
                if (password.length() < 4) {
                    MyToast.show(this, "请输入完整暗码", false);
                    hideDialog();
                    return false;
                } else {
                    LgUtil.d(TAG, ":暗码：" + password);
                    byte[] pwd = BlueDataUtils.HexStringToBytes(password);
                    operate = BlueDataUtils.doorOpening(pwd);
                }

            } else if (status == 4) {
                LgUtil.d(TAG, ":writePassword()+暗码模式：" + bleAnma);
                if (!bleAnma) {
                    operate = arrayToBytes(5, 3, true);//暗码+常开
                } else {
                    operate = arrayToBytes(5, true);//暗码
                }
                operate = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), operate, (byte) 1);

            } else if (status == 5) {
                operate = arrayToBytes(5, false);//写暗码状态+预约开模式
                operate = BlueDataUtils.operateFunction(UserUtil.getUsername(), deviceResult.getBtpassword(), operate, (byte) 1);
            }

            LgUtil.d(TAG, ":writePassword()+二进制：" + bytes16);
            LgUtil.d(TAG, ":writePassword()+16进制：" + bytes16);

            return bluetoothBinder.writeBluetoothData(operate);

        } catch (Exception e) {
            hideDialog();
            return false;
        }
    }

    /**
     * Replaces the entry at index with 1 or 0 in place, so bitArray keeps the written value for
     * later writes. The list is joined into a binary string, parsed in base 2 and also stored as
     * hex in bytes16. Index 0 is the leftmost, most significant digit, so with 16 entries index 3
     * weighs 0x1000: from all zeros, arrayToBytes(3, true) gives 4096 and bytes16 "1000". An empty
     * list shows a toast and returns null.
     */
    private byte[] arrayToBytes(int index, boolean value) {
        if (bitArray.size() > 0) {
            bitArray.remove(index);
            bitArray.add(index, value ? 1 : 0);

            StringBuilder ans = new StringBuilder();
            for (int i : bitArray)
                ans.append(i);
            String bytes = ans.toString();//要转换的二进制
            LgUtil.d(TAG, "arrayToBytes(转换=):" + bytes);
            Integer parseShort = Integer.valueOf(bytes, 2);//转换

            if (parseShort == null || parseShort.equals("")) {
                MyToast.show(getApplicationContext(), "常开模式获取失败！", false);
                return null;
            }
            bytes16 = toHexString(bytes);
            return ByteConvert.shortToByte(parseShort);

        } else {
            MyToast.show(this, "未获取到设备信息！", false);
        }
        return null;
    }

    /**
     * Works like the two-argument form but sets both positions to the same value; status 4 uses it
     * to turn on entries 5 and 3 together, so all zeros become 0x1400.
     */
    private byte[] arrayToBytes(int index, int index2, boolean value) {
        if (bitArray.size() > 0) {
            bitArray.remove(index);
            bitArray.add(index, value ? 1 : 0);
            bitArray.remove(index2);
            bitArray.add(index2, value ? 1 : 0);
            StringBuilder ans = new StringBuilder();
            for (int i : bitArray)
                ans.append(i);
            String bytes = ans.toString();//要转换的二进制
            Integer parseShort = Integer.valueOf(bytes, 2);//转换
            bytes16 = toHexString(bytes);
            return ByteConvert.shortToByte(parseShort);
        } else {
            MyToast.show(this, "未获取到设备信息！", false);
        }
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the pick lets the next server or lock refresh drive the buttons again when the
        // screen returns.
        isChicket = false;
    }

    /**
     * 功能描述：获取设备的实时信息
     */
    private void getDeviceInfo(DeviceResult deviceInfo) {
        // Fetches the device list with the user token and uses only the first entry. Its
        // firmwaresetting hex string is expanded into binary digits that replace bitArray, and
        // then operateData updates the UI. A null setting, an empty list or a failed HTTP status
        // leaves bitArray as it was; a transport failure shows a toast.
        NetworkRequest.getMainInstance().
                getDeviceInfos(UserUtil.getRCToken(), deviceInfo.getDeviceid(), deviceInfo.getDevicetype()).
                enqueue(new Callback<ArrayList<DeviceResult>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DeviceResult>> call, Response<ArrayList<DeviceResult>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<DeviceResult> body = response.body();
                            if (body != null && !body.isEmpty()) {
                                LgUtil.d(TAG, "getDeviceInfo():" + new Gson().toJson(body.get(0)));
                                if (body.get(0) != null) {
                                    List<Integer> bit = new ArrayList<>();//常开设置的二进制数组
                                    DeviceResult mDevicelist = body.get(0);
                                    if (mDevicelist.getFirmwaresetting() == null) {
                                        return;
                                    } else {
                                        String bytes = mDevicelist.getFirmwaresetting();
                                        String frimwar = toBinaryString(bytes);
                                        if (frimwar == null || frimwar.equals("")) {
                                            MyToast.show(getApplicationContext(), "常开模式获取失败！", false);
                                            return;
                                        }
                                        LgUtil.d(TAG, "getDeviceInfo()=val:" + frimwar);
                                        char[] s = frimwar.toCharArray();
                                        if (s.length < 0)
                                            return;
                                        for (int i = 0; i < s.length; i++) {
                                            // Characters are added in order, so index 0 holds the
                                            // most significant digit.
                                            bit.add(Integer.parseInt(String.valueOf(s[i])));
                                        }
                                        if (bitArray != null) {
                                            bitArray.clear();
                                        }
                                        bitArray.addAll(bit);
                                        operateData();
                                    }

                                }

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<DeviceResult>> call, Throwable t) {
                        LgUtil.d(TAG, "getDeviceInfo():" + t.toString());
                        MyToast.show(DoorOpeningModeActivity.this, "获取设备信息失败！", false);
                    }
                });

    }

    /**
     * 功能描述：设置常开设置
     */
    private void getDeviceInfoStatus(OperateParams result, int status) {
        // Posts an operate request to the server. Status 4 swaps in a new "editsecretcode" request
        // with only the type and the typed code; status 5 does the same with
        // "syncfirmwaresetting". Other statuses send the given request unchanged, and a "success"
        // reply for 0, 1 or 2 calls this method once more with status 5. That nested call goes no
        // further, since 5 is not in the set.
        if (status == 4) {
            OperateParams result2;
            result2 = new OperateParams();
            result2.setType(result.getType());
            result2.setOperate("editsecretcode");
            result2.setSecretcode(pswView.getPassWord().toString());//暗码
            result = result2;
        } else if (status == 5) {
            OperateParams result2;
            result2 = new OperateParams();
            result2.setType(result.getType());
            result2.setOperate("syncfirmwaresetting");
            result2.setSecretcode(pswView.getPassWord().toString());//暗码
            result = result2;
        }

        LgUtil.d(TAG, ":getDeviceInfoStatus():" + new Gson().toJson(result) + "：status==" + status);
        // Effectively final copy for the callback; it still holds the caller's request, because
        // only statuses 4 and 5 replace it.
        OperateParams finalResult = result;
        NetworkRequest.getMainInstance().setOperate(UserUtil.getRCToken(), result).
                enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        if (response.isSuccessful()) {
                            SuccessResult body = response.body();
                            if (body != null) {
                                // Here status is the method parameter, which shadows the field.
                                LgUtil.d(TAG, ":getDeviceInfoStatus()---onResponse():" + body.getResult() + ":status:" + status);
                                if ("success".equals(body.getResult())) {
                                    if (status == 1 || status == 0 || status == 2) {
                                        getDeviceInfoStatus(finalResult, 5);
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        LgUtil.d(TAG, ":getDeviceInfoStatus()---onFailure():" + t.toString() + ":status:" + status);
                    }
                });
    }

    /**
     * @return String
     * @method 将16进制字符串转换为二进制字符串
     */
    private String toBinaryString(String val) {
        // Parses the hex setting as an int and left-pads its binary form with zeros to 16 digits:
        // "1400" gives 5120, then "1010000000000", then "0001010000000000". Values above 0xFFFF
        // are not cut, so the string grows and positions shift; non-hex text makes parseInt throw
        // NumberFormatException.
        if (val.length() < 0)
            return "";
        int ans = Integer.parseInt(val, 16);
        String result = Integer.toBinaryString(ans);
        while (result.length() < Short.SIZE) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * @return String
     * @method 将二进制字符串转换为16进制字符串
     */
    private String toHexString(String val) {
        if (val.length() < 0)
            return "";
        // No padding is added: "0001000000000000" becomes "1000", and "0000000000000100" becomes
        // "4".
        int ans = Integer.parseInt(val, 2);
        String string = Integer.toHexString(ans);
        return string;
    }

}
