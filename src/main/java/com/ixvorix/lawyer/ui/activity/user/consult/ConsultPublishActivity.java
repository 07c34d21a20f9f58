/*
 * Hosts the consult-publishing fragment and asks for coarse and fine location permission.
 * onInitData first adds the fragment, then starts the permission request. The request runs only
 * while the "requested" flag in SharedPreUtils is unset. System results are forwarded to
 * MPermission, which calls the annotated granted or denied/never-ask handler for the matching
 * request code; both handlers only log and print the permission state.
 */
package com.ixvorix.lawyer.ui.activity.user.consult;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.melrovel.library.permission.MPermission;
import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.consult.UPublishConsultFragment;
import com.ixvorix.lawyer.utils.SharedPreUtils;

/**
 * Title：ConsultPublishActivity <br>
 * Description：发布咨询界面<br>
 */
public class ConsultPublishActivity extends BaseTranBarActivity {

    /**
     * The same code is passed to request() and named in the annotations below, so all three must
     * stay equal for the handlers to be called.
     */
    private final static int BASIC_PERMISSION_REQUEST_CODE = 10000;

    private UPublishConsultFragment uPublishConsultFragment;

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,//定位
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    public int getTranBarResID() {
        return R.layout.activity_consult_publish;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initFragment();
        requestBasicPermission();
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // The null check reuses an existing fragment instance instead of creating a second one if
        // initFragment runs again on this activity.
        if (uPublishConsultFragment == null) {
            uPublishConsultFragment = UPublishConsultFragment.newInstance();
        }
        addFragment(uPublishConsultFragment, R.id.fl_consult_publish);
    }

    /**
     * 请求基础权限
     */
    private void requestBasicPermission() {
        if (SharedPreUtils.getInstance().isRequestPermission()) {
            return;
        }
        // The flag is saved before asking, so the prompt is attempted once regardless of the
        // outcome; later visits return early even if the user denied it.
        SharedPreUtils.getInstance().saveRequestPermission(true);

        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets MPermission dispatch to the methods annotated with this
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        try {
            LogUtils.e("授权成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    /**
     * A plain denial and a "never ask again" denial share one handler, so both cases are handled
     * the same way.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            LogUtils.e("未全部授权，部分功能可能无法正常运行！");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }
}
