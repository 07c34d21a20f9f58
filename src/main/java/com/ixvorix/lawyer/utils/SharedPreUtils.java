/*
 * Wraps one app-wide SharedPreferences store in a lazily created singleton and gives typed get and
 * put helpers, plus named accessors for login, onboarding, permission and search data. The store
 * is opened on first use from the static name and mode, then cached on the instance, so a custom
 * name and mode must be set through the two-argument getInstance before any read or write. Each
 * put opens a fresh editor and commits synchronously. Entities, maps and map lists are stored as
 * JSON strings written with fastjson, and the entity and map-list readers parse them back.
 */
package com.ixvorix.lawyer.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：SharedPreUtils
 */
public class SharedPreUtils {

    private static SharedPreUtils sharedPreferencesUtil;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private static String sharedPreferenceName = "ixvoRixSp";
    /**
     * Defaults to 0, which is Context.MODE_PRIVATE, unless the two-argument getInstance sets it.
     */
    private static int mode;

    public static SharedPreUtils getInstance() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreUtils();
        }
        return sharedPreferencesUtil;
    }

    /**
     * Overwrites the static name and mode on every call, even when the instance already exists.
     * They only take effect if getSharedPreferences has not yet opened and cached the store.
     */
    public static SharedPreUtils getInstance(String spName, int spMode) {
        sharedPreferenceName = spName;
        mode = spMode;
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreUtils();
        }
        return sharedPreferencesUtil;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // The opened store is kept on the instance and reused by all later calls, so this
            // lookup runs once.
            sharedPreferences = App.getInstance().getSharedPreferences(sharedPreferenceName, mode);
        }
        return sharedPreferences;
    }

    // 保存用户token
    public void saveUserToken(String token) {
        putString("spUserToken", token);
    }

    // 获取用户token
    public String getUserToken() {
        return getString("spUserToken");
    }

    // 保存用户信息
    public void saveUseInfo(UserInfoEntity userInfoEntity) {
        // On Android, passing null to putString removes the key, so a null entity clears the
        // stored info rather than writing text.
        String userInfo = null;
        if (userInfoEntity != null) {
            userInfo = JSON.toJSONString(userInfoEntity);
        }
        putString("spUserInfo", userInfo);
    }

    // 获取用户信息
    public UserInfoEntity getUserInfo() {
        String userInfoJSon = getString("spUserInfo");
        // A missing key reads as the empty string through getString(key), so this returns null
        // without trying to parse.
        if (StringUtils.isEmpty(userInfoJSon)) {
            return null;
        }

        UserInfoEntity userInfo = null;
        try {
            // 解析失败时返回null
            userInfo = JSON.parseObject(userInfoJSon, UserInfoEntity.class);
        } catch (Exception e) {
            LogUtils.e("数据解析异常: " + e.getMessage());
        }
        return userInfo;
    }

    // 保存融云userToken
    public void saveRongoken(String tongyToken) {
        putString("spRongToken", tongyToken);
    }

    // 获取融云userToken
    public String getRongToken() {
        return getString("spRongToken");
    }

    // 保存搜索的历史记录
    public void saveSearchHistory(String history) {
        putString("spSearchHistory", history);
    }

    // 获取获取搜索历史记录
    public String getSearchHistory() {
        return getString("spSearchHistory");
    }

    // 保存App引导版本标识
    public void saveAppGuidedVsersion(String guidesion) {
        putString("spAppGuide", guidesion);
    }

    // 保存App是否同意协议
    public void saveAgreeAgreement(boolean agreeAgreement) {
        putBoolean("spAgreeAgreement", agreeAgreement);
    }

    // 获取App是否已经引导过标识
    public boolean isAppGuided() {
        String guideESion = getString("spAppGuide");
        // Only an exact V1 value counts. An absent key reads as empty and yields false, as does
        // any other marker.
        return "V1".equals(guideESion);
    }

    // 获取获取App是否同意协议标识
    public boolean isAgreeAgreement() {
        return getBoolean("spAgreeAgreement", false);
    }

    // 保存是否请求权限标识
    public void saveRequestPermission(boolean isRequestPermission) {
        putBoolean("spRequestPermission", isRequestPermission);
    }

    // 获取是否请求权限标识
    public boolean isRequestPermission() {
        return getBoolean("spRequestPermission", false);
    }


    // 保存JPush标识
    public void saveJPushID(boolean hasJPush) {
        putBoolean("spJpush", hasJPush);
    }

    // 获取JPush标识
    public boolean isHasJPushID() {
        return getBoolean("spJpush", false);
    }

    // 清空退出登录时的sp
    public void clearLoginSharedPreference() {
        // 用户相关的保存以清空
        saveUserToken(null);
        // Removes the token, user info and chat token keys and resets the push flag. Agreement,
        // guide, permission and search-history values are kept.
        saveUseInfo(null);
        saveRongoken(null);
        saveJPushID(false);
        // 本地单例的也需要清空
        UserInfoSingleton.getInstance().destroyUserSingleton();
    }

    public boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public String getString(String key) {
        // Defaults to the empty string, not null, so callers of this overload check for emptiness
        // rather than null.
        return getString(key, "");
    }

    public void putString(String key, String value) {
        // Each write opens a new editor, and commit() writes to disk synchronously on the calling
        // thread. Its boolean result is discarded.
        editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public Integer getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void removeKey(String key) {
        editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 把map存入sp中
     */

    public void putMap(String key, Map<String, Object> map) {
        // A null map removes the key through putString, so later reads see the default value.
        if (map == null) {
            putString(key, null);
        } else {
            putString(key, JSON.toJSONString(map));
        }

    }

    /**
     * 获取sp中的map，当前未解析，始终返回null
     */

    public Map<String, Object> getMap(String key) {
        String json = getString(key, "");
        Map<String, Object> map = null;
        return map;
    }


    /**
     * 说明：获取sp中保存的map列表
     */
    public List<Map<String, String>> getListMap(String key) {
        // The result is never null. An empty key, a null parse result or a JSONException all
        // produce an empty list.
        List<Map<String, String>> list = new ArrayList<>();
        String json = getString(key, "");
        try {
            JSONArray jsonArray = JSON.parseArray(json);
            if (jsonArray == null) {
                return list;
            }
            Map<String, String> map;
            for (Object obj : jsonArray) {
                // Object elements parse as fastjson JSONObject, which implements Map, so each one
                // is used directly as the entry map. A JSON null element is added to the list as
                // null.
                map = (Map) obj;
                if (map != null) {
                    // Keys are copied first so values can be put back while looping without
                    // modifying the key set being iterated. Each value is cast to String, so
                    // {"a":"1"} keeps a=1.
                    for (String json_key : new ArrayList<>(map.keySet())) {
                        map.put(json_key, (String) map.get(json_key));
                    }
                }
                list.add(map);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    public void saveListMap(String key, List<Map<String, String>> list) {
        // 首先将list转换成 json数组，然后将json数组转换成字符串
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            Map map = list.get(i);
            Iterator it = map.entrySet().iterator();
            JSONObject json = new JSONObject();
            while (it.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) it.next();
                try {
                    // Keys and values are cast to String, so maps saved here come back through
                    // getListMap as string-to-string entries.
                    json.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
                } catch (JSONException e) {
                }
            }
            mJsonArray.add(json);
        }

        // One map holding a=1 becomes [{"a":"1"}], and an empty list is saved as [].
        String objStr = mJsonArray.toString();
        putString(key, objStr);
    }
}
