/*
 * Sending contract: a data string, sent alone or with a callback for the reply.
 */
package com.norreza.epwk_lib.jsbridge;

public interface WebViewJavascriptBridge {
	
	public void send(String data);

	public void send(String data, CallBackFunction responseCallback);

}
