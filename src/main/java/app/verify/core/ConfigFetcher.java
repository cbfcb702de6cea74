/*
 * Fetches the configuration map on a background pool, applies it to the shared settings and
 * persists it, falling back to an earlier copy when the fetch fails. fetch queues a FetchTask,
 * whose run installs a TimeoutMonitor in loader before starting the request. FetchCallback then
 * accepts the map through applyConfig or hands the failure to loadConfig. The config field, the
 * fetched flag and loader are shared between callers and callbacks.
 */
package app.verify.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import app.verify.core.api.callback.Callback2;
import app.verify.core.api.error.ErrorInfo;
import app.verify.core.common.RequestContext;
import app.login.LoginState;
import auth.onekey.page.AldaVioManager;
import app.verify.core.thread.NamedThreadFactory;
import app.verify.core.thread.ThreadPool;
import app.verify.core.ui.settings.UiSettings;
import app.security.verify.LocalConfigStore;
import app.security.verify.TimeoutMonitor;

public class ConfigFetcher {
    /**
     * Created when the class loads, so every caller shares one config and one pool.
     */
    private static ConfigFetcher instance = new ConfigFetcher();
    private ThreadPool executor = new ThreadPool(2, 5, 4L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("FetchConfig"));
    /**
     * Null until a server map is accepted or a stored one is restored; loadConfig prefers it over
     * the stored copy.
     */
    HashMap config;
    /**
     * True only after a server map arrived before its monitor timed out; failures and late
     * arrivals reset it to false.
     */
    public static volatile boolean fetched = false;
    TimeoutMonitor loader;

    private ConfigFetcher() {
    }

    public static ConfigFetcher getInstance() {
        return instance;
    }

    /**
     * Missing numeric keys become 0, or 4000 for the three timeouts. For example, a clientConfig
     * holding only verifyTimeOut=2000 sets every close flag to 0, the open and pre timeouts to
     * 4000 and the verify timeout to 2000. A null or empty clientConfig leaves earlier settings
     * untouched.
     */
    private void applyClientConfig(HashMap config) {
        if (config != null) {
            HashMap clientConfig = (HashMap) config.get("clientConfig");
            if (clientConfig != null && !clientConfig.isEmpty()) {
                Object obj = clientConfig.get("cmccClose");
                int cmccClose = obj != null ? (Integer) obj : 0;
                SettingsStore.getInstance().setCmccClose(cmccClose);
                obj = clientConfig.get("cuccClose");
                int cuccClose = obj != null ? (Integer) obj : 0;
                SettingsStore.getInstance().setCuccClose(cuccClose);
                obj = clientConfig.get("ctccClose");
                int ctccClose = obj != null ? (Integer) obj : 0;
                SettingsStore.getInstance().setCtccClose(ctccClose);
                obj = clientConfig.get("isClose");
                int isClose = obj != null ? (Integer) obj : 0;
                SettingsStore.getInstance().setClosed(isClose);
                obj = clientConfig.get("oppoNet");
                int oppoNet = obj != null ? (Integer) obj : 0;
                SettingsStore.getInstance().setOppoNet(oppoNet);
                ArrayList notUpload = (ArrayList) clientConfig.get("notUpload");
                SettingsStore.getInstance().setNotUpload(notUpload);
                Object openTimeoutObj = clientConfig.get("openTimeOut");
                int openTimeout = openTimeoutObj != null ? ((Integer) openTimeoutObj).intValue() : 4000;
                SettingsStore.getInstance().setOpenTimeout(openTimeout);
                Object preTimeoutObj = clientConfig.get("preTimeOut");
                int preTimeout = preTimeoutObj != null ? ((Integer) preTimeoutObj).intValue() : 4000;
                SettingsStore.getInstance().setPreTimeout(preTimeout);
                Object timeoutObj = clientConfig.get("verifyTimeOut");
                int verifyTimeout = timeoutObj != null ? ((Integer) timeoutObj).intValue() : 4000;
                SettingsStore.getInstance().setVerifyTimeout(verifyTimeout);
                Object allowNoUIObj = clientConfig.get("allowNoUI");
                int allowNoUI = allowNoUIObj != null ? (Integer) allowNoUIObj : 0;
                UiSettings.getInstance().setAllowNoUI(allowNoUI);
                LocalConfigStore.saveAllowNoUI(allowNoUI);
            }

        }
    }

