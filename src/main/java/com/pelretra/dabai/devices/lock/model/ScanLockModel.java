/*
 * Provisions a lock onto Wi-Fi with Esptouch smart config and then learns its device id over UDP.
 * scanDevice runs SmartConfigTask in the background. On success its onPostExecute starts one
 * UdpSendThread per found device address, up to five, and each sends a query and waits for a
 * reply. Every result reaches the listener on the main thread through runUiThread. The isStop flag
 * is shared by scanDevice, the threads and stopScan, and it ends the UDP loops once one thread
 * succeeds or uses up its rounds, or the scan is stopped.
 */
package com.pelretra.dabai.devices.lock.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.esptouch.EspWifiAdminSimple;
import com.pelretra.esptouch.EsptouchTask;
import com.pelretra.esptouch.IEsptouchResult;
import com.pelretra.esptouch.IEsptouchTask;
import com.pelretra.log.LgUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 通过 smartConfig 配网，再用 UDP 向设备获取设备 id
 */
public class ScanLockModel implements ScanDeviceContract.Model {
    private CallBackListener listener;
    private Context context;
    private UdpSendThread mUdpSendThread;
    private static final String TAG = "ScanNBSmokeModel";
    private EspWifiAdminSimple mWifiAdmin;
    /**
     * Read at the top of each UdpSendThread round. A success, a thread's third round and stopScan
     * set it, and scanDevice clears it.
     */
    private boolean isStop = false;
    /**
     * Kept as a field so stopScan can interrupt a smart config run in progress.
     */
    private IEsptouchTask iEsptouchTask;
    private static final int TARGET_PORT = 1025;
    private static final String CONFIG_STR = "com.huazhicloud wifi module?";
    /**
     * Holds the socket of whichever UDP thread opened one most recently; both the thread's finally
     * block and stopScan close it.
     */
    private DatagramSocket mSendSocket;
    private SmartConfigTask smartConfigTask;
    /**
     * Bound to the main looper, so runUiThread delivers callbacks on the UI thread and stopScan
     * can drop the ones still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void scanDevice(ScanDeviceParams scanDeviceParams,
                           Context context, CallBackListener callBackListener) {
        listener = callBackListener;
        this.context = context.getApplicationContext();
         mWifiAdmin = new EspWifiAdminSimple(context);
        // AsyncTask can run only once, so a new task is created when the previous one has
        // already executed.
        isStop = false;
        if (smartConfigTask == null || smartConfigTask.getStatus() != AsyncTask.Status.PENDING) {
            smartConfigTask = new SmartConfigTask();
        }
        // SSID, BSSID and password are passed in this order, and doInBackground reads them as
        // strings[0], strings[1] and strings[2].
        smartConfigTask.execute(scanDeviceParams.getApSsid(), scanDeviceParams.getApBssid(), scanDeviceParams.getApPassword());
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {

    }

    private void sendUdpBroadCast(String ipAdress) {
        // The payload is CONFIG_STR followed by the current username. Because the thread is a
        // daemon, the JVM does not wait for it before exiting.
        mUdpSendThread = new UdpSendThread(ipAdress, CONFIG_STR + UserUtil.getUsername());
        mUdpSendThread.setDaemon(true);
        mUdpSendThread.start();
    }

    public class UdpSendThread extends Thread {
        String targetHostName;
        String data;
        /**
         * Rounds done so far; the finally block raises it after every round, including one that
         * threw, so a thread makes at most three rounds.
         */
        int count;

        private UdpSendThread(String targetHostName, String data) {
            this.targetHostName = targetHostName;
            this.data = data;
        }


