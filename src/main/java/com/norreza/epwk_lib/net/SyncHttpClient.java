/*
 * Performs blocking HTTP GET, form POST and multipart upload calls, each returning its outcome as
 * an HttpResult, and streams file downloads whose progress and failures are posted to a Handler.
 * Before it executes, every GET, POST and upload registers its request in two maps: cacheClient,
 * keyed by a long built from requestCode and hashCode, and cacheClientArray, which holds one list
 * of requests per hashCode. These maps let the stop methods abort one request, a batch, a hashCode
 * group or all of them. Registering a new request under a key already in use aborts the earlier
 * request, and that call then reports ABORT. httpGet, httpPost and uploadPost wrap the workers and
 * stamp the request code on the result.
 */
package com.norreza.epwk_lib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.net.AsyncHttpClient.OnDownloadProgressListener;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 同步HttpClient
 */
@SuppressLint("HandlerLeak")
public class SyncHttpClient {

    /**
     * Holds the connection and socket timeouts; every request builds a fresh DefaultHttpClient
     * from these shared params.
     */
    private HttpParams httpParams;
    /**
     * 保存请求
     */
    private HashMap cacheClient;
    /**
     * Maps each hashCode to an ArrayList of the requests registered under it; a request leaves its
     * list when it gets a 200 response or is replaced in setRequestTagMap, and
     * stopInHashcodeClient drops the whole list.
     */
    private HashMap cacheClientArray;
    
    /**
     * These timeouts are static, yet the four-argument constructor overwrites both, so the values
     * given to the last constructed instance are what the encoder-only and context-only
     * constructors forward afterwards.
     */
    private static int CONN_TIME_OUT = 30 * 1000;
    private static int SOCK_TIME_OUT = 30 * 1000;
    private Context context;
    private String encoderType = HTTP.UTF_8;
    /**
     * Status mapping: ABORT when the request was aborted, NET_ERROR for no network or an
     * exception, SERVICE_ERROR for a non-200 code or an empty body, SUCCESS otherwise.
     */
    private final static HttpResultStatus NET_ABORT = HttpResultStatus.ABORT;
    private final static HttpResultStatus NET_ERROR = HttpResultStatus.NET_ERROR;
    private final static HttpResultStatus CONN_ERROR = HttpResultStatus.SERVICE_ERROR;
    private final static HttpResultStatus CONN_SUCCESS = HttpResultStatus.SUCCESS;
    /**
     * Message.what values for downHandler: DOWNLOAD_SUCCESS marks a progress update and
     * DOWNLOAD_FAIL marks a failed download.
     */
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAIL = 2;
    private Handler downHandler = new DownloadHandler(this);
    /**
     * Assigned by fileDownload before each download starts.
     */
    OnDownloadProgressListener listener;

    protected SyncHttpClient(Context context, String encoderType) {
        this(context, CONN_TIME_OUT, SOCK_TIME_OUT, encoderType);
    }

    protected SyncHttpClient(Context context) {
        this(context, HTTP.UTF_8);
    }

    protected SyncHttpClient(Context context, int connTimeout, int sockTimeout) {
        this(context, connTimeout, sockTimeout, HTTP.UTF_8);
    }