    /**
     * Persists the whole map before applying cache settings and then client settings; loadConfig
     * also calls it to re-apply a fallback map.
     */
    final void applyConfig(HashMap config) {
        LocalConfigStore.saveConfig(config);
        applyCacheConfig(config);
        applyClientConfig(config);
    }

    public HashMap getConfig() {
        return this.config;
    }

    /**
     * cacheType defaults to -1 and useWocucc to false when absent; a missing cacheUrl is forwarded
     * as null.
     */
    private void applyCacheConfig(HashMap config) {
        if (config != null) {
            Object cacheTypeObj = config.get("cacheType");
            int cacheType = cacheTypeObj != null ? (Integer) cacheTypeObj : -1;
            AldaVioManager.getInstance().setOperatorType(cacheType);
            String cacheUrl = (String) config.get("cacheUrl");
            AldaVioManager.getInstance().setClientId(cacheUrl);
            Object useWocuccObj = config.get("useWocucc");
            boolean useWocucc = useWocuccObj != null ? (Boolean) useWocuccObj : false;
            SettingsStore.getInstance().setUseWocucc(useWocucc);
        }
    }

    static class FetchTask implements Runnable {
        final ConfigFetcher owner;
        final Callback2 callback;

        FetchTask(ConfigFetcher owner, Callback2 callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void run() {
            FetchTask.FetchCallback fetchCallback = new FetchTask.FetchCallback(this);
            // Assigned before the request starts so that even an immediate response finds this
            // monitor; the monitor and the service share the same callback object.
            owner.loader = new TimeoutMonitor(fetchCallback, LoginState.INIT);
            new VerifyService().fetchConfig(fetchCallback);
        }

        static class FetchCallback implements Callback2 {

            final FetchTask task;

            FetchCallback(FetchTask task) {
                this.task = task;
            }

            @Override
            public void onSuccess(Object o) {
                onConfigLoaded((HashMap) o);
            }

            /**
             * Releases the monitor first. A timed-out request drops the map, leaves fetched false
             * and never reaches the caller; otherwise the map becomes the shared config, is
             * applied and is passed on.
             */
            public void onConfigLoaded(HashMap config) {
                task.owner.loader.release();
                if (task.owner.loader != null && task.owner.loader.isTimedOut()) {
                    fetched = false;
                    return;
                }
                fetched = true;
                task.owner.config = config;
                task.owner.applyConfig(task.owner.config);
                task.callback.onSuccess(task.owner.config);
                return;
            }

            @Override
            public void onFailure(ErrorInfo info) {
                fetched = false;
                if (task.owner.loader == null) {
                    task.owner.loadConfig(task.callback, info);
                } else {
                    if (task.owner.loader != null && task.owner.loader.isTimedOut() && task.owner.loader.getRemainingCount() == 1L) {
                        task.owner.loader.release();
                        task.owner.loadConfig(task.callback, info);
                    } else {
                        if (!task.owner.loader.isTimedOut()) {
                            task.owner.loader.release();
                            task.owner.loadConfig(task.callback, info);
                        }
                    }
                }
            }

        }
    }

    /**
     * Queues one fetch and returns at once; the outcome arrives only through callback.
     */
    public void fetch(RequestContext context, Callback2<HashMap> callback) {
        FetchTask task = new FetchTask(this, callback);
        executor.execute(task);
    }

    /**
     * Tries the in-memory map, then the stored one, which also becomes the shared config. Either
     * is re-applied before success is reported, and the original error reaches the caller only
     * when both are null.
     */
    private void loadConfig(Callback2<HashMap> callback, ErrorInfo error) {
        if (this.config != null) {
            this.applyConfig(this.config);
            callback.onSuccess(this.config);
            return;
        }

        HashMap localConfig = LocalConfigStore.loadConfig();
        if (localConfig != null) {
            this.config = localConfig;
            this.applyConfig(this.config);
            callback.onSuccess(this.config);
            return;
        }
        callback.onFailure(error);
    }

    public ThreadPool getExecutor() {
        return executor;
    }

}
