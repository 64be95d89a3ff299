/*
 * Counts started activities through the application's lifecycle callbacks and calls the listener
 * when that count goes from 0 to 1 and from 1 to 0. Call register before any activity starts. An
 * activity started earlier is left out of the count, so its stop drives the count below zero.
 */
package com.pelretra.dabai;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the listener when the app comes to the foreground (the first activity starts) and goes to
 * the background (the last started activity stops).
 */
public class AppFrontBackHelper implements Application.ActivityLifecycleCallbacks {
    private OnAppStatusListener listener;
    private int startedCount;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between activities starts the new one before the old one stops, so the count
        // stays above zero and no back/front pair fires.
        if (++startedCount == 1 && listener != null) {
            listener.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A configuration change stops the activity before its new instance starts, so it reports
        // onBack followed by onFront.
        if (--startedCount == 0 && listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
