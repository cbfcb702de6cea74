/*
 * Holds the moneys values as a read-only list of strings.
 */
package com.milanix.networklib.bean

data class TiXianBean(val moneys:List<String>)
