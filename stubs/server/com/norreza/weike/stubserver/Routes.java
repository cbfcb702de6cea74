// Stands in for the app's API server: the table from a call (m.php do[view], or a Retrofit path) to its handler.
package com.norreza.weike.stubserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Maps each call to one handler method. Handler classes register themselves in {@link #registerAll}. */
public class Routes {
    /** One call's handler. */
    public interface Handler {
        Reply handle(Request r, State s);
    }

    private final Map<String, Handler> mphp = new HashMap<>();
    private final Map<String, Handler> api = new HashMap<>();

    /** Every handler class. */
    static void registerAll(Routes routes) {
        CommonHandlers.register(routes);
        AccountHandlers.register(routes);
        HomeHandlers.register(routes);
        PageHandlers.register(routes);
        ShopHandlers.register(routes);
        TaskHandlers.register(routes);
        MoneyHandlers.register(routes);
        MessageHandlers.register(routes);
        ProfileHandlers.register(routes);
        TaskWorkHandlers.register(routes);
    }

    /** m.php?do=doName with form field view=view (view null = any view without its own handler). */
    public void mphp(String doName, String view, Handler h) {
        mphp.put(view == null ? doName : doName + "[" + view + "]", h);
    }

    /** ?do=/epwk/v1/... ; case and a trailing slash are ignored. */
    public void api(String path, Handler h) {
        api.put(norm(path), h);
    }

    private static String norm(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        return p;
    }

    Reply dispatch(Request r, State s) {
        Handler h;
        switch (r.protocol) {
            case MPHP:
                h = mphp.get(r.action + "[" + (r.view == null ? "" : r.view) + "]");
                if (h == null) h = mphp.get(r.action);
                if (h == null && s.seedObject("pages").has(r.action)) h = PageHandlers::page;
                if (h == null) return Reply.fail("未知请求: " + r.action + "[" + (r.view == null ? "" : r.view) + "]");
                break;
            case API:
                h = api.get(norm(r.action));
                if (h == null) return Reply.fail(404, "接口不存在: " + r.action);
                break;
            default:
                // a plain path with its own handler (the IM API, Api1) answers in the Retrofit envelope
                h = api.get(norm(r.action));
                if (h == null) return CommonHandlers.download(r, s);
                r.protocol = Request.Protocol.API;
                break;
        }
        try {
            return h.handle(r, s);
        } catch (Reply.Failure f) {
            return f.reply;
        }
    }
}
