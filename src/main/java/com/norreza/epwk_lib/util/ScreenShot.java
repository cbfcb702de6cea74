/*
 * Renders a view, the content of a scroll view, or the activity window into an ARGB_8888 bitmap,
 * encodes it as JPEG at quality 100 and writes it to a file. Each public shoot method first
 * resolves the destination with getFile, then renders with the matching take method and passes
 * both to savePic. shootView and shootScrollView return the absolute path and shootScreen returns
 * nothing. A failed write is only printed, so the path comes back whether or not the file was
 * written.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenShot {

    /**
     * Compresses the whole image into memory first and then writes the bytes in one call; any
     * exception is printed and swallowed.
     */
    private static void savePic(Bitmap bm, File f) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bis = baos.toByteArray();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f);
            fos.write(bis);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String shootView(Activity a, View v, String picName) {
        File f = getFile(a, picName);
        savePic(takeViewShot(v), f);
        return f.getAbsolutePath();
    }

    public static void shootScreen(Activity a, String picName) {
        File f = getFile(a, picName);
        savePic(takeScreenShot(a), f);
    }

    public static String shootScrollView(Activity a, ScrollView view, String picName, int height) {
        File f = getFile(a, picName);
        savePic(takeScrollViewShot(view, height), f);
        return f.getAbsolutePath();
    }


    /**
     * Bitmap height is the summed height of the scroll view's children minus height. For example,
     * one 2400 px child with height 200 gives 2200 px, and drawing clips whatever falls below
     * that. The view must be laid out with a positive width and the result must be above zero, or
     * createBitmap throws.
     */
    private static Bitmap takeScrollViewShot(ScrollView v, int height) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < v.getChildCount(); i++) {
            h += v.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(v.getWidth(), h - height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    private static Bitmap takeViewShot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Crops the decor view's drawing cache from y = frame.top (the status bar height) down to the
     * display size. For example, a 1080x1920 display with frame.top 72 gives a 1080x1848 bitmap.
     * The crop is made before the cache is destroyed.
     */
    private static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
                - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * Uses a norreza folder on external storage, created if absent, when the storage is mounted,
     * and otherwise the app's internal files directory; the file name is picName plus .jpg.
     */
    private static File getFile(Activity a, String picName) {
        File f;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File dir = new File(sdCardDir + "/norreza/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            f = new File(sdCardDir, "/norreza/" + picName + ".jpg");
        } else
        {
            File cacheDir = a.getFilesDir();
            f = new File(cacheDir, picName + ".jpg");
        }
        return f;
    }
}
