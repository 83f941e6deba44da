package com.evnelia.color.pixel.digit.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 反射读取常量、调用方法
 */
public class Cocos2dxReflectionHelper {
    private static final String TAG = "ReflectionHelper";

    public static <T> T getConstantValue(final Class aClass, final String constantName) {
        try {
            return (T) aClass.getDeclaredField(constantName).get(null);
        } catch (Exception e) {
            Log.e(TAG, "can not find " + constantName + " in " + aClass.getName());
        }
        return null;
    }

    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class[] parameterTypes, final Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return null;
    }
}
