/*
 * Tells whether a string array holds a value, compared with equals. Entries must not be null.
 */
package com.dalrerio.mixsdk.sdk.utils;

public class Arrays {

    public static boolean contain(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
