// Stand-in for UnionPay's UPPayAssistEx (payment). No payment can complete here: startPay opens
// nothing and never reports a result, so the order stays unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return 0;
    }
}
