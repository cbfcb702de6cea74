package com.norreza.weike.android.jsonencode;

/**
 * 技能服务标签json
 */
public class SkillLableJson {
}
