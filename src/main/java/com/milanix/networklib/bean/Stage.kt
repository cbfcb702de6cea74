/*
 * Holds a stage's two button labels and their two states, plus cash, stage and time descriptions,
 * all as plain strings.
 */
package com.milanix.networklib.bean

data class Stage(
    val button_name: String,
    val button_name_two: String,
    val button_state: String,
    val button_state_two: String,
    val cash_desc: String,
    val stage_desc: String,
    val time_desc: String
)
