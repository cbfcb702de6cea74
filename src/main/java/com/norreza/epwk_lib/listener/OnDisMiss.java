/*
 * Single no-argument callback, ondismiss, that implementers use to react to a dismissal.
 */
package com.norreza.epwk_lib.listener;

public interface OnDisMiss {
	public void ondismiss();
}
