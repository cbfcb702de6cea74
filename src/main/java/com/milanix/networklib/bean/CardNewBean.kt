/*
 * Immutable pair of a Switch and a Card named card_info.
 */
package com.milanix.networklib.bean

data class CardNewBean(val switch: Switch,val card_info:Card)
