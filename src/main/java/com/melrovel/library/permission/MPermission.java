/*
 * Requests runtime permissions through a fluent builder and routes the outcome to host methods.
 * Those methods carry OnMPermissionGranted, OnMPermissionDenied or OnMPermissionNeverAskAgain with
 * a value equal to the request code. request() skips the system dialog when everything is already
 * granted and calls the granted handlers directly. Otherwise the host must forward its
 * onRequestPermissionsResult to the static method here, which sorts the result into granted,
 * never-ask-again or denied. Handlers are found by reflection over the host class and its
 * superclasses, and are invoked with no arguments.
 */
package com.melrovel.library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;
import com.melrovel.library.utils.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果按请求码回调到带注解的方法
 * 用法：MPermission.with(this).setRequestCode(code).permissions(...).request();
 * 并在 onRequestPermissionsResult 中调用 MPermission.onRequestPermissionsResult
 */
public class MPermission extends BaseMPermission {

    private final Object object;
    private int requestCode;
    /**
     * Defaults to an empty array, so calling request() without setting permissions finds nothing
     * denied and goes straight to the granted handlers.
     */
    private String[] permissions = new String[0];

    private MPermission(Object object) {
        this.object = object;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // Only permissions that are not yet granted are sent to the system.
        List<String> denied = getDeniedPermissions(object, permissions);
        if (denied.isEmpty()) {
            // 已全部授权
            invokeAnnotatedMethod(object, OnMPermissionGranted.class, requestCode);
            return;
        }
        String[] array = denied.toArray(new String[denied.size()]);
        // A Fragment requests through itself, so the result is delivered to the Fragment's
        // onRequestPermissionsResult rather than to the Activity's.
        if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(array, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) object, array, requestCode);
        }
    }

    /**
     * 在 Activity/Fragment 的 onRequestPermissionsResult 中调用
     */
    public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission counts as denied if its grant entry is missing or is not
            // PERMISSION_GRANTED. A grantResults array shorter than permissions therefore denies
            // the unmatched tail.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array, as Android delivers when the request is interrupted, is not
        // treated as granted and falls through to the denied handlers.
        if (permissions.length > 0 && denied.isEmpty()) {
            invokeAnnotatedMethod(object, OnMPermissionGranted.class, requestCode);
            return;
        }
        boolean neverAskAgain = false;
        // One denied permission without a rationale is enough to mark the whole result as
        // never-ask-again. For example, camera denied with a rationale plus storage denied
        // permanently yields never-ask-again.
        for (String permission : denied) {
            if (!shouldShowRationale(object, permission)) {
                neverAskAgain = true;
            }
        }
        // Denied handlers run when no permission is permanently denied. They also run as a
        // fallback when the host has no matching never-ask-again handler.
        if (!neverAskAgain || !invokeAnnotatedMethod(object, OnMPermissionNeverAskAgain.class, requestCode)) {
            invokeAnnotatedMethod(object, OnMPermissionDenied.class, requestCode);
        }
    }

    /**
     * 打印权限状态
     *
     * @param preRequest true 申请前，false 申请后
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        // Logs each status with a prefix saying whether it was taken before or after the request;
        // it only reads state and requests nothing.
        for (PermissionStatus status : getPermissionResult(activity, permissions)) {
            LogUtils.d((preRequest ? "申请前 " : "申请后 ") + status.getPermissionName() + " : " + status.getPermissionStatus());
        }
    }

    /**
     * Walks from the runtime class up to, but not including, Object, so handlers declared in
     * superclasses are found too. Every match is invoked, not just the first. Handlers must take
     * no parameters, and a failed invocation is logged without stopping the loop. Returns whether
     * at least one handler ran without throwing.
     */
    private static boolean invokeAnnotatedMethod(Object object, Class<? extends Annotation> annotationClass, int requestCode) {
        boolean invoked = false;
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(annotationClass);
                if (annotation != null && getRequestCode(annotation) == requestCode) {
                    try {
                        // Allows private handler methods to be called.
                        method.setAccessible(true);
                        method.invoke(object);
                        invoked = true;
                    } catch (Exception e) {
                        LogUtils.e("MPermission invoke " + method.getName() + " error: " + e.getMessage());
                    }
                }
            }
        }
        return invoked;
    }

    /**
     * invokeAnnotatedMethod passes only the three handler annotations, so the final branch handles
     * OnMPermissionNeverAskAgain.
     */
    private static int getRequestCode(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
