/*
 * Background job service that only logs when it is created, when a scheduled job starts and when
 * it stops, and runs no work of its own.
 */
package com.pelretra.dabai.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.pelretra.log.LgUtil;

/**
 * 自定义 JobService，仅记录任务的开始与停止
 */
public class JobHandlerService extends JobService {
    public static final String TAG = "JobHandlerService";

    @Override
    public void onCreate() {
        super.onCreate();
        LgUtil.i(TAG, "创建服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    // 执行响应的任务时回调
    @Override
    public boolean onStartJob(JobParameters params) {
        LgUtil.i(TAG, "开始工作");

        return true;
    }

    // 取消任务时回调
    @Override
    public boolean onStopJob(JobParameters params) {
        LgUtil.i(TAG, "停止工作");
        // Returning false tells JobScheduler not to reschedule the stopped job.
        return false;
    }
}
