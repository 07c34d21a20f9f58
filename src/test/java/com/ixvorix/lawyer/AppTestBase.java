/*
 * Gives Robolectric tests a common starting point. Before each test it resets the static state
 * that the app keeps between tests in one JVM, starts StandInServer on a free port and points
 * OkHttpIO's base-URL property at that server. After each test it pauses, stops and destroys every
 * Activity that start launched, then stops the server. The helpers build on this setup: login goes
 * through the app's own verification-code API, start and next launch screens and record them in
 * STARTED, and waitFor pumps the main looper so that callbacks posted from OkHttp threads arrive.
 * Result records one callback, and its await blocks through waitFor.
 */
package com.ixvorix.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.common.location.MyLocationManager.MyLocationChangeListener;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.io.http.OkHttpIO;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.ixvorix.lawyer.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.utils.FastClickUtils;
import com.melrovel.library.listener.api.APIRequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imlib.RongCloudServer;
import io.rong.imlib.RongIMClient;
import standin.server.StandInServer;

/**
 * 测试的共同起点：进程内的后端替身（空闲端口，lawyer.api.base 指向它），用户已同意隐私协议、看过引导页，
 * 登录走应用自己的验证码登录接口，并像登录页一样保存登录信息
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        // 应用的单例在同一 JVM 的测试之间保留：换成本次测试的 App 和空的登录状态
        Field prefs = SharedPreUtils.class.getDeclaredField("sharedPreferencesUtil");
        // Because sharedPreferencesUtil is static, a null owner is passed to set. Clearing it
        // keeps the previous test's instance from surviving into this one.
        prefs.setAccessible(true);
        prefs.set(null, null);
        UserInfoSingleton.getInstance().destroyUserSingleton();
        LogoutHelp.closeRongConnect();
        // 后端每次测试重新开始、用户 id 重新编号：融云服务端的离线消息、黑名单和本机的聊天记录也从空开始
        clear(RongCloudServer.class, null, "mailboxes");
        // clear gets a null owner for the static maps on RongCloudServer. For the per-instance map
        // it gets the RongIMClient singleton.
        clear(RongCloudServer.class, null, "blacklists");
        clear(RongIMClient.class, RongIMClient.getInstance(), "stores");
        // Resetting lastClickTime to 0 keeps a click from a previous test in the same JVM from
        // affecting FastClickUtils in this test.
        Field lastClick = FastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        int port = StandInServer.start(0);
        System.setProperty(OkHttpIO.PROP_API_BASE, "http://127.0.0.1:" + port);
    }

    /**
     * Empties a Map held in a private field of cls. owner is the instance that holds the field, or
     * null when the field is static.
     */
    private static void clear(Class<?> cls, Object owner, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(owner)).clear();
    }

    /**
     * Static, so it collects every controller that start creates during a test. stopServer empties
     * it after tearing each controller down.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @After
    public void stopServer() {
        // Taking each Activity down through pause, stop and destroy keeps screens from one test
        // from living on into the next test in the same JVM.
        for (ActivityController<?> c : STARTED) c.pause().stop().destroy();
        STARTED.clear();
        StandInServer.stop();
        // Removing the property after the server stops keeps a later test from reaching the old
        // port.
        System.clearProperty(OkHttpIO.PROP_API_BASE);
    }

    /** 同意隐私协议（同 WelcomeActivity.onAgree）并看过引导页 */
    protected static void agree() {
        // Consent is saved before App.initAllSDK, following WelcomeActivity.onAgree. The guide
        // version "V1" is then saved so the guide counts as seen.
        SharedPreUtils.getInstance().saveAgreeAgreement(true);
        App.initAllSDK();
        SharedPreUtils.getInstance().saveAppGuidedVsersion("V1");
    }

    /** 以验证码登录（新手机号即注册为 role 角色），保存登录信息，返回登录数据 */
    protected static LoginJson.LoginData login(String mobile, String role) {
        agree();
        // Result is filled on the main thread. await pumps the main looper until either callback
        // has run.
        Result<SendCodeV1Json> code = new Result<>();
        CommonApiIO.getInstance().getVerifyCode(mobile, code);
        // The check factor from the send-code response goes with the login request, together with
        // the SMS code that StandInServer reports for the same mobile.
        String factor = code.await().getData().getCheckFactor();
        Result<LoginJson> login = new Result<>();
        LoginApiIO.getInstance().doLoginByVerificationCode(mobile, factor, role, StandInServer.smsCode(mobile), "", login);
        LoginJson.LoginData data = login.await().getData();
        UserInfoEntity user = new UserInfoEntity();
        user.setUserId(data.getUnioncode());
        user.setRole(data.getIdentity());
        user.setRealname(data.getNickname());
        user.setAvatar(data.getPoritu());
        SharedPreUtils.getInstance().saveUserToken(data.getToken());
        SharedPreUtils.getInstance().saveUseInfo(user);
        // The singleton is destroyed after the token and the user are saved, so it does not keep
        // the state it held before login.
        UserInfoSingleton.getInstance().destroyUserSingleton();
        return data;
    }

    /** 让主线程处理消息，直到条件成立（请求在 OkHttp 线程上，结果经主线程回来） */
    protected static void waitFor(Callable<Boolean> condition) {
        // The limit is 10 seconds of wall-clock time, not simulated time. Once it passes, the wait
        // fails with "等待超时".
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("等待超时");
                // Running the main looper's queued work delivers results that background threads
                // have posted. The 5 ms sleep gives those threads time to post.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 启动刚才被要求启动的界面（Robolectric 不自动启动下一个 Activity） */
    protected static Activity next() {
        // Robolectric records startActivity calls instead of running them. This takes the next
        // recorded Intent and returns null when nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The class named by the Intent's component is loaded and narrowed to Activity, then
            // launched with that same Intent as its extras.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 像系统一样启动一个界面（测试结束时销毁） */
    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        // setup drives the Activity through create, start, postCreate, resume and visible. Adding
        // the controller to STARTED makes stopServer destroy it at the end of the test.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        waitFor(() -> true);
        return controller.get();
    }

    /**
     * 定位：授予定位权限，让高德定位作答（离线时约 14 秒模拟时间后“定位失败”），直到 until 成立。
     * 同一 JVM 里前面的测试结束时 Robolectric 关掉了高德缓存的后台线程，之后它可能不再作答：
     * 这时替它向界面回答“定位失败”（null），与离线时它的回答一样
     */
    protected static void located(Activity a, Callable<Boolean> until) throws Exception {
        // Both location permissions are granted before any time passes, so the screen's pending
        // location request can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Advances simulated time by 15 s, which is past the roughly 14 s after which offline
        // location reports failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Allows up to 30 more rounds, each of one simulated second plus 100 ms of real time, for
        // an answer coming from background threads.
        for (int i = 0; i < 30 && !until.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        if (!until.call()) {
            // The list grows while it is walked, because each Fragment appends its child
            // fragments. Nested fragments at any depth are therefore reached, and the Activity
            // itself is checked too. Every MyLocationChangeListener found gets
            // onLocationChange(null).
            List<Object> screens = new ArrayList<Object>(((FragmentActivity) a).getSupportFragmentManager().getFragments());
            screens.add(a);
            for (int i = 0; i < screens.size(); i++) {
                Object s = screens.get(i);
                if (s instanceof Fragment) screens.addAll(((Fragment) s).getChildFragmentManager().getFragments());
                if (s instanceof MyLocationChangeListener) ((MyLocationChangeListener) s).onLocationChange(null);
            }
        }
        // Whether the answer came from the location SDK or from the null sent above, this pumps
        // the looper until until holds, or fails after 10 s.
        waitFor(until);
    }

    /** 视图树中第一个该类型的视图（含根） */
    protected static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first in pre-order: the root is checked first, then each child subtree in
        // index order. The first match is returned, or null when there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 界面上可见的文字 */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    protected static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, and TextViews with
        // empty text add nothing. The texts come out in depth-first layout order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** 记下回调结果 */
    public static class Result<T> implements APIRequestCallback<T, Tuple2<Integer, String>> {
        /**
         * onSuccess sets value and onError sets error, and both set done. This means a success
         * carrying null still ends the wait, and await then returns null.
         */
        public T value;
        public Tuple2<Integer, String> error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(Tuple2<Integer, String> e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
        }

        /** 等到回调，失败时报出服务器的 msg */
        public T await() {
            waitFor(() -> done);
            // An error becomes an AssertionError whose message is the code, a space and the
            // server's msg. For example, a code of 1 gives a message starting "1 ".
            if (error != null) throw new AssertionError(error._1 + " " + error._2);
            return value;
        }
    }
}
