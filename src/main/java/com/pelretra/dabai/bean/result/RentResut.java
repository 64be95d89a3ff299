package com.pelretra.dabai.bean.result;

import java.util.ArrayList;

/**
 * One entry of the user's rent map: its key as id and the photos listed under it.
 */
public class RentResut {
    private String id;
    /**
     * Stores the list given, not a copy.
     */
    private ArrayList<String> photo;

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }
}
