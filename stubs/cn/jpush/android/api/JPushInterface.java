// 替身：极光推送 Android 客户端 SDK 的 JPushInterface，为本项目编写（只含项目调用的成员）。
// 不连推送服务器：init 时在本机生成一次注册id并保存，推送开关状态也保存在 SharedPreferences；
// 停止/恢复推送后像 SDK 一样向应用广播推送连接的变化。
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_PUSH_STOPPED = "push_stopped";

    /** 推送连接状态变化的广播，EXTRA_CONNECTION_CHANGE 为是否已连接 */
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * 初始化：首次初始化时生成注册id，之后一直沿用
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            // The id stays the same until the app's data is cleared. The SDK instead gets its id
            // from its server, and until then returns an empty string.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (sDebugMode) {
            Log.d(TAG, "init, registrationId=" + getRegistrationID(context));
        }
    }

    /**
     * 注册id，未初始化时为空字符串
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, true).apply();
        sendConnectionChange(context, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, false).apply();
        sendConnectionChange(context, true);
    }

    private static void sendConnectionChange(Context context, boolean connected) {
        Intent intent = new Intent(ACTION_CONNECTION_CHANGE).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(EXTRA_CONNECTION_CHANGE, connected));
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
