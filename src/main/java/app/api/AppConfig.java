/*
 * Holds one process-wide session. The constructor loads the token and the user JSON from the
 * app_config preferences, and every setter updates the fields and writes both back through
 * persist, so memory and storage stay in step. The logged-in check uses the in-memory token, while
 * search history, flags and the saved phone are read straight from preferences on each call.
 * Per-user keys append the user id, so values of different accounts don't mix. Preferences are
 * reached through ContextHelper, which must supply a context before the first use.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorbero.base.mei.entity.UserInfoEntity;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.helper.ContextHelper;

/**
 * The logged-in user (token, ids, profile), the app's fixed URLs and keys, and a few per-user
 * settings. The session is kept in SharedPreferences, so a login survives a new process.
 */
public class AppConfig {
    private static final String HOST = "http://api.videohost.example:53001";

    public static String userProtocolUrl = HOST + "/h5/user_protocol.html";
    public static String privacyProtocolUrl = HOST + "/h5/privacy_protocol.html";
    public static String videoProtocolUrl = HOST + "/h5/video_protocol.html";
    /**
     * Older names for the same two addresses, kept equal to the protocol URLs above.
     */
    public static String protocolurl = userProtocolUrl;
    public static String privacyurl = privacyProtocolUrl;
    public static String USER_AGREEMENT_URL = userProtocolUrl;
    public static String PRIVACY_POLICY_URL = privacyProtocolUrl;

    /** Aliyun key pair, written from the /app config and used for the STS fallback. */
    public static String aliyunAccessKey = "";
    public static String aliyunSecret = "";
    /** STS credentials address and the code of a good answer. */
    public static String url = HOST + "/sts";
    /**
     * Compared with the status of an STS answer to tell a good one.
     */
    public static int successCode = 200;

