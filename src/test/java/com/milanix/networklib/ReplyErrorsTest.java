/*
 * Runs both RxHelper.handleResult transformers, from the helper and client packages, on one-item
 * or failing Observables and checks what each emits. An envelope with status false becomes an
 * error carrying the server's code and text; a good envelope passes through as the same object.
 * Lower-level failures such as HTTP errors, unreachable hosts, timeouts and parse errors are
 * mapped to fixed codes and texts by ApiException.from and ApiError.from. The two static helpers
 * build an HTTP failure and pull the single error out of a TestObserver.
 */
package com.milanix.networklib;

import com.google.gson.JsonParseException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.BaseBean1;
import com.milanix.networklib.client.exception.ApiError;
import com.milanix.networklib.helper.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** How a reply's status and a failed request become what the screens get (both request chains). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplyErrorsTest {

    private static HttpException http(int code) {
        // Builds the same HttpException a failed Retrofit call raises, with the given status code
        // and an empty JSON body.
        return new HttpException(Response.error(code, ResponseBody.create("{}", MediaType.get("application/json"))));
    }

    private static <T extends Throwable> T only(TestObserver<?> t, Class<T> type) {
        // Checks that no item was emitted, then captures the one error through a predicate that
        // stores it and always passes. Because the result is cast without an assertion, a wrong
        // exception type fails with ClassCastException.
        t.assertNoValues();
        final Throwable[] seen = new Throwable[1];
        t.assertError(e -> (seen[0] = e) != null);
        return type.cast(seen[0]);
    }

    @Test
    public void helperChainTurnsStatusFalseIntoApiExceptionWithServerCodeAndMsg() {
        BaseBean<String> bad = new BaseBean<>(false, 1003, "登录已过期", null);
        TestObserver<BaseBean<String>> t = Observable.just(bad)
                .compose(com.milanix.networklib.helper.RxHelper.<BaseBean<String>>handleResult()).test();
        ApiException e = only(t, ApiException.class);
        // The envelope's code 1003 reaches the exception unchanged rather than being replaced by a
        // local code.
        assertEquals(1003, e.getCode());
        assertEquals("登录已过期", e.getDisplayMessage());
    }

    @Test
    public void helperChainReadsMessageFieldOfSecondEnvelope() {
        // The second envelope type keeps its text in a different field, and the chain still reads
        // it as the display message.
        BaseBean1<String> bad = new BaseBean1<>(false, 500, "参数错误", null);
        ApiException e = only(Observable.just(bad)
                .compose(com.milanix.networklib.helper.RxHelper.<BaseBean1<String>>handleResult()).test(), ApiException.class);
        assertEquals(500, e.getCode());
        assertEquals("参数错误", e.getDisplayMessage());
        // An empty message on a good reply is not treated as a failure.
        BaseBean1<String> good = new BaseBean1<>(true, 200, "", "x");
        Observable.just(good).compose(com.milanix.networklib.helper.RxHelper.<BaseBean1<String>>handleResult())
                .test().assertValue(good);
    }

    @Test
    public void helperChainPassesGoodReplyWithItsData() {
        BaseBean<String> good = new BaseBean<>(true, 200, "ok", "payload");
        TestObserver<BaseBean<String>> t = Observable.just(good)
                .compose(com.milanix.networklib.helper.RxHelper.<BaseBean<String>>handleResult()).test();
        t.assertNoErrors();
        t.assertValueCount(1);
        // assertSame proves the chain emits the very envelope it received, not a rebuilt one.
        assertSame(good, t.values().get(0));
        assertEquals("payload", t.values().get(0).getData());
    }

    @Test
    public void helperChainMapsNetworkAndHttpFailuresToScreenMessages() {
        ApiException e = only(Observable.<BaseBean<String>>error(http(502))
                .compose(com.milanix.networklib.helper.RxHelper.<BaseBean<String>>handleResult()).test(), ApiException.class);
        assertEquals(502, e.getCode());
        // The HTTP status becomes both the code and part of the text, so 502 shows up in the
        // message.
        assertEquals("网络错误(502)", e.getDisplayMessage());

        // An unreachable host and a refused connection share one network text, while a timeout has
        // its own text.
        ApiException off = ApiException.from(new UnknownHostException("x"));
        assertEquals(ApiException.NETWORK_ERROR, off.getCode());
        assertEquals("网络连接失败，请检查网络", off.getDisplayMessage());
        assertEquals("网络连接失败，请检查网络", ApiException.from(new ConnectException()).getDisplayMessage());
        assertEquals("网络连接超时", ApiException.from(new SocketTimeoutException()).getDisplayMessage());
        ApiException parse = ApiException.from(new JsonParseException("bad"));
        assertEquals(ApiException.PARSE_ERROR, parse.getCode());
        assertEquals("数据解析错误", parse.getDisplayMessage());
        // An unknown exception keeps its own message with code UNKNOWN; one with no message gets
        // the fixed fallback text.
        ApiException other = ApiException.from(new RuntimeException("boom"));
        assertEquals(ApiException.UNKNOWN, other.getCode());
        assertEquals("boom", other.getDisplayMessage());
        assertEquals("未知错误", ApiException.from(new RuntimeException()).getDisplayMessage());
    }

    @Test
    public void helperChainKeepsServerErrorUnwrapped() {
        ApiException server = new ApiException(1003, "登录已过期", null);
        // from returns an ApiException it is given as the same instance, so a server error passing
        // through the chain keeps its code instead of becoming UNKNOWN.
        assertSame(server, ApiException.from(server));
    }

    @Test
    public void clientChainTurnsStatusFalseIntoApiErrorAndPassesGoodReply() {
        BaseBean<String> bad = new BaseBean<>(false, 40001, "余额不足", null);
        ApiError e = only(Observable.just(bad)
                .compose(com.milanix.networklib.client.RxHelper.<BaseBean<String>>handleResult()).test(), ApiError.class);
        assertEquals(40001, e.getCode());
        // The client chain's ApiError carries the server text in getMessage.
        assertEquals("余额不足", e.getMessage());

        BaseBean<String> good = new BaseBean<>(true, 200, "", "d");
        TestObserver<BaseBean<String>> t = Observable.just(good)
                .compose(com.milanix.networklib.client.RxHelper.<BaseBean<String>>handleResult()).test();
        t.assertNoErrors();
        assertEquals("d", t.values().get(0).getData());
    }

    @Test
    public void clientChainMapsNetworkAndHttpFailuresToScreenMessages() {
        ApiError e = only(Observable.<BaseBean<String>>error(http(404))
                .compose(com.milanix.networklib.client.RxHelper.<BaseBean<String>>handleResult()).test(), ApiError.class);
        assertEquals(404, e.getCode());
        assertEquals("网络错误(404)", e.getMessage());
        // A timeout through the client chain also ends as ApiError; its text is checked through
        // from directly.
        only(Observable.<BaseBean<String>>error(new SocketTimeoutException())
                .compose(com.milanix.networklib.client.RxHelper.<BaseBean<String>>handleResult()).test(), ApiError.class);
        assertEquals("网络连接超时", ApiError.from(new SocketTimeoutException()).getMessage());
        assertEquals(ApiError.NETWORK_ERROR, ApiError.from(new UnknownHostException()).getCode());
        // The client side maps IllegalStateException to PARSE_ERROR.
        assertEquals(ApiError.PARSE_ERROR, ApiError.from(new IllegalStateException()).getCode());
    }
}
