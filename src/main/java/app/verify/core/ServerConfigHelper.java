/*
 * Turns the server's dispatch map into a carrier login session and applies server configuration to
 * the shared settings. selectCarrierLogin reads the carrier type from NetworkUtil and records a
 * carrier label. It then checks the data state and the per-carrier close flags, and initialises
 * the provider matching the type from its section of the dispatch map. applyServerConfig persists
 * a map and then applies its client and cache sections, in that order, to SettingsStore,
 * UiSettings, AldaVioManager and the local store.
 */
package app.verify.core;

import java.util.ArrayList;
import java.util.HashMap;
import app.verify.core.api.error.ErrorCode;
import app.verify.core.api.error.ErrorInfo;
import app.verify.core.common.Logger;
import app.login.LoginSession;
import aldavio.operator.CmLoginFactory;
import aldavio.operator.CtLoginFactory;
import aldavio.operator.CuccOneKeyProvider;
import aldavio.operator.WoOneKeyProvider;
import auth.onekey.page.AldaVioManager;
import app.verify.core.ui.settings.UiSettings;
import app.security.verify.LocalConfigStore;
import app.security.verify.NetworkUtil;
import vendor.proxy.error.StateError;

public class ServerConfigHelper {
    //根据下发配置初始化运营商登录，返回 [0]: 错误信息, [1]: 登录会话
    public static Object[] selectCarrierLogin(HashMap dispatch) {
        ErrorInfo loginError = null;
        LoginSession loginSession = null;
        String carrier = "";
        int carrierType = NetworkUtil.getCarrierType();
        switch (carrierType) {
            case 1:
                carrier = "CMCC";
                break;
            case 2:
                carrier = "CUCC";
                break;
            case 3:
                carrier = "CTCC";
                break;
            // Types other than 1, 2 and 3 get the type 1 label here but are treated as closed
            // below, so they end with the operator-config error.
            default:
                carrier = "CMCC";
                break;
        }
        SettingsStore.getInstance().setCarrier(carrier);
        Object[] result = new Object[2];
        int dataState = SettingsStore.getInstance().getStatus();

        // Any non-zero status stops here with a state error, before dispatch or the close flags
        // are consulted.
        if (dataState != 0) {
            loginError = new ErrorInfo(new StateError());
        } else {
            // Logged only, without setting an error.
            if (dispatch == null) {
                Logger.getInstance().d("[AldaVio] ==>%s", "Server dispatch data error");
            } else {
                boolean closed = false;
                // The flags run in reverse of the type numbers: type 1 reads index 2, type 2 index
                // 1 and type 3 index 0. With flags {0, 1, 0}, only type 2 counts as closed.
                int[] datas = NetworkUtil.getCloseFlags();
                switch (carrierType) {
                    case 1:
                        closed = datas[2] == 1;
                        break;
                    case 2:
                        closed = datas[1] == 1;
                        break;
                    case 3:
                        closed = datas[0] == 1;
                        break;
                    default:
                        closed = true;
                }
                if (closed) {
                    loginError = new ErrorInfo(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
                } else {
                    switch (carrierType) {
                        case 1:
                            HashMap cmccConfig = (HashMap) dispatch.get("cmccLogin");
                            if (cmccConfig != null) {
                                loginSession = CmLoginFactory.getInstance().initOperatorSdk(cmccConfig);
                            } else {
                                Throwable throwable = new Throwable("Decode cmccLogin error,please check server config");
                                loginError = new ErrorInfo(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                            }
                            break;
                        case 2:
                            HashMap temp = null;
                            boolean useWo = false;
                            // The alternative provider is used only when the stored useWocucc
                            // setting is on, the named class is present, and woCuccLogin carries
                            // both clientId and clientSecret. Otherwise cuccLogin is read, and a
                            // null cuccLogin leads to the decode error.
                            if (SettingsStore.getInstance().isUseWocucc() && NetworkUtil.classExists("com.unicom.xiaowo.account.shield.UniAccountHelper")) {
                                temp = (HashMap) dispatch.get("woCuccLogin");
                                if (temp != null && temp.get("clientId") != null && temp.get("clientSecret") != null) {
                                    useWo = true;
                                } else {
                                    temp = (HashMap) dispatch.get("cuccLogin");
                                }
                            } else {
                                temp = (HashMap) dispatch.get("cuccLogin");
                            }
                            // Overwrites the setting with the provider actually chosen, so later
                            // reads of isUseWocucc reflect this decision rather than the server
                            // value.
                            SettingsStore.getInstance().setUseWocucc(useWo);
                            if (temp != null) {
                                // Only type 2 initialisation catches exceptions into the error
                                // slot; for types 1 and 3, an exception from initOperatorSdk
                                // propagates to the caller.
                                try {
                                    if (useWo) {
                                        loginSession = WoOneKeyProvider.getInstance().initOperatorSdk(temp);
                                    } else {
                                        loginSession = CuccOneKeyProvider.getInstance().initOperatorSdk(temp);
                                    }
                                } catch (Throwable ex) {
                                    loginError = new ErrorInfo(ErrorCode.C_INIT_CARRIER_ERROR, ex);
                                }
                            } else {
                                Throwable throwable = new Throwable("Decode cu or wocu error,please check server config");
                                loginError = new ErrorInfo(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                            }

                            break;
                        case 3:
                            HashMap ctConfig = (HashMap) dispatch.get("ctccLogin");
                            if (ctConfig != null) {
                                loginSession = CtLoginFactory.getInstance().initOperatorSdk(ctConfig);
                            } else {
                                Throwable throwable = new Throwable("Decode ct error,please check server config");
                                loginError = new ErrorInfo(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        }

        result[0] = loginError;
        result[1] = loginSession;
        return result;
    }

    /**
     * Same mapping as in ConfigFetcher: cacheType defaults to -1, useWocucc to false, and a
     * missing cacheUrl goes through as null.
     */
    private static void applyCacheConfig(HashMap config) {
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

    /**
     * Missing close flags become 0 and missing timeouts 4000. For example, a clientConfig holding
     * only preTimeOut=3000 gives a pre timeout of 3000 and open and verify timeouts of 4000. A
     * null or empty clientConfig changes nothing, and notUpload is passed on even when null.
     */
    private static void applyClientConfig(HashMap config) {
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
                // allowNoUI is persisted on its own, besides the full map saved by
                // applyServerConfig.
                LocalConfigStore.saveAllowNoUI(allowNoUI);
            }

        }
    }

    /**
     * Saving comes first, so the stored map is updated even if a cast in a later apply step
     * throws. Client settings are applied before cache settings, the reverse of the order in
     * ConfigFetcher.applyConfig.
     */
    public static void applyServerConfig(HashMap params) {
        //缓存配置
        LocalConfigStore.saveConfig(params);
        //客户端配置
        applyClientConfig(params);
        //缓存方式配置
        applyCacheConfig(params);
    }
}
