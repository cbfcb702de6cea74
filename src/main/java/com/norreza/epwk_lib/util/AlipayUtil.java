/*
 * Runs Alipay SDK payments and trade-token queries off the calling thread and reports each outcome
 * through an OnAlipayListener. Each public call starts a worker thread for the blocking PayTask
 * call and posts the result to a Handler. The Handler turns that result into exactly one listener
 * callback on the thread that created this object.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayUtil {

    private OnAlipayListener listener;
    public AlipayUtil(OnAlipayListener l) {
        listener = l;
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AlipayUtil.
     * Construct this object on the main thread or another Looper thread; the callbacks then run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // "9000" leads to paySuccess and "8000" to payWait. Any other status,
                    // including null, leads to payFaile.
                    String resultStatus = new PayResult((String) msg.obj).resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Each callback is guarded, so a null listener is allowed and results are
                        // then dropped.
                        if (null != listener) listener.paySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) { // 支付等待,这种情况下为支付未完成
                            if (null != listener) listener.payWait();
                        } else {// 其他值判断为支付失败
                            if (null != listener) listener.payFaile();

                        }
                    }

                    break;
                }

                case SDK_CHECK_FLAG: {
                    if (null != listener) listener.check((Boolean) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public interface OnAlipayListener {
        void payWait();
        void paySuccess();
        void payFaile();
        void check(boolean checkResult);
    }


    /**
     * 支付宝支付业务
     *
     * @param orderInfo 支付信息字符串
     */
    public void pay(final Activity activity, final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Blocks until the SDK returns, which is why it runs on its own thread.
                String result = alipay.pay(orderInfo, true);

                Message msg = handler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void check(final Activity activity) {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask pTask = new PayTask(activity);
                // 调用查询接口，获取查询结果
                boolean isExist = !TextUtils.isEmpty(pTask.fetchTradeToken());
                Message msg = handler.obtainMessage();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
}
