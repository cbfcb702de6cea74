/*
 * Downloads files in the background and shows a notification for each one, keyed by its url.
 * onStartCommand gives each new url a notification id in fileIds and a task id in taskIds, then
 * starts the transfer. Progress and error callbacks use the url to find the matching notification.
 * A finished file is recorded in the database through LitePal. The service stops itself once
 * fileIds is empty, so every end state must remove its url from that map.
 */
package com.norreza.epwk_lib.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.database.DownFileModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.util.DownloadNotificationUtil;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FileDownloadServer extends Service implements AsyncHttpClient.OnDownloadProgressListener {
    /**
     * Holds the downloads in progress, mapped to their notification ids. The url doubles as the
     * duplicate check and as the signal for when the service may stop.
     */
    private HashMap<String, Integer> fileIds;
    private String taskId;
    private HashMap<String, String> taskIds;
    private DownloadNotificationUtil notificationUtil;

    private void download(String url, String dirPath, String fileName) {
        notificationUtil.buildNotification(fileName, fileIds.get(url));
        BaseApplication.downloadFile(url, dirPath, fileName, url, this);
    }

    /**
     * Returns milliseconds mod 100000, so the value is in 0..99999. Two downloads started in the
     * same millisecond share an id.
     */
    private int getId() {
        return (int) (System.currentTimeMillis() % 100000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileIds = new HashMap<>();
        taskIds = new HashMap<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SDCardUtil.isSDCardExist() && intent != null) {
            // Built anew on every start, so the logo from the latest intent is used for all later
            // notifications.
            notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra("logo", R.mipmap.default_head));
            String url = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("name");
            String dirPath = SDCardPaths.FILEPATH;
            String id = intent.getStringExtra("id");
            // A url that is already downloading is ignored, so repeated taps never start a second
            // transfer.
            if (fileIds.containsKey(url)) {
                return START_NOT_STICKY;
            }
            fileIds.put(url, getId());
            taskIds.put(url, id);
            download(url, dirPath, fileName);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDowanloadError(String path, String fileName, String url) {
        notificationUtil.setStateFailure(fileName, fileIds.get(url));
        fileIds.remove(url);
        if (fileIds.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDownloadProgress(int progress, String path, String fileName, String url) {
        // Only multiples of 10 below 100 refresh the notification: 30 updates it, 35 does not. Any
        // value of 100 or more takes the completion path.
        if (progress < 100 && progress % 10 == 0) {
            notificationUtil.setProgress(progress, fileName, fileIds.get(url));
        } else if (progress >= 100) {

            try {
                taskId = taskIds.get(url);
                DownFileModel downFileModel = new DownFileModel();
                downFileModel.setTask_id(taskId);
                downFileModel.setName(fileName);
                downFileModel.setPath(path);
                // The stored url is the local path with the task id appended, not the download
                // url.
                downFileModel.setUrl(path + taskId);
                downFileModel.setTime(System.currentTimeMillis());
                List<DownFileModel> downList = new ArrayList<>();
                downList.add(downFileModel);
                ContentValues values = new ContentValues();
                values.put("name", fileName);
                values.put("path", path);
                values.put("time", downFileModel.getTime());
                // Works as an upsert on path: rows with this path get the new name and time, and a
                // new row is saved only when none matched.
                if (DataSupport.updateAll(DownFileModel.class, values, "path = ?", downFileModel.getPath()) == 0) {
                    DataSupport.saveAll(downList);
                }
                WKToast.show(this, getString(R.string.file_save_success));
                notificationUtil.setFileSuccess(new File(path), fileName, fileIds.get(url));
                fileIds.remove(url);
                if (fileIds.isEmpty()) {
                    stopSelf();
                }
            } catch (Exception e) {

            }
        }
    }

}
