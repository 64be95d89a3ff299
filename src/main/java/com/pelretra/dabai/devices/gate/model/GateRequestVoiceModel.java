/*
 * Fetches a map from room id to encoded voice text for one device and turns each entry into a
 * VoiceResult. Non-empty voices are saved as mp3 files in the app's data cache. The RxJava chain
 * runs the request and the file writing on the io scheduler, then delivers the list, an error or
 * completion on the Android main thread. Each key in the map yields exactly one result, whether
 * its voice was empty, saved or failed to save.
 */
package com.pelretra.dabai.devices.gate.model;

import android.text.TextUtils;

import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.VoiceResult;
import com.pelretra.dabai.devices.gate.contract.GateRequestVoiceContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.FileUtil;
import com.pelretra.utils.SDCardUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Description: 获取用户发送给管理员的语音
 */
public class GateRequestVoiceModel implements GateRequestVoiceContract.Model{
    @Override
    public void getVoiceRequest(final DeviceResult deviceResult, final CallBackListener<ArrayList<VoiceResult>> callBackListener) {
        NetworkRequest
                .getMainInstance()
                .getVoiceRequest(UserUtil.getRCToken(), deviceResult.getDeviceid(), deviceResult.getDevicetype())
                .map(new Function<HashMap<String, String>, ArrayList<VoiceResult>>() {
                    @Override
                    public ArrayList<VoiceResult> apply(HashMap<String, String> voiceMaps) throws Exception {
                        ArrayList<VoiceResult> voiceResults = new ArrayList<>();
                        Set<String> roomids = voiceMaps.keySet();
                        // HashMap key order is unspecified, so the result list follows neither
                        // room order nor server order.
                        for (String roomid : roomids) {
                            String voice = voiceMaps.get(roomid);//服务器返回的语音是十六进制字符串
                            // A null or empty voice still yields a result with just the room id
                            // and no path, so that room is not dropped from the list.
                            if(TextUtils.isEmpty(voice)){
                                VoiceResult voiceResult = new VoiceResult();
                                voiceResult.setRoomId(roomid);
                                voiceResults.add(voiceResult);
                                continue;
                            }
                            //将语音数据分离出来保存
                            String folderPath = SDCardUtil.getDataCachePath(VApplication.getInstance());
                            // There is one file per device and room, so device D7 and room 302
                            // give D7_302.mp3, and a newer voice for that room overwrites the
                            // older file.
                            String fileName = deviceResult.getDeviceid() + "_"+ roomid + ".mp3";
                            String filePath = folderPath + fileName;
                            File file = new File(filePath);
                            // Removing the old file first means a failed write cannot leave an
                            // earlier recording in place; the existence check below then reports
                            // the failure.
                            if(file.exists()){
                                file.delete();
                            }
                            byte[] bytes = BlueDataUtils.HexStringToBytes(voice);//将录音转换成byte数组
                            FileUtil.byte2File(bytes, folderPath, fileName);//生成文件
                            // The disk is checked again after the write, because only the file's
                            // presence decides whether a path is returned.
                            File voiceFile = new File(filePath);
                            if(voiceFile.exists()){
                                LgUtil.e("test", "文件已保存" + voiceFile.length());
                                VoiceResult voiceResult = new VoiceResult();
                                voiceResult.setRoomId(roomid);
                                voiceResult.setVoicePath(filePath);
                                voiceResults.add(voiceResult);
                            }else {
                                LgUtil.e("test", "文件保存失败" + voiceFile.length());
                                VoiceResult voiceResult = new VoiceResult();
                                voiceResult.setRoomId(roomid);
                                voiceResult.setVoicePath(null);
                                voiceResults.add(voiceResult);
                            }
                        }
                        return voiceResults;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<VoiceResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<VoiceResult> voiceResults) {
                        if(callBackListener != null){
                            callBackListener.onSuccess(voiceResults);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callBackListener != null){
                            callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(callBackListener != null){
                            callBackListener.onComplete();
                        }
                    }
                });
    }
}
