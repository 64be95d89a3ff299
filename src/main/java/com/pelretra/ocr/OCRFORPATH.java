/*
 * Runs ID-card OCR on an image file through a TRECAPIImpl engine and reports the outcome once
 * through a CallBackListener, as front-side fields, back-side fields or an error message. The main
 * method starts and configures the engine. saveBitmapFile then re-encodes the image as a JPEG at a
 * timestamped path kept in imgPath. The method loads that copy, recognizes it, deletes it, then
 * reads the fields and decides which card side was scanned. Set the listener before calling,
 * because each outcome is reported only when it is non-null.
 */
package com.pelretra.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OCRFORPATH {


    private String imgPath;
    private CallBackListener callBackListener;
    /**
     * @param TRECAPIImpl 一个引擎测试一次
     * @param pach        图片路径
     * @param TimeKey     配置文件读取的TimeKey
     */
    public void OCRFORPATH(Activity context, TRECAPIImpl TRECAPIImpl, String pach, String TimeKey, String user, String pwd) {

        //启动识别引擎
        TStatus status = TStatus.TR_FAIL;
        status = TRECAPIImpl.TR_StartUP(context, TimeKey); //初始化引擎
        if (status == TStatus.TR_TIME_OUT) {
            if (callBackListener != null) {
                callBackListener.onError("引擎过期");
            }
            return;
        } else {
            //开启人头像功能（详细功能可以参考此枚举类）
            status = TRECAPIImpl.TR_SetParam(TParam.T_SET_HEADIMG, 1);
            if (status != TStatus.TR_OK) {
                if (callBackListener != null) {
                    callBackListener.onError("人头像功能打开失败");
                }
                return;
            }
            //选择需要使用的识别引擎
            status = TRECAPIImpl.TR_SetSupportEngine(TengineID.TIDCARD2);
            if (status != TStatus.TR_OK) {
                if (callBackListener != null) {
                    callBackListener.onError("引擎不支持");
                }
                return;
            }
        }


        // Decoding first catches a path that is missing or is not an image, because either one
        // yields null here.
        Bitmap bitmap = BitmapFactory.decodeFile(pach);
        if (bitmap == null) {
            if (callBackListener != null) {
                callBackListener.onError("引擎加载图片失败");
            }
            return;
        }
        //将bitmap保存为文件
        saveBitmapFile(bitmap);
        status = TRECAPIImpl.TR_LoadImage(imgPath);
        Log.d("OCRFORPATH:", "tStatus========" + status + "：pach:" + pach);
        if (status != TStatus.TR_OK) {
            // The temporary copy is removed on a load failure, as it is after recognition, so it
            // does not stay in the camera folder.
            new File(imgPath).delete();
            if (callBackListener != null) {
                callBackListener.onError("引擎加载图片失败");
            }
            return;
        }


        //联网需要配置网络认证参数，为个人联网识别用户名和密码，注册个人版本之后会返回给用户
        TRECAPIImpl.TR_SetParamString(TParam.T_SET_PER_CALL_ACCOUNT, user);
        TRECAPIImpl.TR_SetParamString(TParam.T_SET_PER_CALL_PASSWORD, pwd);
        //OCR识别接口
        status = TRECAPIImpl.TR_RECOCR();
        // The copy is deleted right after recognition, whether or not recognition succeeded.
        new File(imgPath).delete();
        if (status != TStatus.TR_OK) {
            if (callBackListener != null) {
                callBackListener.onError("引擎识别失败");
            }
            return;
        }
        //识别结束释放图片
        TRECAPIImpl.TR_FreeImage();

        //单项代码可参考TFIELDSID，多项和数组可参考TPer_OPTTYPE（多项参考OPT_IDCARD_FULL选项）。
        //将buf转化为string，此项为身份证名字
        IDCardBean idCardBean = new IDCardBean();
        // All eight fields are read no matter which side was scanned; the side is decided only
        // afterwards, from which fields are empty.
        String name = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.NAME);
        idCardBean.setName(name);
        String sex = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.SEX);
        idCardBean.setSex(sex);
        String folk = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
        idCardBean.setFolk(folk);

        String birthday = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
        idCardBean.setBirthday(birthday);
        String address = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
        idCardBean.setAddress(address);
        String num = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.NUM);
        idCardBean.setNum(num);
        String issue = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
        idCardBean.setIssue(issue);
        String period = TRECAPIImpl.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
        idCardBean.setPeriod(period);
        // Only whether each field is non-empty is logged, never its text.
        Log.d("OCRFORPATH:", "name========" + !TextUtils.isEmpty(name));
        Log.d("OCRFORPATH:", "sex========" + !TextUtils.isEmpty(sex));
        Log.d("OCRFORPATH:", "birthday========" + !TextUtils.isEmpty(birthday));
        Log.d("OCRFORPATH:", "address========" + !TextUtils.isEmpty(address));
        Log.d("OCRFORPATH:", "num========" + !TextUtils.isEmpty(num));
        Log.d("OCRFORPATH:", "folk========" + !TextUtils.isEmpty(folk));
        // It is the front side when name, sex, folk, birthday, address and number are all
        // non-empty. Otherwise it is the back side when both issue and period are non-empty, and
        // anything else is an unknown card type. The front check wins even if issue and period
        // were read as well.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(folk) && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(num)) {
            if (callBackListener != null) {
                // The original pach, not the deleted copy, is stored as the image path for the
                // side that matched.
                idCardBean.setFront_imgPath(pach);
                callBackListener.onFrontSuccess(idCardBean);
            }
        } else if (!TextUtils.isEmpty(issue) && !TextUtils.isEmpty(period)) {
            if (callBackListener != null) {
                idCardBean.setBack_imgPath(pach);
                callBackListener.onBackSuccess(idCardBean);
            }

        } else {
            if (callBackListener != null) {
                callBackListener.onError("未知类型卡片");
            }
        }
        //释放当前图片
        TRECAPIImpl.TR_ClearUP();

    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Each OCRFORPATH call invokes exactly one of these three methods, provided a listener is set.
     */
    public interface CallBackListener {
        void onFrontSuccess(IDCardBean ocrResult);

        void onBackSuccess(IDCardBean ocrResult);

        /**
         * 引擎过期 提示请重选未支持类型卡片提示重选
         * 为支持该模式提示重选
         */
        void onError(String msg);

    }
    /**
     * Writes the bitmap as a quality-100 JPEG to a new file in the camera folder, named with the
     * current time in milliseconds, and stores that path in imgPath for the caller. An IOException
     * is only printed, and imgPath is still set.
     */
    public void saveBitmapFile(Bitmap bitmap){
        imgPath="/storage/emulated/0/DCIM/Camera/IMG"+System.currentTimeMillis()+".jpg";//将要保存图片的路径
        File file = new File(imgPath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
