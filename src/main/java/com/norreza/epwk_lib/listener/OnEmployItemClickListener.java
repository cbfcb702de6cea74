/*
 * Item-click callback that carries the clicked position and a uid string.
 */
package com.norreza.epwk_lib.listener;

public interface OnEmployItemClickListener {
	void onEmployItemClick(int position , String uid);
}
