package com.norreza.epwk_lib.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that exchanges named messages with its page. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) to reach a handler registered here
 * (registerHandler; unnamed or unknown names go to the default handler), and registers its own
 * handlers that the native side calls with callHandler(name, data, callback). The page side is a
 * small script put into each page when it has loaded (BridgeWebViewClient.onPageFinished).
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    static final String SCRIPT = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + "WKNativeBridge.send(name||'',typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "_fromNative:function(m){if(m.responseId){var c=cbs[m.responseId];if(c){c(m.data);delete cbs[m.responseId];}return;}"
            + "var h=hs[m.handlerName];if(h){h(m.data,function(r){if(m.callbackId)WKNativeBridge.respond(m.callbackId,typeof r==='string'?r:JSON.stringify(r));});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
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

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "WKNativeBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sendToPage(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        sendToPage(null, data, responseCallback);
    }

    private void sendToPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (callBack != null) {
                String callbackId = "native_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        String js = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._fromNative(" + message + ");";
        mainHandler.post(() -> loadUrl(js));
    }

    /** Called by the page through the interface object; runs the handlers on the main thread. */
    private class NativeSide {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                CallBackFunction reply = null;
                if (callbackId != null && callbackId.length() > 0) {
                    reply = response -> {
                        JSONObject message = new JSONObject();
                        try {
                            message.put("responseId", callbackId);
                            message.put("data", response);
                        } catch (JSONException e) {
                            return;
                        }
                        dispatch(message);
                    };
                }
                if (handler != null) {
                    handler.handler(data, reply);
                }
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            mainHandler.post(() -> {
                CallBackFunction function = callbacks.remove(callbackId);
                if (function != null) {
                    function.onCallBack(data);
                }
            });
        }
    }
}
