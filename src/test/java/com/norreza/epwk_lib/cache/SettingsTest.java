/*
 * Checks SplashManager's first-run flags and its record of the debug line. Setup nulls the private
 * static splashManager field by reflection, so each test builds a fresh instance from the test
 * application.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash settings that the start rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsTest {

    /** The manager is a process-wide singleton: each test starts from this test's fresh install. */
    @Before
    public void freshManager() throws Exception {
        java.lang.reflect.Field f = SplashManager.class.getDeclaredField("splashManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void freshInstallShowsRuleAndGuideUntilSaved() {
        SplashManager sm = SplashManager.getInstance(RuntimeEnvironment.getApplication());
        // On a fresh install both the rule dialog and the first-load guide report true until saved
        // otherwise.
        assertTrue(sm.loadIsShowRule());
        assertTrue(sm.loadIsFistLoading());
        sm.saveIsShowRule(false);
        sm.saveIsFistLoading(false);
        Context ctx = RuntimeEnvironment.getApplication();
        // Reading again through getInstance returns the saved false values rather than the
        // fresh-install defaults.
        assertFalse(SplashManager.getInstance(ctx).loadIsShowRule());
        assertFalse(SplashManager.getInstance(ctx).loadIsFistLoading());
    }

    @Test
    public void lineChangeIsReportedOnceForEachNewLine() {
        SplashManager sm = SplashManager.getInstance(RuntimeEnvironment.getApplication());
        // saveDebug returns true only when the line differs from the stored one. A new "a" gives
        // true, the same "a" again gives false, and "b" gives true. The stored line is then "b".
        assertTrue(sm.saveDebug("a"));
        assertFalse(sm.saveDebug("a"));
        assertTrue(sm.saveDebug("b"));
        assertEquals("b", sm.loadOldDebug());
    }
}
