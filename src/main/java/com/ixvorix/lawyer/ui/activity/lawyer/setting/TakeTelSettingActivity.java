/*
 * Shows and changes the lawyer's phone-consultation order settings, held as "1"/"0" strings in
 * isOpen and isLight. On start it loads the state from LawyerApiIO, updates the status text,
 * button and switch, and then checks contact and phone-state permissions. Once these are granted,
 * it adds the platform phone number to the device contacts if it is not already there. The button
 * toggles isOpen and the switch toggles isLight; each change goes to the server, and the fields
 * change only after a successful reply. setStatusData always redraws the UI from the fields, so a
 * failed request puts the controls back to the last confirmed state.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.permission.BaseMPermission;
import com.melrovel.library.permission.MPermission;
import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.button.SwitchButton;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.DeviceUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.TelOrderTakeJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置——接单电话咨询设置
 */
public class TakeTelSettingActivity extends
        BaseTranBarActivity implements OnNavigationBarClickListener, CompoundButton.OnCheckedChangeListener {

    private NavigationBarLayout nav_take_tel_set;

    private TextView tv_take_tel_set_status;

    private Button btn_take_tel_set;

    private SwitchButton sb_take_tel_set;

    /**
     * "1" means orders are being taken and any other value means not; it holds the last value
     * loaded or confirmed by the server.
     */
    private String isOpen = "0";

    /**
     * Drives the switch: "1" shows it checked. Like isOpen, it changes only from server data.
     */
    private String isLight = "0";

    /**
     * Platform number from the status reply; addPhoneToContact skips the contact step when it is
     * empty.
     */
    private String mPlatPhone;

    /**
     * Links the permission request in doContactPermission to the handlers annotated with the same
     * code.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 10000;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_take_tel_setting;
    }

    @Override
    protected void onInitView() {
        nav_take_tel_set = (NavigationBarLayout) findViewById(R.id.nav_take_tel_set);
        tv_take_tel_set_status = (TextView) findViewById(R.id.tv_take_tel_set_status);
        btn_take_tel_set = (Button) findViewById(R.id.btn_take_tel_set);
        sb_take_tel_set = (SwitchButton) findViewById(R.id.sb_take_tel_set);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        getTelOrderTakeStatus();
    }

    @Override
    protected void onInitListener() {
        nav_take_tel_set.setOnNavigationBarClickListener(this);
        btn_take_tel_set.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_tel_set:
                // Sends the opposite order state and keeps the light flag; for example, with
                // isOpen "1" and isLight "0" it sends ("0", "0").
                setTakeOrder("1".equals(isOpen) ? "0" : "1", isLight);
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("keyType", 5);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only for user toggles, because setStatusData detaches this listener while it sets
        // the switch itself.
        setTakeOrder(isOpen, isChecked ? "1" : "0");
    }

    private void createSwitchListener() {
        if (sb_take_tel_set != null) {
            sb_take_tel_set.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 设置律师接单电话咨询
     */
    private void setTakeOrder(final String isOpen, final String isLight) {
        showLoadingDialog();
        // The parameters shadow the fields, so the fields keep the old values until onSuccess
        // copies the confirmed ones over.
        LawyerApiIO.getInstance().setTakeTelOrderStatus(isOpen, isLight, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson json) {
                TakeTelSettingActivity.this.isOpen = isOpen;
                // The qualified this assigns the activity fields from the final parameters
                // captured by the callback.
                TakeTelSettingActivity.this.isLight = isLight;
                setStatusData();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple2) {
                ToastUtils.showShort(errorTuple2._2);
                // Redraws from the unchanged fields, which sets a switch the user just toggled
                // back to its previous state.
                setStatusData();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }

        });
    }

    private void getTelOrderTakeStatus() {
        showLoadingDialog();
        LawyerApiIO.getInstance().getTakeTelOrderStatus(new APIRequestCallback<TelOrderTakeJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(TelOrderTakeJson json) {
                // setData is called only on success; on error the fields keep their "0" defaults
                // and the permission and contact step does not run.
                setData(json.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorTuple2) {
                ToastUtils.showShort(errorTuple2._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }

        });
    }

    private void setData(TelOrderTakeJson.TelOrderTakeData data) {
        // The server's iscall value becomes isOpen and its status value becomes isLight.
        isOpen = data.getIscall();
        isLight = data.getStatus();
        mPlatPhone = data.getTelnum();
        // Enables both controls once the server state has arrived.
        sb_take_tel_set.setEnabled(true);
        btn_take_tel_set.setEnabled(true);
        setStatusData();
        // The permission check, and with it the contact insertion, runs after each successful
        // status load.
        doContactPermission();
    }

    private void setStatusData() {
        if (sb_take_tel_set != null) {
            // Detaching first stops setChecked below from calling onCheckedChanged, which would
            // send another setTakeOrder request.
            sb_take_tel_set.setOnCheckedChangeListener(null);
        }
        if ("1".equals(isOpen)) {
            tv_take_tel_set_status.setText(R.string.text_wait_for_consult);
            btn_take_tel_set.setText(R.string.text_stop_take_order);
            btn_take_tel_set.setBackgroundResource(R.drawable.selector_btn_round22_f69349);
        } else {
            tv_take_tel_set_status.setText(R.string.text_not_take_order);
            btn_take_tel_set.setText(R.string.text_start_take_order);
            btn_take_tel_set.setBackgroundResource(R.drawable.selector_btn_round22_5e68e0);
        }
        sb_take_tel_set.setChecked("1".equals(isLight));
        // Reattaches the listener after the programmatic update, so the first user toggle after a
        // load is the first one that reaches the server.
        createSwitchListener();
    }

    /**
     * 联系人读写申请
     */
    private void doContactPermission() {
        List<BaseMPermission.PermissionStatus> permissionStatuses = MPermission.getPermissionResult(this,
                new String[]{"android.permission.READ_CONTACTS",
                        "android.permission.WRITE_CONTACTS", "android.permission.READ_PHONE_STATE"});
        // When the library returns no status list, no request is made and the contact step runs at
        // once.
        if (permissionStatuses != null) {
            List<String> permissions = new ArrayList<String>();
            for (BaseMPermission.PermissionStatus status : permissionStatuses) {
                // Permissions that are denied, including those marked never ask again, are
                // collected together and requested again.
                if (status.getPermissionStatus() == BaseMPermission.MPermissionResultEnum.DENIED) {
                    permissions.add(status.getPermissionName());
                } else if (status.getPermissionStatus() == BaseMPermission.MPermissionResultEnum.DENIED_NEVER_ASK_AGAIN) {
                    permissions.add(status.getPermissionName());
                }
            }
            if (permissions.size() > 0) {
                String[] array = new String[permissions.size()];
                MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(permissions.toArray(array)).request();
                // The contact step is left to onBasicPermissionSuccess, which runs once the
                // requested permissions are granted.
                return;
            }
        }
        addPhoneToContact();
    }

    private void addPhoneToContact() {
        if (StringUtils.isEmpty(mPlatPhone)) {
            return;
        }

        // Adding only when the number is missing keeps repeated loads from creating duplicate
        // contacts.
        if (!DeviceUtils.hasPhone(mContext, mPlatPhone)) {
            DeviceUtils.addPhone(mContext, "示例客服热线", mPlatPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // Hands the system result to MPermission, which calls the method annotated with the
        // matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        try {
            addPhoneToContact();
            LogUtils.e("授权成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            ToastUtils.showShort("未授权获取通讯录权限，部分功能可能无法正常运行！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
