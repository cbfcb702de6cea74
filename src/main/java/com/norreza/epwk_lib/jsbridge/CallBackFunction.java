/*
 * Single-method callback that receives one response as a string.
 */
package com.norreza.epwk_lib.jsbridge;

public interface CallBackFunction {

	public void onCallBack(String data);

}
