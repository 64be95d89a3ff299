package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's located city (not served here): the city the device was found in,
 * shown at the top of the picker.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String code) {
        super(name, code);
    }
}
