/*
 * Checks that MPermission routes permission results to the PermissionActivity method annotated
 * with the matching request code and outcome. The first test makes a request, then feeds three
 * results by hand and switches the rationale flag between them. The second grants the permission
 * beforehand, so the request completes at once without asking.
 */
package com.melrovel.library.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MPermissionTest {

    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /**
     * Each handler records a tag in calls; the tests compare that list to see which handlers ran
     * and in what order.
     */
    public static class PermissionActivity extends Activity {
        final List<String> calls = new ArrayList<>();

        @OnMPermissionGranted(100)
        public void onContactsGranted() {
            calls.add("granted100");
        }

        @OnMPermissionDenied(100)
        public void onContactsDenied() {
            calls.add("denied100");
        }

        @OnMPermissionNeverAskAgain(100)
        public void onContactsNeverAsk() {
            calls.add("never100");
        }

        /**
         * The first test must never reach this handler, since it only delivers results for code
         * 100.
         */
        @OnMPermissionGranted(200)
        public void onOtherGranted() {
            calls.add("granted200");
        }
    }

    @Test
    public void resultReachesMethodAnnotatedWithItsRequestCode() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        MPermission.with(activity).setRequestCode(100).permissions(CONTACTS).request();
        // READ_CONTACTS is not granted in a new Robolectric app, so the request must go to the
        // system with code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A grant for code 100 must reach onContactsGranted only.
        MPermission.onRequestPermissionsResult(activity, 100, CONTACTS, GRANTED);
        // While a rationale may still be shown, a denial counts as a plain denial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        MPermission.onRequestPermissionsResult(activity, 100, CONTACTS, DENIED);
        // With rationale off, the same denial is treated as never ask again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        MPermission.onRequestPermissionsResult(activity, 100, CONTACTS, DENIED);

        assertEquals(Arrays.asList("granted100", "denied100", "never100"), activity.calls);
    }

    @Test
    public void alreadyGrantedCallsGrantedWithoutAsking() {
        Application application = RuntimeEnvironment.getApplication();
        // Granting before the activity is built means the check inside request already sees the
        // permission.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        MPermission.with(activity).setRequestCode(200).permissions(CONTACTS).request();

        // No system request is made when everything is already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(BaseMPermission.MPermissionResultEnum.GRANTED,
                MPermission.getPermissionResult(activity, CONTACTS).get(0).getPermissionStatus());
        // The code 200 granted handler runs during request itself, with no
        // onRequestPermissionsResult call.
        assertEquals(Arrays.asList("granted200"), activity.calls);
    }
}
