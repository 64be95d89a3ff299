/*
 * Two code strings exposed through getters only; nothing in the class sets them.
 */
package com.pelretra.utils.bean;

/**
 * raw/city_code 中的一项：地图区县代码与接口所需的城市代码
 */
public class CityCode {

    private String area_code;
    private String city_code;

    public String getArea_code() {
        return area_code;
    }

    public String getCity_code() {
        return city_code;
    }
}
