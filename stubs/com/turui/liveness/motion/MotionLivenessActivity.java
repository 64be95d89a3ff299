package com.turui.liveness.motion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

/**
 * Stand-in for the TR liveness SDK's face check screen. The SDK is not available, so it never
 * passes: it finishes at once with RESULT_CANCELED. RESULT_PATH is the folder a passed check
 * would leave its images in.
 */
public class MotionLivenessActivity extends Activity {

    public static String RESULT_PATH = Environment.getExternalStorageDirectory().getPath() + "/liveness/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
