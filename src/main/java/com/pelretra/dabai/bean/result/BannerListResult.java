package com.pelretra.dabai.bean.result;

import java.util.List;

/**
 * Banner set from the image server. Only enabled banners (enable 1) of level "3" are shown on the
 * landlord home page.
 */
public class BannerListResult {
    private List<BannerResult> imglist;

    public List<BannerResult> getImglist() {
        return imglist;
    }

    public static class BannerResult {
        /**
         * 1 means enabled.
         */
        private int enable;
        /**
         * A string, so compare it with "3" as text, not as a number.
         */
        private String level;
        private String url;

        public int getEnable() {
            return enable;
        }

        public String getLevel() {
            return level;
        }

        /**
         * Address of the banner image.
         */
        public String getUrl() {
            return url;
        }
    }
}
