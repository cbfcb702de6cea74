/*
 * Groups two lists of skill entries, main and second, in one data class.
 */
package com.milanix.networklib.bean

data class Skill(
    val main_skill: List<MainSkill>,
    val second_skill: List<SecondSkill>
)
