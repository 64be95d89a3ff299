/*
 * Maps an area code to its CityCode entry by scanning the raw city_code resource, a JSON array
 * that Gson parses into CityCode objects on every call.
 */
package com.pelretra.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelretra.utils.bean.CityCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 该工具类用于省市区化后台需要的城市代码
 */
public class CityCodeUtil {

    /**
     * 根据地图生成的区县代码 调用接口需要参数对应的城市代码
     * @param context
     * @param area_code
     * @return
     */
    public static CityCode getCityCodeByAreaCode(Context context, String area_code){
        CityCode cc=null;
        InputStream fis= context.getResources().openRawResource(R.raw.city_code);
        InputStreamReader isr=new InputStreamReader(fis);

        Gson gson=new Gson();
        ArrayList<CityCode> list=gson.fromJson(isr,new TypeToken<ArrayList<CityCode>>(){}.getType());
        // Matching uses exact string equality against each entry's area code. The first match
        // wins, and the result stays null when no entry matches.
        for (CityCode cityCode : list) {
            if (area_code.equals(cityCode.getArea_code())){
                cc=cityCode;
                break;
            }
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cc;
    }


}
