/*
 * Callback with one method that receives a single int index.
 */
package com.norreza.weike.android.listener;

public interface IntListener {
	void onIndexSelected(int selectedIndex);
}
