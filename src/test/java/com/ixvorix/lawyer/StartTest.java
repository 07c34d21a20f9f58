/*
 * Covers the first-launch flow from WelcomeActivity. After the 3 s splash, agreeing in the
 * "tips_dialog" dialog saves consent, gives JPush a registration ID and opens GuideActivity.
 * Refusing finishes WelcomeActivity without saving consent or starting any screen. With consent
 * already saved, the three-page guide leads to LoginActivity, and a second launch goes straight to
 * LoginActivity.
 */
package com.ixvorix.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.ixvorix.lawyer.ui.activity.common.GuideActivity;
import com.ixvorix.lawyer.ui.activity.common.WelcomeActivity;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import org.junit.Test;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/**
 * 首次启动同意隐私协议后才启动各 SDK，拒绝则关闭应用；首次运行的引导页
 */
public class StartTest extends AppTestBase {

    /**
     * Advances 3 s of simulated time so the splash ends, then returns the dialog tagged
     * "tips_dialog", or null if it was not shown.
     */
    private DialogFragment splashToAgreement(Activity welcome) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (DialogFragment) ((AppCompatActivity) welcome).getSupportFragmentManager().findFragmentByTag("tips_dialog");
    }

    @Test
    public void agreeingStartsTheSdksAndShowsTheGuide() {
        Activity welcome = start(WelcomeActivity.class, null);
        DialogFragment agreement = splashToAgreement(welcome);
        // An empty registration ID here shows that the push SDK has not started before the user
        // agrees.
        assertEquals("", JPushInterface.getRegistrationID(welcome));

        agreement.getDialog().findViewById(R.id.btn_dialog_agree_agreement).performClick();

        assertTrue(SharedPreUtils.getInstance().isAgreeAgreement());
        // A non-empty registration ID right after the click shows that agreeing started the SDK.
        assertFalse(JPushInterface.getRegistrationID(welcome).isEmpty());
        assertTrue(next() instanceof GuideActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() {
        Activity welcome = start(WelcomeActivity.class, null);
        splashToAgreement(welcome).getDialog().findViewById(R.id.btn_dialog_refuse_agreement).performClick();

        assertTrue(welcome.isFinishing());
        assertFalse(SharedPreUtils.getInstance().isAgreeAgreement());
        // null because next finds no recorded Intent after a refusal.
        assertEquals(null, next());
    }

    @Test
    public void theGuideIsShownOnceThenLeadsToLogin() {
        SharedPreUtils.getInstance().saveAgreeAgreement(true);
        Activity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = next();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has three pages, so index 2 is the last one; the button found on it is then
        // clicked.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        find(pager, Button.class).performClick();
        assertTrue(next() instanceof LoginActivity);

        // Launching the same way again now leads straight to LoginActivity, which shows that
        // passing the guide once was recorded.
        start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next() instanceof LoginActivity);
    }
}
