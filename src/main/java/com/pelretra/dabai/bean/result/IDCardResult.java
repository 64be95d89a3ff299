/*
 * Maps the identity-card reply: a success flag and a list of card entries. Each entry has a name,
 * a number and three string lists: photos, idpositive and idnegative.
 */
package com.pelretra.dabai.bean.result;

import java.util.List;

/**
 * The user's stored identity card data; success 1 means data is valid.
 */
public class IDCardResult {
    private int success;
    /**
     * Only getters exist, so this list is filled by field-name mapping and never by code in this
     * class.
     */
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The class is static nested, so a mapper can create entries without an enclosing
     * IDCardResult.
     */
    public static class DataBean {
        private String name;
        private String idno;
        private List<String> photos;
        private List<String> idpositive;
        private List<String> idnegative;

        public String getName() {
            return name;
        }

        public String getIdno() {
            return idno;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public List<String> getIdpositive() {
            return idpositive;
        }

        public List<String> getIdnegative() {
            return idnegative;
        }
    }
}
