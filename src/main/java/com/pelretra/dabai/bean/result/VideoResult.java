package com.pelretra.dabai.bean.result;

import java.util.ArrayList;

/**
 * One help entry: btype "video" plays video, btype "image" shows the images in order.
 */
public class VideoResult {
    private String btype;
    private String title;
    private String video;
    private ArrayList<String> images;

    /**
     * Null unless the reply carries btype; the class has no setter or default.
     */
    public String getBtype() {
        return btype;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Null when the reply has no images field; callers that iterate it must check first.
     */
    public ArrayList<String> getImages() {
        return images;
    }
}
