package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * Stand-in for the TR OCR engine's scan result: an error text (null when read) and the card's
 * fields. The stand-in scanner never returns one.
 */
public class CardInfo implements Serializable {

    private String error;
    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    public String GetError() {
        return error;
    }

    public String getFieldString(TFieldID field) {
        return fields.get(field);
    }
}
