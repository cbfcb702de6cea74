/*
 * Helpers for files on external storage and in the app's own external and internal directories:
 * locating a root folder, creating, copying, writing, reading and deleting files, and clearing
 * cache. Most paths are built by joining strings onto Environment.getExternalStorageDirectory(),
 * and getPathFile, isFileExist, readStringFromSDCard and writeString2SDCard share norreza/weike as
 * their base. Failures are mostly reported through FileCallback or toasts instead of exceptions.
 * removeFile and writeString2SDCard work off the main thread, while the copy and read methods run
 * on the caller's thread.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * SDCard工具类
 *
 */
public class SDCardUtil {

    /**
     * onSuccess receives the destination path for copies, the file's contents for reads, and a
     * fixed message string for writes.
     */
    public interface FileCallback {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public static Boolean isSDCardExist() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡根目录
     *
     * @return
     */
    public static File getSDCard() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取保存文件的根目录
     *
     * @param context
     * @return
     */
    public static String getDirPath(Context context) {
        // When storage is mounted, this returns the norreza folder under the storage root, the
        // same path as SDCardPaths.FOLDERNAME, creating it if needed. Otherwise it falls back to a
        // norreza folder inside the app's external files directory.
        if (isSDCardExist()) {
            File dstFileDir = getSDCard();
            File dstFile = new File(dstFileDir + "/norreza/");
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }
            return dstFile.getPath();
        } else {
            return createDirInPacket(context, "norreza", true).getPath();
        }
    }

    /**
     * 获取SD卡的可用空间大小 单位：Byte
     *
     * @return
     */
    public static long getSDCardFreeSize() {
        // Free bytes equal block size times available blocks; for example, 4096 × 1,000,000 gives
        // 4,096,000,000. The multiply happens on longs, so large cards do not overflow int.
        StatFs fs = new StatFs(getSDCard().getPath());
        long count = fs.getBlockSize();
        long size = fs.getAvailableBlocks();
        return count * size;
    }

    /**
     * 根据路径获取文件
     *
     * @param path 文件路径
     * @return
     */
    public static File getPathFile(final String path) {
        // path is relative to norreza/weike; nothing is created here.
        File dstFile = new File(getSDCard() + "/norreza/weike/" + path);
        return dstFile;
    }

    /**
     * 创建SDCard目录
     *
     * @param path 路径
     * @return
     */
    public static File createSDDir(String path) {
        File dstFile = new File(getSDCard() + "/" + path);
        // The mkdirs result is ignored, so the returned File may not exist if creation failed.
        dstFile.mkdirs();
        return dstFile;
    }

