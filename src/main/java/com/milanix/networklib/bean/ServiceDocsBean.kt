/*
 * Pairs an integer pageSum with a list of ServiceBean entries.
 */
package com.milanix.networklib.bean

data class ServiceDocsBean(val pageSum: Int, val docs: List<ServiceBean>)
