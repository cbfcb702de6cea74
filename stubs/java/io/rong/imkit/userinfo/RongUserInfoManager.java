// Stand-in for RongCloud IM's RongUserInfoManager: caches user info, asking the app's provider for
// users it does not know yet; the kit's screens hear of info the app refreshes, and redraw.
package io.rong.imkit.userinfo;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> cache = new HashMap<>();
    private final List<Consumer<UserInfo>> observers = new ArrayList<>();
    private UserDataProvider.UserInfoProvider provider;
    private boolean cacheEnabled = true;
    private UserInfo currentUserInfo;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheEnabled = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = cache.get(userId);
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheEnabled) {
                cache.put(userId, info);
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            cache.put(userInfo.getUserId(), userInfo);
            MAIN.post(() -> {
                for (Consumer<UserInfo> o : new ArrayList<>(observers)) {
                    o.accept(userInfo);
                }
            });
        }
    }

    /** Told of each user info the app refreshes (on the main thread). */
    public void addUserDataObserver(Consumer<UserInfo> observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(Consumer<UserInfo> observer) {
        observers.remove(observer);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }
}
