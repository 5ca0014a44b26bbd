package com.dalrerio.mixsdk.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files in a folder under the external storage root, kept apart from the app's own data.
 */
public class ExternalOverManager {

    private static final ExternalOverManager instance = new ExternalOverManager();

    public static ExternalOverManager getInstance() {
        return instance;
    }

    /**
     * The file's text, or an empty value when it is missing or can't be read.
     */
    public String readWithPath(Context context, String fileName, String dir) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void writeWithPath(Context context, String content, String fileName, String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