    /**
     * 在SDCard上创建文件
     *
     * @throws IOException
     */
    public static File createSDFile(String path) throws IOException {
        File dstFile = new File(getSDCard() + "/" + path);
        // Any existing file is removed first, so the result is always a new empty file. Parent
        // folders are not created, so createNewFile throws IOException when they are missing.
        deleteFile(dstFile);
        dstFile.createNewFile();
        return dstFile;
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param path 路径
     */
    public static void deleteFile(String path) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            File dstFile = new File(path);
            if (dstFile.exists())
                dstFile.delete();
        }
    }

    public static void deleteFile(File dstFile) {
        if (dstFile != null && dstFile.exists()) {
            // File.delete removes a directory only when it is empty, and its result is ignored.
            dstFile.delete();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 路径
     * @return
     */
    public static boolean isPathExist(String path) {
        // A null path makes the File constructor throw; the catch turns that into false.
        try {
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 在子线程中删除文件或目录
     */
    public static void removeFile(final File file) {
        // Deletes only the directory's direct child files, then the directory itself. If a
        // subdirectory remains, the final delete has no effect. Returns at once, before the
        // deletion finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile()) {
                                deleteFile(files[i]);
                            }
                        }
                        deleteFile(file);
                    } else {
                        deleteFile(file);
                    }
                }
            }
        }).start();
    }

    /**
     * 复制 sd 卡指定位置的文件到 指定位置
     *
     * @param context
     * @param s       源文件
     * @param name    复制的文件名
     */
    public static void copy(Context context, String s, String name) {
        // Copies into SDCardPaths.FOLDERNAME under the given name, reporting the outcome only by
        // toast.
        copy(context, s, SDCardPaths.FOLDERNAME, name);
    }

    public static void copyWithCallback(Context context, String s, FileCallback callback) {
        String name;
        // The name is the text after the last '/'; for example, "/sdcard/a/b.png" gives "b.png". A
        // path with no slash gets "file_name".
        if (s.contains("/")) {
            name = s.substring(s.lastIndexOf("/") + 1);
        } else {
            name = "file_name";
        }
        copyWithCallback(context, s, SDCardPaths.FOLDERNAME, name, callback);
    }

    /**
     * A missing source shows a toast and returns without calling the callback, so neither
     * onSuccess nor onFail fires in that case.
     */
    public static void copyWithCallback(Context context, String s, String dir, String name, FileCallback callback) {
        try {
            File file1 = new File(s);
            if (!file1.exists()) {
                WKToast.show(context, context.getString(R.string.select_file_erro));
                return;
            }

            InputStream input = new FileInputStream(s);
            int byteread;

            File file_dir = new File(dir);
            if (!file_dir.exists()) {
                file_dir.mkdirs();
            }

            String path = file_dir.getAbsolutePath() + "/" + name;

            File file = new File(path);
            // The old file is deleted and recreated so that the append-mode stream below starts
            // from an empty file; otherwise an existing file would be extended.
            deleteFile(file);
            file.createNewFile();

            FileOutputStream output = new FileOutputStream(file, true);
            // Reads up to 400000 bytes per pass and writes exactly the count read.
            byte[] buffer = new byte[400000];
            while ((byteread = input.read(buffer)) > 0) {
                output.write(buffer, 0, byteread);
            }

            callback.onSuccess(file.getAbsolutePath());

            output.close();
            input.close();
        } catch (IOException e) {
            // IOException includes a failure to open the source or target; onFail runs before the
            // error toast.
            callback.onFail();
            WKToast.show(context, context.getString(R.string.save_erro));
        }
    }

    /**
     * Same steps as copyWithCallback, but the outcome is reported only through toasts.
     */
    public static void copy(Context context, String s, String dir, String name) {
        try {
            File file1 = new File(s);
            if (!file1.exists()) {
                WKToast.show(context, context.getString(R.string.select_file_erro));
                return;
            }

            InputStream input = new FileInputStream(s);
            int byteread;

            File file_dir = new File(dir);
            if (!file_dir.exists()) {
                file_dir.mkdirs();
            }

            String path = file_dir.getAbsolutePath() + "/" + name;

            File file = new File(path);
            deleteFile(file);
            file.createNewFile();

            FileOutputStream output = new FileOutputStream(file, true);
            byte[] buffer = new byte[400000];
            while ((byteread = input.read(buffer)) > 0) {
                output.write(buffer, 0, byteread);
            }

            output.close();
            input.close();
            WKToast.show(context, context.getString(R.string.save_success));
        } catch (IOException e) {
            WKToast.show(context, context.getString(R.string.save_erro));
        }
    }

    /**
     * 写内容到 sd 目录
     *
     * @param name    保存文件名
     * @param value   写入的内容
     * @param callback
     */
    public static void writeString2SDCard(final String name, final String value, final FileCallback callback) {
        // The write runs in an AsyncTask, and onPostExecute delivers the callback on the main
        // thread. The target is norreza/weike/name, and the text is encoded with the platform
        // default charset.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String path = getSDCard() + "/norreza/weike/" + name;
                FileOutputStream outStream;
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    deleteFile(file);
                    file.createNewFile();
                    outStream = new FileOutputStream(file, true);
                    BufferedOutputStream stream = new BufferedOutputStream(outStream);
                    stream.write(value.getBytes());
                    stream.close();
                    outStream.close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // On success the callback gets a fixed message, not the file path.
                if (success)
                    callback.onSuccess("写入成功");
                else
                    callback.onFail();
            }
        }.execute();
    }

    // 读写相关
    /**
     * 读取 sd 卡指定目录的文件字符
     *
     * @param path     读取文件的路径
     * @param callback
     */
    public static void readStringFromSDCard(String path, FileCallback callback) {
        // Runs on the caller's thread. path is relative to norreza/weike through getPathFile.
        // Lines are joined with no separator, so the line breaks are lost.
        try {
            if (!isFileExist(path)) {
                callback.onFail();
                return;
            }
            File file = getPathFile(path);
            StringBuffer stringBuffer = new StringBuffer();
            FileInputStream f = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(f);
            BufferedReader readerBuffered = new BufferedReader(reader);
            stringBuffer.append(readerBuffered.readLine());
            String line;
            while ((line = readerBuffered.readLine()) != null) {
                stringBuffer.append(line);
            }
            readerBuffered.close();
            reader.close();
            f.close();
            callback.onSuccess(stringBuffer.toString());
        } catch (IOException e) {
            callback.onFail();
        }
    }

    /**
     * 文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        File file = getPathFile(path);
        return file.exists();
    }

    /**
     * Clears only the top-level files of the app's external cache, and only when storage is
     * mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();

    }

    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * Each child goes through deleteFile, so non-empty subdirectories remain. Any exception thrown
     * while listing is caught and printed.
     */
    public static void deleteFilesByDirectory(File directory) {
        try {
            if (directory != null && directory.exists() && directory.isDirectory()) {
                for (File item : directory.listFiles()) {
                    deleteFile(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The base is the app's external files directory when isFiles is true, or its external cache
     * otherwise. A non-empty dir is appended to the base and created; a null or empty dir returns
     * the base itself.
     */
    public static File createDirInPacket(Context context, String dir, boolean isFiles) {
        File file;
        if (isFiles) {
            file = getExternalFilesDir(context);
        } else {
            file = getExternalCacheDir(context);
        }
        if (dir != null && !"".equals(dir)) {
            file = new File(file + "/" + dir);
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName 文件名
     * @param dir      文件目录 传null 为包名下目录
     * @param isFiles  true 表示包名直接目录 false 表示包名 /cache
     * @return true 存在 false 不存在
     */
    public static boolean isFileExistInPacket(Context context, String fileName, String dir, boolean isFiles) {
        // Also creates the directory as a side effect, because getDirInPacket delegates to
        // createDirInPacket.
        File file = getDirInPacket(context, dir, isFiles);
        File file1 = new File(file + "/" + fileName);
        return file1.exists();
    }


    public static File getDirInPacket(Context context, String dir, boolean isFiles) {
        // Despite the name, this creates the directory when it is missing.
        return createDirInPacket(context, dir, isFiles);
    }

}
