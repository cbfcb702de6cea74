/*
 * Fixed folder paths under the external storage root, computed once when the class loads. root
 * ends in "/" so the names can be appended directly, while MEDIARECORDER_PATH is a bare relative
 * name with no root prefix.
 */
package com.norreza.epwk_lib.util;

import android.os.Environment;

public class SDCardPaths {
    public static final String root = Environment.getExternalStorageDirectory() + "/";
    public final static String FOLDERNAME = root + "norreza";
    public final static String FILEPATH = root + "norreza_document";
    public final static String CACHE = root + "norreza_cache";
    public final static String MEDIARECORDER_PATH = "media_recorder";

}
