package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's city (not served here): a name and its region code.
 */
public class City {

    private final String name;
    private final String code;

    public City(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
