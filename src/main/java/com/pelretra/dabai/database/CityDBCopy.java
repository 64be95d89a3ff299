package com.pelretra.dabai.database;

import android.content.Context;

import com.pelretra.log.LgUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Installs the prebuilt city database from assets into the app's database directory.
 */
public class CityDBCopy {
    private static final String TAG = "CityDBCopy";

    /**
     * Copies the asset {@code dbName} to the database path of the same name unless it is already
     * there. The copy runs on the io scheduler and the call waits for it, because DaoManager opens
     * the file right after this returns and would otherwise create an empty one first.
     */
    public static void RxCopyDbFile(final Context context, final String dbName) {
        Completable.fromAction(() -> copy(context, dbName))
                .subscribeOn(Schedulers.io())
                .blockingAwait();
    }

    private static void copy(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        // An existing file is never replaced, so a newer asset reaches only fresh installs or
        // cleared app data.
        if (dbFile.exists()) {
            return;
        }
        // Written to a side file first, so an interrupted copy never leaves a partial database.
        File tmp = new File(dbFile.getPath() + ".tmp");
        // The databases directory may not exist before the first database is opened.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LgUtil.e(TAG, "copy " + dbName + " failed: " + e.getMessage());
            // Removing the partial side file lets the next call start a fresh copy.
            tmp.delete();
            return;
        }
        // The rename is the only step that puts the file under its real name. If it fails, the
        // next call truncates the side file and copies again.
        if (!tmp.renameTo(dbFile)) {
            LgUtil.e(TAG, "rename " + tmp + " failed");
        }
    }
}