        public void run() {
            byte[] datas = null;
            InetAddress broadcastAddress = null;
            DatagramPacket sendPacket = null;

            while (!isStop) {

                try {
                    datas = data.getBytes();

                    //定义发送socket
                    mSendSocket = new DatagramSocket();
                    //指定主机地址
                    broadcastAddress = InetAddress.getByName(targetHostName);
                    //创建发送报文
                    sendPacket = new DatagramPacket(datas, datas.length, broadcastAddress, TARGET_PORT);
                    //发送数据报

                    mSendSocket.send(sendPacket);
                    LgUtil.i(TAG, "send udp data" + data);

                    //=========================== 接收 ===========================
                    //复用报文，重置接收缓冲区
                    sendPacket.setData(new byte[256]);
                    //设置超时3s
                    mSendSocket.setSoTimeout(3 * 1000);
                    //接收数据报文
                    mSendSocket.receive(sendPacket);

                    //获取数据
                    byte[] receiveData = sendPacket.getData();
                    //处理数据为字符串
                    String string = new String(receiveData, "UTF-8");
                    // A reply is accepted only if it starts with "hscloud". Its fields are split
                    // on '*' and the fifth (index 4) is the device id. A reply with four or fewer
                    // fields reports failure but does not stop the loop.
                    if (!TextUtils.isEmpty(string) && string.startsWith("hscloud")) {
                        LgUtil.i(TAG, "recive udp data: " + string.trim());
                        String[] result_data = string.split("\\*");
                        if (result_data.length > 4) {
                            String deviceId = result_data[4];
                            runUiThread(true, deviceId);
                            isStop = true;
                        } else {
                            runUiThread(false, "配置失败");
                        }
                    }
                    // When a reply was missing or rejected, the next round starts after this 200
                    // ms pause.
                    Thread.sleep(200);
                } catch (SocketException e) {
                    e.printStackTrace();

                } catch (UnknownHostException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    // 每轮都计数，满3次即判定失败
                    ++count;
                    // On the third round a failure is sent only if nothing has set isStop yet, so
                    // a thread that already succeeded, or was stopped, adds no extra failure.
                    if (count == 3 && !isStop) {
                        runUiThread(false, "配置失败");
                        isStop = true;
                    }
                    if (mSendSocket != null && !mSendSocket.isClosed())
                        mSendSocket.close();

                }
            }
        }
    }

    public void stopScan() {
        // The flag is set first, so every UDP loop ends at its next check, even one whose thread
        // is not the one referenced below.
        isStop = true;
        // Only a running task is cancelled and cleared. A finished task stays set and is replaced
        // by the next scan.
        if (smartConfigTask != null && smartConfigTask.getStatus() == AsyncTask.Status.RUNNING) {
            smartConfigTask.cancel(true);
            smartConfigTask = null;
        }
        // Interrupting does not unblock a thread waiting in DatagramSocket.receive; closing
        // mSendSocket below makes that receive throw.
        if (mUdpSendThread != null && mUdpSendThread.isAlive()) {
            mUdpSendThread.interrupt();
            mUdpSendThread = null;
        }
        if (mSendSocket != null && !mSendSocket.isClosed()) {
            mSendSocket.close();
        }
        if (iEsptouchTask != null) {
            iEsptouchTask.interrupt();
        }
        // Drops results already posted but not yet run, so those never reach the listener after a
        // stop.
        handler.removeCallbacksAndMessages(null);
    }

    private void runUiThread(final boolean isSuccess, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isSuccess) {
                    listener.onSuccess(obj);
                } else {
                    // Every failure passes a String message, which makes this cast hold;
                    // onComplete follows either outcome.
                    listener.onFail((String) obj);
                }
                listener.onComplete();
            }
        });

    }

    private class SmartConfigTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
            LgUtil.i(TAG, "restart smartConfig");
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... strings) {
            synchronized (mLock) {
                // The SSID from the params is passed through EspWifiAdminSimple first, while the
                // BSSID and password go to EsptouchTask as given.
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(strings[0]);
                String apBssid = strings[1];
                String apPassword = strings[2];

                iEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context.getApplicationContext());
                LgUtil.i(TAG, "doInBackground:smartConfig");
                // Asks Esptouch for a single result, and the returned list is handed to
                // onPostExecute on the main thread.
                return iEsptouchTask.executeForResults(1);
            }
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {

            // Only the first result's cancel and success flags are checked. A cancelled run ends
            // without any callback, and a failed one reports "未匹配到设备".
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {

                    // 最多处理5个结果
                    int count = 0;
                    for (IEsptouchResult res : result) {
                        String ipAdress = res.getInetAddress().getHostAddress();
                        LgUtil.i(TAG, "smartConfig ipAdress:" + ipAdress);
                        // Each address gets its own UdpSendThread, all sharing isStop. The first
                        // thread to succeed or use up its rounds therefore stops the rest, and
                        // mUdpSendThread keeps only the last one started.
                        sendUdpBroadCast(ipAdress);
                        ++count;
                        if (count >= 5) {
                            break;
                        }
                    }
                } else {
                    runUiThread(false, "未匹配到设备");
                    LgUtil.i(TAG, "smartConfig fail");
                }
            }
            LgUtil.i(TAG, "end smartConfig");

        }

    }


}
