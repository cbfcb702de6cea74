/*
 * Decodes large image files at lower memory cost, measures bitmap and file sizes, and writes
 * bitmaps to disk as PNG or JPEG. getBitmapCompressFromFile first reads only the image bounds,
 * using the options from bitmapOptions. Before the real decode, it either lowers the pixel format
 * through cQuality or picks a sample size through inSampleSize. getBitMapSizeSD uses saveBitmap to
 * measure encoded size through a temporary file.
 */
package com.norreza.epwk_lib.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;

public class BitMapUtil {

    private static Options bitmapOptions() {
        Options options = new Options();
        options.inTempStorage = new byte[200 * 1024];
        options.inPreferredConfig = Config.ARGB_8888;
        options.inPurgeable = true;//设置了，这Bitmap的内存空间就是可以被释放的
        options.inInputShareable = true;
        // The first decodeFile call then fills only outWidth and outHeight and allocates no
        // pixels. Callers must set this back to false before the real decode.
        options.inJustDecodeBounds = true;// 直接解析Bitmap的宽高信息到BitmapFactory.Options
        return options;
    }



    private static int outWidth(Options options) {
        return options.outWidth;
    }

    private static int outHeight(Options options) {
        return options.outHeight;
    }

    /**
     * 获取图片的大小
     *
     * @param bitmapFile
     * @return
     */
    public static long bitmapSizeByt(File bitmapFile) {
        if (bitmapFile.exists()) {
            return bitmapFile.length();
        } else {
            return -1;
        }
    }

    public static Bitmap getBitmapCompressFromFile(String filePath) {
        File file = new File(filePath);
        // Size is in whole kilobytes. Files of 1024 KB or less, and missing files (-1 becomes 0),
        // return null.
        long bkb = bitmapSizeByt(file) / 1024;
        if (bkb > 1024) {
            Options options = bitmapOptions();// 设置相关参数
            // 获取图片的宽高
            BitmapFactory.decodeFile(filePath, options);
            int bWidth = outWidth(options);
            int bHeiht = outHeight(options);
            // Images within 1280x720 keep full size and only change pixel format. Larger images
            // stay ARGB_8888 and are subsampled; inSampleSize receives 600 as the required height
            // and 800 as the required width.
            if (bWidth <= 1280 && bHeiht <= 720) {
                cQuality(bkb, options);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(filePath, options);
            }
            options.inSampleSize = inSampleSize(bHeiht, bWidth, 600, 800);// 计算采样率
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            return bitmap;
        } else {
            return null;
        }
    }

    private static void cQuality(long bkb, Options options) {
        // bkb is above 1024 here, so bMb is at least 1. For example, 2500 KB gives 2 and
        // ARGB_4444, while 3500 KB gives 3 and ALPHA_8.
        int bMb = (int) bkb / 1024;
        if (bMb == 1 || bMb == 2) {
            options.inPreferredConfig = Config.ARGB_4444;// 压缩50%
        } else {
            options.inPreferredConfig = Config.ALPHA_8;// 25%压缩格式
        }
    }

    private static int inSampleSize(int height, int width, int reqHeight,
                                    int reqWidth) {
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRatio = Math.round((float) width / (float) reqWidth);
            int heightRatio = Math.round((float) height / (float) reqHeight);
            // The smaller rounded ratio wins. A 2400-wide, 3200-high image against 800x600 gives
            // ratios 3 and 5, so 3 is used.
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;// 计算出比例作为采样率。
        }
        return inSampleSize;
    }

    /**
     * 获取图片的大小
     */
    public static long getBitmapsize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) { // API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= 12) { // API 12
            return bitmap.getByteCount(); // API 12
        }
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
    }

    public static long getBitMapSizeSD(Bitmap bitmap, String path) {
        // The bitmap is saved at quality 100, measured, then deleted, so the result is its encoded
        // size on disk, not its memory size.
        String filePath = BitMapUtil.saveBitmap(bitmap, SDCardPaths.FOLDERNAME + "/" + path);
        File file = new File(filePath);
        long size = bitmapSizeByt(file);
        SDCardUtil.deleteFile(file);
        return size;
    }

    /**
     * 根据长度计算对应的比例值，不超过1024*1024时为0
     *
     * @param kb
     * @return
     */
    public static int getWkPercent(long kb) {
        int wkpercent = 0;
        // Only values whose megabyte count exceeds 1024 give a nonzero result. For example,
        // 2,097,152 gives mb 2048, and 2048 / 1024 + 2 = 4.
        int mb = (int) kb / 1024;
        if (kb / 1024 > 1024) {
            wkpercent = ((mb / 1024) + 1) + 1;
        }
        return wkpercent;
    }

    public static String saveBitmap(Bitmap bitmap, String strFilePath) {
        return saveBitmap(bitmap, strFilePath, 0);
    }

    /**
     * @param bitmap
     * @param strFilePath
     * @param quinty
     * @return
     */
    public static String saveBitmap(Bitmap bitmap, String strFilePath, int quinty) {
        FileOutputStream fos = null;
        String strFilePathSave = "";
        // Creates the CACHE folder, not the folder of strFilePath, so the target folder must
        // already exist.
        File dirFile = new File(SDCardPaths.CACHE);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        int q = 100 - quinty;
        try {
            // Lowercases the whole path and strips every listed extension wherever it appears.
            // ".jpeg" goes before ".jpe", so "a.jpeg" becomes "a", not "ag".
            strFilePath = strFilePath.toLowerCase().replace(".png", "").replace(".jpg", "")
                    .replace(".jpeg", "").replace(".gif", "").replace(".bmp", "")
                    .replace(".wbmp", "").replace(".ico", "").replace(".jpe", "");
            if (bitmap.hasAlpha()) {
                strFilePath += ".png";
                strFilePathSave = strFilePath;
                fos = new FileOutputStream(strFilePath);
                bitmap.compress(CompressFormat.PNG, q, fos);
            } else {
                strFilePath += ".jpg";
                strFilePathSave = strFilePath;
                fos = new FileOutputStream(strFilePath);
                bitmap.compress(CompressFormat.JPEG, q, fos);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns "" if the failure came before a name was chosen, otherwise the chosen path.
            return strFilePathSave;
        } catch (OutOfMemoryError om) {
            om.printStackTrace();
            return strFilePathSave;
        }
        return strFilePathSave;
    }
}
