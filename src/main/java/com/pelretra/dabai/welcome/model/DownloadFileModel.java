/*
 * Downloads a file into a local file and reports the outcome to a CallBackListener. Both methods
 * build the same RxJava chain. doOnNext writes the response body to disk, map turns the saved
 * result into a Boolean, and the observer turns that Boolean into onSuccess or onFail, each
 * followed by onComplete. downloadFile saves into the app's data cache directory and succeeds only
 * when the file's MD5 matches the expected value. download saves into a caller-given directory and
 * succeeds once a body has been written. writeFile2Disk does the streaming copy for both.
 */
package com.pelretra.dabai.welcome.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.welcome.contract.DownloadFileContract;
import com.pelretra.utils.MD5Util;
import com.pelretra.utils.SDCardUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadFileModel implements DownloadFileContract.Model {

    @Override
    public void downloadFile(final String url,final String md5, final String fileName, final CallBackListener listener) {
        // subscribeOn(Schedulers.io()) keeps the request, the disk write and the MD5 hashing off
        // the main thread, and observeOn delivers every listener call on the Android main thread.
        NetworkRequest.getExtraInstance().downLoadFile(url)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // No separator is added between the cache path and fileName, so the file
                        // lands inside the directory only if the returned path already ends with
                        // one.
                        String cacheDirPath = SDCardUtil.getDataCachePath(VApplication.getInstance());
                        File downloadApkFile = new File(cacheDirPath + fileName);
                        // An earlier file with the same name is deleted and recreated empty, so
                        // its old contents are replaced rather than kept.
                        if (downloadApkFile.exists()) {
                            downloadApkFile.delete();
                        }
                        downloadApkFile.createNewFile();
                        writeFile2Disk(body, downloadApkFile);
                    }
                }).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody body) throws Exception {
                // The file is located again from the same cache path and fileName because doOnNext
                // has already consumed and closed the body. RxJava runs doOnNext before map for
                // each item, so the file is complete by the time it is hashed here.
                File downloadApkFile = new File(SDCardUtil.getDataCachePath(VApplication.getInstance()) + fileName);
                String fileEmd5 = MD5Util.getFileMD5(downloadApkFile);
                // equalsIgnoreCase lets an uppercase or lowercase hex digest match. A mismatch
                // yields false and is reported through onFail, not onError.
                return md5.equalsIgnoreCase(fileEmd5);
            }
        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean body) {
                                // With no listener the download and checksum still run, but the
                                // outcome is not reported.
                                if (listener == null) return;
                                // body is the Boolean from map; null is treated the same as false.
                                if (body != null && body) {
                                    listener.onSuccess(true);
                                    listener.onComplete();
                                } else {
                                    listener.onFail("下载失败");
                                    listener.onComplete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception from the request, file creation, writing or hashing
                                // ends the stream here instead of reaching onNext, so it is
                                // reported through onError with its localized message, followed by
                                // onComplete.
                                listener.onError(e.getLocalizedMessage());
                                listener.onComplete();
                            }

                            // Left empty because onNext and onError already call
                            // listener.onComplete.
                            @Override
                            public void onComplete() {

                            }
                        });
    }

    @Override
    public void download(final String url, final String path, final String fileName, final CallBackListener listener) {
        // This is the same pipeline as downloadFile, but with a caller-supplied directory and no
        // checksum. path is concatenated directly with fileName, so it needs a trailing separator.
        NetworkRequest.getExtraInstance().downLoadFile(url)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        File downloadApkFile = new File(path + fileName);
                        if (downloadApkFile.exists()) {
                            downloadApkFile.delete();
                        }
                        downloadApkFile.createNewFile();
                        writeFile2Disk(body, downloadApkFile);
                    }
                }).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody body) throws Exception {
                // Success here only means a body arrived and doOnNext wrote it without throwing.
                // The file's contents are not verified.
                if (body != null) {
                    return true;
                }
                return false;
            }
        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean body) {
                                if (listener == null) return;
                                if (body != null && body) {
                                    // The success data is the directory, not the full file path.
                                    listener.onSuccess(path);
                                    listener.onComplete();
                                } else {
                                    listener.onFail("下载失败");
                                    listener.onComplete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                listener.onError(e.getLocalizedMessage());
                                listener.onComplete();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    /**
     * 文件写入本地
     */
    private void writeFile2Disk(ResponseBody response, File file) throws IOException {
        // Copies the body stream into the file in 1024-byte chunks until read returns -1 at end of
        // stream. The whole body is consumed here, so later steps must read the file, not the
        // body.
        InputStream is = response.byteStream();
        OutputStream os = new FileOutputStream(file);
        int len;
        byte[] buff = new byte[1024];
        while ((len = is.read(buff)) != -1) {
            // Only len bytes are written because a read can fill the buffer partly. For example,
            // reads returning 1024, 1024 and 452 write a 2500-byte file.
            os.write(buff, 0, len);
        }
        // The output is flushed and closed before the input stream and the ResponseBody are
        // closed.
        os.flush();
        os.close();
        is.close();

        response.close();
    }
}
