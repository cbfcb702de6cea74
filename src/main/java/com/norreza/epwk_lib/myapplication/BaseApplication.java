/*
 * Acts as the app-wide hub. onCreate fills the static version and device fields and the shared
 * singletons, then sets up the OkGo HTTP client, crash reporting and local folders; every static
 * request helper depends on that having run first. The POST helpers prefix the root URL from
 * SplashManager, add shared parameters and hand the request to AsyncHttpClient together with the
 * caller's hashcode. Activities are registered in activityMap under their simple class name so
 * KillApp and goToHomeActivity can finish them, and the city database is copied from assets on
 * first use and then cached.
 */
package com.norreza.epwk_lib.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.AsyncHttpClient.OnDownloadProgressListener;
import com.norreza.epwk_lib.net.AsyncHttpClient.OnLoadResultListener;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.net.MyCookieJarImpl;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.bugly.crashreport.CrashReport;

import androidx.multidex.MultiDex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

public abstract class BaseApplication extends Application {
	public static final String WeiXinAppID = "YOUR_WEIXIN_APP_ID";//微信appid
	/** 是否为雇主端（决定上传源） */
	private boolean isEmployer = true;

	/** app版本号 */
	public static int versionCode;
	/** app版本名 */
	public static String versionName;
	/** 用户手机型号 */
	public static String deviceModel;
	/** 用户手机品牌 */
	public static String deviceBrand;
	/** 系统版本号 */
	public static String osVersion = "-1";
	/** 上传源 */
	public static String source = "e";
	/**
	 * Sent as the symbol parameter on every request built through addPublicParam.
	 */
	public static String url_var = "1";
	/** 维系APP整体的Activity列表 **/
	private LinkedHashMap<String, Activity> activityMap;
	/**
	 * Assigned in onCreate; every static network helper dereferences it, so calling one before
	 * onCreate throws NullPointerException.
	 */
	private static AsyncHttpClient client;
	private static SharedManager sharedManager;
	private static SplashManager splashManager;
	private static BaseApplication application;
	private static Context mContext;
	/**
	 * Written only by updateTimestamp; loadServiceTime hands its result to the listener and does
	 * not store it here.
	 */
	private static long timeStamp;//服务器时间戳
	private CityDB mCityDB;

	public static void addOnLoadResultListener(
			final OnLoadResultListener onLoadResultListener, int hashcode) {
		client.addOnLoadResultListener(onLoadResultListener, hashcode);
	}

	/**
	 * Changes and returns the caller's own map, so a null map throws and any caller values for
	 * appver, symbol, access_token or source are overwritten. For example, versionName "2.1",
	 * brand "X", model "Y", osVersion "9" and source "e" give source = "Android,2.1,X,Y,9,e".
	 */
	private static HashMap<String, String> addPublicParam(
			HashMap<String, String> params) {
		params.put("appver", String.valueOf(versionCode));
		params.put("symbol", url_var);
		params.put("access_token", sharedManager.getUser_Access_Token());
		params.put(
				"source",
				"Android," + versionName + "," + deviceBrand + ","
						+ deviceModel + "," + osVersion + "," + source);
		return params;
	}

	/**
	 * 异步POST请求
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 * @param hashcode
	 *            （String.valueOf(hashcode):可判断界面）
	 */
	public static void asyncPost(String url, HashMap<String, String> params,
			int hashcode, int key) throws Exception {
		// Delegates with no load state and an empty result string.
		asyncPost(url, params, hashcode, key, null, "");
	}

	/**
	 * 异步POST请求
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 * @param hashcode
	 *            必须大于0
	 */
	public static void asyncPost(String url, HashMap<String, String> params,
			int hashcode, int key, HttpResultLoadState resultLoadState, String result) throws Exception {
		// A hashcode of zero or below throws a checked Exception before anything is sent; valid
		// ones pass through to AsyncHttpClient with the request.
		if (hashcode > 0) {
			client.asyncPost(getUrl(url), addPublicParam(params), hashcode, key, resultLoadState, result);
		} else {
			throw new Exception("id必须大于0");
		}

	}

