/*
 * Keeps two maps: native handlers registered by name, and callbacks that wait for a page reply,
 * keyed by callbackId. Every outgoing message goes through queueMessage, which holds it in
 * startupMessages while a page is loading and otherwise evaluates it at once. BridgeWebViewClient
 * calls onPageStarted and onPageLoaded to open and close that waiting window, and calls
 * handleBridgeUrl for each message URL the shim posts. Replies to the page's messages travel as
 * ordinary messages that carry a responseId.
 */
package com.norreza.epwk_lib.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a message bridge to the page's JavaScript.
 * <p>
 * Page to native: the injected shim turns each message into a URL
 * {@code wkbridge://message/<encoded json>} that {@link BridgeWebViewClient} catches.
 * Native to page: the message is handed to {@code WebViewJavascriptBridge._fromNative(json)}.
 * A message is a JSON object with handlerName, data, callbackId (a reply is wanted) or
 * responseId / responseData (a reply to an earlier message).
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/**
	 * The client consumes every URL with this scheme, but only URLs under MESSAGE_PREFIX are
	 * parsed.
	 */
	static final String SCHEME = "wkbridge://";
	static final String MESSAGE_PREFIX = SCHEME + "message/";

	/** the shim injected after each page load; pages find window.WebViewJavascriptBridge */
	static final String SHIM = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},uid=0,receiver=null,queue=[];"
			+ "function post(m){var f=document.createElement('iframe');f.style.display='none';"
			+ "f.src='" + MESSAGE_PREFIX + "'+encodeURIComponent(JSON.stringify(m));"
			+ "document.documentElement.appendChild(f);"
			+ "setTimeout(function(){if(f.parentNode){f.parentNode.removeChild(f);}},0);}"
			+ "function out(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
			+ "if(cb){var id='js_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
			+ "function handle(m){"
			+ "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
			+ "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
			+ "var h=m.handlerName?handlers[m.handlerName]:receiver;"
			+ "if(h){h(m.data,reply);}}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(fn){receiver=fn;var q=queue||[];queue=null;for(var i=0;i<q.length;i++){handle(q[i]);}},"
			+ "send:function(data,cb){out(null,data,cb);},"
			+ "callHandler:function(name,data,cb){out(name,data,cb);},"
			+ "registerHandler:function(name,fn){handlers[name]=fn;},"
			+ "_fromNative:function(json){var m=JSON.parse(json);"
			+ "if(queue&&!m.handlerName&&!m.responseId){queue.push(m);}else{handle(m);}}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
			+ "})();";

	/**
	 * Registering the same name again replaces the earlier handler.
	 */
	private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
	/**
	 * An entry is removed when its reply arrives; a callback that never gets a reply stays in the
	 * map.
	 */
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	/** messages sent while no page with the shim is loaded; flushed by {@link #onPageLoaded()} */
	private List<JSONObject> startupMessages = new ArrayList<>();
	/**
	 * This counter keeps callback ids distinct even when two are made in the same millisecond.
	 */
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		// All three constructors share the same setup.
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// JavaScript must be enabled both for the shim to run and for evaluateJavascript to do
		// anything.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new BridgeWebViewClient(this));
	}

	/** handles page messages that name no registered handler */
	public void setDefaultHandler(BridgeHandler handler) {
		// With null here, a message that names no registered handler is dropped, because of the
		// null check in handleBridgeUrl.
		this.defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		// A null handler is ignored, and any handler already registered under that name is kept.
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	/** calls the page's handler registered under handlerName; callBack gets its reply */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		sendMessage(handlerName, data, callBack);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		sendMessage(null, data, responseCallback);
	}

	private void sendMessage(String handlerName, String data, CallBackFunction callBack) {
		JSONObject m = new JSONObject();
		try {
			if (handlerName != null) {
				m.put("handlerName", handlerName);
			}
			m.put("data", data);
			if (callBack != null) {
				// The first callback gets an id of "java_1_" followed by the current time in
				// milliseconds; the page echoes this id back as responseId.
				String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
				responseCallbacks.put(callbackId, callBack);
				m.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The message is queued even if building it threw partway, so it may lack fields.
		queueMessage(m);
	}

	private void queueMessage(JSONObject m) {
		// A non-null list means the current page has no shim yet, so the message must wait.
		if (startupMessages != null) {
			startupMessages.add(m);
		} else {
			dispatchMessage(m);
		}
	}

	private void dispatchMessage(JSONObject m) {
		// JSONObject.quote turns the JSON text into a JavaScript string literal, for example
		// {"data":"a"} becomes "{\"data\":\"a\"}", and the shim parses it back with JSON.parse.
		final String script = "WebViewJavascriptBridge._fromNative(" + JSONObject.quote(m.toString()) + ");";
		// WebView calls belong on the main thread, so calls from other threads are posted to it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			evaluateJavascript(script, null);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					evaluateJavascript(script, null);
				}
			});
		}
	}

	/** called by the client when a page starts loading: messages wait for its shim */
	void onPageStarted() {
		// An existing list is kept, so messages queued before the first load are not lost.
		if (startupMessages == null) {
			startupMessages = new ArrayList<>();
		}
	}

	/** called by the client when a page has loaded: puts the shim in and sends what waited */
	void onPageLoaded() {
		// The shim goes in first so that _fromNative exists before the flush; its own guard makes
		// a second injection on the same page do nothing.
		evaluateJavascript(SHIM, null);
		List<JSONObject> waiting = startupMessages;
		// The field is cleared before dispatching, so anything sent from now on goes out directly
		// instead of joining the queue.
		startupMessages = null;
		if (waiting != null) {
			for (JSONObject m : waiting) {
				dispatchMessage(m);
			}
		}
	}

	static boolean isBridgeUrl(String url) {
		// A null URL is not a bridge URL.
		return url != null && url.startsWith(SCHEME);
	}

	/** a bridge URL from the page: a reply to one of ours, or a message for a handler */
	void handleBridgeUrl(String url) {
		// Other bridge URLs are ignored here, though the client still reports them as handled.
		if (!url.startsWith(MESSAGE_PREFIX)) {
			return;
		}
		JSONObject m;
		try {
			// Uri.decode undoes the shim's encodeURIComponent.
			m = new JSONObject(Uri.decode(url.substring(MESSAGE_PREFIX.length())));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String responseId = m.optString("responseId", null);
		if (responseId != null) {
			// Removing the callback means each one fires at most once; a reply with an unknown id
			// is ignored.
			CallBackFunction function = responseCallbacks.remove(responseId);
			if (function != null) {
				// An object in responseData reaches the callback as its JSON text, and a JSON null
				// arrives as null.
				function.onCallBack(m.isNull("responseData") ? null : m.opt("responseData").toString());
			}
			return;
		}
		CallBackFunction responseFunction = null;
		// When the page wants no reply, responseFunction stays null, so handlers must accept a
		// null callback.
		final String callbackId = m.optString("callbackId", null);
		if (callbackId != null) {
			responseFunction = new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
					JSONObject reply = new JSONObject();
					try {
						reply.put("responseId", callbackId);
						reply.put("responseData", data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The reply goes through queueMessage, so if a new page has started loading it
					// waits for that page's shim.
					queueMessage(reply);
				}
			};
		}
		BridgeHandler handler = null;
		String handlerName = m.optString("handlerName", null);
		if (handlerName != null) {
			handler = messageHandlers.get(handlerName);
		}
		// A missing name, or a name with no registered handler, falls back to the default handler.
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(m.isNull("data") ? null : m.opt("data").toString(), responseFunction);
		}
	}
}
