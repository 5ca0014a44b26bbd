package com.seldenix.doraemon.utils;

public class CheckUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
