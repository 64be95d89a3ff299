/*
 * Looks up a field declared on the class itself, excluding inherited ones, and returns null
 * instead of throwing when there is none.
 */
package com.pelretra.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectUtil {

    /**
     * 类中声明的同名字段，没有时返回null
     */
    public static Field getField(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
