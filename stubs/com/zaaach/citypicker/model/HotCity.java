package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's hot city (not served here): a city offered in the picker's list.
 */
public class HotCity extends City {

    public HotCity(String name, String code) {
        super(name, code);
    }
}
