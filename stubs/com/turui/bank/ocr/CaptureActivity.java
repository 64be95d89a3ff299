package com.turui.bank.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.idcard.TengineID;

/**
 * Stand-in for the TR OCR SDK's card scanner screen. The engine is not available, so it returns
 * no card: it finishes at once with RESULT_CANCELED. The static fields are the SDK's settings
 * (set by the caller before starting) and its last scan's images (left null).
 */
public class CaptureActivity extends Activity {

    /** Result code of a successful scan. */
    public static final int RESULT_SCAN_IDCAD_OK = 0x1001;
    public static TengineID tengineID;
    public static String ShowCopyRightTxt;
    public static Bitmap SmallBitmap;
    public static Bitmap TakeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
