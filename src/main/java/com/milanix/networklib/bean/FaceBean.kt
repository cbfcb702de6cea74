package com.milanix.networklib.bean

/**
 * 实名认证提交后的人脸核验信息；界面不读取其字段
 */
class FaceBean
