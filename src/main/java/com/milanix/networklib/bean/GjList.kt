/*
 * Wraps a java.util.ArrayList of GjListBean in one reassignable, mutable property.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class GjList(
    var list: ArrayList<GjListBean>,
)
