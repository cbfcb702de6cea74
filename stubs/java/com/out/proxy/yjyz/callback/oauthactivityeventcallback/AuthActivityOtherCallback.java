// Stand-in for the one-key login SDK's handler of auth page events.
package com.out.proxy.yjyz.callback.oauthactivityeventcallback;

public interface AuthActivityOtherCallback {
    void handle(int event);
}
