package com.norreza.epwk_lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.UpdateDialogActivity;
import com.norreza.epwk_lib.model.EventBusUpdateProgressEntity;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DownloadNotificationUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads an app update package and either installs it at once or posts it as a notification,
 * depending on forceUpdate. newInstanceService packs the extras and onStartCommand reads them. For
 * a forced update it opens UpdateDialogActivity and reports progress and end states as EventBus
 * events 115, 116 and 117; otherwise it uses a download notification. The OkGo FileCallback in
 * downloadFile and the AsyncHttpClient listener methods follow the same pattern: remove the url
 * from urlsMap, then stopSelf. appName and forceUpdate are shared fields, so a later start
 * overwrites the values that earlier callbacks read.
 */
public class UpdateService extends Service implements AsyncHttpClient.OnDownloadProgressListener {
    private HashMap<String, Integer> urlsMap;
    private DownloadNotificationUtil notificationUtil;
    /**
     * Set true when a download starts and reset only in onDestroy, so it stays true from the first
     * accepted start until the service is destroyed.
     */
    public static boolean isRunning = false;
    private int forceUpdate;


    private void downloadFile(final String url, String fileDir, String name, final int downLoadId) {
        // The request is tagged with this service's hashCode, which groups its requests under one
        // tag in OkGo.
        Request getRequest = OkGo.get(url);
        getRequest.tag(hashCode());
        ((com.lzy.okgo.request.GetRequest) getRequest).execute(new FileCallback(fileDir, name) {
            // For a forced update the package is installed directly, and then the process is ended
            // with KillApp and System.exit(0). The url is removed and stopSelf is called first,
            // while the process is still alive.
            @Override
            public void onSuccess(Response<File> response) {
                try {
                    File file = response.body();
                    if (forceUpdate > 0) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(116));
                        AppUtil.installApk(UpdateService.this, file);
                    } else {
                        notificationUtil.setStateSuccess(file, appName, downLoadId);
                    }
                    urlsMap.remove(url);
                    stopSelf();
                    if (forceUpdate > 0) {
                        BaseApplication.getInstance().KillApp();
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                super.downloadProgress(progress);
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    // Converts the 0..1 fraction to a whole percent, cutting off the decimals:
                    // 0.374 becomes 37.
                    entity.progress = (int) (progress.fraction * 100);
                    EventBusUtils.sendEvent(new EventBusEvent<>(115, entity));
                } else {
                    notificationUtil.setProgress((int) (progress.fraction * 100), appName, downLoadId);
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(116));
                    EventBusUtils.sendEvent(new EventBusEvent<>(117));
                } else {
                    notificationUtil.setStateFailure(appName, downLoadId);
                }
                urlsMap.remove(url);
                stopSelf();
            }
        });

    }

    private String appName;

    /**
     * Returns milliseconds mod 100000 for use as the notification id, in the range 0..99999.
     */
    private int getId() {
        return (int) (System.currentTimeMillis() % 100000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        urlsMap = new HashMap<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SDCardUtil.isSDCardExist() && intent != null) {
            String url = intent.getStringExtra("appUrl");
            // A url that is already downloading is ignored, and it is checked before any field is
            // overwritten, so a duplicate start leaves the current download's appName and
            // forceUpdate untouched.
            if (urlsMap.containsKey(url)) {
                return START_NOT_STICKY;
            }
            appName = intent.getStringExtra("appName");
            String fileName = intent.getStringExtra("fileName");
            forceUpdate = intent.getIntExtra("forceUpdate", 0);
            notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra("logo", R.mipmap.small_logo));
            int downLoadId = getId();
            urlsMap.put(url, downLoadId);
            if (forceUpdate > 0) {
                // A forced update opens a dialog instead of a notification, so progress reaches it
                // through EventBus.
                UpdateDialogActivity.newInstance(this);
            } else {
                notificationUtil.buildNotification(appName, downLoadId);
            }
            isRunning = true;
            downloadFile(url, SDCardUtil.getDirPath(this), fileName, downLoadId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        AppUtil.isDownLoadApp = false;
        // Both AppUtil download flags are reset here, so every end path that calls stopSelf clears
        // them.
        AppUtil.isDownLoadGuzhuApp = false;
    }

    @Override
    public void onDowanloadError(String path, String fileName, String url) {
        if (forceUpdate > 0) {
            EventBusUtils.sendEvent(new EventBusEvent<>(116));
            EventBusUtils.sendEvent(new EventBusEvent<>(117));
        } else {
            notificationUtil.setStateFailure(appName, urlsMap.get(url));
        }
        try {
            urlsMap.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onDownloadProgress(int progress, String path, String fileName, String url) {
        try {
            // Unlike FileDownloadServer, every value below 100 is forwarded. At 100 or more, the
            // file at path is installed or shown as done, and the service stops.
            if (progress < 100) {
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    entity.progress = progress;
                    EventBusUtils.sendEvent(new EventBusEvent<>(115, entity));
                } else {
                    notificationUtil.setProgress(progress, appName, urlsMap.get(url));
                }
            } else if (progress >= 100) {
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(116));
                    AppUtil.installApk(this, new File(path));
                } else {
                    notificationUtil.setStateSuccess(new File(path), appName, urlsMap.get(url));
                }
                urlsMap.remove(url);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the service with the extras that onStartCommand reads. A forceUpdate above 0 selects
     * the install-now path, and 0 selects the notification path.
     */
    public static void newInstanceService(Context context, String appName, String appUrl, String fileName, int logo, int forceUpdate) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("appName", appName);
        intent.putExtra("appUrl", appUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("logo", logo);
        intent.putExtra("forceUpdate", forceUpdate);
        context.startService(intent);
    }
}
