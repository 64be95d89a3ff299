/*
 * Runs a daemon thread that moves one device's pending server instructions to a lock over
 * Bluetooth and queues the lock's replies for upload. onPrepare registers the notify listener,
 * asks the lock for its device info and waits, then fills the local InstructResult table from the
 * server. Each onWorking call writes the oldest queued instruction and waits; when the queue is
 * empty it sends heartbeats instead. The listener routes replies through processData, which stores
 * them as BTSyncInstructResult rows for BTInstructSyncWorker and wakes the worker with safeNotify.
 * The volatile isGetOver flag, set from replies or heartbeat timeouts, tells onWorking to fetch
 * from the server again.
 */
package com.pelretra.dabai.worker;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.pelretra.btlib.bean.btresult.NBLockInfoResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.BTSyncInstructResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructData;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.UDPInstructData;
import com.pelretra.dabai.database.BTSyncInstructResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.InstructResultDao;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements OnSyncStateListener so that syncData can register this worker to hear when an
 * operate-user reply has been uploaded.
 */
public class BTInstructSendWorker extends AbstractWorker implements BTInstructSyncWorker.OnSyncStateListener {

  private static final String TAG = "BTInstructSendWorker";
  /**
   * May stay null, and every use is null-checked; it must be set before the thread starts or
   * onWorkStart in onPrepare is missed.
   */
  private SendSyncCallback callback;
  private BluetoothBinder bluetoothBinder;
  private DeviceResult deviceResult;
  private NBLockInfoResult infoResult;
  /**
   * True means a new server fetch is due. processData and sendHeadBert set it, and onWorking
   * clears it; volatile so writes from the listener are seen by the worker loop.
   */
  private volatile boolean isGetOver = false;
  /**
   * Read once at construction and used by getBtInstruct; getWaitingInstruct calls
   * IPsUtil.getIpPort() again instead.
   */
  private String ip;

  public boolean isGetOver() {
    return isGetOver;
  }

  public void setCallback(SendSyncCallback callback) {
    this.callback = callback;
  }

  /**
   * Hex string of the last instruction written; onWorking skips a head task equal to it, so a task
   * still at the head of the table is not written twice.
   */
  private String ishexBytes;

  public BTInstructSendWorker(Context context, DeviceResult deviceResult) {
    // As a daemon thread it does not keep the process alive on its own.
    setDaemon(true);
    setName("InstructSendWorkerThread");
    this.deviceResult = deviceResult;
    bluetoothBinder = BluetoothBinder.getInstance(context);
    ip = IPsUtil.getIpPort();
  }

  @Override
  protected void onPrepare() {
    super.onPrepare();
    LgUtil.i(TAG, "onPrepare: 指令下发已经开始准备");
    if (callback != null) {
      callback.onWorkStart();
    }
    //添加蓝牙通知监听
    bluetoothBinder.addSyncNotifyListener(listener);
    //发送获取设备信息指令
    if (bluetoothBinder.writeBluetoothData(BlueDataUtils.getDeviceInfo())) {
      LgUtil.i(TAG, "onPrepare: 正在获取设备信息：等待结果 超时时间3S");
      //等待设备信息结果或者超时
      safeWait(5000);
    }

    // A disconnect (case 5 in the listener) can stop the worker during the wait, so the server
    // fetch is skipped.
    if (isStop()) {
      return;
    }
    getInstructData();
  }

  private void getInstructData() {
    if (DeviceUtil.isNewFlow(deviceResult)) {//新流程
      getWaitingInstruct();
    } else {
      getBtInstruct();
    }
  }

