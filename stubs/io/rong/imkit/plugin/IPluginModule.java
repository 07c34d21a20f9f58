/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.plugin.IPluginModule, one entry of the
 * input bar's plugin panel.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * IMKit's own interface also passes the RongExtension to onClick; this stub passes only the
 * current fragment.
 */
public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
