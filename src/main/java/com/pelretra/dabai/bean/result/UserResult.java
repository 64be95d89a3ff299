/*
 * Maps the user record with no logic; values pass through unchanged. id, token and type have only
 * getters, so they come solely from mapping. The profile fields have both getters and setters so
 * they can be edited into an update body. photos and the two id lists can only be set, and rent
 * can only be read.
 */
package com.pelretra.dabai.bean.result;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * User record of the main server, also sent back as the body of user updates. id, token and type
 * are filled only by the login reply. remarks may come as text or as a JSON object, so it is kept
 * as Object.
 */
public class UserResult {
    private String id;
    private String token;
    private String type;
    private String phonenumber;
    private String nickname;
    private String avatar;
    private String gender;
    private String notification;
    private String shortmessage;
    private String registeredid;
    /**
     * Readers must check the runtime type, such as a String or a mapped object, before using this
     * value.
     */
    private Object remarks;
    private ArrayList<String> photos;
    private ArrayList<String> idpositive;
    private ArrayList<String> idnegative;
    /**
     * Each key with its list of strings matches one RentResut, whose id is the key and whose photo
     * is the list.
     */
    private HashMap<String, ArrayList<String>> rent;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getShortmessage() {
        return shortmessage;
    }

    public void setShortmessage(String shortmessage) {
        this.shortmessage = shortmessage;
    }

    public String getRegisteredid() {
        return registeredid;
    }

    public void setRegisteredid(String registeredid) {
        this.registeredid = registeredid;
    }

    public Object getRemarks() {
        return remarks;
    }

    /**
     * This setter and the two below store the list they are given rather than a copy.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setIdpositive(ArrayList<String> idpositive) {
        this.idpositive = idpositive;
    }

    public void setIdnegative(ArrayList<String> idnegative) {
        this.idnegative = idnegative;
    }

    public HashMap<String, ArrayList<String>> getRent() {
        return rent;
    }
}
