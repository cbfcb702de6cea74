package com.norreza.weike.android;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.norreza.weike.android.fragment.HomePageNew1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /** Job 1–2: from the launcher, through the privacy rule and the guide, to home with its first tab. */
    @Test
    public void launcherReachesHomeWithFirstTab() throws Exception {
        Activity a = AppStart.launchTo(HomeActivity.class);
        assertTrue("in front: " + a.getClass().getName(), a instanceof HomeActivity);
        Fragment tab = ((HomeActivity) a).getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(tab instanceof HomePageNew1Fragment && tab.isVisible());
    }
}
