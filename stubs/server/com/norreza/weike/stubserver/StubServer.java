// Stands in for the app's API server (the hosts written in EnvConfig and UrlMaker), for tests and local runs.
package com.norreza.weike.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement for the app's API server, on loopback (127.0.0.1) only.
 *
 * <h3>Start and stop</h3>
 * <pre>
 *   StubServer server = StubServer.start(0);          // 0 = any free port; seed from stubs/server/seed.json
 *   System.setProperty("weike.server", server.baseUrl()); // e.g. "http://127.0.0.1:41234/"
 *   ...
 *   server.stop();
 * </pre>
 * Standalone: {@code java -cp target/test-classes:$(cat cp.txt) com.norreza.weike.stubserver.StubServer [port]}
 * (default port 8080). The seed file is found through the system property {@code weike.seed}, else
 * {@code stubs/server/seed.json} below the working directory or above the compiled classes.
 *
 * <h3>The setting</h3>
 * The app reads the system property {@code weike.server} where it picks its hosts (SplashActivity.initConfig,
 * ServiceProvider, RetrofitApi, Retrofit1Api); when set, that URL replaces the written hosts.
 *
 * <h3>Protocols</h3>
 * <ul>
 * <li>{@code m.php?do=X} (GET or POST, form or multipart) with form field {@code view}: routed to the handler
 *   registered for {@code X[view]}, else {@code X}. Reply {@code {"status":1,"msg":..,"data":..}}; failures carry
 *   {@code status} 0 (or another value the app checks); login problems -10085 (no/unknown token), -10086 (signed in
 *   elsewhere), -10084 (token expired). The token is the form field {@code access_token}.</li>
 * <li>{@code ?do=/epwk/v1/...} (the Retrofit services): routed by path (case and trailing slash ignored). Reply
 *   {@code {"status":true,"code":200,"msg":..,"data":..}} (BaseBean); failures {@code status:false} with a code.
 *   The token is the header {@code Access-Token}. A {@code do} value that is not a plain path is passed through
 *   the app's shared key (UCenterUtil.authCodeKey, read from the running app) or through {@link #setDoDecoder}.</li>
 * <li>{@code /files/<id>/<name>}: downloads of uploaded files and seed files.</li>
 * </ul>
 *
 * <h3>For tests</h3>
 * {@link #lastCode(String)} (last SMS / e-mail code sent to a phone or address), {@link #lastCaptcha(String)}
 * (by uuid), {@link #advanceClock(long)} (moves the server's clock, to expire codes and tokens),
 * {@link #state()} (accounts, records, seed; {@link State#addAccount}).
 * Each code issued is also printed: {@code SMS to <phone>: <code>}, {@code E-mail to <addr>: <code>},
 * {@code Captcha <uuid>: <code>}.
 *
 * <h3>Adding calls</h3>
 * One handler class per area, registered in {@link Routes#registerAll}; each class has a
 * {@code register(Routes)} that maps a {@code do[view]} or a path to one of its methods.
 */
public class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Routes routes;
    private final String baseUrl;

    private StubServer(HttpServer http, ExecutorService executor, State state, Routes routes) {
        this.http = http;
        this.executor = executor;
        this.state = state;
        this.routes = routes;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state.baseUrl = baseUrl;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default seed file. */
    public static StubServer start(int port) throws IOException {
        return start(port, State.findSeed());
    }

    /** Starts on 127.0.0.1:port with the given seed file. */
    public static StubServer start(int port, Path seed) throws IOException {
        State state = new State(seed);
        Routes routes = new Routes();
        Routes.registerAll(routes);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, executor, state, routes);
        http.createContext("/", server::serve);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** e.g. "http://127.0.0.1:41234/" */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** The last SMS or e-mail code issued to this phone number or address, or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (state) {
            State.Code c = state.codes.get(phoneOrEmail);
            return c == null ? null : c.value;
        }
    }

    /** The last captcha text issued for this uuid, or null. */
    public String lastCaptcha(String uuid) {
        synchronized (state) {
            State.Code c = state.captchas.get(uuid);
            return c == null ? null : c.value;
        }
    }

    /** Moves the server's clock forward (codes expire after 5 minutes, tokens after 7 days). */
    public void advanceClock(long millis) {
        synchronized (state) {
            state.clockOffset += millis;
        }
    }

    /** Replaces the decoder for an encoded {@code do} value (default: the auth code with the app's keys). */
    public void setDoDecoder(java.util.function.UnaryOperator<String> decoder) {
        Request.doDecoder = decoder;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type;
        int httpStatus = 200;
        try {
            Request req = Request.parse(ex);
            Reply reply;
            synchronized (state) {
                reply = routes.dispatch(req, state);
            }
            if (reply.raw != null) {
                body = reply.raw;
                type = reply.rawType;
                httpStatus = reply.httpStatus;
            } else {
                body = reply.render(req.protocol).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + req.describe() + " -> "
                    + (reply.raw != null ? reply.rawType + " " + body.length + " bytes" : reply.summary()));
        } catch (Exception e) {
            e.printStackTrace();
            body = ("{\"status\":0,\"code\":500,\"msg\":\"server error: " + e + "\"}").replace("\\", "/")
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
            httpStatus = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = args.length > 1 ? Paths.get(args[1]) : State.findSeed();
        StubServer server = start(port, seed);
        System.out.println("Stub server at " + server.baseUrl() + " (seed " + seed + ")");
        System.out.println("Run the app with -Dweike.server=" + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
