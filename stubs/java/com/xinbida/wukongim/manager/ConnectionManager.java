// Stand-in for WuKongIM's ConnectionManager: connecting always succeeds (status 1), after which
// the conversation list is synced through the app's sync listener.
package com.xinbida.wukongim.manager;

import android.os.Handler;
import android.os.Looper;

import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.interfaces.IConnectionStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionManager {
    public static final int STATUS_SUCCESS = 1;
    private final Map<String, IConnectionStatus> listeners = new LinkedHashMap<>();
    private int status;

    public void connection() {
        new Handler(Looper.getMainLooper()).post(() -> {
            status = STATUS_SUCCESS;
            for (IConnectionStatus l : new ArrayList<>(listeners.values())) {
                l.onStatus(STATUS_SUCCESS, "success");
            }
            WKIM.getInstance().getConversationManager().syncFromApp();
        });
    }

    public void addOnConnectionStatusListener(String key, IConnectionStatus listener) {
        listeners.put(key, listener);
    }

    public void removeOnConnectionStatusListener(String key) {
        listeners.remove(key);
    }

    public int getStatus() {
        return status;
    }
}
