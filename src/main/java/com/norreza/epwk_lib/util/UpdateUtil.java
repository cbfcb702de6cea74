/*
 * Downloads a file with OkGo into the directory from SDCardUtil.getDirPath and reports progress in
 * an UpdateDialog or in a DownloadNotificationUtil notification. A dialogMode above 0 selects the
 * dialog, which installs the file through AppUtil.installApk on success. Otherwise the
 * notification is used, shown only when isOpenDialog is true. The optional DownAppCallback hears
 * of success or failure before the dialog or notification is updated. Because dialog and
 * notificationUtil are fields, every download's callbacks act on the latest dialog and on the
 * first notification created.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;

import com.norreza.epwk_lib.widget.UpdateDialog;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * 进行Android系统Apk更新的工具类
 */
public class UpdateUtil {

    private UpdateDialog dialog;
    private DownloadNotificationUtil notificationUtil;

    public interface DownAppCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Creates and builds the notification once; later calls do nothing while notificationUtil is
     * set.
     */
    private void initNotif(Activity activity, int id, int res, int id1) {
        if (notificationUtil == null) {
            notificationUtil = new DownloadNotificationUtil(activity, id);
            notificationUtil.buildNotification(activity.getString(res), id1);
        }
    }

    public void update(final Activity activity, String url, int name, int dialogMode, int notTitle,
                       int id, int notId, final boolean isOpenDialog, final DownAppCallback appCallback) {
        String path = SDCardUtil.getDirPath(activity);//获取保存的目录地址
        // Final copies so the anonymous callback can capture them.
        final int dia = dialogMode;
        final int idd = id;
        final boolean isShow = isOpenDialog;
        final int notTitleId = notTitle;
        final int icIcon = notId;
        if (dia > 0) {
            dialog = new UpdateDialog(activity);
            dialog.show();
            dialog.updateView(0);
        } else {
            if (isShow) {
                initNotif(activity, id, notTitle, notId);
            }
        }
        Request request = com.lzy.okgo.OkGo.get(url);
        // Tags the request with this instance's hash code, so OkGo can cancel it by that same tag.
        request.tag(Integer.valueOf(hashCode()));
        ((com.lzy.okgo.request.GetRequest) request).execute(new FileCallback(path, activity.getString(name)) {
            @Override
            public void onSuccess(Response<File> fileResponse) {
                // Exceptions from the callback, the dialog or the install are printed and not
                // passed on.
                try {
                    File file = fileResponse.body();
                    if (appCallback != null) {
                        appCallback.onSuccess();
                    }
                    if (dia > 0) {
                        dialog.dismiss();
                        AppUtil.installApk(activity, file);
                    } else {
                        // Unlike the progress and error paths, this runs even when isShow is
                        // false. The five-argument initNotif creates notificationUtil without
                        // building a notification, so setStateSuccess always has an object and
                        // gets isShow to decide what to show.
                        initNotif(activity, idd, notTitleId, icIcon, isShow);
                        notificationUtil.setStateSuccess(activity, file,
                                activity.getString(notTitleId), isShow, icIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress downloadInfo) {
                super.downloadProgress(downloadInfo);
                if (dia > 0) {
                    // fraction runs from 0 to 1, so 0.374 becomes 37 after the int cast truncates.
                    dialog.updateView((int) (downloadInfo.fraction * 100));
                } else {
                    if (isShow) {
                        initNotif(activity, idd, notTitleId, icIcon);
                        notificationUtil.setProgress((int) (downloadInfo.fraction * 100),
                                activity.getString(notTitleId), icIcon);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (appCallback != null) {
                    appCallback.onFail();
                }
                if (dia > 0) {
                    dialog.dismiss();
                } else {
                    if (isShow) {
                        initNotif(activity, idd, notTitleId, icIcon);
                        notificationUtil.setStateFailure(activity.getString(notTitleId), icIcon);
                    }
                }
            }
        });
    }

    private void initNotif(Activity activity, int id, int res, int id1, boolean isShow) {
        if (notificationUtil == null) {
            notificationUtil = new DownloadNotificationUtil(activity, id);
            if (isShow) {
                notificationUtil.buildNotification(activity.getString(res), id1);

            }
        }
    }


}
