/*
 * A service with no work of its own: each start returns START_STICKY, so Android recreates it
 * after it is killed, and onBind offers no binder.
 */
package com.pelretra.dabai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务（主进程），与 RemoteService 成对启动；被杀后由系统重建
 */
public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
