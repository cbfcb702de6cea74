/*
 * Loads images into ImageView targets through Glide. Each helper pairs a scale or shape transform
 * (fit center, center crop, circle, or crop or fit followed by rounded corners) with placeholder
 * and error drawables, which default to a shared loading image. The short overloads fill in
 * defaults and forward to longer ones, so changing a default there changes every caller that
 * reaches it. getSDcardPath is the one asynchronous download: it checks an in-memory path-to-file
 * cache, otherwise fetches on a new thread, and hands the file back through a static Handler.
 * clear empties Glide's memory cache on the caller's thread and its disk cache on a worker thread.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Static Glide helpers. getSDcardPath shares one in-flight list and one path cache across all
 * callers; each result goes to the listener passed with its own call.
 */
public class GlideImageLoad {

    /**
     * The listener of the latest getSDcardPath call; each download reports to the listener
     * that was passed with its own call.
     */
    private static  OnImageDownListener imgListener;
    /**
     * Paths whose download is in progress. A path is added before the cache check and removed
     * right after its result message is sent.
     */
    private static ArrayList<String> downImgList = new ArrayList<>();
    /**
     * Maps a requested path to the file Glide downloaded for it. It is created lazily on the first
     * getSDcardPath call and is not cleared in this class.
     */
    private static HashMap<String, File> cachePaths;

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, so
     * callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj is the two-element array built in getSDcardPath, listener first and file
                // second; a null file means the download failed, and then no callback is made.
                case 1:
                    Object[] result = (Object[]) msg.obj;
                    if (result[1] != null) {
                        ((OnImageDownListener) result[0]).onDownEnd((File) result[1]);
                    }
                    break;
                // Sent by clear after the disk cache has been cleared; it only logs.
                case 2:
                    L.e("清除缓存成功");
                    break;

            }
        }

    };

    //错误图 用这个
    public static void loadDefault(Context context, String img, ImageView imageView) {
        loadDefault(context, img, imageView, R.drawable.bg_load);
    }

    public static void loadDefault(Context context, String img, ImageView imageView, int DefaultImg) {
        loadDefault(context, img, imageView, DefaultImg, R.drawable.bg_load);
    }

    //错误图 用这个
    public static void loadDefault(Context context, String img, ImageView imageView, int DefaultImg, int errImg) {
        // Options are applied to the builder before into, because into starts the request.
        RequestBuilder<Drawable> dra = Glide.with(context).load(img);
        RequestOptions options = centerOptions(DefaultImg, errImg);
        dra.apply(options).into(imageView);
    }

    public static void loadThumbnailImage(Context context, String img, ImageView imageView) {
        loadThumbnailImage(context, img, imageView, R.drawable.bg_load);
    }

    public static void loadThumbnailImage(Context context, String img, ImageView imageView, int Default) {
        loadThumbnailImage(context, img, imageView, Default, R.drawable.bg_load);
    }


    /**
     * Forwards to loadFitXY, which scales with fitCenter and keeps the image's aspect ratio.
     */
    public static void loadThumbnailImage(Context context, String img, ImageView imageView, int Default, int error) {
        loadFitXY(context, img, imageView, Default, error);
    }

    public static void loadPhotoWall(Context context, String img, ImageView imageView) {
        loadFitXY(context, img, imageView, R.drawable.bg_load, R.drawable.bg_load);
    }

    //fitCenter 显示，带占位图和错误图
    public static void loadFitXY(Context context, String img, ImageView imageView, int Default, int error) {
        Glide.with(context).load(img).apply(centerOptions(Default, error)).into(imageView);
    }

    //圆角图片
    public static void loadInRound(Context context, String img, ImageView imageView) {
        // Passes a radius of 0 dp and a border of 0 to the full overload.
        loadInRound(context, img, imageView, 0, 0);
    }

    /**
     * The image is center-cropped, then its corners are rounded by roundingRadius dp, with the
     * shared loading drawable as both placeholder and error image.
     */
    public static void loadInRound(Context context, String img, ImageView imageView, int roundingRadius, int borderWidth) {
        RequestBuilder<Drawable> dra = Glide.with(context).load(img);
        int def = R.drawable.bg_load;
        RequestOptions options = radiusOptions(def, def, roundingRadius, 0);
        dra.apply(options).into(imageView);
    }

    //圆角图片
    public static void loadInRound(Context context, String img, ImageView imageView, int roundingRadius, int Default, int error) {
        RequestOptions options = radiusOptions(Default, error, roundingRadius, 0);
        Glide.with(context).load(img).apply(options).into(imageView);
    }

    public static void loadCenterCrop(Context context, String img, ImageView imageView) {
        loadCenterCrop(context, img, imageView, R.drawable.bg_load, R.drawable.bg_load);
    }

    public static void loadCenterCrop(Context context, String img, ImageView imageView, int Default, int error) {
        Glide.with(context).load(img).apply(centerCropOptions(Default, error)).into(imageView);
    }

    //圆形 头像
    public static void loadInHead(Context context, String img, ImageView imageView) {
        // Circle-cropped avatar load; the default head image is shown while loading and again if
        // loading fails.
        RequestBuilder<Drawable> dra = Glide.with(context).load(img);
        int def = R.mipmap.default_head;
        dra.apply(circleOptions(def, def)).into(imageView);
    }

    //清除缓存
    public static void clear(Context context) {
        //清除内存缓存（必须在UI线程中调用）
        Glide.get(context).clearMemory();
        //清除磁盘缓存（必须在子线程中执行）
        new Thread() {
            @Override
            public void run() {
                // The worker thread uses the application context from BaseApplication rather than
                // the caller's context, then posts message 2 once clearDiskCache returns.
                Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
                handler.sendEmptyMessage(2);
            }
        }.start();
    }


    private static RequestOptions circleOptions(int def, int error) {
        return new RequestOptions().circleCrop()
                .placeholder(def).error(error);
    }

    private static RequestOptions centerCropOptions(int def, int error) {
        return new RequestOptions().centerCrop()
                .placeholder(def).error(error);
    }

    /**
     * fitCenter scales the whole image to fit inside the view while keeping its aspect ratio.
     */
    private static RequestOptions centerOptions(int def, int error) {
        return new RequestOptions().fitCenter()
                .placeholder(def).error(error);
    }

    /**
     * Drawable placeholder variant; loadDontAnimateDefault passes the view's current drawable
     * here.
     */
    private static RequestOptions centerOptions(Drawable def, int error) {
        return new RequestOptions().fitCenter()
                .placeholder(def).error(error);
    }

    private static RequestOptions centerCropOptions(Drawable def, int error) {
        return new RequestOptions().centerCrop()
                .placeholder(def).error(error);
    }

    /**
     * roundingRadius is in dp and is converted to px before use; borderWidth is passed to RoundedCornersTransformation
     * unchanged.
     */
    private static RequestOptions radiusOptions(int def, int error, float roundingRadius, int borderWidth) {
        // MultiTransformation applies its transforms in order, so the bitmap is cropped first and
        // the rounded corners are cut on the cropped result.
        MultiTransformation<Bitmap> roundtransform = new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(DensityUtil.dp2px(BaseApplication.getContext(), roundingRadius),
                        borderWidth));

        return new RequestOptions().transform(roundtransform).placeholder(def)
                .error(error);
    }

    //下载图片文件，结果通过 handler 回调给监听器
    public static void getSDcardPath(final Context context, final String path, OnImageDownListener img) {
        // The listener is stored and checked before anything else, so a null listener throws even
        // for a path already in progress.
        imgListener = img;
        if (imgListener == null) {
            throw new NullPointerException("OnImageDownListener 不能为空");
        }
        // A second call for a path that is still downloading returns here, and its listener is
        // never called; only the first call's listener receives that file.
        if (downImgList.contains(path)) {
            return;
        }
        downImgList.add(path);
        // One message is obtained per call and sent exactly once, from whichever branch runs
        // below.
        final Message msg = Message.obtain();
        msg.what = 1;
        final OnImageDownListener listener = img;
        if (cachePaths == null) {
            cachePaths = new HashMap<>();
        }
        // A cached path is reused only if the file still exists on disk, and leaves the list at
        // once; otherwise it is downloaded again.
        if (cachePaths.containsKey(path) && cachePaths.get(path).exists()) {
            // The array order, listener then file, must match the casts in the handler.
            msg.obj = new Object[]{listener, cachePaths.get(path)};
            handler.sendMessage(msg);
            downImgList.remove(path);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    File file = null;
                    try {
                        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the
                        // file is fetched at its original size; get blocks this worker thread
                        // until the download finishes or fails.
                        file = Glide.with(context).load(path)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        cachePaths.put(path, file);
                    } catch (Exception e) {

                    }
                    // On failure file is still null here. The message is still sent and the path
                    // still leaves the in-flight list, but the handler does not call the listener.
                    msg.obj = new Object[]{listener, file};
                    handler.sendMessage(msg);
                    downImgList.remove(path);
                }
            }).start();
        }

    }

    /**
     * Returns the text after the last dot, lower-cased: "photo.JPG" gives "jpg", "a.tar.gz" gives
     * "gz", and null, empty or dot-free input gives "".
     */
    private static String getLastType(String filePath) {
        String ext = "";
        if (filePath != null && !"".equals(filePath)) {
            int i = filePath.lastIndexOf(".");
            if (i != -1) {
                ext = filePath.substring(i + 1).toLowerCase();
            }
        }
        return ext;
    }

    public static void loadFitCenterImage(Context context, String path,
                                          ImageView imageView) {
        loadFitCenterImage(context, path, imageView, R.drawable.bg_load);
    }

    public static void loadFitCenterImage(Context context, String path,
                                          ImageView imageView, int def) {
        // The same drawable is used as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter().placeholder(def).error(def);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCenterCropImage(Context context, String path,
                                           ImageView imageView) {
        loadCenterCropImage(context, path, imageView, R.drawable.bg_load);
    }

    public static void loadCenterCropImage(Context context, String path,
                                           ImageView imageView, int def) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop().placeholder(def).error(def);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Uri version of the center-crop load, with the shared loading drawable as placeholder and
     * error image.
     */
    public static void loadCenterCropImage(Context context, Uri path,
                                           ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Circle crop with a caller-chosen placeholder and error drawable; the overload below fixes
     * both to the default head image.
     */
    public static void loadCircleImage(Context context, String path,
                                       ImageView imageView, int def) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(def)
                .error(def);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String path, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * path here is a drawable resource id; Integer.valueOf makes the call resolve to Glide's
     * load(Integer) for resource ids.
     */
    public static void loadLocalImage(Context context, int path,
                                      ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(Integer.valueOf(path))
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCenterCropImage(Context context, int path,
                                           ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(Integer.valueOf(path))
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Resource-id version of loadCircleImage, with the default head image as placeholder and error
     * image.
     */
    public static void loadCircleImage(Context context, int path, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
        Glide.with(context).load(Integer.valueOf(path))
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * No options are applied, so Glide's default scaling is used and no placeholder or error image
     * is set.
     */
    public static void loadSDCard(Context context, String path,
                                  ImageView imageView) {
        Glide.with(context).load(path)
                .into(imageView);
    }


    /**
     * The drawable already shown in the view becomes the placeholder, so the view keeps showing
     * its current image while the request loads; a failure shows the loading drawable.
     */
    public static void loadDontAnimateDefault(Context context, String img, ImageView imageView) {
        RequestBuilder<Drawable> dra = Glide.with(context).load(img);
        RequestOptions options = centerOptions(imageView.getDrawable(), R.drawable.bg_load);
        dra.apply(options).into(imageView);
    }


    public static void loadRoundImage(Context context, String path,
                                      ImageView imageView) {
        // Fixed 3 dp corner radius after a center crop, with the loading drawable as placeholder
        // and error image.
        MultiTransformation roundtransform = new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(DensityUtil.dp2px(context, 3), 0));
        RequestOptions requestOptions = new RequestOptions().transform(roundtransform)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadRoundFitCenterImage(Context context, String path,
                                               ImageView imageView, int radius) {
        // Uses FitCenter in place of CenterCrop before rounding; otherwise this is the same as loadRoundImage.
        MultiTransformation roundtransform = new MultiTransformation<Bitmap>(new FitCenter(),
                new RoundedCornersTransformation(DensityUtil.dp2px(context, radius), 0));
        RequestOptions requestOptions = new RequestOptions().transform(roundtransform)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same as the three-argument version but with a caller-supplied radius in dp.
     */
    public static void loadRoundImage(Context context, String path,
                                      ImageView imageView, int radius) {
        MultiTransformation roundtransform = new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(DensityUtil.dp2px(context, radius), 0));
        RequestOptions requestOptions = new RequestOptions().transform(roundtransform)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * radius is in dp, and def serves as both placeholder and error image.
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String path,
                                                     ImageView imageView, int radius, int def) {
        MultiTransformation roundtransform = new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(DensityUtil.dp2px(context, radius), 0));
        RequestOptions requestOptions = new RequestOptions().transform(roundtransform)
                .placeholder(def)
                .error(def);
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadRoundImageWithPlaceHolder(Context context, String path,
                                                     ImageView imageView, int def) {
        // Uses the same 3 dp radius as loadRoundImage.
        loadRoundImageWithPlaceHolder(context, path, imageView, 3, def);
    }

    /**
     * Called by the handler with the downloaded file, and never with null.
     */
    public static  interface OnImageDownListener {
        void onDownEnd(File file);
    }

}
