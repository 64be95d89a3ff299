package com.pelretra.dabai.worker;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeJson {

    /**
     * The value of key in the JSON object text as a string; "" when the key is missing or the
     * text is not a JSON object.
     */
    public static String getString(String json, String key) {
        try {
            // optString gives "" for a missing key and the text of other values, so 5 is returned
            // as "5".
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
