package com.norreza.weike.android;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 75: MessageActivity hosts the chat SDK's conversation list; a chat held on the device shows
 * in it. WkApplication is not in the build yet, so its base class runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadsTest.App.class)
public class MessageCentreTest {

    static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void conversationListShowsTheChatsOnTheDevice() {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        ListView list = findList(c.get().getWindow().getDecorView());
        AppStart.idle(100);
        // chats other tests of this run held on the device stay listed
        int before = list.getAdapter().getCount();
        if (before == 0) {
            assertTrue(((TextView) list.getEmptyView()).getText().toString().contains("暂无会话"));
        }

        RongIMClient.getInstance().sendMessage(
                Message.obtain("10002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好，想咨询LOGO设计")), null, null, null);
        AppStart.idle(100);
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("10002"));
    }
}
