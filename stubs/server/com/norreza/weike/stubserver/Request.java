// Stands in for the app's API server: one parsed request (query, form or multipart body, headers, token).
package com.norreza.weike.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/** A request as the app sends it; see StubServer for the two protocols. */
public class Request {
    public enum Protocol { MPHP, API, FILE }

    /** An uploaded file part. */
    public static class Part {
        public final String field, fileName, contentType;
        public final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Decoder for an encoded {@code do} value; null result = not decodable. */
    static volatile UnaryOperator<String> doDecoder = Request::decodeWithAppCodec;

    public Protocol protocol;
    public String method;
    /** The path of the URL, e.g. "/m.php" or "/files/3/a.png". */
    public String urlPath;
    /** m.php: the do name ("user"); API: the decoded path ("/epwk/v1/user/login"). */
    public String action;
    public String view;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public final Map<String, String> headers = new LinkedHashMap<>();

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The login token the app sent: header Access-Token (Retrofit) or form field access_token (m.php). */
    public String token() {
        String t = headers.get("access-token");
        if (t == null || t.isEmpty()) t = params.get("access_token");
        return t == null ? "" : t.trim();
    }

    String describe() {
        return protocol == Protocol.MPHP ? "m.php " + action + "[" + (view == null ? "" : view) + "] " + params.keySet()
                : protocol == Protocol.API ? action + " " + params.keySet() : urlPath;
    }

    static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.urlPath = ex.getRequestURI().getRawPath();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String rawQuery = ex.getRequestURI().getRawQuery();
        String rawDo = null;
        if (rawQuery != null) {
            int i = rawQuery.startsWith("do=") ? 0 : rawQuery.indexOf("&do=") + 1;
            if (i >= 0 && rawQuery.startsWith("do=", i)) {
                rawDo = rawQuery.substring(i + 3);
                int amp = rawDo.indexOf('&');
                // an encoded path has no '&'; a plain m.php do may be followed by other query fields
                if (amp >= 0 && !rawDo.startsWith("%2F") && !rawDo.startsWith("/")) rawDo = rawDo.substring(0, amp);
            }
            parseForm(rawQuery, r.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String ctype = r.headers.getOrDefault("content-type", "");
        if (ctype.startsWith("multipart/form-data")) {
            parseMultipart(body, ctype, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        r.params.remove("do");
        r.view = r.params.get("view");
        if (rawDo == null) {
            r.protocol = Protocol.FILE;
            r.action = r.urlPath;
        } else {
            String d = urlDecode(rawDo);
            if (d.startsWith("/")) {
                r.protocol = Protocol.API;
                r.action = d;
            } else if (d.matches("[A-Za-z0-9_]+") && !isEncodedPath(d)) {
                r.protocol = Protocol.MPHP;
                r.action = d;
            } else {
                String decoded = doDecoder == null ? null : doDecoder.apply(d);
                r.protocol = Protocol.API;
                r.action = decoded == null ? d : decoded;
            }
            if (r.protocol == Protocol.API) {
                // "/epwk/v1/x?y=1" carries query fields after the path
                int q = r.action.indexOf('?');
                if (q >= 0) {
                    parseForm(r.action.substring(q + 1), r.params);
                    r.action = r.action.substring(0, q);
                }
            }
        }
        return r;
    }

    /** A long do value that the app's codec opens to a path (an encoded path can be all letters and digits). */
    private static boolean isEncodedPath(String d) {
        if (d.length() < 24 || doDecoder == null) return false;
        String decoded = doDecoder.apply(d);
        return decoded != null && decoded.startsWith("/");
    }

    /**
     * The app encodes the Retrofit path with com.norreza.epwk_lib.util.UCenterUtil's key; values sealed with
     * com.norreza.epwk_lib.uc.UCenter's key are read back too.
     */
    private static String decodeWithAppCodec(String s) {
        long now = System.currentTimeMillis() / 1000;
        for (String cls : new String[]{"com.norreza.epwk_lib.util.UCenterUtil", "com.norreza.epwk_lib.uc.UCenter"}) {
            String out = AuthCode.decode(s, AuthCode.appKey(cls), now);
            if (out != null && !out.isEmpty()) return out;
        }
        return null;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            // a list field sent as repeated "name[]" keys is kept whole, comma-joined
            into.merge(k, v, (a, b) -> k.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseMultipart(byte[] body, String ctype, Request r) {
        int bi = ctype.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ctype.substring(bi + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (fileName != null) {
                r.files.add(new Part(name, fileName, partType, data));
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        String k = key + "=\"";
        int i = head.indexOf("; " + k);
        if (i < 0) i = head.indexOf(";" + k);
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
