package com.prilero.fitselected.util;

import android.content.Context;

import java.io.File;

/** The app's folders: the cache (HTTP and images) and files under the app's storage. */
public class AppStorage {
    private final File cacheDir;

    public AppStorage(Context context) {
        cacheDir = new File(context.getCacheDir(), "wukong");
    }

    public void init() {
        cacheDir.mkdirs();
    }

    public File getCacheDirectory() {
        return cacheDir;
    }

    /** The file {@code name} in the folder {@code dir} of the app's files, the folder made. */
    public static File getFile(String dir, String name, Context context) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }
}
