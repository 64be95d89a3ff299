package com.zaaach.citypicker.model;

/**
 * Stand-in for CityPicker's locate state (not served here): how the location attempt ended.
 */
public enum LocateState {
    SUCCESS, FAILURE
}
