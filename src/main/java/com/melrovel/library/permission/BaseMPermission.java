/*
 * Reads runtime-permission state for an Activity or a support Fragment without requesting
 * anything. Every helper takes the host as a plain Object and resolves it either through
 * getActivity or with an instanceof check. Any host that is not one of those two types therefore
 * fails with a ClassCastException. getPermissionStatus sorts each permission into granted, denied
 * with a rationale available, or denied without one. MPermission builds its request and result
 * handling on the same package-level helpers.
 */
package com.melrovel.library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限基类：查询权限状态
 * object 为 Activity 或 support Fragment
 */
public class BaseMPermission {

    /**
     * There are three outcomes per permission; DENIED_NEVER_ASK_AGAIN covers every permission that
     * is not granted and for which the system offers no rationale.
     */
    public enum MPermissionResultEnum {
        GRANTED, DENIED, DENIED_NEVER_ASK_AGAIN
    }

    public static class PermissionStatus {
        private String permissionName;
        private MPermissionResultEnum permissionStatus;

        PermissionStatus(String permissionName, MPermissionResultEnum permissionStatus) {
            this.permissionName = permissionName;
            this.permissionStatus = permissionStatus;
        }

        public String getPermissionName() {
            return permissionName;
        }

        public MPermissionResultEnum getPermissionStatus() {
            return permissionStatus;
        }
    }

    public static List<PermissionStatus> getPermissionResult(Activity activity, String[] permissions) {
        return getPermissionStatus(activity, permissions);
    }

    public static List<PermissionStatus> getPermissionResult(Fragment fragment, String[] permissions) {
        return getPermissionStatus(fragment, permissions);
    }

    /**
     * Returns one entry per input permission, in input order, and an empty array gives an empty
     * list. Grant state is checked first, so the rationale is only consulted for permissions that
     * are not granted.
     */
    static List<PermissionStatus> getPermissionStatus(Object object, String[] permissions) {
        List<PermissionStatus> list = new ArrayList<>();
        for (String permission : permissions) {
            MPermissionResultEnum status;
            if (isGranted(object, permission)) {
                status = MPermissionResultEnum.GRANTED;
            } else if (shouldShowRationale(object, permission)) {
                status = MPermissionResultEnum.DENIED;
            } else {
                // 未授权且系统不再给出解释
                status = MPermissionResultEnum.DENIED_NEVER_ASK_AGAIN;
            }
            list.add(new PermissionStatus(permission, status));
        }
        return list;
    }

    /**
     * Keeps the not-granted permissions in input order; MPermission.request asks the system only
     * for these.
     */
    static List<String> getDeniedPermissions(Object object, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(object, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    static boolean isGranted(Object object, String permission) {
        // A Fragment is resolved to its Activity first, so it must be attached when this runs.
        return ContextCompat.checkSelfPermission(getActivity(object), permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean shouldShowRationale(Object object, String permission) {
        // A Fragment uses its own rationale method; any other host is cast to Activity.
        if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission);
    }

    static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return (Activity) object;
    }
}
