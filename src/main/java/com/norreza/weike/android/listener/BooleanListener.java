/*
 * Callback with one method that receives a single boolean state.
 */
package com.norreza.weike.android.listener;

public interface BooleanListener {
	void onToggled(boolean isChecked);
}
