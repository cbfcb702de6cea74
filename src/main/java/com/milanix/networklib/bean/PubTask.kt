/*
 * Wraps a PubTaskBean list; the reference is fixed, but the ArrayList stays mutable.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class PubTask(
    val list: ArrayList<PubTaskBean>
)
