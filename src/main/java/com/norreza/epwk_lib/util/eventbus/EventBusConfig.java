/*
 * Integer keys for event-bus messages, one per app event such as login results, album, case and
 * service edits, payment results, speed-dating refreshes and update progress; every value is
 * distinct, so a receiver can switch on the key alone.
 */
package com.norreza.epwk_lib.util.eventbus;

/**
 * for eventbus key<br>
 */
public interface EventBusConfig {
    /**
     * 登录成功
     */
    int LOGIN_SUCCESS_TO_RONG = 0x01;
    /**
     * 登录成功验证错误
     */
    int LOGIN_RONG_FAIL_OF_TOKENINCORRECT = 0x02;
    /**
     * 新增相册成功
     */
    int ADD_ALBUM_SUCCESS = 0x03;
    /**
     * 修改相册成功
     */
    int EDIT_ALBUM_SUCCESS = 0x04;
    /**
     * 删除相册成功
     */
    int DELETE_ALBUM_SUCCESS = 0x05;
    /**
     * 新增作品成功
     */
    int ADD_CASE_SUCCESS = 0x06;
    /**
     * 编辑作品成功
     */
    int EDIT_CASE_SUCCESS = 0x07;
    /**
     * 删除作品成功
     */
    int DELETE_CASE_SUCCESS = 0x08;
    /**
     * 移动作品成功
     */
    int MOVE_CASE_SUCCESS = 0x09;
    /**
     * 添加/编辑 服务成功
     */
    int ADD_EDIT_SERVICE_SUCCESS = 0x0a;
    /**
     * 刷新余额
     */
    int REFRESH_DESPOIT = 0x6d;
    /**
     * 微信支付成功
     */
    int WX_PAY_SUCCESS = 0x6f;
    /**
     * 刷新速配任务
     */
    int REFRESH_SPEED_DATING_TASK = 0x6e;
    /**
     * 支付失败
     */
    int PAY_FAIL = 0x70;
    /**
     * 刷新速配匹配数量
     */
    int REFRESH_MATCH_NUM = 0x71;
    /**
     * 登录成功时刷新速配任务
     */
    int LOGIN_TO_REFRESH_SPEED_DATING_TASK = 0x72;
    /**
     * 获取更新进度
     */
    int UPDATE_PROGRESS = 0x73;
    /**
     * 取消更新
     */
    int UPDATE_CANCEL = 0x74;
    /**
     * 强制更新下载失败
     */
    int UPDATE_FORCE_DOWNLOAD_FAIL = 0x75;
    /**
     * Written in decimal unlike the rest; 118 is 0x76, the next free code after
     * UPDATE_FORCE_DOWNLOAD_FAIL at 0x75, so a new key must avoid 0x01 to 0x0a and 0x6d to 0x76.
     */
    int LOGINOUT_SUCCESS = 118;

}
