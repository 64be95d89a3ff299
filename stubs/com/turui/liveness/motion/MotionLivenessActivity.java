package com.turui.liveness.motion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

/**
 * Stand-in for the TR liveness SDK's face check screen. The SDK starts only with a licence, which
 * can't be had, so it never passes: it finishes at once with the SDK's "no licence file" result
 * code (4, as the app's own table of the SDK's codes reads it). RESULT_PATH is the folder a passed
 * check would leave its images in.
 */
public class MotionLivenessActivity extends Activity {

    private static final int LICENSE_NOT_FOUND = 4;
    public static String RESULT_PATH = Environment.getExternalStorageDirectory().getPath() + "/liveness/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(LICENSE_NOT_FOUND);
        finish();
    }
}
