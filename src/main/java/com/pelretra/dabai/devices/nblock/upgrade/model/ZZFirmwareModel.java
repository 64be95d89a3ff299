/*
 * Downloads a firmware file into the app's data cache, checks its MD5, and turns it into 64-byte
 * data packets followed by one checksum packet. An RxJava chain writes the HTTP body to disk,
 * hashes the stored file, reloads the file into a Netty buffer, and then pads it, sums it and
 * splits it. The checksum covers the padded data and is appended as a 4-byte int plus 0xff filler,
 * so it fills the last list entry. The work runs on the IO scheduler, and results reach the
 * listener on the main thread.
 */
package com.pelretra.dabai.devices.nblock.upgrade.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.devices.nblock.upgrade.contract.DownloadFirmwareContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.MD5Util;
import com.pelretra.utils.SDCardUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class ZZFirmwareModel implements DownloadFirmwareContract.Model {
    /**
     * Outcomes reach only the listener; a null listener silences the callbacks, but the download
     * and the file write still happen.
     */
    @Override
    public void downloadFirmware(final String url, final String md5, final String fileName, final CallBackListener listener) {
        NetworkRequest.getExtraInstance().downLoadFile(url)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        final String dataCachePath = SDCardUtil.getDataCachePath(VApplication.getInstance());
                        File file = new File(dataCachePath + fileName);
                        // Deleting and recreating the file means the body always goes into an
                        // empty file.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        writeFile2Disk(responseBody, file);
                    }
                }).doOnNext(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                // Runs after the write step because it hashes the stored file; a mismatch, or a
                // null md5, throws and the chain goes to onError. Case is ignored when comparing
                // the hex digests.
                File file = new File(SDCardUtil.getDataCachePath(VApplication.getInstance()) + fileName);
                String fileMd5 = MD5Util.getFileMD5(file);
                if (!md5.equalsIgnoreCase(fileMd5)) {
                    throw new UnsupportedOperationException("文件包不完整");
                }
            }
        })
                .flatMap(new Function<ResponseBody, ObservableSource<ByteBuf>>() {
                    @Override
                    public ObservableSource<ByteBuf> apply(ResponseBody responseBody) throws Exception {
                        // The body is not used; packets are built from the file that just passed
                        // the MD5 check.
                        return downLoadPackage(fileName);
                    }
                })
                .map(new Function<ByteBuf, ArrayList<byte[]>>() {
                    @Override
                    public ArrayList<byte[]> apply(ByteBuf byteBuf) throws Exception {
                        ArrayList<byte[]> packages = new ArrayList<>();
                        int byteTotalSize = byteBuf.readableBytes();
                        // An empty file returns an empty list with no checksum packet, and that
                        // list still arrives through onSuccess.
                        if (byteTotalSize == 0) {
                            return packages;
                        }
                        // Pads with 0xff to a multiple of 64 bytes before the checksum is taken,
                        // so the padding counts toward the sum.
                        int yushu = byteTotalSize % 64;
                        int packagesize = byteTotalSize / 64;
                        if (yushu > 0) {
                            packagesize += 1;
                            for (int i = 0; i < 64 - yushu; i++) {
                                byteBuf.writeByte(0xff);
                            }
                        }
                        // Worked example: 100 bytes give remainder 36 and 1 full packet, so the
                        // count is 2 and 28 bytes of 0xff bring the data to 128 bytes; the int sum
                        // plus 60 bytes of 0xff then add a 64-byte trailer, 192 bytes in all.
                        int sum = checkSum(byteBuf);
                        // Netty writes the int big-endian, so the trailer packet starts with the
                        // checksum's four bytes, most significant first.
                        byteBuf.writeInt(sum);
                        for (int i = 0; i < 60; i++) {
                            byteBuf.writeByte(0xff);
                        }

                        // Loops only over the data packets counted before the trailer was added;
                        // the trailer stays in the buffer for the step below.
                        for (int i = 0; i < packagesize; i++) {
                            if (byteBuf.readableBytes() >= 64) {
                                packages.add(byteBuf.readBytes(64).array());
                            } else {
                                packages.add(byteBuf.readBytes(byteBuf.readableBytes()).array());
                            }
                        }
                        // Takes the remaining 64-byte trailer as the last packet, so the list
                        // holds the data packets plus one.
                        packages.add(byteBuf.readBytes(byteBuf.readableBytes()).array());

                        return packages;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<byte[]>>() {
                    // The Disposable is not kept, so the chain runs until it succeeds or fails.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<byte[]> bytes) {
                        if (listener == null) {
                            return;
                        }
                        listener.onSuccess(bytes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null) {
                            return;
                        }
                        // Any stage's exception, including the MD5 mismatch, becomes a message
                        // through NetWorkExceptionAPIs and goes to onFail.
                        String errorMsg = NetWorkExceptionAPIs.getErrorMsg(e);
                        listener.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        if (listener == null) {
                            return;
                        }
                        listener.onComplete();
                    }
                });
    }

    /**
     * Adds up the buffer's backing array over its full length, not just the readable range,
     * treating each byte as unsigned (0xff adds 255, 0x01 adds 1), and logs the total.
     */
    private int checkSum(ByteBuf byteBuf) {
        byte[] bytes = byteBuf.array();
        int temp = 0;
        for (byte b : bytes) {
            temp += b & 0xFF;
        }
        LgUtil.e("test", "" + temp);
        return temp;
    }

    /**
     * Loads the whole stored file into one heap buffer and emits it once; 200 KiB is the starting
     * capacity, and the buffer grows for larger files.
     */
    private Observable<ByteBuf> downLoadPackage(String filename) {
        return Observable.create(new ObservableOnSubscribe<ByteBuf>() {
            @Override
            public void subscribe(ObservableEmitter<ByteBuf> emitter) throws Exception {
                ByteBuf bytes = Unpooled.buffer(200 * 1024);
                File file = new File(SDCardUtil.getDataCachePath(VApplication.getInstance()) + filename);
                InputStream in = new FileInputStream(file);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    bytes.writeBytes(buf, 0, len);
                }
                emitter.onNext(bytes);
                emitter.onComplete();
                in.close();
            }
        });
    }

    /**
     * Copies the response stream to the file in 1024-byte reads, then flushes and closes both
     * streams and the response.
     */
    private void writeFile2Disk(ResponseBody response, File file) throws IOException {
        InputStream is = response.byteStream();
        OutputStream os = new FileOutputStream(file);
        int len = 0;
        byte[] buff = new byte[1024];
        while ((len = is.read(buff)) != -1) {
            os.write(buff, 0, len);
        }
        os.flush();
        os.close();
        is.close();
        response.close();
    }
}
