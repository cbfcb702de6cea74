/*
 * Checks SharedManager and OtherManager against Robolectric's preferences under WkApplication.
 * Setup clears both singletons' static fields by reflection and wipes stored settings, so each
 * test gets new instances, and loggedIn seeds a signed-in state. The tests cover how the password
 * is stored, the two sign-out levels clean and cleanAll, when the IM entry shows, and the
 * five-item list of recent industries.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;

import com.norreza.weike.android.myapplication.WkApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The login and recent-choice settings that sign-in, sign-out and the task lists rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WkApplication.class)
public class ManagersTest {

    private Context ctx;

    /** Both managers are process-wide singletons: each test starts from this test's fresh install. */
    @Before
    public void freshManagers() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The field names must match the private static fields. If one is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        java.lang.reflect.Field f = SharedManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = OtherManager.class.getDeclaredField("otherManager");
        f.setAccessible(true);
        f.set(null, null);
        // Wipes values stored by earlier tests so each starts from empty settings.
        SharedManager.getInstance(ctx).cleanAll();
    }

    private SharedManager loggedIn(boolean remember) {
        SharedManager sm = SharedManager.getInstance(ctx);
        sm.setUser_Account("alice");
        sm.setUser_PWD("s3cret");
        sm.setUser_Access_Token("tok");
        sm.setRemember(remember);
        return sm;
    }

    @Test
    public void passwordIsStoredEncodedAndReadBack() {
        SharedManager sm = loggedIn(true);
        assertEquals("s3cret", sm.getUser_PWD());
        // No stored value equals the plain password, so it is saved in another form, yet the
        // getter returns the original.
        assertTrue(!sm.settings.getAll().containsValue("s3cret"));
        assertEquals("tok", sm.getUser_Access_Token());
    }

    @Test
    public void signOutDropsTokenKeepsRememberedLoginAndGuidesStayDone() {
        SharedManager sm = loggedIn(true);
        sm.clean();
        assertEquals("", sm.getUser_Access_Token());
        assertEquals("alice", sm.getUser_Account());
        assertEquals("s3cret", sm.getUser_PWD());
        assertTrue(sm.getRemember());
        // clean leaves the guide flag at 0, while cleanAll below resets it to 1.
        assertEquals(0, sm.getGuidMain());
    }

    @Test
    public void signOutWithoutRememberKeepsOnlyTheAccount() {
        SharedManager sm = loggedIn(false);
        sm.clean();
        assertEquals("alice", sm.getUser_Account());
        assertEquals("", sm.getUser_PWD());
        assertEquals("", sm.getUser_Access_Token());
        sm.cleanAll();
        assertEquals("", sm.getUser_Account());
        assertEquals(1, sm.getGuidMain());
    }

    @Test
    public void imIsShownWhileLoggedOutAndFollowsTheStoredFlagOnceLoggedIn() {
        SharedManager sm = SharedManager.getInstance(ctx);
        sm.setImIsShow(0);
        // With no token the getter returns 1 whatever was stored; once a token exists, the stored
        // 0 comes back.
        assertEquals(1, sm.getImIsShow());
        sm.setUser_Access_Token("tok");
        assertEquals(0, sm.getImIsShow());
    }

    @Test
    public void recentIndustriesKeepFiveWithoutRepeats() {
        OtherManager om = OtherManager.getInstance(ctx);
        // Trace: a, b, c are added; the repeated b is ignored and does not move; d and e follow,
        // giving a,b,c,d,e. Adding f drops the oldest entry, giving b,c,d,e,f.
        for (String s : new String[]{"a", "b", "c", "b", "d", "e"}) {
            om.saveIndus(s);
        }
        assertEquals("a,b,c,d,e", om.getIndus());
        om.saveIndus("f");
        assertEquals("b,c,d,e,f", om.getIndus());
    }
}
