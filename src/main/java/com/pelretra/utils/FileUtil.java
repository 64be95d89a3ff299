/*
 * Saves a Bitmap as a JPEG in the temp directory, reads a whole file into bytes, and writes bytes
 * to a named file. IO errors are printed rather than thrown. Each stream is opened in
 * try-with-resources, so it is closed on success and on error.
 */
package com.pelretra.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类
 */
public class FileUtil {

    /**
     * 把图片以jpg保存到应用缓存目录（java.io.tmpdir），文件名为name.jpg，同名覆盖
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top JPEG quality setting, which gives the least loss and the
            // largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 读取整个文件，失败返回null
     */
    public static byte[] readFile(File file) {
        // The buffer is sized from file.length() before the file is opened, so the reads below
        // only need to fill it.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int len;
            // A read may return fewer bytes than asked for, so the loop goes on at off until the
            // buffer is full or the stream ends. An empty file returns a zero-length array.
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把字节写入 filePath 目录下的 fileName 文件，目录不存在时创建
     */
    public static void byte2File(byte[] bytes, String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
