/*
 * Posts and updates status-bar notifications for a download. buildNotification creates a custom
 * progress view, setProgress rewrites that same view in place, and the success and failure methods
 * replace or cancel it under the same id. The system NotificationManager is fetched only in
 * buildNotification and kept in a field, so buildNotification must be called before
 * setStateSuccess, setStateFailure, setFileSuccess or setProgress. The last built Notification is
 * also kept, so setProgress edits whichever notification was built most recently. Each posting
 * method first ensures its channel exists, with separate fixed channel ids for progress, failure
 * and finished-file notices.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.EpDialog;

import java.io.File;

public class DownloadNotificationUtil {

    /**
     * Set only by buildNotification and reused by every later post or cancel.
     */
    private NotificationManager manager;
    private Context context;
    /**
     * The most recently built notification; setProgress changes its content view and reposts it
     * under the caller's id.
     */
    private Notification notif;
    /**
     * Drawable resource put into the custom layout's icon view when the notification is built and
     * on every progress update.
     */
    private int app_icon;

    public DownloadNotificationUtil(Context context, int app_icon) {
        this.context = context;
        this.app_icon = app_icon;
    }


    /**
     * Channels exist only from API 26, so on older devices this does nothing and the builder's
     * channel id is ignored. The channel turns off lights, badge, vibration and sound, so repeated
     * progress posts make no alert.
     */
    private void createNotificationChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            //重要性默认
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, importance);
            chan.enableLights(false);
            chan.setShowBadge(false);
            chan.enableVibration(false);
            chan.setSound(null, null);
            manager.createNotificationChannel(chan);
        }
    }


    //创建本地通知
    public void buildNotification(String fileName, int id) {
        // Fetched here rather than in the constructor, which is why the other methods depend on
        // this one running first.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "1111";
        String channelName = "开始下载";
        createNotificationChannel(channelId, channelName);
        // The progress bar has a max of 100 and starts at 0, matching setProgress, which passes a
        // percentage against the same max.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        remoteView.setProgressBar(R.id.progressBar, 100, 0, false);
        remoteView.setTextViewText(R.id.title, fileName + context.getString(R.string.downing) + "0%");
        remoteView.setImageViewResource(R.id.icon, app_icon);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
        // Auto-cancel with ongoing false lets the user swipe the progress notice away, and a later
        // manager.notify with the same id replaces it.
        notification.setTicker(fileName + context.getString(R.string.start_down)).setContent(remoteView)
                .setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.small_logo);
        notif = notification.build();
        manager.notify(id, notif);
    }


    //设置下载状态
    public void setStateSuccess(File file, String fileName, int id) {
        try {
            // The progress notification is removed before the installer is launched, and an
            // exception from either step is caught and printed.
            manager.cancel(id);
            AppUtil.installApk(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置下载状态
    public void setStateSuccess(Activity activity, File file, String fileName, boolean isWiFi, int id) {
        try {
            if (isWiFi) {
                manager.cancel(id);
                AppUtil.installApk(context, file);
            } else {
                showChoseDialog(activity, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Its confirm button installs using the
     * activity, and its cancel button does nothing.
     */
    private void showChoseDialog(Activity activity, final File file) {
        new EpDialog(activity).setRootView(R.layout.layout_unbind_account)
                .setText(R.id.dialog_content, "本次更新不耗流量，是否要安装更新")
                .setText(R.id.dialog_ok, "马上安装")
                .setOntsideCanclable(false).setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_ok,
                new EpDialog.CommonDialogListener1() {
                    @Override
                    public void ok() {
                        AppUtil.installApk(activity, file);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
    }

    //下载文件出错
    public void setStateFailure(String fileName, int id) {
        try {
            String channelId = "2222";
            String channelName = "下载失败";
            // Uses its own channel, and posting under the same id replaces the progress
            // notification with a plain title-and-text notice.
            createNotificationChannel(channelId, channelName);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
            notification.setContentTitle(fileName).setContentText(context.getString(R.string.downerror))
                    .setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.small_logo);
            notif = notification.build();
            manager.notify(id, notif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文件下载完成后的通知，点击打开文件
    public void setFileSuccess(File file, String fileName, int id) {
        try {
            Intent filecl = new Intent(Intent.ACTION_VIEW);
            Uri contentUri;
            // The extension is lower-cased before matching, so "DOC" and "doc" both select the
            // Word type.
            String ext = WKStringUtil.getLastType(fileName).toLowerCase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filecl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                contentUri = FileProvider.getUriForFile(context, "com.norreza.weike.android.fileprovider", file);
            } else {
                contentUri = Uri.fromFile(file);
            }
            if (ext.equals("doc")) {
                filecl.setDataAndType(contentUri, "application/msword");
            } else if (ext.equals("docx")) {
                filecl.setDataAndType(contentUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else {
                filecl.setDataAndType(contentUri, "*/*");
            }
            // Request code 0 and no update or cancel flag are used, so each call here can match the same
            // PendingIntent slot as earlier calls.
            PendingIntent pending = PendingIntent.getActivity(context, 0, filecl, PendingIntent.FLAG_IMMUTABLE);
            String channelId = "3333";
            String channelName = "下载完成";
            createNotificationChannel(channelId, channelName);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
            // 设置通知栏显示内容
            notification.setContentTitle(fileName).setContentText(context.getString(R.string.downend_file))
                    .setContentIntent(pending).setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.small_logo);
            notif = notification.build();
            // 发送通知
            manager.notify(id, notif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setProgress(int progress, String fileName, int id) {
        try {
            // notif is null before buildNotification, and it may lack a custom content view if a
            // later method rebuilt it; in either case the update is skipped. Example: progress 42
            // sets the bar to 42 of 100 and the title to the file name, the downloading text and
            // "42%".
            if (notif != null && notif.contentView != null) {
                notif.contentView.setProgressBar(R.id.progressBar, 100,
                        progress, false);
                notif.contentView.setTextViewText(R.id.title, fileName + context.getString(R.string.downing) + progress + "%");
                notif.contentView.setImageViewResource(R.id.icon, app_icon);
                manager.notify(id, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