    /**
     * Every other constructor ends here; the timeouts are applied once to httpParams and are then
     * shared by all requests of this instance.
     */
    protected SyncHttpClient(Context context, int connTimeout, int sockTimeout, String encoderType) {
        this.context = context;
        CONN_TIME_OUT = connTimeout;
        SOCK_TIME_OUT = sockTimeout;
        this.encoderType = encoderType;
        cacheClient = new HashMap();
        cacheClientArray = new HashMap();
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCK_TIME_OUT);
    }

    /**
     * Executes a GET on the calling thread. On a 200 response the body is read as UTF-8 and then
     * URL-decoded with encoderType, and the result is SUCCESS only if the decoded text is
     * non-empty. The status line is kept as the log.
     */
    private HttpResult get(String url, int requestCode, int hashCode) {

        // Key is the decimal digits of requestCode followed by those of hashCode, e.g. 12 and 345
        // give 12345; a negative hashCode is taken as its unsigned 32-bit value.
        long requestMap = Long.valueOf("" + requestCode + (hashCode & 0xffffffffL));
        HttpGet get = null;

        HttpResult httpResult = new HttpResult();
        if (NetUtil.networkState(context)) {
            try {
                get = new HttpGet(url);
                // Registering aborts any earlier request with the same key, so repeated calls for
                // one requestCode and hashCode keep only the newest request alive.
                setRequestTagMap(requestMap, hashCode, get);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpResponse httpResponse = httpClient.execute(get);
                if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    // Only a 200 response unregisters the request; any other code leaves it in
                    // both maps until a stop method or a newer request with the same key removes
                    // it.
                    cacheClient.remove(requestMap);
                    ((ArrayList) cacheClientArray.get(hashCode)).remove(get);

                    String unCodeData = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                    httpResult.setUnCoderData(unCodeData);
                    String enCodeData = URLDecoder.decode(unCodeData, encoderType);
                    L.i("netData", enCodeData);
                    httpResult.setEnCoderData(enCodeData);
                    if (enCodeData != null && !"".equals(enCodeData)) {
                        httpResult.setStatus(CONN_SUCCESS);
                    } else {
                        httpResult.setStatus(CONN_ERROR);
                    }
                } else {
                    httpResult.setStatus(CONN_ERROR);
                }
                L.i("httpResponse", httpResponse.getStatusLine().toString());
                httpResult.setLog(httpResponse.getStatusLine().toString());
            } catch (IOException e) {
                httpResult.setStatus(NET_ERROR);
                httpResult.setLog("服务器异常");
            } finally {
                // Runs after the catch, so a request aborted mid-flight, which surfaces as an
                // IOException, ends as ABORT rather than NET_ERROR.
                if (get.isAborted()) {
                    httpResult.setStatus(NET_ABORT);
                }
            }
        } else {
            httpResult.setStatus(NET_ERROR);
            httpResult.setLog("网络未连接");
        }
        return httpResult;
    }

    /**
     * Formats a millisecond timestamp in the device's local time for the statistics properties.
     */
    private String formateTime(long tiemMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss");
        return sdf.format(new Date(tiemMillis));
    }

    /**
     * Begins or ends the url_time statistics event; post calls it on both sides of a request with
     * the same Properties object.
     */
    private void mtaPost(boolean isStart, String eventId, Properties properties) {
        if (isStart) {
            StatisticsUtile.custombeginEvent(context, eventId, properties);
        } else {
            StatisticsUtile.customEndEvent(context, eventId, properties);
        }
    }

    /**
     * Example: a beginTime of 1000 and a url u give singerUrl "1000->u", so two calls to the same
     * url started at different times carry different values.
     */
    private Properties getProperties(String url, long beginTime) {
        String data = formateTime(beginTime);

        Properties prop = new Properties();
        prop.setProperty("url", url);
        prop.setProperty("singerUrl", beginTime + "->" + url);
        prop.setProperty("data", data);
        return prop;
    }

    /**
     * Sends params as a UTF-8 form body with a Request-Id header made of the device IMEI followed
     * by the current milliseconds. On a 200 response the body is converted by Ascii2NativeUtil
     * instead of being URL-decoded. Any exception, not only IOException, yields NET_ERROR with a
     * localized message.
     */
    private HttpResult post(String url, List params, int requestCode, int hashCode) {
        HttpResult httpResult = new HttpResult();
        long requestMap = Long.valueOf("" + requestCode + (hashCode & 0xffffffffL));
        long beginTime = System.currentTimeMillis();
        if (NetUtil.networkState(context)) {

            Properties prop = getProperties(url, beginTime);
            // The begin event is recorded only when the network is up; from here on, the finally
            // block ends it on every path.
            mtaPost(true, "url_time", prop);

            HttpPost post = null;
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                post = new HttpPost(url);
                setRequestTagMap(requestMap, hashCode, post);
                post.setEntity(entity);
                HttpClient client = new DefaultHttpClient(httpParams);
                // The cookie policy is set per client, because each call creates a new
                // DefaultHttpClient.
                HttpClientParams.setCookiePolicy(client.getParams(),
                        CookiePolicy.BROWSER_COMPATIBILITY);
                post.setHeader("Request-Id", DeviceUtil.getIMEI(context) + System.currentTimeMillis());
                HttpResponse httpResponse = client.execute(post);
                int k = httpResponse.getStatusLine().getStatusCode();
                L.d("url", url);
                if (k == HttpURLConnection.HTTP_OK) {
                    cacheClient.remove(requestMap);
                    ((ArrayList) cacheClientArray.get(hashCode)).remove(post);

                    String unCodeData = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                    httpResult.setUnCoderData(unCodeData);
                    String enCodeData = Ascii2NativeUtil.ascii2Native(unCodeData);
                    L.i("netData", enCodeData);
                    httpResult.setEnCoderData(enCodeData);
                    try {
                        // The header value is read and discarded. When the header is absent,
                        // getFirstHeader returns null and the resulting exception is only logged,
                        // so the status is not affected.
                        httpResponse.getFirstHeader("Response-Server").getValue();
                    } catch (Exception e) {
                        L.e("返回头Response-Server", e.toString());
                    }
                    if (enCodeData != null && !"".equals(enCodeData)) {
                        httpResult.setStatus(CONN_SUCCESS);
                    } else {
                        httpResult.setStatus(CONN_ERROR);
                    }
                } else {
                    httpResult.setStatus(CONN_ERROR);
                }
                L.i("httpResponse", httpResponse.getStatusLine().toString());
                httpResult.setLog(httpResponse.getStatusLine().toString());
            } catch (Exception e) {
                e.printStackTrace();
                L.d("url", url);
                L.e("post", e.toString());
                httpResult.setStatus(NET_ERROR);
                httpResult.setLog(context.getString(R.string.lib_net_errors));
            } finally {
                mtaPost(false, "url_time", prop);
                // The null check covers failures that happen before post exists, for example when
                // building the form entity throws.
                if (post != null && post.isAborted()) {
                    httpResult.setStatus(NET_ABORT);
                }
            }
        } else {
            httpResult.setStatus(NET_ERROR);
            httpResult.setLog(context.getString(R.string.lib_net_conn_error));
        }
        return httpResult;
    }

    /**
     * Builds a multipart body. Each listFile entry maps a part name to a file path that is sent as
     * a FileBody. Each element of params, cast to BasicNameValuePair, then becomes a text part in
     * the platform default charset.
     */
    protected HttpResult upLoadPost(String url, List params, HashMap listFile, int requestCode,
                                  int hashCode) {
        HttpResult httpResult = new HttpResult();
        long beginTime = System.currentTimeMillis();
        long requestMap = Long.valueOf("" + requestCode + (hashCode & 0xffffffffL));
        HttpPost post = null;
        if (NetUtil.networkState(context)) {

            Properties prop = getProperties(url, beginTime);

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                post = new HttpPost(url);
                setRequestTagMap(requestMap, hashCode, post);
                post.setHeader("Request-Id", DeviceUtil.getIMEI(context) + System.currentTimeMillis());
                MultipartEntity entity = new MultipartEntity();
                Set<String> listkey = listFile.keySet();
                //设置 上传的文件
                for (String key : listkey) {
                    FileBody fileBody = new FileBody(new File((String) listFile.get(key)));
                    entity.addPart(key, fileBody);
                }
                //设置上传的参数
                for (int index = 0; index < params.size(); index++) {
                    BasicNameValuePair pair = (BasicNameValuePair) params.get(index);
                    String value = pair.getValue();
                    // A null parameter value is sent as an empty string.
                    if (value == null) {
                        value = "";
                    }
                    StringBody stringBody = new StringBody(value, Charset.defaultCharset());
                    entity.addPart(pair.getName(), stringBody);
                }
                post.setEntity(entity);
                HttpResponse response = httpClient.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    cacheClient.remove(requestMap);
                    ((ArrayList) cacheClientArray.get(hashCode)).remove(post);

                    String unCodeData = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    httpResult.setUnCoderData(unCodeData);
                    String enCodeData = Ascii2NativeUtil.ascii2Native(unCodeData);
                    L.d("url", url);
                    L.i("uploadData", enCodeData);
                    httpResult.setEnCoderData(enCodeData);
                    try {
                        // After a 200 response the files in SDCardPaths.CACHE are deleted. A
                        // failure here, or a missing Response-Server header, is printed and
                        // skipped before the status is decided.
                        SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.CACHE));
                        response.getFirstHeader("Response-Server").getValue();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (enCodeData != null && !"".equals(enCodeData)) {
                        httpResult.setStatus(CONN_SUCCESS);
                    } else {
                        httpResult.setStatus(CONN_ERROR);
                    }
                } else {
                    httpResult.setStatus(CONN_ERROR);
                }
                L.i("httpResponse", response.getStatusLine().toString());
                httpResult.setLog(response.getStatusLine().toString());
            } catch (Exception e) {
                L.e("upLoadPost", e.toString());
                e.printStackTrace();
                httpResult.setStatus(NET_ERROR);
                httpResult.setLog("服务器异常");
            } finally {
                // Ends the url_time event with the properties built above.
                mtaPost(false, "url_time", prop);
                if (post != null && post.isAborted()) {
                    httpResult.setStatus(NET_ABORT);
                }
            }
        } else {
            httpResult.setStatus(NET_ERROR);
            httpResult.setLog("网络未连接");
        }

        return httpResult;
    }

    /**
     * Entry point for GET; the worker does not set the request code, so it is stamped here.
     */
    protected HttpResult httpGet(String url, int requestCode, int hashCode) {
        HttpResult httpResult = get(url, requestCode, hashCode);
        httpResult.setRequestCode(requestCode);
        return httpResult;
    }

    protected HttpResult httpPost(String url, List params, int requestCode, int hashCode) {
        HttpResult httpResult = post(url, params, requestCode, hashCode);
        httpResult.setRequestCode(requestCode);
        return httpResult;
    }

    /**
     * Unlike httpGet and httpPost, this wrapper also stamps hashCode on the result.
     */
    protected HttpResult uploadPost(String url, List params, HashMap listFile, int requestCode,
                                    int hashCode) {
        HttpResult httpResult = upLoadPost(url, params, listFile, requestCode, hashCode);
        httpResult.setRequestCode(requestCode);
        httpResult.setHashCode(hashCode);
        return httpResult;
    }

    /**
     * The whole download runs on the calling thread; progress and failures arrive later through
     * downHandler, not as a return value.
     */
    protected void fileDownload(String localPath, String filePath, String fielName,
                                String id, OnDownloadProgressListener mDownloadProgressListener) {
        listener = mDownloadProgressListener;
        download(localPath, filePath, fielName, id);
    }

    private void download(final String localPath, final String filePath, final String fileName, final String id) {

        DownloadMode downloadMode = new DownloadMode();
        if (NetUtil.networkState(context)) {
            try {
                URL url = new URL(localPath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(200000);
                conn.setRequestMethod("GET");
                // Asks for an uncompressed body so that the content length counts the bytes
                // actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                if (conn.getResponseCode() == 200) {
                    // If the server sends no length this is -1, and no progress is reported.
                    int max = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // The file is opened in rwd mode and truncated to zero, so an existing file
                    // with that name is overwritten from the start.
                    RandomAccessFile randomaccessfile = new RandomAccessFile(filePath + "/" + fileName, "rwd");
                    randomaccessfile.setLength(0);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    int progress = 0;
                    int per = 0;
                    // Every progress message carries the same DownloadMode instance, refilled
                    // before each send.
                    while ((len = is.read(buffer)) != -1) {
                        randomaccessfile.write(buffer, 0, len);
                        progress += len;
                        // A message is sent only when the whole percentage goes up, so at most
                        // about 100 progress messages are posted.
                        if (max > 0 && per < progress * 100L / max) {
                            Message msg = downHandler.obtainMessage();
                            msg.what = DOWNLOAD_SUCCESS;
                            // Worked example: with max 2048 and a first read of 1024 bytes,
                            // 1024*100/2048 = 50, so per jumps to 50 and one message is sent. The
                            // long multiplication keeps progress*100 from overflowing an int.
                            per = (int) (progress * 100L / max);
                            downloadMode.setProgress(per);
                            downloadMode.setTag(id);
                            downloadMode.setFileName(fileName);
                            downloadMode.setPath(filePath + "/" + fileName);
                            msg.obj = downloadMode;
                            downHandler.sendMessage(msg);
                        }
                    }
                    is.close();
                    randomaccessfile.close();
                    L.d("下载情况", "下载完成");
                } else {
                    // A non-200 response sends a single DOWNLOAD_FAIL message whose error text
                    // carries the code; no file is opened on this path.
                    Message msg = downHandler.obtainMessage();
                    msg.what = DOWNLOAD_FAIL;
                    putDownLoadErrorMsg(downloadMode, fileName, "请求错误，错误代码" + conn.getResponseCode(), id);
                    msg.obj = downloadMode;
                    downHandler.sendMessage(msg);
                    System.out.println("错误代码：" + conn.getResponseCode());
                    L.d("下载情况", "下载失败");
                }
                conn.disconnect();
            } catch (OutOfMemoryError e) {
                System.gc();
                Message msg = downHandler.obtainMessage();
                msg.what = DOWNLOAD_FAIL;
                putDownLoadErrorMsg(downloadMode, fileName, e.getMessage(), id);
                msg.obj = downloadMode;
                downHandler.sendMessage(msg);
                System.out.println("e=" + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Message msg = downHandler.obtainMessage();
                msg.what = DOWNLOAD_FAIL;
                putDownLoadErrorMsg(downloadMode, fileName, e.getMessage(), id);
                msg.obj = downloadMode;
                downHandler.sendMessage(msg);
                e.printStackTrace();
                System.out.println("下载错误 e=" + e.toString());
            }
        } else {
            // Without a network no connection is attempted, and one failure message is sent.
            Message msg = downHandler.obtainMessage();
            msg.what = DOWNLOAD_FAIL;
            putDownLoadErrorMsg(downloadMode, fileName, "网络未连接", id);
            msg.obj = downloadMode;
            downHandler.sendMessage(msg);
        }
    }

    /**
     * Sets the error text, the file name and the tag on the given DownloadMode; the last parameter
     * is the caller's id.
     */
    private void putDownLoadErrorMsg(DownloadMode downloadMode, String fileName, String errorMsg,
                                     String dw) {
        downloadMode.setErrorMsg(errorMsg);
        downloadMode.setFileName(fileName);
        downloadMode.setTag(dw);
    }


	/*
     * 管理请求
	 */

    private void setRequestTagMap(long requestKey, int hashCode, HttpRequestBase tempclient) {
        // Keeps both maps in step. A request already stored under requestKey is aborted and
        // removed from cacheClient and from its hashCode list. The new request is then appended to
        // the list for hashCode, which is created if absent, and stored under requestKey.
        HttpUriRequest requrestTemp = null;
        if (cacheClient.containsKey(requestKey)) {
            requrestTemp = (HttpUriRequest) cacheClient.get(requestKey);
            requrestTemp.abort();
            cacheClient.remove(requestKey);
        }
        if (cacheClientArray.containsKey(hashCode)) {
            if (requrestTemp != null) {
                ((ArrayList) cacheClientArray.get(hashCode)).remove(requrestTemp);
            }
            ((ArrayList) cacheClientArray.get(hashCode)).add(tempclient);
        } else {
            ArrayList listTemp = new ArrayList();
            listTemp.add(tempclient);
            cacheClientArray.put(hashCode, listTemp);
        }
        cacheClient.put(requestKey, tempclient);
    }

    /**
     * 停止所有请求
     */
    protected void stopAllClient() {
        // Aborts every request in cacheClient and empties that map; cacheClientArray is left
        // unchanged.
        Iterator map = cacheClient.entrySet().iterator();
        while (map.hasNext()) {
            Map.Entry pairs = (Map.Entry) map.next();
            HttpUriRequest key = (HttpUriRequest) pairs.getValue();
            key.abort();
        }
        cacheClient.clear();
    }

    /**
     * 停止指定请求
     */
    protected void stopClient(long requestCode) {
        // requestCode here must be the combined key (the request code digits followed by the
        // unsigned hashCode digits), not the plain request code. Only cacheClient is updated, so
        // the request stays in its hashCode list.
        L.e(requestCode + "");
        if (cacheClient.containsKey(requestCode)) {
            HttpUriRequest key = (HttpUriRequest) cacheClient.get(requestCode);
            key.abort();
            cacheClient.remove(requestCode);
        }
    }

    /**
     * 停止批量请求
     */
    protected void stopMoreClient(ArrayList<Long> arrayList) {
        // A null list is ignored, and keys that are not present are skipped, as in stopClient.
        if (arrayList != null) {
            for (long requestKey : arrayList) {
                if (cacheClient.containsKey(requestKey)) {
                    HttpUriRequest key = (HttpUriRequest) cacheClient.get(requestKey);
                    key.abort();
                    cacheClient.remove(requestKey);
                }
            }
        }
    }

    /**
     * 停止指定 hashCode 的一组请求
     */
    protected void stopInHashcodeClient(int hashCode) {
        // Aborts each request in the group and then drops the group; cacheClient is not updated
        // here.
        if (cacheClientArray.containsKey(hashCode)) {
            ArrayList<HttpUriRequest> requestArray = (ArrayList) cacheClientArray.get(hashCode);
            for (HttpUriRequest uri : requestArray) {
                uri.abort();
            }
            cacheClientArray.remove(hashCode);
        }
    }
}
