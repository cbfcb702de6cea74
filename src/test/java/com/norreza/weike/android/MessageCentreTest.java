/*
 * Checks that MessageActivity's conversation list shows the one chat ChatTest.openChatWithEmployer
 * sets up. The chat comes first, then the screen is built, its ListView is found by walking the
 * view tree, and after polling the adapter must hold exactly that partner's name.
 */
package com.norreza.weike.android;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * MessageActivity hosts the chat SDK's conversation list; a chat held on the device shows in it under the
 * partner's name (user[im_user_info]).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Searches depth-first from v and returns the first ListView met in child order, or null when
     * the tree holds none.
     */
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
    public void conversationListShowsTheChatsOnTheDevice() throws Exception {
        // from the launcher, signed in, the chat with task 90003's employer (uid 20001), which holds the task's card
        ChatTest.openChatWithEmployer();
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        ListView list = findList(c.get().getWindow().getDecorView());
        // Polls until the adapter has exactly one item equal to the partner's name, so an empty or
        // late list keeps the wait going before the asserts.
        TaskJobsTest.waitFor(() -> list.getAdapter().getCount() == 1 && "employer_lin".equals(list.getAdapter().getItem(0)));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("employer_lin", list.getAdapter().getItem(0));
    }
}
