// Stand-in for the one-key login SDK's login callback holder: besides success and error it takes
// handlers for the auth page's events, cancel and "other login".
package com.out.proxy.yjyz.callback.verifyresultcallback;

import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;

public class LoginCallCallback extends Callback<YJYZResult> {
    private AuthActivityOtherCallback other;
    private CancelCallback cancel;
    private OtherLoginCallback otherLogin;

    public void authActivityOtherCallback(AuthActivityOtherCallback other) {
        this.other = other;
    }

    public void onCancel(CancelCallback cancel) {
        this.cancel = cancel;
    }

    public void onOtherLogin(OtherLoginCallback otherLogin) {
        this.otherLogin = otherLogin;
    }
}
