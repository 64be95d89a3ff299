package com.pelretra.dabai.bean.result;

/**
 * One device setting or shortcut entry: icon drawable id, label, type code (which action it
 * runs) and defaultshow (whether the entry may be expanded).
 */
public class SettingResult {
    /**
     * A drawable resource id, not image data.
     */
    private int icon;
    private String name;
    private String type;
    /**
     * Text, not a boolean, so compare it as a string.
     */
    private String defaultshow;

    /**
     * All fields are fixed here. There are no setters.
     */
    public SettingResult(int icon, String name, String type, String defaultshow) {
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.defaultshow = defaultshow;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDefaultshow() {
        return defaultshow;
    }
}
