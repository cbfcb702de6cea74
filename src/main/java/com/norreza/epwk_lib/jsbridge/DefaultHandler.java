/*
 * BridgeHandler that ignores the incoming data and answers each call with one fixed response
 * string.
 */
package com.norreza.epwk_lib.jsbridge;

/**
 * 默认消息接收处理Handler
 * 
 */
public class DefaultHandler implements BridgeHandler {

	public DefaultHandler() {
		super();

	}

	String TAG = "DefaultHandler";

	@Override
	public void handler(String data, CallBackFunction function) {
		// With a null callback nothing is sent back and the call does nothing.
		if (function != null) {
			function.onCallBack("DefaultHandler response data");

		}

	}

}
