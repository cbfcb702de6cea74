// Stand-in for ShareSDK's ShareSDKCallback: an asynchronous answer such as isClientValid.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
