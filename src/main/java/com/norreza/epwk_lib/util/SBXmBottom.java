/*
 * Clears the translucent-navigation window flag and removes both hide-navigation bits from the
 * decor view's flags, so the bar stays visible and the layout stops above it.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps a screen's content above the soft navigation keys some phones (Samsung, Xiaomi) draw
 * over the bottom of the window: the navigation bar is neither translucent nor hidden.
 */
public class SBXmBottom {

	public static void sb(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		View decorView = window.getDecorView();
		// Masking the current value keeps every other system UI bit the screen already set.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
				& ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
	}
}
