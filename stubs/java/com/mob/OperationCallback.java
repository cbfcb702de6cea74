// Stand-in for MobSDK's OperationCallback: the answer to MobSDK.submitPolicyGrantResult.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public void onFailure(Throwable t) {
    }
}
