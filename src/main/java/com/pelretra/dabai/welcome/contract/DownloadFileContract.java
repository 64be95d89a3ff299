/*
 * Declares the view, presenter and model roles for downloading a file and reporting whether it
 * succeeded.
 */
package com.pelretra.dabai.welcome.contract;

import com.pelretra.dabai.CallBackListener;

public interface DownloadFileContract {
    interface View {
        void downLoadFile(boolean isSuccess);
    }

    interface Presenter {
        void downloadFile(String url,String md5,String fileName);
    }

    interface Model {
        void downloadFile(final String url, final String md5, final String fileName, CallBackListener listener);
        /**
         * Unlike downloadFile, this takes a target directory instead of an expected checksum.
         */
        void download(final String url, final String path, final String fileName, CallBackListener listener);
    }
}
