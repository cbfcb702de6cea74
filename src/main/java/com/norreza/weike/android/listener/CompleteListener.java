/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.norreza.weike.android.listener;

public interface CompleteListener {
	void onComplete();
}
