/*
 * Tells whether the app holds a permission, by comparing the context's check result with
 * PERMISSION_GRANTED.
 */
package com.calbetor.archer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtils {

    public static boolean checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
