/*
 * Keeps the pick limit and the camera's MediaStore entry between the start call and
 * onActivityResult, and saves and restores them through onSaveInstanceState and onCreate so a
 * recreated activity can still finish the copy. The results are reported to the listener as
 * success, failure or cancel.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the TakePhoto library's implementation, built on the system's intents: the gallery
 * through ACTION_GET_CONTENT / ACTION_PICK (request code 1008) and the camera through
 * MediaStore.ACTION_IMAGE_CAPTURE (request code 1009). Each picked or taken image is copied into
 * the app's cache folder (the capture keeps the file name of the caller's Uri), and that path is
 * the TImage's original path. Crop options are accepted but no crop is made.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int PICK = 1008;
    private static final int CAPTURE = 1009;

    private final Activity activity;
    private final TakeResultListener listener;
    private int limit = 1;
    /** MediaStore entry the camera writes into, and the cache file name it is copied to. */
    private Uri captureUri;
    private String captureName;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, PICK);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        // The crop options are dropped here, while the TakePhoto library itself crops with them.
        onPickMultiple(limit);
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Only the file name of the given Uri is kept: the camera writes into a new MediaStore
        // entry, not into the caller's Uri as in the TakePhoto library.
        captureName = outPutUri.getLastPathSegment();
        if (captureUri == null) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "无法创建照片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            limit = savedInstanceState.getInt("takephoto_limit", 1);
            captureUri = savedInstanceState.getParcelable("takephoto_uri");
            captureName = savedInstanceState.getString("takephoto_name");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("takephoto_limit", limit);
        outState.putParcelable("takephoto_uri", captureUri);
        outState.putString("takephoto_name", captureName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            deleteCapture(requestCode);
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        String error = "没有选择图片";
        try {
            if (requestCode == CAPTURE) {
                images.add(copy(captureUri, captureName));
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                    images.add(copy(clip.getItemAt(i).getUri(), null));
                }
            } else if (data != null && data.getData() != null) {
                images.add(copy(data.getData(), null));
            }
        } catch (IOException | RuntimeException e) {
            images.clear();
            error = "获取图片失败";
        }
        deleteCapture(requestCode);
        if (images.isEmpty()) {
            listener.takeFail(new TResult(images), error);
        } else {
            listener.takeSuccess(new TResult(images));
        }
    }

    /** The camera's MediaStore entry is only a hand-over: removed once copied or cancelled. */
    private void deleteCapture(int requestCode) {
        if (requestCode == CAPTURE && captureUri != null) {
            activity.getContentResolver().delete(captureUri, null, null);
            captureUri = null;
        }
    }

    private TImage copy(Uri uri, String name) throws IOException {
        if (name == null) {
            name = System.nanoTime() + ".jpg";
        }
        File file = new File(activity.getCacheDir(), name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no data: " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new TImage(file.getAbsolutePath());
    }
}
