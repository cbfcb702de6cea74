/*
 * Callback contract: a handler gets a data string and may reply through the given
 * CallBackFunction.
 */
package com.norreza.epwk_lib.jsbridge;

public interface BridgeHandler {

	public void handler(String data, CallBackFunction function);

}
