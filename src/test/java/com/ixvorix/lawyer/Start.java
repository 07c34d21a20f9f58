/*
 * Runs the app's launch as a test and prints each screen's visible text without asserting
 * anything. If the start.login property is set, it first logs in as role "2" for "lawyer" or as
 * role "1" for any other non-empty value. After the 3 s splash, if the agreement dialog is
 * present, it agrees, prints every guide page and presses the guide's button. It then prints the
 * screen reached, prints it again after more main-looper time, and, when that screen holds a
 * TabBarLayout, clicks its last tab and prints the result.
 */
package com.ixvorix.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.ixvorix.lawyer.ui.activity.common.WelcomeActivity;
import com.ixvorix.lawyer.ui.widget.nav.TabBarLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的启动（README 中的启动命令）：Robolectric 按清单创建 App，启动 WelcomeActivity，过完 3 秒闪屏，
 * 打印到达的界面和可见文字。首次运行：同意隐私协议 → 引导页 → 登录页。
 * -Dstart.login=user 或 lawyer：先以该角色登录（后端替身），再启动，到达主界面。
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        String role = System.getProperty("start.login", "");
        if (!role.isEmpty()) {
            // Each role has its own mobile, so a value of "lawyer" logs in as 13900000002 and
            // every other non-empty value logs in as 13900000001.
            login("lawyer".equals(role) ? "13900000002" : "13900000001", "lawyer".equals(role) ? "2" : "1");
        }
        Activity screen = start(WelcomeActivity.class, null);
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The dialog is looked up by the tag "tips_dialog". When it is absent, the flow skips the
        // agreement and guide steps and goes straight to the next started screen.
        DialogFragment agreement = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("tips_dialog");
        if (agreement != null) {
            List<String> texts = new ArrayList<>();
            collect(agreement.getDialog().getWindow().getDecorView(), texts);
            System.out.println("== 隐私协议对话框: " + texts);
            agreement.getDialog().findViewById(R.id.btn_dialog_agree_agreement).performClick();
            screen = next();
            print(screen);
            ViewPager pager = screen.findViewById(R.id.vp_guide);
            // Starts at index 1 because page 0 was already printed when the guide opened.
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                print(screen);
            }
            // The first Button found in the pager's view tree is the one that leaves the guide.
            find(pager, Button.class).performClick();
        }
        // Picks up the screen that WelcomeActivity or the guide asked to start, and launches it.
        Activity reached = next();
        print(reached);
        waitFor(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> true);
        System.out.println("== 数据到达后: " + texts(reached));
        // 主界面：再打开最后一个标签页（我的），打印它的各行
        TabBarLayout tabs = find(reached.getWindow().getDecorView(), TabBarLayout.class);
        if (tabs != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 防重复点击的间隔
            tabs.getChildAt(tabs.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("== 我的: " + texts(reached));
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen));
    }
}
