/*
 * Reads whole asset files into strings through one lazily created, process-wide instance.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetManagerUtil {

    private static AssetManagerUtil assetManagerUtil;
    private AssetManager assetManager;

    public AssetManagerUtil(Context context) {
        assetManager = context.getAssets();
    }

    public static AssetManagerUtil getInstance(Context context) {
        // Only the Context passed on the first call is used; Contexts passed later are ignored.
        if (assetManagerUtil == null) {
            assetManagerUtil = new AssetManagerUtil(context);
        }
        return assetManagerUtil;
    }

    public String openFile(String fileName) {
        try {
            InputStream is = assetManager.open(fileName);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Copies one byte at a time; toString then decodes the bytes with the platform default
            // charset.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            bytestream.close();
            is.close();
            return bytestream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Failure returns a string starting with "error:" instead of throwing, so callers must
            // check that prefix.
            return "error:" + e.toString();
        }
    }

    public void writeInFile(String fileName, String text) {

    }

}
