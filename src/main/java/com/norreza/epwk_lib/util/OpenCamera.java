/*
 * Builds system intents for taking and cropping photos, and keeps the captured file's path between
 * the capture request and its result. openCamera picks a timestamped JPEG path under fileFolder,
 * stores it in mTempFile and starts the camera with TAKE_PHOTO. savePhoto later returns that
 * stored path, so the two calls must go in that order on the same shared instance. The cropPhoto
 * overloads copy the source into fileFolder when it lives elsewhere, derive an output name with
 * "crop" inserted before the extension, start the crop activity with CROP_PHOTO and return that
 * output path. The one-argument cropPhoto later finds the result by the same naming rule.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenCamera {
    /**
     * Declared volatile so that, with the double-checked locking in getInstance, other threads see
     * a fully built instance and never a half-built one.
     */
    private static volatile OpenCamera instance;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * racing threads from each making their own instance.
     */
    public static OpenCamera getInstance() {
        if (instance == null) {
            synchronized (OpenCamera.class) {
                if (instance == null) {
                    instance = new OpenCamera();
                }
            }
        }
        return instance;
    }

    /**
     * Request codes passed to startActivityForResult; the calling Activity matches the result's
     * request code against these to decide whether to call savePhoto or handle a crop.
     */
    public static final int CROP_PHOTO = 9998;
    public static final int TAKE_PHOTO = 9999;
    public static final int SELECT_PHOTO = 9997;

    public final static int HEAD = 200;
    public final static int CARD = 600;

    /**
     * Written only by openCamera and read by savePhoto. If savePhoto runs before any openCamera
     * call, the field is null and its catch block turns the failure into a null return.
     */
    private File mTempFile;
    private String filename;
    /**
     * Default folder for captured and copied photos, built once from SDCardPaths.FOLDERNAME when
     * the instance is created.
     */
    public File fileFolder = new File(SDCardPaths.FOLDERNAME);

    /**
     * Copies in 1024-byte chunks until read reports end of stream. Returns 0 on success and -1 on
     * any exception; the cropPhoto overloads use this result to choose between the copy and the
     * original path.
     */
    public int copySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Square crop: the aspect is 1:1 and the output is width by width pixels. Returns the path the
     * cropper is asked to write to, or "" if the source is missing or any step throws.
     */
    public String cropPhoto(String path, Activity activity, int width) {
        try {
            path = path.replace("file://", "");
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            String savePath;
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            Uri uri;
            // From Android N, raw file URIs cannot be shared with other apps. The source is
            // therefore exposed through the fixed FileProvider authority, with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, "com.norreza.weike.android.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent1.setDataAndType(uri, "image/*");
            intent1.putExtra("crop", "true");
            intent1.putExtra("aspectX", 1);
            intent1.putExtra("aspectY", 1);
            intent1.putExtra("outputX", width);
            intent1.putExtra("outputY", width);
            intent1.putExtra("scale", true);
            // A source outside fileFolder is copied into it first, so the crop output is named in
            // fileFolder. If the copy fails, the output stays beside the original file.
            if (!file.getParent().equals(fileFolder.getAbsolutePath())) {
                if (copySdcardFile(path, fileFolder.getAbsolutePath() + "/" + file.getName()) == 0) {
                    savePath = fileFolder.getAbsolutePath() + "/" + file.getName();
                } else {
                    savePath = path;
                }
            } else {
                savePath = path;
            }

            // Inserts "crop" before the extension; for example, ".../IMG_1.jpg" becomes
            // ".../IMG_1crop.jpg". Each replace acts on every match anywhere in the path, not only
            // on the final extension.
            savePath = savePath.replace(".JPG", "crop.JPG").replace(".JPEG", "crop.JPEG").replace(".jpeg", "crop.jpeg").replace(".jpg", "crop.jpg")
                    .replace(".png", "crop.png").replace(".PNG", "crop.PNG");
            File mFile = new File(savePath);
            Uri uri1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri1 = Uri.fromFile(mFile);
            } else {
                uri1 = Uri.fromFile(mFile);
            }
            // Asks the cropper to write into this file; with "return-data" false, no bitmap is
            // expected in the result intent.
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
            intent1.putExtra("return-data", false);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            // The crop activity writes the file at the returned path, so callers should read it
            // only after the CROP_PHOTO result comes back.
            activity.startActivityForResult(intent1, CROP_PHOTO);
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void openCamera(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Date date = new Date();
            // The name comes from a yyyyMMddHHmmss timestamp, so two captures within the same
            // second get the same file name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = format.format(date);
            filename = time + ".jpg";
            if (!fileFolder.exists()) {
                // mkdir creates only the last folder level, so this relies on the storage root
                // already existing.
                fileFolder.mkdir();
            }
            mTempFile = new File(fileFolder, filename);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, "com.norreza.weike.android.fileprovider", mTempFile);
            } else {
                uri = Uri.fromFile(mTempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On RESULT_OK, returns the path chosen by the last openCamera call; aIntent is used only in
     * the log line. A cancel returns null quietly, and any other result code shows a failure toast
     * before returning null.
     */
    public String savePhoto(Activity activity, int resultCode, Intent aIntent) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                return mTempFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                L.e(e.toString() + "aIntent" + aIntent);
                return null;
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            WKToast.show(activity, activity.getString(R.string.opencamera_fail));
            L.e("拍照失败");
        }
        return null;
    }

    /**
     * Crop with a free aspect. aspectX and outputX take width, while the height is clamped to the
     * range 300 to 600. Scaling is turned off here, unlike in the square overload.
     */
    public String cropPhoto(String path, Activity activity, int width, int height) {
        Log.e("cropPhoto", "width = " + width);
        try {
            path = path.replace("file://", "");
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            String savePath;
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, "com.norreza.weike.android.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent1.setDataAndType(uri, "image/*");
            intent1.putExtra("crop", true);
            intent1.putExtra("aspectX", width);
            intent1.putExtra("outputX", width);
            // Clamping examples: a height of 200 becomes 300, 800 becomes 600, and 450 stays 450;
            // both aspectY and outputY use the clamped value.
            if (height < 300) {
                intent1.putExtra("aspectY", 300);
                intent1.putExtra("outputY", 300);
            } else if (height > 600) {
                intent1.putExtra("aspectY", 600);
                intent1.putExtra("outputY", 600);
            } else {
                intent1.putExtra("aspectY", height);
                intent1.putExtra("outputY", height);
            }
            intent1.putExtra("scale", false);
            if (!file.getParent().equals(fileFolder.getAbsolutePath())) {
                if (copySdcardFile(path, fileFolder.getAbsolutePath() + "/" + file.getName()) == 0) {
                    savePath = fileFolder.getAbsolutePath() + "/" + file.getName();
                } else {
                    savePath = path;
                }
            } else {
                savePath = path;
            }
            savePath = savePath.replace(".JPG", "crop.JPG").replace(".JPEG", "crop.JPEG").replace(".jpeg", "crop.jpeg").replace(".jpg", "crop.jpg")
                    .replace(".png", "crop.png").replace(".PNG", "crop.PNG");
            File mFile = new File(savePath);
            Uri uri1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri1 = Uri.fromFile(mFile);
            } else {
                uri1 = Uri.fromFile(mFile);
            }
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
            intent1.putExtra("return-data", false);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent1, CROP_PHOTO);
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the crop output for a path without starting a crop. Empty input returns "". A path
     * already containing "crop." is returned unchanged. Otherwise it returns the derived file's
     * absolute path if that file exists, or null if it does not.
     */
    public String cropPhoto(String path) {
        if (TextUtil.isEmpty(path)) {
            return "";
        }
        if (path.contains("crop.")) {
            return path;
        }
        path = path.replace(".JPG", "crop.JPG").replace(".jpg", "crop.jpg").replace(".png", "crop.png")
                .replace(".PNG", "crop.PNG").replace("file://", "");
        File mFile = new File(path);
        if (mFile.exists()) {
            return mFile.getAbsolutePath();
        } else {
            return null;
        }
    }
}
