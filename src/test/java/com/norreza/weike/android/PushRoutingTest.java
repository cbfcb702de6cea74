// Kept out of src/test/java until service.PushReceiver builds (it waits for WkApplication, ApiRequests and the
// task/shop/service detail screens): move it to src/test/java/com/norreza/weike/android/ then.
package com.norreza.weike.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push notice is handed to the app as the push service does it, a broadcast that the
 * manifest's service.PushReceiver receives; a tapped notice opens the screen of its type, a received
 * one is shown as a notification that opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    /**
     * Builds the broadcast the push service sends for a notice. The notice's fields go into the
     * EXTRA_EXTRA string as JSON, where "type" picks the screen and "msg_content" carries the id
     * or text that screen gets. The app's package name is set both as the target package and as a
     * category, so only this app's receiver gets the broadcast.
     */
    static Intent push(String action, int type, String content) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject extra = new JSONObject()
                .put("msg_id", "88").put("type", type).put("uid", 10002).put("username", "xiaowei_kefu")
                .put("icon", "").put("creat_time", 1797230000).put("title", "推送标题").put("msg_content", content);
        return new Intent(action)
                .addCategory(ctx.getPackageName())
                .setPackage(ctx.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
    }

    /** Sends the tapped-notice broadcast and returns the screen the receiver started. */
    static Intent open(int type, String content) throws Exception {
        // Receivers run on the main looper, so the broadcast only takes effect once the looper is
        // idled.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, type, content));
        AppStart.idle(100);
        // The receiver starts screens from the application context, so the started intent is read
        // from the application's shadow, not from an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started for type " + type, started);
        return started;
    }

    @Test
    public void tappedNoticeOpensTheScreenOfItsType() throws Exception {
        // Each call below sends one type and checks the screen class and the extra it got. For
        // type 12, content "5001" arrives as "taskid".
        Intent task = open(12, "5001");
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("5001", task.getStringExtra("taskid"));

        Intent shop = open(13, "30001");
        assertEquals(ShopHomepageActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("30001", shop.getStringExtra("shop_id"));

        // For type 14 the content is text, not an id, and the screen gets the notice's title from
        // the JSON.
        Intent info = open(14, "新版接单规则今日上线");
        assertEquals(ShowPushInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("推送标题", info.getStringExtra("title"));
        ShowPushInfoActivity notice = (ShowPushInfoActivity) AppStart.start(info);
        // The notice screen closes on a tap anywhere on its root layout.
        AppStart.tap(notice.findViewById(R.id.root_layout));
        assertTrue(notice.isFinishing());

        Intent service = open(15, "7001");
        assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("7001", service.getStringExtra("service_id"));

        // Type 1 takes its id from the JSON's "msg_id" field, not from the content, which is empty
        // here.
        Intent platform = open(1, "");
        assertEquals(MessageTaskSystemActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("88", platform.getStringExtra("msg_id"));

        Intent restricted = open(11, "https://example.com/rule");
        assertEquals(RestrictionActivity.class.getName(), restricted.getComponent().getClassName());

        // A type that matches none of the cases above opens the message list.
        Intent other = open(99, "");
        assertEquals(MessageListActivity.class.getName(), other.getComponent().getClassName());

        // the service page opened with the service id alone shows the service and its shop from the server
        AppStart.server();
        // The intent from type 15 is reused as it is, so it carries the service id and nothing
        // else.
        ServiceDetailActivity page = org.robolectric.Robolectric.buildActivity(ServiceDetailActivity.class, service).setup().get();
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(page).contains("青岚设计工作室"));
        assertTrue(TaskJobsTest.texts(page), TaskJobsTest.texts(page).contains("企业LOGO设计 三套方案"));
        // Settling lets any work the page still has queued run before the next test.
        AppStart.settle();
    }

    /**
     * With an empty JSON object the notice has no type or content, and no screen is started.
     */
    @Test
    public void tappedNoticeWithoutExtrasOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike push(), this intent has no category, but it is still aimed at this app's package.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        AppStart.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void receivedNoticeIsShownAsANotificationThatOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A received message, unlike a tapped notice, is turned into a notification by the
        // receiver and opens nothing at once.
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, 12, "5001"));
        AppStart.idle(100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for one message.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentText().toString().contains("推送标题"));
        // The notification's content intent holds the intent that a tap on it would start.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TaskDetailActivity.class.getName(), target.getComponent().getClassName());

        // a site message while a screen is open: a popup over it, whose tap opens the messages
        android.app.Activity open = org.robolectric.Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // Type 0 with no content is the site message, which shows a popup over the open screen.
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, 0, ""));
        AppStart.idle(100);
        // The popup view is read from WindowUtils' private static field, and its isShown flag is
        // static too.
        android.view.View popup = org.robolectric.util.ReflectionHelpers.getStaticField(com.norreza.epwk_lib.util.WindowUtils.class, "mView");
        assertTrue(com.norreza.epwk_lib.util.WindowUtils.isShown && DownloadsTest.texts(popup).contains("新消息"));
        AppStart.tap(popup);
        Intent messages = shadowOf(open).getNextStartedActivity();
        // The tap may start an implicit intent, so the package manager resolves it and the class
        // that would handle it is compared.
        assertEquals(MessageListActivity.class.getName(), app.getPackageManager().resolveActivity(messages, 0).activityInfo.name);
    }
}
