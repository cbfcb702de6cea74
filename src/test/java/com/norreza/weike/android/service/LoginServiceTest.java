/*
 * Calls LoginService's static methods with the Robolectric application and reads back the alias
 * held by JPushInterface and the login_record preferences. The alias is a static field in
 * JPushInterface and survives from one test to the next, so each test sets it by logging in before
 * checking it.
 */
package com.norreza.weike.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * LoginService decides only the push alias on login, logout and single-login kick-out, and records
 * the last uid; prompts and re-login are elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginServiceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loginSetsUidAsPushAliasAndLogoutReplacesIt() {
        LoginService.login(ctx, "10086");
        assertEquals("10086", JPushInterface.getAlias());
        // Logging out with "" leaves the alias "", and updateUser then sets the new uid as the
        // alias.
        LoginService.logout(ctx, "");
        assertEquals("", JPushInterface.getAlias());
        LoginService.updateUser(ctx, "20000");
        assertEquals("20000", JPushInterface.getAlias());
    }

    @Test
    public void singleLoginKickOutMovesAliasOffTheUid() {
        LoginService.login(ctx, "10086");
        LoginService.onSingleLogin(ctx, "device-1");
        // After the kick-out the alias is the given device id, no longer the uid 10086.
        assertEquals("device-1", JPushInterface.getAlias());
        LoginService.forceLogout(ctx, "");
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void loginRecordKeepsLastUidAndTime() {
        // Taken before saving, so the stored time, in the same milliseconds, must be at least
        // this.
        long before = System.currentTimeMillis();
        LoginService.saveLoginRecord(ctx, "10086");
        LoginService.saveLoginRecord(ctx, "20000");
        SharedPreferences p = ctx.getSharedPreferences("login_record", Context.MODE_PRIVATE);
        // The second save replaces the first uid under the same key.
        assertEquals("20000", p.getString("uid", null));
        assertTrue(p.getLong("time", 0) >= before);
    }
}
