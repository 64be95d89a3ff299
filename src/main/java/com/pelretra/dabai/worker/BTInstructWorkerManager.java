/*
 * Holds the current BTInstructSendWorker for the app and controls its lifecycle. setWorker stops a
 * previous worker that is still running before it starts the new one. continueWork wakes the
 * worker only when it reports isGetOver, and stopWork ends it. Both of those just log and return
 * when there is no worker, its thread is dead, or it is already stopped.
 */
package com.pelretra.dabai.worker;

import com.pelretra.log.LgUtil;

public class BTInstructWorkerManager {
    private static final String TAG = "BTInstructWorkerManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile BTInstructWorkerManager mInstance;
    private BTInstructSendWorker worker;

    public void setWorker(BTInstructSendWorker worker) {
        // Stops the old worker only if it is still running, so the manager drives at most one send
        // worker.
        if (this.worker != null && !this.worker.isStop() && this.worker.isAlive()) {
            this.worker.stopWork();
        }
        this.worker = worker;
        // Passing null clears the worker; continueWork and stopWork then only log.
        if (worker!=null)
            worker.startWork();
    }

    private BTInstructWorkerManager() {
    }


    public static BTInstructWorkerManager getInstance() {
        if (mInstance == null) {

            synchronized (BTInstructWorkerManager.class) {
                if (mInstance == null) {
                    mInstance = new BTInstructWorkerManager();
                }
            }
        }

        return mInstance;
    }

    public void continueWork() {
        if (worker == null || !worker.isAlive()|| worker.isStop()) {
            LgUtil.e(TAG, "continueWork: 蓝牙任务同步线程已死亡");
            return;
        }

        // A busy worker is not interrupted; the request is dropped rather than queued, so the
        // caller must retry later.
        if (worker.isGetOver()) {
            LgUtil.i(TAG, "continueWork: 空闲状态继续执行");
            worker.safeNotify();
        } else {
            LgUtil.e(TAG, "continueWork: 正在执行中...请稍后再试");
        }
    }

    public void stopWork() {
        if (worker == null || !worker.isAlive()|| worker.isStop()) {
            LgUtil.e(TAG, "stopWork: 蓝牙任务同步线程已死亡");
            return;
        }
        worker.stopWork();
    }
}
