package com.calbetor.archer.utils;

import android.content.Context;

import java.io.File;

/**
 * Places Archer's files in the app's external files folder.
 */
public class ArcherExternalOverFroyo {

    private final Context mContext;

    private ArcherExternalOverFroyo(Context context) {
        mContext = context;
    }

    public static ArcherExternalOverFroyo getInstance(Context context) {
        return new ArcherExternalOverFroyo(context);
    }

    /**
     * The absolute path of name in the external files folder, which is made if missing.
     */
    public String createExternalFile(String name) {
        File dir = mContext.getExternalFilesDir(null);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
