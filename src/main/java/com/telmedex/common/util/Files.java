package com.telmedex.common.util;

import java.io.File;

public class Files {
    /**
     * Attempts to create a directory with the given path, including any necessary but nonexistent
     * parent directories. If the directory already exists then this method is a no-op.
     *
     * @param path the location to create.
     * @return The created File or null on failure.
     */
    public static File createDirectory(final String path) {
        final File cacheDirectory;
        if (path == null) {
            cacheDirectory = null;
        } else {
            cacheDirectory = new File(path);

            // A plain file at the path also fails the directory check and goes on to mkdirs.
            if (!cacheDirectory.exists() || !cacheDirectory.isDirectory()) {
                // Returns null when creation fails or the path still isn't a directory afterwards,
                // such as when a plain file is in the way.
                if (!cacheDirectory.mkdirs() || !cacheDirectory.isDirectory()) {
                    return null;
                }
            }
        }

        return cacheDirectory;
    }

    /**
     * Returns the length of the file, clamped to Integer.MAX_VALUE to prevent overflow
     * conditions. A null File value is treated as zero-length.
     *
     * @param file the file
     * @return length of the file, clamped if necessary.
     */
    public static int intLength(final File file) {
        if (file == null) return 0;
        final long length = file.length();
        // Example: a 3 GB file of 3,221,225,472 bytes yields 2,147,483,647. A missing file gives
        // 0, since File.length returns 0 for it.
        return length >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
    }
}
