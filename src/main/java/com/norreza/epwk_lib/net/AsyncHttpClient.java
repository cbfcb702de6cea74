/*
 * Sends HTTP GET, form POST and multipart upload requests through OkGo, and runs file downloads
 * through HttpURLConnection on a cached thread pool. Every outcome comes back through one of two
 * Android Handlers. A request callback wraps the body or the error in an HttpResult, and
 * handleResult posts it to handler. That handler gives it to the single listener when the routing
 * code is 0, and otherwise to the listener registered under that code. Downloads post their own
 * DownloadMode, which carries its listener, to downHandler with what 1 for progress and 2 for
 * errors. The routing code also tags each OkGo request, so stopInHashcodeClient can cancel by it.
 */
package com.norreza.epwk_lib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.picture.luban.Luban;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.WKStringUtil;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求的控制类
 */
public class AsyncHttpClient {
    /**
     * Routing code 0 is the one the result handler sends to the single listener from
     * setOnLoadResultListener rather than to the listeners map.
     */
    public final static int defauleId = 0;
    /**
     * Shared instance from getInstance; it keeps the Context from the first call for its whole
     * life.
     */
    private static AsyncHttpClient aClient;
    private Context context;
    /**
     * Listeners keyed by the caller's routing code, filled by addOnLoadResultListener and looked
     * up by handler for every nonzero code.
     */
    private HashMap<Integer, AsyncHttpClient.OnLoadResultListener> listeners;
    /**
     * Runs each asyncDownload on a pooled thread; idle threads are reused, and a new one is
     * created when all are busy.
     */
    private ExecutorService executorService;
    /**
     * download and downHandler use the literals 1 and 2, which equal these two constants.
     */
    private static final int DOWNLOAD_SUCCESS = 0x1;
    private static final int DOWNLOAD_FAIL = 0x2;
    /**
     * Receives only results whose routing code is 0.
     */
    private AsyncHttpClient.OnLoadResultListener listener;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the client, and results from network threads reach listeners on that thread.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HttpResult httpResult = (HttpResult) msg.obj;
            int hashcode = httpResult.getHashCode();
            // Code 0 with no single listener set falls to the else branch, where the hashcode != 0
            // test drops the result.
            if (hashcode == 0 && AsyncHttpClient.this.listener != null) {
                AsyncHttpClient.this.listener.loadResult(httpResult);
                // loadResult sees every result first; the status then selects the success or fail
                // callback, and any other status, such as ABORT, gets only loadResult.
                if (httpResult.getStatus() == HttpResult.HttpResultStatus.SUCCESS) {
                    AsyncHttpClient.this.listener.onRequestSuccess(httpResult.getRequestCode(), httpResult.getUnCoderData(), httpResult.getEnCoderData(), httpResult.getLoad_status(), httpResult.getTag());
                } else if (httpResult.getStatus() == HttpResult.HttpResultStatus.NET_ERROR || httpResult.getStatus() == HttpResult.HttpResultStatus.SERVICE_ERROR) {
                    AsyncHttpClient.this.listener.onRequestFail(httpResult.getRequestCode(), httpResult.getStatus(), httpResult.getLoad_status(), httpResult.getLog());
                }
            } else {
                if (AsyncHttpClient.this.listeners != null && hashcode != 0) {
                    try {
                        // A code with no registered listener gives null here; the call below then
                        // throws into the catch, and that result is dropped.
                        AsyncHttpClient.OnLoadResultListener resultListener = AsyncHttpClient.this.listeners.get(hashcode);
                        resultListener.loadResult(httpResult);
                        if (httpResult.getStatus() == HttpResult.HttpResultStatus.SUCCESS) {
                            resultListener.onRequestSuccess(httpResult.getRequestCode(), httpResult.getUnCoderData(), httpResult.getEnCoderData(), httpResult.getLoad_status(), httpResult.getTag());
                        } else if (httpResult.getStatus() == HttpResult.HttpResultStatus.NET_ERROR || httpResult.getStatus() == HttpResult.HttpResultStatus.SERVICE_ERROR) {
                            resultListener.onRequestFail(httpResult.getRequestCode(), httpResult.getStatus(), httpResult.getLoad_status(), httpResult.getLog());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

            }
        }

    };
    /**
     * Same looper binding as handler, so progress and error callbacks run on the creating thread,
     * not the download thread.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler downHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each download's listener travels with its DownloadMode, so with several concurrent
            // downloads every progress and error message goes to the listener of its own download.
            AsyncHttpClient.OnDownloadProgressListener downloadListener = msg.obj instanceof DownloadMode ? ((DownloadMode) msg.obj).getListener() : null;
            // Messages without a DownloadMode, or with a download started with no listener, are
            // ignored.
            if (downloadListener == null) {
                return;
            }
            // 1 carries a progress update (including the final 100), 2 carries an error text.
            switch (msg.what) {
                case 1:
                    if (!(msg.obj instanceof DownloadMode)) {
                        break;
                    }
                    DownloadMode mode1 = (DownloadMode) msg.obj;
                    downloadListener.onDownloadProgress(mode1.getProgress(), mode1.getPath(), mode1.getFileName(), mode1.getTag());
                    break;
                case 2:
                    if (!(msg.obj instanceof DownloadMode)) {
                        break;
                    }
                    DownloadMode mode2 = (DownloadMode) msg.obj;
                    downloadListener.onDowanloadError(mode2.getErrorMsg(), mode2.getFileName(), mode2.getTag());
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Public, so instances besides the shared one can exist; each has its own handlers, listener
     * map and thread pool.
     */
    public AsyncHttpClient(Context context) {
        this.context = context;
        this.init();
    }

    private void init() {
        this.listeners = new HashMap();
        this.executorService = Executors.newCachedThreadPool();
    }

    /**
     * After the first call, later calls return the same client whatever Context they pass.
     */
    public static AsyncHttpClient getInstance(Context context) {
        synchronized (context) {
            if (aClient == null) {
                aClient = new AsyncHttpClient(context);
            }
        }

        return aClient;
    }

    public void setOnLoadResultListener(AsyncHttpClient.OnLoadResultListener lis) {
        this.listener = lis;
    }

    /**
     * The first listener registered for a code wins; a later one with the same code is ignored
     * until the first is removed.
     */
    public void addOnLoadResultListener(AsyncHttpClient.OnLoadResultListener lis, int hashcode) {
        if (!this.listeners.containsKey(hashcode)) {
            this.listeners.put(hashcode, lis);
        }

    }

    /**
     * Removing through the values view deletes every mapping whose value equals lis, so a listener
     * registered under several codes is removed from all of them.
     */
    public void removeLoadResultListener(AsyncHttpClient.OnLoadResultListener lis) {
        this.listeners.values().removeAll(Collections.singleton(lis));
    }

    /**
     * Uses Integer.MIN_VALUE as the request code, which listeners receive unchanged.
     */
    public void asyncGet(final String url, final int hashcode) {
        this.asyncGet(url, Integer.MIN_VALUE, hashcode);
    }

    /**
     * The result carries no tag, load state or item position, so listeners get null for those
     * fields.
     */
    public void asyncGet(final String url, final int requestCode, final int hashcode) {
        if (NetUtil.networkState(this.context)) {
            // Tagging with the routing code lets stopInHashcodeClient cancel this request later.
            com.lzy.okgo.OkGo.<String>get(url).tag(Integer.valueOf(hashcode)).headers(addHeaders()).execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    HttpResult httpResult = new HttpResult();

                    try {
                        String ex = response.body();
                        // An empty body counts as SERVICE_ERROR, but the body is still stored
                        // below.
                        if (!TextUtil.isEmpty(ex)) {
                            httpResult.setStatus(HttpResult.HttpResultStatus.SUCCESS);
                            httpResult.setLog("请求成功");
                        } else {
                            httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                            httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                        }

                        httpResult.setUnCoderData(ex);
                        // If this conversion throws, the raw body is already set, and the catch
                        // turns the status into SERVICE_ERROR.
                        httpResult.setEnCoderData(Ascii2NativeUtil.ascii2Native(ex));
                    } catch (Exception e) {
                        httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                        httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                        e.printStackTrace();
                    }

                    httpResult.setHashCode(hashcode);
                    httpResult.setRequestCode(requestCode);
                    AsyncHttpClient.this.handleResult(httpResult);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    HttpResult httpResult = new HttpResult();
                    httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                    httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                    httpResult.setHashCode(hashcode);
                    httpResult.setRequestCode(requestCode);
                    AsyncHttpClient.this.handleResult(httpResult);
                }
            });
        } else {
            // Without a network no request is sent; the NET_ERROR result still goes through the
            // handler, so the callback arrives after this method returns.
            HttpResult httpResult = new HttpResult();
            httpResult.setStatus(HttpResult.HttpResultStatus.NET_ERROR);
            httpResult.setLog(this.context.getString(R.string.lib_net_conn_error));
            httpResult.setHashCode(hashcode);
            httpResult.setRequestCode(requestCode);
            this.handleResult(httpResult);
        }

    }

    //post一个大文本框，替换掉\n回车成<br/>
    public void asyncPost(final String url, final HashMap<String, String> params, final int requestCode, final int hashcode, final HttpResult.HttpResultLoadState load_state, final String tag) {
        // Rewrites newlines in a "work_desc" value as <br/> before sending; the caller's map is
        // changed in place.
        Iterator iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();

            try {
                if (((String) entry.getKey()).equals("work_desc")) {
                    String str = (String) entry.getValue();
                    // Replacing the value of a key that is already present is not a structural
                    // change, so putting while iterating does not throw.
                    params.put((String) entry.getKey(), str.replace("\n", "<br/>"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Item position becomes Integer.MIN_VALUE; this overload takes the routing code last,
        // after tag.
        this.asyncPost(url, params, requestCode, load_state, Integer.MIN_VALUE, tag, hashcode);
    }

    /**
     * Load state, item position and tag are copied into every result from this overload, success
     * or failure, so list screens can tell a refresh from a load-more.
     */
    public void asyncPost(final String url, final HashMap<String, String> params, final int requestCode, final HttpResult.HttpResultLoadState load_state, final int itemPosition, final String tag, final int hashcode) {
        if (NetUtil.networkState(this.context)) {
            com.lzy.okgo.OkGo.<String>post(url).tag(Integer.valueOf(hashcode)).headers(addHeaders()).params(params, new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    HttpResult httpResult = new HttpResult();
                    try {
                        String ex = response.body();
                        if (!TextUtil.isEmpty(ex)) {
                            httpResult.setStatus(HttpResult.HttpResultStatus.SUCCESS);
                            httpResult.setLog("请求成功");
                        } else {
                            httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                            httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                        }

                        httpResult.setUnCoderData(ex);
                        httpResult.setEnCoderData(Ascii2NativeUtil.ascii2Native(ex));
                    } catch (Exception e) {
                        httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                        httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                        e.printStackTrace();
                    }

                    // These fields are set after the try, so they appear even when body handling
                    // failed.
                    httpResult.setItemPosition(itemPosition);
                    httpResult.setTag(tag);
                    httpResult.setLoad_status(load_state);
                    httpResult.setHashCode(hashcode);
                    httpResult.setRequestCode(requestCode);
                    AsyncHttpClient.this.handleResult(httpResult);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    HttpResult httpResult = new HttpResult();
                    httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                    httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                    httpResult.setItemPosition(itemPosition);
                    httpResult.setTag(tag);
                    httpResult.setLoad_status(load_state);
                    httpResult.setHashCode(hashcode);
                    httpResult.setRequestCode(requestCode);
                    AsyncHttpClient.this.handleResult(httpResult);
                }
            });
        } else {
            HttpResult httpResult = new HttpResult();
            httpResult.setStatus(HttpResult.HttpResultStatus.NET_ERROR);
            httpResult.setLog(this.context.getString(R.string.lib_net_conn_error));
            httpResult.setItemPosition(itemPosition);
            httpResult.setTag(tag);
            httpResult.setLoad_status(load_state);
            httpResult.setHashCode(hashcode);
            httpResult.setRequestCode(requestCode);
            this.handleResult(httpResult);
        }

    }

    /**
     * When TextUtil.isEmpty reports the file name empty, nothing is queued and the listener is
     * never called.
     */
    public void asyncDownload(final String url, final String dirPath, final String fileName, final String tag, final AsyncHttpClient.OnDownloadProgressListener listener) {
        if (!TextUtil.isEmpty(fileName)) {
            this.executorService.execute(new Runnable() {
                public void run() {
                    AsyncHttpClient.this.fileDownload(url, dirPath, fileName, tag, listener);
                }
            });
        }

    }

    protected void fileDownload(String url, String dirPath, String fileName, String tag, AsyncHttpClient.OnDownloadProgressListener listener) {
        // The listener is handed to this download alone, so a download started later does not
        // take over the callbacks of one that is still running.
        this.download(url, dirPath, fileName, tag, listener);
    }

    /**
     * Runs on a pool thread. One DownloadMode per download is reused for all of its messages, and
     * it holds the listener that downHandler calls.
     */
    private void download(String urlstr, String dir, String fileName, String tag, AsyncHttpClient.OnDownloadProgressListener listener) {
        DownloadMode downloadMode = new DownloadMode();
        downloadMode.setListener(listener);
        if (NetUtil.networkState(this.context)) {
            long sum = 0L;
            long offset = 0L;
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            int progress = 0;

            try {
                URL ex = new URL(urlstr);
                urlConnection = (HttpURLConnection) ex.openConnection();
                // 10 s to connect, 200 s allowed between reads.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(200000);
                urlConnection.setRequestMethod("GET");
                // Requests an unencoded body, so the bytes counted in offset can be compared with
                // the declared length.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                Message msg;
                // Only status 200 writes a file; any other code, including other 2xx codes, is
                // reported as an error, and in stays null.
                if (urlConnection.getResponseCode() == 200) {
                    // getContentLength returns -1 when the length is unknown. Then 100*offset/sum
                    // is negative, no progress is posted, and the final check below reports 100%
                    // once the body has ended.
                    sum = (long) urlConnection.getContentLength();
                    in = urlConnection.getInputStream();
                    // Mode "rwd" writes each chunk straight through to storage. An existing file
                    // is truncated first, so no old bytes remain past the new length.
                    RandomAccessFile file = new RandomAccessFile(dir + "/" + fileName, "rwd");
                    file.setLength(0);
                    // Reads in 1 KB chunks, each checked for a new whole percentage.
                    byte[] buffer = new byte[1024];

                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        file.write(buffer, 0, len);
                        offset += (long) len;
                        // Posts only when the whole percentage rises; for example, with sum 2048
                        // the first 1024 bytes give 100*1024/2048 = 50, so 50 is posted, and the
                        // next chunk gives 100.
                        if (progress < (int) (100L * offset / sum)) {
                            msg = this.downHandler.obtainMessage();
                            msg.what = 1;
                            progress = (int) (100L * offset / sum);
                            downloadMode.setProgress(progress);
                            downloadMode.setTag(tag);
                            downloadMode.setFileName(fileName);
                            downloadMode.setPath(dir + "/" + fileName);
                            msg.obj = downloadMode;
                            this.downHandler.sendMessage(msg);
                        }
                    }

                    in.close();
                    file.close();
                } else {
                    // The response code goes into the error text given to the listener.
                    msg = this.downHandler.obtainMessage();
                    msg.what = 2;
                    this.putDownLoadErrorMsg(downloadMode, fileName, "请求错误，错误代码" + urlConnection.getResponseCode(), tag);
                    msg.obj = downloadMode;
                    this.downHandler.sendMessage(msg);
                    System.out.println("错误代码：" + urlConnection.getResponseCode());
                }

                // A file that reached full length can get 100 twice, once from the loop and once
                // below.
                urlConnection.disconnect();
                // After a 200 reply (in is set), reports 100% when the full declared length, or a
                // body of unknown length, arrived; a body that ends short is reported as an error.
                if (in != null && (sum < 0L || offset == sum)) {
                    msg = this.downHandler.obtainMessage();
                    msg.what = 1;
                    downloadMode.setProgress(100);
                    downloadMode.setTag(tag);
                    downloadMode.setFileName(fileName);
                    downloadMode.setPath(dir + "/" + fileName);
                    msg.obj = downloadMode;
                    this.downHandler.sendMessage(msg);
                } else if (in != null) {
                    msg = this.downHandler.obtainMessage();
                    msg.what = 2;
                    this.putDownLoadErrorMsg(downloadMode, fileName, "下载不完整", tag);
                    msg.obj = downloadMode;
                    this.downHandler.sendMessage(msg);
                }
            } catch (OutOfMemoryError oom) {
                System.gc();
                Message msg = this.downHandler.obtainMessage();
                msg.what = 2;
                this.putDownLoadErrorMsg(downloadMode, fileName, oom.getMessage(), tag);
                msg.obj = downloadMode;
                this.downHandler.sendMessage(msg);
                System.out.println("e=" + oom.toString());
                oom.printStackTrace();
            } catch (Exception e) {
                Message msg = this.downHandler.obtainMessage();
                msg.what = 2;
                this.putDownLoadErrorMsg(downloadMode, fileName, e.getMessage(), tag);
                msg.obj = downloadMode;
                this.downHandler.sendMessage(msg);
                e.printStackTrace();
                System.out.println("下载错误 e=" + e.toString());
            }
        } else {
            // Without a network no connection is attempted, and only the error callback fires.
            Message msg = this.downHandler.obtainMessage();
            msg.what = 2;
            this.putDownLoadErrorMsg(downloadMode, fileName, "网络未连接", tag);
            msg.obj = downloadMode;
            this.downHandler.sendMessage(msg);
        }

    }

    /**
     * Cancels OkGo requests tagged with this code, including uploads; downloads and results
     * already posted are not affected.
     */
    public void stopInHashcodeClient(int hashcode) {
        com.lzy.okgo.OkGo.getInstance().cancelTag(Integer.valueOf(hashcode));
    }

    /**
     * Moves the result from the network callback thread to handler's thread.
     */
    private void handleResult(HttpResult httpResult) {
        Message msg = new Message();
        msg.obj = httpResult;
        this.handler.sendMessage(msg);
    }

    /**
     * Only fills the error fields; progress keeps whatever value the download last reached.
     */
    private void putDownLoadErrorMsg(DownloadMode downloadMode, String fileName, String str, String tag) {
        downloadMode.setErrorMsg(str);
        downloadMode.setFileName(fileName);
        downloadMode.setTag(tag);
    }

    /**
     * Each header sits in its own try, so failing to read the version or the device id drops only
     * that header.
     */
    private static HttpHeaders addHeaders() {
        HttpHeaders headers = new HttpHeaders();

        try {
            // Combines a fixed prefix, the app version name and the system http.agent value.
            headers.put("User-Agent", "Norreza_Weike/" + AppUtil.getVersionName(BaseApplication.getContext()) + " " + System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Device IMEI with the current time in milliseconds appended.
            headers.put("Request-Id", DeviceUtil.getIMEI() + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * Uses a new plain thread per call instead of the executor, so image compression runs off the
     * caller's thread. The result carries no tag, load state or item position.
     */
    public void asyncUploadPost(final String url, final HashMap<String, String> params, final LinkedHashMap<String, String> fileParams, final int requestCode, final int hashcode) {
        (new Thread(new Runnable() {
            public void run() {
                // A null params map is allowed, as the null check below shows: it sends no fields.
                Iterator paramIterator = params != null ? params.entrySet().iterator() : Collections.emptyIterator();

                while (paramIterator.hasNext()) {
                    java.util.Map.Entry request = (java.util.Map.Entry) paramIterator.next();

                    try {
                        // Same newline to <br/> rewrite as asyncPost, applied to the caller's map.
                        if (((String) request.getKey()).equals("work_desc")) {
                            String value = (String) request.getValue();
                            params.put((String) request.getKey(), value.replace("\n", "<br/>"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Text fields go in first, then file fields, under the keys the caller gave.
                HttpParams b1 = new HttpParams();
                Iterator iterator;
                java.util.Map.Entry entry;
                File error;
                if (params != null) {
                    iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        entry = (java.util.Map.Entry) iterator.next();
                        b1.put((String) entry.getKey(), (String) entry.getValue());
                    }
                }

                if (fileParams != null) {
                    iterator = fileParams.entrySet().iterator();

                    while (iterator.hasNext()) {
                        entry = (java.util.Map.Entry) iterator.next();
                        // Files judged pictures by WKStringUtil.isPic are sent as Luban's
                        // compressed output under the same key; other files are sent as they are.
                        if (WKStringUtil.isPic((String) entry.getValue())) {
                            try {
                                error = new File((String) entry.getValue());
                                // If compression throws, this entry is left out and the remaining
                                // files are still added.
                                b1.put((String) entry.getKey(), Luban.get(context).setFilename(error.getName()).thirdCompress(error));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                error = new File((String) entry.getValue());
                                b1.put((String) entry.getKey(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The network is checked only after compression, so an offline upload still
                // compresses its images before reporting NET_ERROR.
                if (NetUtil.networkState(context)) {
                    com.lzy.okgo.OkGo.<String>post(url).tag(Integer.valueOf(hashcode)).headers(AsyncHttpClient.addHeaders()).params(b1).execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            HttpResult httpResult = new HttpResult();

                            try {
                                String ex = response.body();
                                if (!TextUtil.isEmpty(ex)) {
                                    httpResult.setStatus(HttpResult.HttpResultStatus.SUCCESS);
                                    httpResult.setLog("请求成功");
                                } else {
                                    httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                                    httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                                }

                                httpResult.setUnCoderData(ex);
                                httpResult.setEnCoderData(Ascii2NativeUtil.ascii2Native(ex));
                            } catch (Exception e) {
                                httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                                httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                                e.printStackTrace();
                            }

                            httpResult.setHashCode(hashcode);
                            httpResult.setRequestCode(requestCode);
                            AsyncHttpClient.this.handleResult(httpResult);
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            HttpResult httpResult = new HttpResult();
                            httpResult.setStatus(HttpResult.HttpResultStatus.SERVICE_ERROR);
                            httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_errors));
                            httpResult.setHashCode(hashcode);
                            httpResult.setRequestCode(requestCode);
                            AsyncHttpClient.this.handleResult(httpResult);
                        }
                    });
                } else {
                    HttpResult httpResult = new HttpResult();
                    httpResult.setStatus(HttpResult.HttpResultStatus.NET_ERROR);
                    httpResult.setLog(AsyncHttpClient.this.context.getString(R.string.lib_net_conn_error));
                    httpResult.setHashCode(hashcode);
                    httpResult.setRequestCode(requestCode);
                    AsyncHttpClient.this.handleResult(httpResult);
                }

            }
        })).start();
    }

    /**
     * Results come through loadResult every time, then through onRequestSuccess for SUCCESS or
     * onRequestFail for NET_ERROR and SERVICE_ERROR; callbacks run on the thread that created the
     * client.
     */
    public interface OnLoadResultListener {
        void loadResult(HttpResult result);

        void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState loadState, String tag);

        void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String log);
    }

    /**
     * onDownloadProgress gets rising whole percentages ending at 100, and onDowanloadError gets a
     * text when the response is not 200, the body ends early, the network is off or an exception
     * occurs.
     */
    public interface OnDownloadProgressListener {
        void onDownloadProgress(int progress, String path, String fileName, String tag);

        void onDowanloadError(String errorMsg, String fileName, String tag);
    }
}
