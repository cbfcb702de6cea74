/*
 * Carries a single read-only Boolean flag, have_taxes, and nothing else.
 */
package com.milanix.networklib.bean

data class TaxesBean(val have_taxes:Boolean)
