/*
 * Validates a temp directory before use and throws IllegalStateException at the first failed
 * check.
 */
package com.vk.im.engine.internal.files;

import java.io.File;

public class TempDirUtils {
    public TempDirUtils() {}

    /**
     * The checks run in order (null, exists, is a directory, writable), so a missing path reports
     * "not exists" rather than "not a directory".
     */
    public static void checkTempDir(File tempDir) {
        if(tempDir == null) {
            throw new IllegalStateException("Temp directory is null");
        } else if(!tempDir.exists()) {
            throw new IllegalStateException("Temp directory is not exists. Dir: " + tempDir);
        } else if(!tempDir.isDirectory()) {
            throw new IllegalStateException("Temp directory is not a directory. Dir: " + tempDir);
        } else if(!tempDir.canWrite()) {
            throw new IllegalStateException("Temp directory is not writable. Dir: " + tempDir);
        }
    }
}
