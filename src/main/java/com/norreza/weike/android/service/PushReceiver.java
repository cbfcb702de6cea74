/*
 * Turns JPush broadcasts into app behaviour. A received custom message becomes a notification
 * whose tap opens a screen chosen by the type in the push's extra JSON, while an
 * opened-notification broadcast starts that screen directly. Personal messages that arrive while
 * the app is not in the foreground are checked against the chat state in SharedManager and may be
 * rebroadcast instead of notified. Every push with a bundle also calls setJpush.
 */
package com.norreza.weike.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.weike.android.MessageListActivity;
import com.norreza.weike.android.MessageSiteActivity;
import com.norreza.weike.android.MessageTaskSystemActivity;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.ShowPushInfoActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.model.MessageInsideListDataPush;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.util.AppUpdateUtil;

import com.norreza.weike.android.R;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and used afterwards by createChannel and notify.
     */
    private NotificationManager notificationManager;
    /**
     * Shared by all receiver instances; each push takes the current value as its notification id
     * and increments it, so ids run 0, 1, 2 for the life of the process.
     */
    static int nextNotificationId = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();



        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            dispatchPush(context, bundle, false);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(
                intent.getAction())) {
            dispatchPush(context, bundle, true);
        }
    }

    /**
     * A missing bundle ends handling quietly; EXTRA_MESSAGE supplies the default notification text
     * and EXTRA_EXTRA the JSON that picks the target screen.
     */
    private void dispatchPush(Context context, Bundle bundle, boolean openActivity) {
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        SharedManager.getInstance(context).setJpush();
        showNotification(context, title, extra, nextNotificationId++, openActivity);
    }

    private void showNotification(Context context,  String smsContent,  String extra, int notifyId, boolean openActivity) {
        MessageInsideListData mild;
        Intent intent = null;
        // mild is a shared instance, so each push overwrites its uid, username and logo; these are
        // set before later keys are read, so a push missing a later key still changes them.
        mild = MessageInsideListDataPush.getmInstance();
        // Text shown in the notification; detail pushes show their own title instead
        String notifyText = smsContent;

        // getString and getInt throw when a key is missing or of the wrong type; any such failure
        // skips the switch, leaving intent null and notifyText as the bundle message.
        try {
            JSONObject objectInfo = new JSONObject(extra);
            String message_id = objectInfo.getString("msg_id");
            int type = objectInfo.getInt("type");
            mild.setHe_id(objectInfo.getInt("uid"));
            mild.setHe_username(objectInfo.getString("username"));
            mild.setMessage_logo(objectInfo.getString("icon"));
            int message_time = objectInfo.getInt("creat_time");
            String title_push = objectInfo.getString("title");
            String content_url = objectInfo.getString("msg_content");

            // Types 11 to 15 pass msg_content to the target screen as a URL, an id or a body; any
            // unlisted type opens the message list.
            switch (type) {
                case 0://个人
                    intent = new Intent(context, MessageSiteActivity.class);
                    intent.putExtra("message_time", mild.getMessage_time());
                    // The chat state is consulted only when the app is reported as not in the
                    // foreground. Example: state 1 with the sender equal to the chat uid sends
                    // "msg_notify" and shows nothing; state 0, or a different sender, sends
                    // "MSGGGGGGACTIONNNNN" carrying mild under "siteMsg" and also shows nothing.
                    if (!AppUpdateUtil.isAppInForeground(context)) {
                        SharedManager sharedManager = SharedManager.getInstance(context);
                        if (sharedManager.getMsgState() == 1 && mild.getHe_id() == sharedManager.getChatUid()) {
                            Intent intent1 = new Intent("msg_notify");
                            context.sendBroadcast(intent1);
                            return;
                        } else {
                            if (sharedManager.getMsgState() == 0 || mild.getHe_id() != sharedManager
                                    .getChatUid()) {
                                Intent intent1 = new Intent("MSGGGGGGACTIONNNNN");
                                intent1.putExtra("siteMsg", mild);
                                context.sendBroadcast(intent1);
                                return;
                            } else {
                                // Reached only when the state is neither 0 nor 1 and the sender is
                                // the chat uid; mild then rides on the notification's intent.
                                intent.putExtra("siteMsg", mild);
                            }
                        }
                    }
                    break;
                case 1://平台消息
                    intent = new Intent(context, MessageTaskSystemActivity.class);
                    intent.putExtra("msg_id", message_id);
                    intent.putExtra("creat_time", message_time);
                    intent.putExtra("title", context.getString(R.string.msg_platform_notice));
                    intent.putExtra("flag", 1);
                    break;
                case 11://限制页面
                    intent = new Intent(context, RestrictionActivity.class);
                    intent.putExtra("isHtml", "1");
                    intent.putExtra("title", title_push);
                    intent.putExtra("url", content_url);
                    notifyText = title_push;
                    break;
                case 12://任务详情
                    intent = new Intent(context, TaskDetailActivity.class);
                    intent.putExtra("taskid", content_url);
                    notifyText = title_push;
                    break;
                case 13://店铺详情
                    intent = new Intent(context, ShopHomepageActivity.class);
                    intent.putExtra("shop_id", content_url);
                    notifyText = title_push;
                    break;
                case 14://推送信息详情
                    intent = new Intent(context, ShowPushInfoActivity.class);
                    intent.putExtra("push", 1);
                    intent.putExtra("title", title_push);
                    intent.putExtra("content", content_url);
                    notifyText = title_push;
                    break;
                case 15://服务详情
                    intent = new Intent(context, ServiceDetailActivity.class);
                    intent.putExtra("service_id", content_url);
                    notifyText = title_push;
                    break;
                default://其他跳消息列表
                    intent = new Intent(context, MessageListActivity.class);
                    break;
            }
            // Needed because the activity is started from a receiver context, which has no task of
            // its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!openActivity) {
            try {
                // Line breaks written as "<br />" are dropped before the text is rendered as HTML
                // for the content and ticker.
                String msg = notifyText.replace("<br />","");
                // nextNotificationId has already been incremented, so the request code is notifyId
                // plus one, e.g. 1 for the first push; distinct codes keep earlier notifications'
                // intents from being replaced, and FLAG_ONE_SHOT lets each fire once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                // Creating channel "4444" again on each notification is allowed; an existing
                // channel is not reset.
                createChannel("4444", "来自" + context.getString(R.string.app_name) + "的消息");
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, "4444");
                // setDefaults(1) requests the default sound and setPriority(0) the default
                // priority; from Android O the channel's muted settings govern instead.
                Notification notification = notificationBuilder.setContentTitle(WkApplication.getInstance().getString(R.string.notification_title))
                        .setContentText(Html.fromHtml(msg))
                        .setContentIntent(pendingIntent)
                        .setTicker(Html.fromHtml(msg))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(0)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(1)
                        .setSmallIcon(R.mipmap.ic_notify)
                        .build();

                notificationManager.notify(notifyId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A tap opens the target built above. If parsing failed, intent is null and nothing opens.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Notification channels exist only from Android O; on older versions nothing is created and
     * the builder's channel id is ignored. The channel has lights, badge, vibration and sound
     * turned off.
     */
    private void createChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
