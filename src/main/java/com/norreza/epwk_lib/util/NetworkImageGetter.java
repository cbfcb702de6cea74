/*
 * Supplies drawables for images in HTML rendered into a TextView, reading them from a local cache
 * folder and downloading any that are missing. getDrawable returns the cached image scaled to fit
 * the screen, or returns a placeholder while ImageDownloadTask fetches the file in the background.
 * When the download finishes, the task re-renders the HTML stored in the TextView's tag with a new
 * getter, which now finds the file on disk. Cache files are keyed only by the text after the last
 * slash of the URL.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @描述 用ImageGetter+TextView达到图文并茂的效果
 */

public class NetworkImageGetter implements Html.ImageGetter {
    private Activity activity;
    /**
     * 保存到缓存目录的接口文件
     */
    private String accessoryFile;
    /**
     * 保存到sd卡目录的文件
     */
    private File file;

    private int textWidth = 0;
    /**
     * 图片宽
     */
    private int w = 0;
    /**
     * 图片高
     */
    private int h = 0;

    /**
     * 默认图片
     */
    private Drawable drawable_2;

    /**
     * 显示的内容
     */
    private TextView mTvThree;

    public NetworkImageGetter(Activity activity) {
        this(activity, null);
    }

    public NetworkImageGetter(Activity activity, TextView mTvThree) {
        this.mTvThree = mTvThree;
        this.activity = activity;
        accessoryFile = SDCardPaths.FOLDERNAME + "/";
    }

    @Override
    public Drawable getDrawable(String source) {
        String fileName = source.substring(source.lastIndexOf("/") + 1, source.length());
        // This placeholder is what gets returned when there is no external storage, when the
        // source does not start with http, or when a download has just been started; in those
        // cases it is returned without bounds set.
        drawable_2 = activity.getResources().getDrawable(R.drawable.bg_load);
        if (SDCardUtil.isSDCardExist()) {
            File destDir = new File(accessoryFile);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            file = new File(destDir, fileName);
            if (source.startsWith("http")) {
                if (file.exists()) { // 如果图片已经缓存到本地,直接在本地读取
                    drawable_2 = Drawable.createFromPath(file.getAbsolutePath());
                    if (drawable_2 == null) {
                        drawable_2 = activity.getResources().getDrawable(R.drawable.bg_load);
                        return drawable_2;
                    }
                    w = drawable_2.getIntrinsicWidth();
                    h = drawable_2.getIntrinsicHeight();

                    // Images whose width and height are both under 15 are doubled before the dp
                    // conversion.
                    if (w < 15 && h < 15) {
                        w = w * 2;
                        h = h * 2;
                    }
                    w = DensityUtil.dp2px(activity, w);
                    h = DensityUtil.dp2px(activity, h);


                    int windown_w = DeviceUtil.getWindowWidth(activity);
                    // Images wider than the window are narrowed to the window width minus the
                    // TextView's horizontal padding, and the height is scaled in proportion. For
                    // example, with w 600, h 300 and an available width of 500, h becomes
                    // 300*500/600 = 250 and w becomes 500.
                    if (w > windown_w) {
                        int filt_w = windown_w - DensityUtil.dp2px(activity, mTvThree.getPaddingLeft() + mTvThree.getPaddingRight());
                        h = (h * filt_w) / w;
                        w = filt_w;

                    }
                    drawable_2.setBounds(0, 0, w, h);
                } else {// 如果图片未缓存到本地,先从网络下载,下载后再从本地读取
                    // The placeholder is shown for now; the file is read only on the re-render
                    // that onPostExecute triggers.
                    new ImageDownloadTask().execute(source);
                }
            }
        }
        return drawable_2;
    }

    /**
     * TextView加载资源图片
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, Void> {
        private File targetFile;
        private InputStream is = null;
        private FileOutputStream os = null;

        private void downloadImage(String[] params) {
            String url = params[0];
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            targetFile = new File(accessoryFile, fileName);
            try {
                URL serverUrl = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) serverUrl.openConnection();
                // The 5000 ms limit covers connecting only; no read timeout is set.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setRequestMethod("GET");
                // Any status other than 200 writes nothing, so no file is created and the next
                // getDrawable for that source starts another download.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = httpURLConnection.getInputStream();
                    os = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting a partly written file stops getDrawable from later treating it as a
                // complete cached image.
                targetFile.delete();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            downloadImage(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any failure during the re-render, such as a null TextView or tag, is only printed,
            // and the placeholder stays shown.
            try {
                L.e("mTvThree" + mTvThree + "   mTvThree.getTag()" + mTvThree.getTag());
                // Re-renders the HTML kept in the TextView tag so the now-cached image is read
                // from disk. The new getter gets this TextView for the width-fitting step.
                mTvThree.setText(Html.fromHtml((String) mTvThree.getTag(), new NetworkImageGetter(activity, mTvThree), null));
            } catch (Exception e) {
                System.out.println("e=" + e.toString());
                e.printStackTrace();
            }
        }
    }

}
