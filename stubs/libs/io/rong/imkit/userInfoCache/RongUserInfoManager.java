/*
 * Stand-in for RongCloud IMKit's RongUserInfoManager (not served by any registry): the cache of
 * the user info the conversation screens show. On a miss it asks the app's UserInfoProvider;
 * a provider that answers null ("later") is not asked again for that user until the info is
 * refreshed (RongIM.refreshUserInfoCache) or the account signs out, and a provider that looks the
 * same user up here while being asked gets the cached value only.
 */
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> pending = new HashSet<>();
    private final Set<String> asking = new HashSet<>();
    private RongIM.UserInfoProvider provider = null;
    private boolean cacheProvided = false;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user's info, null when neither the cache nor the provider has it now.
     */
    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = cache.get(userId);
        if (info != null || provider == null || asking.contains(userId) || pending.contains(userId)) {
            return info;
        }
        asking.add(userId);
        try {
            info = provider.getUserInfo(userId);
        } finally {
            asking.remove(userId);
        }
        if (info == null) {
            pending.add(userId);
        } else if (cacheProvided) {
            cache.put(userId, info);
        }
        return info;
    }

    /**
     * Keeps refreshed info (RongIM.refreshUserInfoCache).
     */
    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
            pending.remove(info.getUserId());
        }
    }

    /**
     * The provider asked on a miss; cacheProvided keeps what it answers.
     */
    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cacheProvided) {
        this.provider = provider;
        this.cacheProvided = cacheProvided;
        pending.clear();
    }

    /**
     * Forgets all users (sign-out).
     */
    public synchronized void clear() {
        cache.clear();
        pending.clear();
    }
}
