/*
 * Drives the face-check step. A click on btn_start launches MotionLivenessActivity for a result.
 * The returned jpg photos and the ID card images named in the launching Intent's extras are
 * Base64-encoded and handed to LivenessPresenter.idcard. The presenter's answer arrives in
 * isSuccess, which repacks the same extras for IdentityActivity. A progress dialog spans the time
 * from submission to isSuccess. The Intent extras are the shared state, and every step reads them
 * through extra.
 */
package com.pelretra.lease.identity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.utils.SerializableMap;
import com.pelretra.lease.identity.contract.LivenessContract;
import com.pelretra.lease.identity.presenter.LivenessPresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.FileUtil;
import com.turui.liveness.motion.MotionLivenessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Face check of the real-name authentication: runs the liveness SDK, submits its photos with the
 * ID card data RealNameAuthActivity passed in, and shows the outcome in IdentityActivity.
 */
public class StartPhotoActivity extends BaseActivity implements LivenessContract.View {

    /**
     * Tags the liveness launch so that onActivityResult ignores results of any other request.
     */
    private static final int REQUEST_LIVING = 1000;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The base activity keeps this presenter, and onActivityResult casts getDefaultPresenter
        // back to LivenessPresenter to call idcard.
        return (P) new LivenessPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_photo_layout_aty, true);
        // Binding follows setContentView so that the @OnClick handler finds ib_back and btn_start
        // in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ib_back, R.id.btn_start})
    public void onViewClicked(View view) {
        // Only two ids are bound here, so any view other than ib_back is btn_start.
        if (view.getId() == R.id.ib_back) {
            finish();
        } else {
            startActivityForResult(new Intent(this, MotionLivenessActivity.class), REQUEST_LIVING);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LIVING) {
            return;
        }
        // A passed check leaves its photos as jpg files in RESULT_PATH.
        ArrayList<String> photos = new ArrayList<>();
        // list() returns null when the folder is missing or unreadable. That case, like a result
        // other than RESULT_OK, leaves photos empty.
        String[] files = new File(MotionLivenessActivity.RESULT_PATH).list();
        if (resultCode == RESULT_OK && files != null) {
            for (String name : files) {
                // Only .jpg names are taken, and every one found is sent. For example, three jpg
                // files give a list of three Base64 strings.
                if (name.endsWith(".jpg")) {
                    // The path is built by plain concatenation, so RESULT_PATH must end with a
                    // separator for it to point inside the folder.
                    photos.add(base64(MotionLivenessActivity.RESULT_PATH + name));
                }
            }
        }
        // A cancelled check, a failed check or a folder with no jpg all end here, with a retry
        // toast and no request.
        if (photos.isEmpty()) {
            MyToast.show(getApplicationContext(), "人脸检测未完成，请重试", false);
            return;
        }
        // The front and back card images come from the file paths in string_front and string_back
        // and are Base64-encoded like the photos. The dialog stays up until isSuccess hides it.
        showDialog("正在认证...");
        ((LivenessPresenter) getDefaultPresenter()).idcard(extra("name"), extra("idNum"), photos,
                base64(extra("string_front")), base64(extra("string_back")), extra("gender"),
                extra("address"), extra("period"), extra("issue"), extra("nation"));
    }

    @Override
    public void isSuccess(boolean isSuccess, boolean isPass, String msg) {
        // The dialog is hidden on both outcomes, before the early return for a failed request.
        hideDialog();
        // A false isSuccess only toasts msg. With isSuccess true, a false isPass still opens
        // IdentityActivity, with result 2.
        if (!isSuccess) {
            MyToast.show(getApplicationContext(), msg, false);
            return;
        }
        // The map key for the ID number is identitycode, not idNum. Absent extras go in as ""
        // through extra, never as null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("identitycode", extra("idNum"));
        map.put("address", extra("address"));
        map.put("nation", extra("nation"));
        map.put("birthday", extra("birthday"));
        map.put("gender", extra("gender"));
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        // result is 1 for a passed check and 2 otherwise, and hint carries the server message in
        // both cases.
        startActivity(new Intent(this, IdentityActivity.class).putExtra("result", isPass ? 1 : 2)
                .putExtra("hint", msg).putExtra("s_map", serializableMap));
    }

    /**
     * The extra, or "" when absent (the OCR path may leave nation and birthday unset).
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    private static String base64(String path) {
        byte[] bytes = FileUtil.readFile(new File(path));
        // NO_WRAP keeps each Base64 string free of line breaks. A file that cannot be read gives
        // null, which is passed on as it is.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
