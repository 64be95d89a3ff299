package com.pelretra.dabai.bean.result;

import java.util.List;

/**
 * Signed lease documents of a sign flow, each with its download address.
 */
public class LeaseDownloadURL {
    /**
     * One entry per signed document. Null when the reply has no docs key.
     */
    private List<DocsBean> docs;

    public List<DocsBean> getDocs() {
        return docs;
    }

    public static class DocsBean {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
