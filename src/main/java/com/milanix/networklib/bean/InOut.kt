package com.milanix.networklib.bean

/**
 * 财务记录的收入、支出合计；界面不读取其字段
 */
class InOut
