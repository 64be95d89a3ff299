/*
 * Checks text against a list of banned phrases read from the raw ban resource, a JSON array of
 * strings parsed with Gson. isBan answers yes or no, and banText returns the phrase that matched.
 * Both methods reload and reparse the resource on every call and share no state.
 */
package com.pelretra.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelretra.log.LgUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BanUtil {

    /**
     * 检查文字中是否包含禁用语句
     * @param context
     * @param txt
     * @return
     */
    public static boolean isBan(Context context,String txt){
        InputStream fis=context.getResources().openRawResource(R.raw.ban);
        InputStreamReader isr=new InputStreamReader(fis);

        Gson gson=new Gson();
        ArrayList<String> list=gson.fromJson(isr,new TypeToken<ArrayList<String>>(){}.getType());
        // A phrase matches when it occurs anywhere in txt as a substring. The first match in
        // resource order is the one logged and reported: with txt "abc" and a list holding "x"
        // then "bc", the match is "bc".
        for (String ban : list) {
            if (txt.contains(ban)){
                LgUtil.e("BanUtil","禁止使用：【"+ban+"】");
                return true;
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

        return false;
    }

    /**
     * 返回文字中包含的禁用语句，没有则返回null
     * @param context
     * @param txt
     * @return
     */
    public static String banText(Context context,String txt){
        InputStream fis=context.getResources().openRawResource(R.raw.ban);
        InputStreamReader isr=new InputStreamReader(fis);

        Gson gson=new Gson();
        ArrayList<String> list=gson.fromJson(isr,new TypeToken<ArrayList<String>>(){}.getType());
        // Uses the same first-match rule as isBan. Null means no phrase occurred, which includes
        // the case where the list is empty.
        for (String ban : list) {
            if (txt.contains(ban)){
                LgUtil.e("BanUtil","禁止使用：【"+ban+"】");
                return ban;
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

        return null;
    }
}