	/**
	 * 异步UploadPost
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 * @param fileParams
	 *            携带文件的参数
	 * @param hashcode
	 *            必须大于0
	 */
	public static void asyncUploadPost(String url,
			HashMap<String, String> params,
			LinkedHashMap<String, String> fileParams, int hashcode, int key)
			throws Exception {
		if (hashcode > 0) {
			client.asyncUploadPost(getUrl(url), addPublicParam(params), fileParams, hashcode, key);
		} else {
			throw new Exception("id必须大于0");
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param downLoadUrl
	 *            下载文件的url
	 * @param saveDir
	 *            文件保存路径
	 * @param fileName
	 *            文件名称
	 */
	public static void downloadFile(String downLoadUrl, String saveDir,
			String fileName, String extra,
			OnDownloadProgressListener onDownloadProgressListener) {
		// Unlike the POST helpers, this adds no root prefix and no public parameters, so
		// downLoadUrl is used as given.
		client.asyncDownload(downLoadUrl, saveDir, fileName, extra,
				onDownloadProgressListener);
	}

	public static void stopInHashcodeClient(int hashcode) {
		client.stopInHashcodeClient(hashcode);
	}
	
	public static void removeLoadResultListener(final OnLoadResultListener onLoadResultListener) {
		client.removeLoadResultListener(onLoadResultListener);
	}

	public static BaseApplication getInstance() {
		return application;
	}

	public static Context getContext() {
		return mContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//分割dex支持
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The statics are set first so getInstance and getContext already work for everything
		// initialised below.
		application = this;
		mContext = this;
		LitePalApplication.initialize(this);
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
		versionCode = AppUtil.getVersionCode(this);
		versionName = AppUtil.getVersionName(this);
		deviceModel = DeviceUtil.getDeviceModel();
		deviceBrand = DeviceUtil.getDeviceBrand();
		osVersion = DeviceUtil.getOsBuildVersionRelease();
		sharedManager = SharedManager.getInstance(this);
		splashManager = SplashManager.getInstance(this);
		activityMap = new LinkedHashMap<>();
		client = AsyncHttpClient.getInstance(BaseApplication.this);
		// Any failure while building the HTTP client is caught and printed, so startup goes on
		// even if OkGo is left unconfigured.
		try {
				//创建okhttp的构建者Builder
				OkHttpClient.Builder builder = new OkHttpClient.Builder();
				//新建一个日志拦截器
				com.lzy.okgo.interceptor.HttpLoggingInterceptor loggingInterceptor = new com.lzy.okgo.interceptor.HttpLoggingInterceptor("OkHttpClient");
				//设置请求的内容
				loggingInterceptor.setPrintLevel(com.lzy.okgo.interceptor.HttpLoggingInterceptor.Level.BODY);
				//设置log的请求
				loggingInterceptor.setColorLevel(Level.INFO);
				//加入拦截器
				builder.addInterceptor(loggingInterceptor);
			//读取超时
			builder.readTimeout(15000, TimeUnit.MILLISECONDS);
			//写入超时
			builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
			//超时时间
			builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
			//启用cookie
			builder.cookieJar(new MyCookieJarImpl(new SPCookieStore(this)));
			//用assets中的证书构建SSL
			try {
				// Trust is built from the certificate bundled in assets; if that fails, the error
				// is printed and the builder keeps its default SSL settings.
				com.lzy.okgo.https.HttpsUtils.SSLParams sslParams =  com.lzy.okgo.https.HttpsUtils.getSslSocketFactory(getAssets().open("epwk.com.cer"));
				builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
			}catch (Exception e) {
				e.printStackTrace();
			}
			//初始化okgo
			com.lzy.okgo.OkGo okGo = com.lzy.okgo.OkGo.getInstance();
			okGo.init(this);
			okGo.setOkHttpClient(builder.build());
			// With a retry count of 0, a failed request is not resent automatically.
			okGo.setRetryCount(0);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Crash reporting gets its own try so a failure there does not stop the folder creation
		// below.
		try {
			CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_appid), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both folders are created only if absent, and the result of mkdirs is not checked.
		File file = new File(SDCardPaths.FILEPATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		File foldFile = new File(SDCardPaths.FOLDERNAME);
		if (!foldFile.exists()) {
			foldFile.mkdirs();
		}
		// source is taken from isEmployer at this point only; setIsEmployer does not recompute it,
		// so a call made after onCreate leaves source as it was.
		if (isEmployer) {
			source = "e";
		} else {
			source = "w";
		}
	}

	public boolean isEmployer() {
		return isEmployer;
	}

	public void setIsEmployer(boolean isEmployer) {
		this.isEmployer = isEmployer;
	}

	/**
	 * 加载数据库
	 */
	private CityDB openCityDB() {
		// The path is "/data" followed by the data directory, the package name and address.db; a
		// data directory of "/data" gives "/data/data/<package>/address.db".
		String path = "/data"
				+ Environment.getDataDirectory().getAbsolutePath() + File.separator
				+ getPackageName() + File.separator + "address.db";
		File file = new File(path);
		// On first use the bundled address.db is copied from assets in 1024-byte chunks, and later
		// calls reuse the file. Any IOException prints and then ends the process through
		// System.exit(0).
		if (!file.exists()) {
			InputStream is;
			try {
				is = getAssets().open("address.db");
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					fos.flush();
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(0);
			}
		}
		return new CityDB(this, path);
	}

	/**
	 * 获取城市数据库
	 */
	public synchronized CityDB getCityDB() {
		// Because the method is synchronized and caches the result, concurrent callers share one
		// CityDB and the file copy runs at most once per process.
		if (mCityDB == null) {
			mCityDB = openCityDB();
		}
		return mCityDB;
	}

	// 结束所有Activity
	public void KillApp() {
		// Finishes every registered activity, then kills the app's own process.
		for (Entry<String, Activity> entry : activityMap.entrySet()) {
			entry.getValue().finish();
		}

		int pid = android.os.Process.myPid();
		if (pid != 0) {
			android.os.Process.killProcess(pid);
		}
	}
	//返回首页
	public void goToHomeActivity(){
		for (Entry<String, Activity> entry : activityMap.entrySet()) {
			// Only the entry keyed "HomeActivity" is kept; finished activities stay in the map
			// until removeActivity runs for them.
			if(!entry.getKey().equals("HomeActivity")){
				entry.getValue().finish();
			}
		}
	}

	// activity入栈
	public void addActivity(Activity activity) {
		try {
			// A null activity is only logged; the getClass call below then throws, the catch
			// prints it, and nothing is registered.
			if (activity == null) {
				L.e("activity null");
			}
			String simpleName = activity.getClass().getSimpleName();
			// Only LoginActivity has its earlier instance finished before replacement. For other
			// names put simply overwrites the entry, so the older instance stays open but is no
			// longer tracked.
			if(simpleName.equals("LoginActivity")){
				if (activityMap.containsKey(simpleName)) {
					activityMap.get(simpleName).finish();
				}
			}

			activityMap.put(simpleName, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// activity出栈：只移除仍登记为该实例的条目，同名的新实例保留
	public void removeActivity(Activity activity) {
		String simpleName = activity.getClass().getSimpleName();
		if (activityMap.get(simpleName) == activity) {
			activityMap.remove(simpleName);
		}
	}

	private static String getUrl(String url) {
		// The root and the path are joined with no separator added, so a root A and url B give AB.
		return splashManager.loadRootUrl() + url;
	}

	/**
	 * 加载服务器时间
	 */
	public static void loadServiceTime(
			final OnLoadServiceTimeListener onLoadServiceTimeListener) {
		// Only loadResult does anything; the two request callbacks are empty.
		OnLoadResultListener onLoadResultListener = new OnLoadResultListener() {

			@Override
			public void onRequestSuccess(int hashCode, String successCode,
					String message, HttpResultLoadState loadState, String result) {

			}

			@Override
			public void onRequestFail(int hashCode,
					HttpResultStatus loadstatus, HttpResultLoadState loadState,
					String message) {

			}

			@Override
			public void loadResult(HttpResult httpResult) {
				if (onLoadServiceTimeListener != null) {
					// Success needs both an HTTP SUCCESS status and a JSON status of 1, after
					// which msg is read as a long and returned early. Every other case, including
					// a JSON parse error, falls through to onFaile.
					if (httpResult.getStatus() == HttpResultStatus.SUCCESS) {
						String data = httpResult.getUnCoderData();
						try {
							JSONObject jsonObject = new JSONObject(data);
							int status = jsonObject.getInt("status");
							if (status == 1) {
								long msg = jsonObject.getLong("msg");
								onLoadServiceTimeListener.onSuccess(msg);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					onLoadServiceTimeListener.onFaile();
				}
			}

		};
		// The listener is registered on the shared client before the GET is started, so the
		// response can reach it.
		client.setOnLoadResultListener(onLoadResultListener);
		client.asyncGet(getUrl("m.php?do=gettime"), 0);
	}
	/**
	 * 初始化服务器时间
	 * @param timeStamp2
	 */
	public static void updateTimestamp(long timeStamp2) {
		// Stores the value as given; getTimestamp returns it unchanged and returns 0 until this
		// has been called.
		timeStamp = timeStamp2;
	}
	/***
	 * 获取服务器时间
	 * @return long
	 */
	public static long getTimestamp(){
		return timeStamp;
	}
}
