// Stands in for IronSource's IronSourceStorageUtils, its cache folder helpers.
package com.ironsource.sdk.utils;

import java.io.File;

public final class IronSourceStorageUtils {
    public static String buildAbsolutePathToDirInCache(String cacheRoot, String dir) {
        return new File(cacheRoot, dir).getPath();
    }

    public static boolean deleteFolder(String path) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file.getPath());
            }
        }
        return folder.delete();
    }

    public static boolean makeDir(String path) {
        return new File(path).mkdirs();
    }
}
