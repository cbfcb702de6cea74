package com.norreza.epwk_lib.util;

import android.app.Activity;

import com.norreza.epwk_lib.widget.UpdateDialog;

import g.c.a.d.c;
import g.c.a.k.d_2;
import g.c.a.l.c.e_2;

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

    private void initNotif(Activity activity, int id, int res, int id1) {
        if (notificationUtil == null) {
            notificationUtil = new DownloadNotificationUtil(activity, id);
            notificationUtil.buildNotification(activity.getString(res), id1);
        }
    }

    public void update(final Activity activity, String url, int name, int dialogMode, int notTitle,
                       int id, int notId, final boolean isOpenDialog, final DownAppCallback appCallback) {
        String path = SDCardUtil.getDirPath(activity);//获取保存的目录地址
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
        e_2 request = ((g.c.a.a) null).a(url);
        request.a(Integer.valueOf(hashCode()));
        ((g.c.a.l.a) request).a(new c(path, activity.getString(name)) {
            @Override
            public void a(d_2<File> fileResponse) {
                try {
                    File file = fileResponse.a();
                    if (appCallback != null) {
                        appCallback.onSuccess();
                    }
                    if (dia > 0) {
                        dialog.dismiss();
                        AppUtil.installApk(activity, file);
                    } else {
                        initNotif(activity, idd, notTitleId, icIcon, isShow);
                        notificationUtil.setStateSuccess(activity, file,
                                activity.getString(notTitleId), isShow, icIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(g.c.a.k.c downloadInfo) {
                super.downloadProgress(downloadInfo);
                if (dia > 0) {
                    dialog.updateView((int) (downloadInfo.f * 100));
                } else {
                    if (isShow) {
                        initNotif(activity, idd, notTitleId, icIcon);
                        notificationUtil.setProgress((int) (downloadInfo.f * 100),
                                activity.getString(notTitleId), icIcon);
                    }
                }
            }

            @Override
            public void onError(d_2<File> response) {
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
