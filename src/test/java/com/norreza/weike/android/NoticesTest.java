/*
 * Robolectric tests of the message screens, run against the StubServer. Each test first calls
 * PushServicesTest.signIn, which stores a login token and the server's root URL in the app's
 * preferences. That is why it must run before any screen is built: the screens load their lists
 * from that server as that user once setup() runs. The tests then poll the main looper until the
 * list adapter holds data rows beyond its headers and footers, and drive taps. Results are read
 * from the activity shadow's queue of started intents and from the texts on screen, which
 * MessagesText and DownloadsTest.texts collect.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task notices of the signed-in user (msg[msg_list]) are listed; a tapped notice opens
 * MessageTaskSystemActivity with its id, which shows the notice the server sends (msg[msg_info]).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /**
     * Covers the task notice list's edit toggle, the time format of a row, the intent a tapped row
     * starts, the detail screen that intent opens, and the list's back button, in that order on
     * one signed-in list.
     */
    @Test
    public void taskNoticesAreListedAndOpened() throws Exception {
        PushServicesTest.signIn(AppStart.server(), RuntimeEnvironment.getApplication());
        // PushReceiver opens the list for any other notice type without a "type" extra: task notices
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        // setup() runs create, start and resume, and that is when the list asks the server for its
        // notices, so the wait below is needed before any row exists.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.message_pull_list);
        // Header views come before the notices in adapter positions, so `first` is the adapter
        // position of the first notice. The count check subtracts headers and footers: with 1
        // header, 2 notices and 1 footer the adapter counts 4, and 4 - 1 - 1 = 2.
        int first = rows.getHeaderViewsCount();
        // The adapter is null until the screen sets it, which is why it is null-checked before it
        // is counted.
        FeedbackTest.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - first - rows.getFooterViewsCount() >= 2);
        // Asserted again after the wait, so the test rests on the condition holding and not on how
        // the wait ended.
        assertTrue(rows.getAdapter().getCount() - first - rows.getFooterViewsCount() >= 2);
        // one title bar: 编辑 turns on the selection, showing 删除 and the cancel in place of 编辑 and back; cancel leaves it
        assertNull(list.findViewById(R.id.nav_back));
        // Outside edit mode both the delete action and the cancel on the left are hidden.
        assertTrue(!list.findViewById(R.id.right_delete).isShown() && !list.findViewById(R.id.left).isShown());
        AppStart.tap(list.findViewById(R.id.right));
        // Idling lets the visibility changes posted by the tap run before they are checked.
        AppStart.idle(100);
        assertTrue(list.findViewById(R.id.right_delete).isShown() && !list.findViewById(R.id.right).isShown());
        AppStart.tap(list.findViewById(R.id.left));
        AppStart.idle(100);
        // After cancel, the screen is back to its first state: the edit action and the back arrow
        // show again and delete is hidden.
        assertTrue(list.findViewById(R.id.right).isShown() && list.findViewById(R.id.activity_back_img).isShown()
                && !list.findViewById(R.id.right_delete).isShown());

        // the row's time reads as a date, not as seconds
        String row = DownloadsTest.texts(rows.getAdapter().getView(first, null, rows));
        // (?s) lets . match line breaks, so the date can sit anywhere among the joined texts. The
        // pattern wants four digits, a dash, two digits, a dash, two digits, a space and an
        // hour:minute pair, which a raw count of seconds would not match.
        assertTrue(row, row.matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        // Both the position and the id passed are `first`, the same adapter position the row view
        // was built for.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first); // the list's row callback
        // getNextStartedActivity takes the intent off the activity's queue, so a second call would
        // not return it again.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(MessageTaskSystemActivity.class.getName(), detail.getComponent().getClassName());
        MessageTaskSystemActivity screen = (MessageTaskSystemActivity) AppStart.start(detail);
        // The detail screen loads the notice from the server after it starts, so its text is
        // polled for.
        FeedbackTest.waitUntil(() -> MessagesText.of(screen).contains("您的稿件已中标"));
        assertTrue(MessagesText.of(screen).contains("您的稿件已中标"));
        // the list's back button closes it
        AppStart.tap(list.findViewById(R.id.activity_back_img));
        assertTrue(list.isFinishing());
    }

    /** A tapped row of the service notices (msg/getFWMsg) opens that row's notice, not its neighbour's. */
    @Test
    public void serviceNoticeRowOpensItsOwnNotice() throws Exception {
        PushServicesTest.signIn(AppStart.server(), RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherMsgActivity.class)
                .putExtra("title", "服务消息").putExtra("type", 1);
        OtherMsgActivity screen = Robolectric.buildActivity(OtherMsgActivity.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.wkListView);
        FeedbackTest.waitUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 2);
        // both task notices on screen, labelled as notices, on the one page there is
        FeedbackTest.waitUntil(() -> rows.getChildCount() > 2);
        String texts = MessagesText.of(screen);
        assertTrue(texts, texts.contains("您的稿件已中标") && texts.contains("任务即将截止") && texts.contains("公告"));
        // The last adapter position is the list's footer, and its view carries the end-of-list
        // message.
        android.view.View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // No activity notice appears among the service notices, and the footer says there is
        // nothing more, so the whole list fits on one page.
        assertTrue(texts, !texts.contains("活动") && DownloadsTest.texts(footer).contains("没有更多数据了"));
        // The second notice is picked, not the first, so a row that opened its neighbour's notice
        // would fail the id check below.
        int second = rows.getHeaderViewsCount() + 1;
        // The adapter item at that position is the notice the row shows; its id is what the detail
        // intent must carry.
        com.milanix.networklib.bean.MessageItem shown = (com.milanix.networklib.bean.MessageItem) rows.getAdapter().getItem(second);
        rows.performItemClick(rows.getAdapter().getView(second, null, rows), second, second); // the list's row callback
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageTaskSystemActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told which notice to show only through the "msg_id" extra.
        assertEquals(shown.getMsg_id(), detail.getStringExtra("msg_id"));
        // one title bar, its back closing the screen
        assertTrue(screen.findViewById(R.id.nav_back) == null && "服务消息".equals(((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString()));
        AppStart.tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());

        // the speed-match notices (msg/getSPMsg): the footer's history adds the older notice below, each once
        OtherMsgActivity speed = Robolectric.buildActivity(OtherMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OtherMsgActivity.class).putExtra("title", "速配消息").putExtra("type", 2)).setup().get();
        ListView speedRows = speed.findViewById(R.id.wkListView);
        // The footer view is read once and polled below, because the footer changes its own text
        // in place as the history loads.
        android.view.View end = speedRows.getAdapter().getView(speedRows.getAdapter().getCount() - 1, null, speedRows);
        // The footer offers more history only after the first page has loaded.
        FeedbackTest.waitUntil(() -> DownloadsTest.texts(end).contains("更多历史消息"));
        assertEquals(java.util.Arrays.asList("订单已付款"), titles(speedRows));
        // Tapping the footer asks for the older notices and appends them below.
        AppStart.tap(end);
        FeedbackTest.waitUntil(() -> DownloadsTest.texts(end).contains("没有更多消息了"));
        // The older notice is added after the first one, and the first is not repeated.
        assertEquals(java.util.Arrays.asList("订单已付款", "订单已结算"), titles(speedRows));
    }

    /**
     * Returns the titles of the data rows in adapter order. Header and footer positions are
     * skipped, and every row item is taken to be a MessageItem. The result is empty while no
     * adapter is set.
     */
    static java.util.List<String> titles(ListView rows) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (rows.getAdapter() == null) return out;
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            out.add(((com.milanix.networklib.bean.MessageItem) rows.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /** The system notices (msg/getSysMsg) are listed; one is ticked and deleted (msg/deleteMsg). */
    @Test
    public void systemNoticesAreListedTickedAndDeleted() throws Exception {
        PushServicesTest.signIn(AppStart.server(), RuntimeEnvironment.getApplication());
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.wkListView);
        // The wait needs both a laid-out child beyond the headers and the expected notice text,
        // since either alone can be true while the list is still loading.
        FeedbackTest.waitUntil(() -> rows.getChildCount() > rows.getHeaderViewsCount() && MessagesText.of(screen).contains("实名认证审核通过"));
        String shown = MessagesText.of(screen);
        assertTrue(shown, shown.contains("实名认证审核通过"));
        // the type chips side by side, the delete bar only in edit mode; a pull on the list starts its refresh
        androidx.recyclerview.widget.RecyclerView chips = screen.findViewById(R.id.recyclerview_type);
        // More than one chip view laid out shows the chips are side by side in one row. The delete
        // bar stays hidden until edit mode is on.
        assertTrue(chips.getChildCount() > 1 && !screen.findViewById(R.id.cl_delete).isShown());
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = screen.findViewById(R.id.wkSwipeRefreshLayout);
        // A drag is simulated on the list; see pull.
        pull(rows);
        assertTrue(refresh.isRefreshing()); // its reload runs when the spinner's view animation ends, which Robolectric never does

        // right2 turns on edit mode, which shows a tick box on each row.
        AppStart.tap(screen.findViewById(R.id.right2));
        AppStart.idle(100);
        // getChildAt counts laid-out children, headers included, so index headers-count is the
        // first notice row while the list is scrolled to its top.
        AppStart.tap(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.message_check));
        AppStart.tap(screen.findViewById(R.id.tv_delete));
        AppStart.idle(100); // the confirmation is laid out
        // The deletion only goes ahead once the confirmation dialog's OK is tapped.
        AppStart.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        FeedbackTest.waitUntil(() -> !MessagesText.of(screen).contains("实名认证审核通过"));
        shown = MessagesText.of(screen);
        // Only the ticked notice is gone; another notice is still listed.
        assertTrue(shown, !shown.contains("实名认证审核通过") && shown.contains("新人接单活动开启"));
        // one title bar, its back closing the screen
        assertTrue(screen.findViewById(R.id.nav_back) == null && "系统消息".equals(((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString()));
        AppStart.tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    /** A finger drawn down the screen from the view's top, as a user pulls a list to refresh it. */
    static void pull(android.view.View v) {
        // The view's top-left corner in window coordinates; the events are sent to the root view,
        // so they must use window positions.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Sending to the root view lets the events pass down through every parent, as a real touch
        // does, so the refresh layout can intercept them.
        android.view.View screen = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        // Moves go from 40 to 1000 pixels below the top in steps of 60, which is 17 moves. Each
        // event time is offset by the same amount in milliseconds, so the drag runs over one
        // second.
        for (int dy = 40; dy <= 1000; dy += 60) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, android.view.MotionEvent.ACTION_MOVE, x, at[1] + dy, 0));
        }
        // The finger lifts 1000 pixels below the view's top, where the last move left it.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, at[1] + 1000, 0));
    }

    /** The texts a screen shows. */
    static final class MessagesText {
        /**
         * Collects every text in the activity's window, dialogs and popups excluded, by reading
         * its decor view.
         */
        static String of(android.app.Activity a) {
            return DownloadsTest.texts(a.getWindow().getDecorView());
        }
    }
}
