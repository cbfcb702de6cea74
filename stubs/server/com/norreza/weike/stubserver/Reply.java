// Stands in for the app's API server: a reply in the envelope the app reads (m.php status/msg/data, BaseBean).
package com.norreza.weike.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * m.php: {@code {"status":1,"msg":"..","data":..}} (JsonUtil.getStatus / getMsg, the parsers);
 * Retrofit: {@code {"status":true,"code":200,"msg":"..","data":..}} (BaseBean). A failure's code is the m.php status.
 */
public class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** m.php status / BaseBean code for a caller that is not logged in (no or unknown token). */
    public static final int NOT_LOGGED_IN = -10085;
    /** The token was replaced by a login elsewhere (single login). */
    public static final int LOGGED_IN_ELSEWHERE = -10086;
    /** The token's time ran out. */
    public static final int TOKEN_EXPIRED = -10084;
    /** A plain refusal (wrong password, wrong code, missing field). */
    public static final int FAIL = 0;

    final boolean ok;
    final int code;
    final String msg;
    final JsonElement data;
    /** A whole body given as is (e.g. gettime's {"status":1,"msg":time}). */
    JsonObject whole;
    byte[] raw;
    String rawType;
    int httpStatus = 200;

    private Reply(boolean ok, int code, String msg, JsonElement data) {
        this.ok = ok;
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(true, 200, msg, toJson(data));
    }

    public static Reply fail(String msg) {
        return new Reply(false, FAIL, msg, null);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(false, code, msg, null);
    }

    public static Reply fail(int code, String msg, Object data) {
        return new Reply(false, code, msg, toJson(data));
    }

    /** A body written out exactly as given. */
    public static Reply whole(JsonObject body) {
        Reply r = new Reply(true, 200, "", null);
        r.whole = body;
        return r;
    }

    public static Reply bytes(byte[] body, String contentType) {
        Reply r = new Reply(true, 200, "", null);
        r.raw = body;
        r.rawType = contentType;
        return r;
    }

    public static Reply notFound(String what) {
        Reply r = bytes(("not found: " + what).getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        r.httpStatus = 404;
        return r;
    }

    static JsonElement toJson(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        return GSON.toJsonTree(data);
    }

    String render(Request.Protocol protocol) {
        if (whole != null) return GSON.toJson(whole);
        JsonObject o = new JsonObject();
        if (protocol == Request.Protocol.API) {
            o.addProperty("status", ok);
            o.addProperty("code", ok ? 200 : code);
            o.addProperty("msg", msg);
            o.add("data", data == null ? JsonNull.INSTANCE : data);
        } else {
            o.addProperty("status", ok ? 1 : code);
            o.addProperty("msg", msg);
            if (data != null && !data.isJsonNull()) o.add("data", data);
        }
        return GSON.toJson(o);
    }

    String summary() {
        if (whole != null) return "whole " + whole.keySet();
        return (ok ? "ok" : "fail " + code) + " " + msg;
    }

    /** Thrown by a handler to answer with a failure (e.g. State.requireUser). */
    public static class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(reply.msg);
            this.reply = reply;
        }
    }
}
