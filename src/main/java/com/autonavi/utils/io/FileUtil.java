/*
 * The app's file helpers.
 */
package com.autonavi.utils.io;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isFileExists(String path) {
        // False for null, a missing path or a directory; only a regular file counts.
        return path != null && new File(path).isFile();
    }
}
