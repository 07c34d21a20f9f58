/*
 * Posts runnables to a main-thread Handler through weak wrappers while its own map keeps the
 * strong references. A queued runnable therefore runs only while something, usually this object's
 * map, still holds it. removeCallbacks drops both the map entry and the pending wrapper.
 */
package com.melrovel.library.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 防内存泄漏的Handler：消息队列只持有任务的弱引用，强引用由本对象（随持有它的View释放）保存
 */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, WeakRunnable> mRunnables = new HashMap<>();

    public boolean postDelayed(Runnable r, long delayMillis) {
        // One wrapper per runnable lets removeCallbacks cancel every pending post of it at once.
        WeakRunnable weakRunnable = mRunnables.get(r);
        if (weakRunnable == null) {
            weakRunnable = new WeakRunnable(r);
            mRunnables.put(r, weakRunnable);
        }
        return mHandler.postDelayed(weakRunnable, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        WeakRunnable weakRunnable = mRunnables.remove(r);
        if (weakRunnable != null) {
            mHandler.removeCallbacks(weakRunnable);
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> mReference;

        WeakRunnable(Runnable r) {
            mReference = new WeakReference<>(r);
        }

        @Override
        public void run() {
            // A collected runnable makes the message a no-op.
            Runnable r = mReference.get();
            if (r != null) {
                r.run();
            }
        }
    }
}
