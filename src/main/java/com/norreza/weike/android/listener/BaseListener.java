/*
 * An empty interface with no methods, usable only as a marker type.
 */
package com.norreza.weike.android.listener;

public interface BaseListener {

}
