/*
 * get prepares the cache subfolder and returns a new wrapper, and setFilename optionally fixes the
 * output name. thirdCompress then hands the file to the top.zibin.luban compressor with that
 * folder and name, falling back to the untouched input if compression fails.
 */
package com.norreza.epwk_lib.picture.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Compresses a picture before upload, through the Luban library (top.zibin.luban): downsampled so
 * that its longer side stays near 1280 px, turned upright, and saved as JPEG into the app's cache
 * folder under the file name set with {@link #setFilename(String)}.
 */
public class Luban {

    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private final File cacheDir;
    private String filename;

    private Luban(Context context, File cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        Preconditions.checkNotNull(context, "context can not be null");
        // Creates the subfolder on demand because the compressor writes its output there.
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new Luban(context, dir);
    }

    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    /** the compressed copy of the picture; the picture itself when it can't be read */
    public File thirdCompress(File file) throws IOException {
        Preconditions.checkNotNull(file, "file can not be null");
        // An unset or empty name falls back to the current time in milliseconds plus .jpg; a name
        // that is set is reused by every call on this instance until it is changed.
        final String name = filename != null && filename.length() > 0 ? filename : System.currentTimeMillis() + ".jpg";
        try {
            // ignoreBy(0) sets no size threshold, so even small files are compressed rather than
            // passed through.
            return top.zibin.luban.Luban.with(context)
                    .ignoreBy(0)
                    .setTargetDir(cacheDir.getAbsolutePath())
                    .setRenameListener(new top.zibin.luban.OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            return name;
                        }
                    })
                    .get(file.getAbsolutePath());
        } catch (IOException e) {
            // An IOException from the compressor returns the original file, so the caller still
            // gets a file to work with.
            return file;
        }
    }
}
