/*
 * Each test starts StandInServer on a free port, points OkHttpIO's base-URL property at it and
 * clears saved login data. It then calls the app's API singletons and checks what reaches the
 * callback. A code of 0 reaches onSuccess with the parsed entity, while other codes reach onError
 * with the code and the server's msg. Code 40011 also clears the token and starts LoginActivity,
 * and a stopped server gives 252. A verification-code login returns a token that authenticates a
 * later request.
 */
package com.ixvorix.lawyer.io.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.config.FastConsultPriceConfigJson;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.http.OkHttpIO;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * 经 MainApiIO 与各 *ApiIO 访问进程内的后端替身：地址设置、信封处理、强制退出、连接失败、验证码登录
 */
@RunWith(RobolectricTestRunner.class)
public class StandInApiTest {

    @Before
    public void setUp() {
        int port = StandInServer.start(0);
        System.setProperty(OkHttpIO.PROP_API_BASE, "http://127.0.0.1:" + port);
        // Clearing saved login data keeps a token left by an earlier test in the same JVM out of
        // these requests.
        SharedPreUtils.getInstance().clearLoginSharedPreference();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty(OkHttpIO.PROP_API_BASE);
    }

    @Test
    public void codeZeroReachesOnSuccessWithTheParsedEntity() {
        Result<FastConsultPriceConfigJson> r = new Result<>();
        // The first entry of the "new_order_type" config is expected to be min_word_price with the
        // value "30".
        CommonApiIO.getInstance().getConfigInfo("new_order_type", r);
        r.await();
        assertNull(r.error);
        assertEquals("min_word_price", r.value.getData().get(0).getCode());
        assertEquals("30", r.value.getData().get(0).getValue());
    }

    @Test
    public void errorCodeReachesOnErrorWithTheServersMsg() {
        Result<LoginJson> r = new Result<>();
        // Logging in with this account and password is expected to fail with code 1 and the msg
        // "账号或密码错误".
        LoginApiIO.getInstance().doLoginByAccount("13800000000", "123456", "", r);
        r.await();
        assertEquals(Integer.valueOf(1), r.error._1);
        assertEquals("账号或密码错误", r.error._2);
    }

    @Test
    public void badTokenIs40011AndLogsTheUserOut() {
        // The singleton is destroyed after the token is saved, so it does not keep a token from
        // before.
        SharedPreUtils.getInstance().saveUserToken("expired-token");
        UserInfoSingleton.getInstance().destroyUserSingleton();
        Result<UserJson> r = new Result<>();
        UserApiIO.getInstance().getUserInfo(r);
        r.await();
        assertEquals(Integer.valueOf(40011), r.error._1);
        assertTrue(StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken()));
        // Robolectric records the LoginActivity launch instead of performing it, so the Intent can
        // be read here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectionFailureReachesOnError() {
        // The server is stopped before the request, so the connection fails and onError gets the
        // code 252.
        StandInServer.stop();
        Result<FastConsultPriceConfigJson> r = new Result<>();
        CommonApiIO.getInstance().getConfigInfo("new_order_type", r);
        r.await();
        assertEquals(Integer.valueOf(252), r.error._1);
    }

    @Test
    public void smsCodeLoginGivesATokenThatLaterRequestsCarry() {
        String mobile = "13800001234";
        Result<SendCodeV1Json> code = new Result<>();
        CommonApiIO.getInstance().getVerifyCode(mobile, code);
        code.await();
        String factor = code.value.getData().getCheckFactor();
        // smsCode gives the code that the server issued for this mobile.
        String sms = StandInServer.smsCode(mobile);

        Result<LoginJson> check = new Result<>();
        LoginApiIO.getInstance().checkVerificationCode(mobile, sms, factor, "", check);
        check.await();
        // Checking the code for a mobile without a role gives identity "0". Logging in with role
        // "1" then returns identity "1".
        assertEquals("0", check.value.getData().getIdentity());

        Result<LoginJson> login = new Result<>();
        LoginApiIO.getInstance().doLoginByVerificationCode(mobile, factor, "1", sms, "", login);
        login.await();
        assertEquals("1", login.value.getData().getIdentity());
        // The new token is saved and the singleton reset, so the following getUserInfo request
        // carries the token, and the server answers with this mobile.
        SharedPreUtils.getInstance().saveUserToken(login.value.getData().getToken());
        UserInfoSingleton.getInstance().destroyUserSingleton();

        Result<UserJson> info = new Result<>();
        UserApiIO.getInstance().getUserInfo(info);
        info.await();
        assertEquals(mobile, info.value.getData().getUinfo().getMobile());
    }

    /** 记下回调结果；请求在 OkHttp 线程上，结果经主线程 Handler 回来 */
    static class Result<T> implements APIRequestCallback<T, Tuple2<Integer, String>> {
        T value;
        Tuple2<Integer, String> error;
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

        /**
         * Pumps the main looper every 5 ms for up to 10 s of wall-clock time. It fails with "没有回调"
         * if no callback came. After a success it also requires a non-null value, and it leaves
         * any error for the test to inspect.
         */
        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("没有回调", done);
            if (error == null) assertNotNull(value);
        }
    }
}