  private void getBtInstruct() {
    try {
      Response<InstructData> response =
              NetworkRequest.getExtraInstance()
                      .getDeviceInstruct(ip, UserUtil.getRCToken(), deviceResult.getDeviceid())
                      .execute();//同步获取服务器缓存的指令
      // Local rows for this device are cleared only after a successful response, so a failed
      // request leaves the previous queue in place.
      if (response.isSuccessful()) {
        List<InstructResult> instructResultList =
                DaoManager.getInstance().getDaoSession().getInstructResultDao().queryBuilder()
                        .where(InstructResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()))
                        .list();
        DaoManager.getInstance()
                .getDaoSession()
                .getInstructResultDao()
                .deleteInTx(instructResultList);
        InstructData data = response.body();
        // The old rows are already deleted at this point, so a null body leaves the queue empty.
        if (data == null) {
          LgUtil.e(TAG, "onPrepare: 没有任务可以执行");
          return;
        }
        ArrayList<InstructResult> resultArrayList = new ArrayList<>();
        List<InstructResult> tasklist = data.getData();
        for (InstructResult task : tasklist) {
          if ("done".equals(task.getStatus())) {
            continue;
          }
          if ("failed".equals(task.getStatus())) {
            continue;
          }
          if ("expired".equals(task.getStatus())) {
            continue;
          }
          //这里我们对获取下来的数据重新解析
          String[] str = task.getId().split(":");
          if (str.length == 2) {
            task.setDeviceid(str[0]);
            task.setNowtime(str[1]);
          }
          //判断当前指令是否已经存在，防止服务器没有同步删除或者缓存的问题
          long count =
                  DaoManager.getInstance()
                          .getDaoSession()
                          .getBTSyncInstructResultDao()
                          .queryBuilder()
                          .where(BTSyncInstructResultDao.Properties.InstructId.eq(task.getNowtime().toLowerCase()))
                          .count();
          // The lowercased nowtime is the same form syncData stores as instructId, so a task whose
          // reply is already stored locally is not queued again.
          if (count == 0) {//说明当前指令不存在，才插入
            resultArrayList.add(task);
          } else {
            LgUtil.e(TAG, "指令已经完成，可能正在同步到服务器，不需要再次执行");
          }
        }
        DaoManager.getInstance()
                .getDaoSession()
                .getInstructResultDao()
                .insertInTx(resultArrayList);
      } else {
        LgUtil.e(TAG, "onPrepare: 任务请求失败");
      }
    } catch (Exception e) {
      // Errors are only logged; onWorking then works from whatever the table still holds.
      LgUtil.e(TAG, "onPrepare " + e.getLocalizedMessage());
    }
  }

  private void getWaitingInstruct() {
    LgUtil.d(TAG, "：getWaitingInstruct（）");
    // When the device's MAC is not connected, nothing is fetched and the local queue is left
    // untouched.
    boolean isConnected = bluetoothBinder.isConnectedDevice(deviceResult.getMac());
    if (isConnected) {
      UDPInstructData instructData;
      // blockingFirst(null) returns null if the stream completes without items and rethrows a
      // stream error, which is caught here.
      try {
        instructData =
                NetworkRequest.getExtraInstance()
                        .getDeviceUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(), deviceResult.getDeviceid(), "1", "1", "1", "1", null)
                        .blockingFirst(null);
      } catch (Exception e) {
        LgUtil.e(TAG, "getWaitingInstruct " + e.getLocalizedMessage());
        return;
      }

      Log.d(TAG, "udpInstructData :" + instructData);
      if (instructData == null) {
        return;
      }
      Log.d(TAG, "udpInstructData.getData():" + instructData.getData());
      if (instructData.getData() == null) {
        return;
      }
      List<InstructResult> instructResultList =
              DaoManager.getInstance().getDaoSession().getInstructResultDao().queryBuilder()
                      .where(InstructResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()))
                      .list();
      Log.d(TAG, "list:" + instructResultList);
      for (int i = 0; i < instructResultList.size(); i++) {
        LgUtil.d(TAG, "：getWaitingInstruct（-1）=" + new Gson().toJson(
                instructResultList.get(i)));
      }
      DaoManager.getInstance()
              .getDaoSession()
              .getInstructResultDao()
              .deleteInTx(instructResultList);
      List<InstructResult> waiting = instructData.getData().getWaiting();
      Log.d(TAG, "waiting:" + waiting);
      InstructResult pending = instructData.getData().getPending();
      LgUtil.d(TAG, "：pending" + new Gson().toJson(pending));
      // Only the pending task goes into tasklist; the waiting list is logged and only counts
      // toward this condition.
      if (pending != null || (waiting != null)) {
        ArrayList<InstructResult> resultArrayList = new ArrayList<>();
        ArrayList<InstructResult> tasklist = new ArrayList<>();
        if (pending != null) {
          tasklist.add(pending);
        }

        Log.d(TAG, "tasklist == " + new Gson().toJson(tasklist));
        for (InstructResult task : tasklist) {
          //这里我们对获取下来的数据重新解析
          String[] str = task.getId().split(":");
          if (str.length == 2) {
            task.setDeviceid(str[0]);
            task.setNowtime(str[1]);
          }
          //判断当前指令是否已经存在，防止服务器没有同步删除或者缓存的问题
          long count =
                  DaoManager.getInstance()
                          .getDaoSession()
                          .getBTSyncInstructResultDao()
                          .queryBuilder()
                          .where(BTSyncInstructResultDao.Properties.InstructId.eq(task.getNowtime().toLowerCase()))
                          .count();
          if (count == 0) {//说明当前指令不存在，才插入
            resultArrayList.add(task);
          } else {
            LgUtil.e(TAG, "指令已经完成，可能正在同步到服务器，不需要再次执行");
          }

        }
        Log.d(TAG, "instructResults == " + new Gson().toJson(resultArrayList));
        DaoManager.getInstance()
                .getDaoSession()
                .getInstructResultDao()
                .insertInTx(resultArrayList);
      }

    }
  }

  @Override
  protected void onWorking() {
    // Fetching again here picks up tasks added on the server since the last fetch, before the
    // queue is read.
    if (isGetOver) {
      isGetOver = false;
      getInstructData();
    }
    // Sorting by Nowtime ascending puts the oldest task first. In this worker, rows leave the
    // table only when a fetch deletes them.
    List<InstructResult> instructResultList =
            DaoManager.getInstance().getDaoSession().getInstructResultDao().queryBuilder()
                    .where(InstructResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()))
                    .orderAsc(InstructResultDao.Properties.Nowtime)
                    .list();
    if (instructResultList.size() == 0) {
      LgUtil.i(TAG, "onWorking：无服务器下发的指令执行");
      if (callback != null) {
        callback.onServiceFinish();//通知服务指令下发完成
      }
      //无下发指令 判断心跳包
      sendHeadBert();
    } else {
      // Only the head task is handled per call; the next call handles the next task once the table
      // has changed.
      InstructResult task = instructResultList.get(0);
      String instruct = task.getMessage();
      if (instruct == null) {
        return;
      }
      if (instruct.equals(ishexBytes)) {
        Log.d("writeBluetoothData:", "instruct=5==" + instruct);
        return;
      }
      Log.d("writeBluetoothData:", "instruct=5-5==" + new Gson().toJson(task));

      byte[] hexBytes = BlueDataUtils.HexStringToBytes(instruct);
      // Recorded before the write result is known, so this string is not written again while it
      // stays at the head.
      ishexBytes = instruct;
      if (bluetoothBinder.writeBluetoothData(hexBytes)) {
        // Example: a 12000-byte payload waits up to 120000 ms, while a 20-byte payload waits up to
        // 5000 ms.
        if (hexBytes.length > 10000) {//判断是否有大于10k的数据，这里有可能是固件升级的时候，所以多等待一段时间
          safeWait(120000);
        } else {
          safeWait(5000);
        }
      }
    }
  }

  /**
   * Sends up to two heartbeats with a 2000 ms wait after each successful write. A failed write
   * does not count, so the loop retries at once until a write succeeds, a reply sets isGetOver, or
   * the worker stops.
   */
  private void sendHeadBert() {
    int times = 2;
    while (!isGetOver && !isStop() && times > 0) {
      if (bluetoothBinder.writeBluetoothData(BlueDataUtils.getHeartbeat())) {
        // times is 2 before the first send and 1 before the second, so the printed attempt number
        // is 1 and then 2.
        LgUtil.i(TAG, "sendHeadBert：发送心跳，等待3秒，第" + (2 - times + 1) + "次");
        times--;
        safeWait( 2000);
      }
    }
    // Two unanswered heartbeats set isGetOver so that the next onWorking fetches again. In either
    // branch, safeWait() with no timeout then waits for a notify.
    if (!isGetOver && times == 0) {
      isGetOver = true;
      LgUtil.e(TAG, "sendHeadBert：心跳2次无响应，进入等待");
      safeWait();//心跳2次没有任务返回 则进入等待 等待缓存新增
    } else if (isGetOver) {
      LgUtil.e(TAG, "sendHeadBert：已响应心跳，进入等待");
      safeWait();//心跳有任务返回 则进入等待 等待缓存新增
    }
  }

  @Override
  protected void onFinish() {
    super.onFinish();
    // Removes the listener added in onPrepare so later Bluetooth notifications do not reach a
    // finished worker.
    BluetoothBinder.getInstance(VApplication.getInstance()).removeSyncNotifyListener(listener);
    LgUtil.i(TAG, "onTickFinish: 结束蓝牙指令同步");
    if (callback != null) {
      callback.onWorkFinish();
    }
    // Clearing the sync listener stops a late onSuccess from calling back into this finished
    // worker.
    BTInstructSyncWorker.getInstance().setOnSyncStateListener(null);
  }

  private BlueNotifyListener listener = new BlueNotifyListener() {
    @Override
    public void onNotify(Message msg) {
      // Other message codes are ignored.
      switch (msg.what) {
        case 7://解包成功
          processData((NBPackageResult) msg.obj);
          break;
        case 5://连接断开
          stopWork();
          break;
      }
    }
  };

  private void processData(NBPackageResult packageResult) {
    // Named codes are handled one by one; any other code is treated as the reply to an instruction
    // written from the queue.
    switch (packageResult.getInstruct()) {
      case 50://操作用户
        LgUtil.i(TAG, "processData: 收到操作用户");
        // Set before syncData so the next onWorking fetches from the server; syncData skips
        // safeNotify for this code.
        isGetOver = true;
        syncData(packageResult);
        break;
      case 17://获取加密设备信息
        // Only the mode is read here; the stored result is not used again in this class.
        infoResult = new NBLockInfoResult(packageResult.getData());
        if (infoResult.getMode() == 2) {//蓝牙模式
          LgUtil.d(TAG, "processData: 已响应设备信息，蓝牙模式");
        } else {
          LgUtil.d(TAG, "processData: 已响应设备信息，NB+蓝牙模式");
        }
        safeNotify();//继续走
        break;
      case 18://心跳包响应
        LgUtil.i(TAG, "processData: 收到心跳包(没有记录上报了)");
        // A heartbeat reply marks a fetch as due and ends the heartbeat wait in sendHeadBert.
        isGetOver = true;
        safeNotify();//继续走
        break;
      case 20://获取开门记录（一版协议）
        LgUtil.i(TAG, "processData: 收到门锁记录，同步到服务器");
        syncData(packageResult);
        break;
      case 84://获取开门记录（新协议）
        LgUtil.i(TAG, "processData: 收到门锁记录(第二版协议)，同步到服务器");
        syncData(packageResult);
        break;
      case 55://不处理
        break;
      case 89:
        safeNotify();//继续走
        break;
      case 21://获取报警记录，异常信息,
        LgUtil.i(TAG, "processData: 收到报警记录，同步到服务器");
        syncData(packageResult);
        break;
      case 22://取消出厂模式返回结果
        LgUtil.i(TAG, "processData: 收到回复出厂结果");
        break;
      case 57://收到升级结果
        LgUtil.i(TAG, "processData: 收到升级结果");
        // Replies to the lock with the byte 1 and this device's id.
        byte[] bytes = BlueDataUtils.upgradeFirmwareResult((byte) 1, deviceResult.getDeviceid());
        bluetoothBinder.writeBluetoothData(bytes);
        break;
      default://当前记录指令
        // The bytes from getTimes serve as the instruction id; lowercased hex matches the nowtime
        // parsed from server ids.
        byte[] deviceidData = packageResult.getTimes();
        String id = BlueDataUtils.bytesToHexString(deviceidData);
        if (TextUtils.isEmpty(id)) {
          LgUtil.e(TAG, "processData：指令ID为空，取消同步到服务器");
          break;
        }
        id = id.toLowerCase();
        DaoManager.getInstance()
                .getDaoSession()
                .getInstructResultDao()
                .queryBuilder()
                .where(InstructResultDao.Properties.Nowtime.eq(id),
                        InstructResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()))
                .list();
        syncData(packageResult);//直接同步到服务器
        break;
    }
  }

  /**
   * 同步回复指令到服务器
   *
   * @param packageResult 收到的数据
   */
  private void syncData(NBPackageResult packageResult) {
    //base64解析
    String base64 = Base64.encodeToString(packageResult.getOriginPackage(), Base64.NO_WRAP);
    //获取当前指令id
    String instructId = BlueDataUtils.bytesToHexString(packageResult.getTimes()).toLowerCase();
    BTSyncInstructResult syncInstructResult = new BTSyncInstructResult(null, base64, instructId);
    DaoManager.getInstance()
            .getDaoSession()
            .getBTSyncInstructResultDao()
            .insert(syncInstructResult);
    //通知同步
    BTInstructSyncWorker.getInstance().notifySync();
    int response = packageResult.getInstruct();
    if (0x54 == response) {
      BlueDataUtils.responseOpenLogs(packageResult.getTimes());
    }
    // 0x15 is 21, the alarm-record code; those records are acknowledged by writing
    // responsWarningLogs bytes back to the lock.
    if (0x15 == response) {
      byte[] bytes = BlueDataUtils.responsWarningLogs(packageResult.getTimes());
      Log.d("writeBluetoothData:", "instruct=9==");
      bluetoothBinder.writeBluetoothData(bytes);
    }
    //收到心跳包无须处理
    if (18 == response) {
      return;
    }
    // No safeNotify here, so the worker keeps waiting until onSuccess reports that the upload
    // finished.
    if (50 == response) {//收到操作用户,需要等待同步结果
      BTInstructSyncWorker.getInstance().setOnSyncStateListener(this);
      return;
    }
    safeNotify();
  }

  /**
   * 同步完成后
   */
  @Override
  public void onSuccess(String id) {
    // Wakes the worker only if it is still running; the listener is then cleared so only this one
    // success is handled.
    if (!isStop()) {
      safeNotify();
    }
    BTInstructSyncWorker.getInstance().setOnSyncStateListener(null);
  }

  @Override
  public void onFail() {

  }

  @Override
  public void onError() {

  }

  /**
   * onWorkStart comes from onPrepare, onServiceFinish from each onWorking call that finds the
   * queue empty, and onWorkFinish from onFinish.
   */
  public interface SendSyncCallback {
    /**
     * 开始当前任务
     */
    void onWorkStart();

    /**
     * 没有从服务器拉取到任务
     */
    void onServiceFinish();

    /**
     * 结束当前任务
     */
    void onWorkFinish();
  }
}