    /**
     * One preferences file holds the session, the saved phone, the search history and the per-user
     * flags.
     */
    private static final String SP = "app_config";
    private static final String KEY_USER = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "saved_phone";
    private static final String KEY_SIGN = "sign_data";
    /**
     * Stored with the user id appended. For example, user "42" gives the key "visit_count42".
     */
    private static final String KEY_VISIT = "visit_count";
    private static final String KEY_REMINDED = "has_reminded";
    private static final String KEY_SEARCH = "search_history";
    /**
     * The search history keeps at most this many keywords, newest first.
     */
    private static final int MAX_HISTORY = 10;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AppConfig instance;
    private final Gson gson = new Gson();
    private UserInfoEntity userInfo;
    private String token;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Unreadable stored user JSON is dropped, so userInfo is never null after construction.
     */
    private AppConfig() {
        SharedPreferences sp = sp();
        token = sp.getString(KEY_TOKEN, "");
        String json = sp.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                userInfo = gson.fromJson(json, UserInfoEntity.class);
            } catch (Exception ignored) {
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfoEntity();
        }
    }

    /**
     * The file is looked up on every call, and the lookup needs ContextHelper to return a context.
     */
    private static SharedPreferences sp() {
        return ContextHelper.get().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * A login from a logged-out state starts from an empty user; a signed-in session (binding a phone on
     * the same screen) is kept, and a successful login replaces it anyway.
     */
    public void beforeLogin() {
        if (!isLogin()) {
            logout();
        }
    }

    /**
     * Only the token and the user are removed; the saved phone, search history and per-user flags
     * stay in storage.
     */
    public synchronized void logout() {
        token = "";
        userInfo = new UserInfoEntity();
        sp().edit().remove(KEY_TOKEN).remove(KEY_USER).apply();
    }

    public void clearUserInfo() {
        logout();
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * A null token is stored as empty, which isLogin reads as logged out. The token is also copied
     * into the user entity so both persisted values agree.
     */
    public synchronized void setToken(String token) {
        this.token = token == null ? "" : token;
        userInfo.token = this.token;
        persist();
    }

    /** The signed-in user; an empty entity when nobody is signed in. */
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /** The user's token replaces the session token when it carries one. */
    public synchronized void setUserInfo(UserInfoEntity user) {
        // A null user changes nothing.
        if (user == null) return;
        // A user without a token inherits the current one, so saving a profile doesn't end the
        // session.
        if (!TextUtils.isEmpty(user.token)) {
            token = user.token;
        } else {
            user.token = token;
        }
        userInfo = user;
        // The phone is written only when present, so a profile without one keeps the number of an
        // earlier login.
        String phone = !TextUtils.isEmpty(user.mobile) ? user.mobile : null;
        SharedPreferences.Editor e = sp().edit();
        if (phone != null) {
            e.putString(KEY_PHONE, phone);
        }
        e.apply();
        persist();
    }

    public void saveUserInfo(UserInfoEntity user) {
        setUserInfo(user);
    }

    public void updateUserInfo(UserInfoEntity user) {
        setUserInfo(user);
    }

    public void saveUser(UserInfoEntity user) {
        setUserInfo(user);
    }

    /** The same entity; its goldCircle sets the daily turn-table chances. */
    public UserInfoEntity getConfig() {
        return userInfo;
    }

    /**
     * Empty while nobody is signed in, which also makes the per-user key suffix empty.
     */
    public String getUserId() {
        return userInfo.userId == null ? "" : userInfo.userId;
    }

    /** Appended to per-user keys. */
    public String getKeySuffix() {
        return getUserId();
    }

    /** The user's account is the invite code others bind with. */
    public String getInviteCode() {
        return userInfo.account == null ? "" : userInfo.account;
    }

    public String getAlipayUserId() {
        return userInfo.alipayUserId == null ? "" : userInfo.alipayUserId;
    }

    public synchronized void setAlipayUserId(String alipayUserId) {
        userInfo.alipayUserId = alipayUserId;
        persist();
    }

    public String getWechatOpenId() {
        return userInfo.wxOpenId == null ? "" : userInfo.wxOpenId;
    }

    public synchronized void setWechatOpenId(String openId) {
        userInfo.wxOpenId = openId;
        persist();
    }

    /** The phone number of the last login, kept after logout to prefill the login form. */
    public String getSavedPhone(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString(KEY_PHONE, "");
    }

    public void saveVisitCount(int count) {
        sp().edit().putInt(KEY_VISIT + getKeySuffix(), count).apply();
    }

    public String getSignData() {
        return sp().getString(KEY_SIGN, "");
    }

    public void setSignData(String signData) {
        sp().edit().putString(KEY_SIGN, signData).apply();
    }

    /** Whether the prompt was shown to this user before; the first call marks it shown. */
    public boolean hasReminded() {
        // Marking happens inside the check, so the first call per user returns false and every
        // later call returns true.
        String key = KEY_REMINDED + getKeySuffix();
        boolean reminded = sp().getBoolean(key, false);
        if (!reminded) {
            sp().edit().putBoolean(key, true).apply();
        }
        return reminded;
    }

    public boolean isTeenagerMode() {
        return sp().getBoolean("teenager_mode", false);
    }

    public boolean isLimitedMode() {
        return sp().getBoolean("limited_mode", false);
    }

    public boolean isHalfWidth() {
        return sp().getBoolean("half_width", false);
    }

    public boolean isRewardEnabled() {
        return sp().getBoolean("reward_enabled", true);
    }

    /**
     * A stored value that isn't a JSON array gives an empty list. If an entry fails to read, the
     * entries read before it are returned.
     */
    public List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(sp().getString(KEY_SEARCH, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Reading, changing and writing the list happens under the lock, so two concurrent adds don't
     * lose each other.
     */
    public synchronized void addSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        List<String> list = getSearchHistory();
        // Removing first moves a repeated keyword to the front instead of storing it twice. With
        // ten entries a through j, adding c gives c, a, b, d through j.
        list.remove(keyword);
        list.add(0, keyword);
        // Adding an eleventh new keyword drops the oldest one at the end.
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        sp().edit().putString(KEY_SEARCH, new JSONArray(list).toString()).apply();
    }

    public void clearSearchHistory() {
        sp().edit().remove(KEY_SEARCH).apply();
    }

    /**
     * The token and the user are always written together, so a new process sees a matching pair.
     */
    private void persist() {
        sp().edit().putString(KEY_TOKEN, token).putString(KEY_USER, gson.toJson(userInfo)).apply();
    }
}
