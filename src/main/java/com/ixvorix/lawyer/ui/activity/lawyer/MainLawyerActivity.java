package com.ixvorix.lawyer.ui.activity.lawyer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.permission.MPermission;
import com.melrovel.library.permission.annotation.OnMPermissionDenied;
import com.melrovel.library.permission.annotation.OnMPermissionGranted;
import com.melrovel.library.permission.annotation.OnMPermissionNeverAskAgain;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.textview.DragPointView;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.RongTokenJson;
import com.ixvorix.lawyer.entity.event.RongConnectSuccessEvent;
import com.ixvorix.lawyer.entity.tab.TabbarEntity;
import com.ixvorix.lawyer.im.RongUserInfoManager;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.LCooperationPageFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.home.LHomePageFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.me.LMyPageFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.message.LMessageHomeFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.at.LAtPageFragment;
import com.ixvorix.lawyer.ui.widget.nav.TabBarLayout;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainLawyerActivity extends BaseTranBarActivity implements TabBarLayout.OnTabBarClickListener, DragPointView.OnDragListencer, IUnReadMessageObserver {
    /*@字段区*/
    private final long DURATION_GET_RONG_TOKEN = 3000;
    private final int MSG_GET_RONG_TOKEN = 1;
    private final static int BASIC_PERMISSION_REQUEST_CODE = 10000;
    private final String[] BASIC_PERMISSIONS = new String[]{
            // 定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private final Conversation.ConversationType[] mConversationsTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
    private TabBarLayout tab_bar_lawyer_main;
    private BaseFragment mCurrentFragment;
    private LHomePageFragment mHomePageFragment;
    private LMessageHomeFragment mMessageFragment;
    private LMyPageFragment mMyFragment;
    private LAtPageFragment mAtConsultFragment;
    private LCooperationPageFragment mCooperationFragment;


    /**
     * 当前连接融云最大次数
     */
    private int connectRongCount = 3;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_GET_RONG_TOKEN) {
                connectRongCount = connectRongCount - 1;

                getRongToken();
            }
        }
    };
    Runnable runnable = () -> setOnlineStatus();


    /*@重写区*/
    @Override
    public int getTranBarResID() {
        return R.layout.activity_main_lawyer;
    }

    @Override
    protected void onInitView() {
        tab_bar_lawyer_main = (TabBarLayout) findViewById(R.id.tab_bar_lawyer_main);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        initTabBarList();
        initHomeFragment();
        getRongToken();
        requestBasicPermission();
        setOnlineStatus();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    protected void onInitListener() {
        tab_bar_lawyer_main.setOnTabBarClickListener(this);
        tab_bar_lawyer_main.setOnDragPointClickListener(1, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTabBarClickListener(View itemView, int position) {
        switch (position) {
            case 0:
                toHomePage();
                break;
            case 1:
                toMessagePage();
                break;
            case 2:
                toCooperationPage();
                break;
            case 3:
                toAtConsultPage();
                break;
            case 4:
                toUserPage();
                break;
        }
        return false;
    }

    /*@私有区*/
    private void initTabBarList() {
        List<TabbarEntity> tabbarList = new ArrayList<>(5);

        //在线问答
        tabbarList.add(new TabbarEntity(R.string.text_question, R.mipmap.icon_tab_consult_n, R.mipmap.icon_tab_consult_p));

        //消息
        tabbarList.add(new TabbarEntity(R.string.text_message, R.mipmap.icon_tab_message_n, R.mipmap.icon_tab_message_p, true));

        //合作
        tabbarList.add(new TabbarEntity(R.string.text_cooperation, R.mipmap.icon_tab_cooperation_n, R.mipmap.icon_tab_cooperation_p));

        //@我
        tabbarList.add(new TabbarEntity(R.string.text_at_me, R.mipmap.icon_tab_at_me_n, R.mipmap.icon_tab_at_me_p));

        //我的
        tabbarList.add(new TabbarEntity(R.string.text_me, R.mipmap.icon_tab_me_n, R.mipmap.icon_tab_me_p));
        tab_bar_lawyer_main.setTabBarData(tabbarList);
    }

    /**
     * 首页
     */
    private void initHomeFragment() {
        if (mHomePageFragment == null) {
            mHomePageFragment = LHomePageFragment.newInstance();
        }
        mCurrentFragment = addFragment(mHomePageFragment, R.id.fl_lawyer_main);
    }

    private void toHomePage() {
        if (mHomePageFragment == null) {
            mHomePageFragment = LHomePageFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mHomePageFragment, R.id.fl_lawyer_main);
    }

    private void toMessagePage() {
        if (mMessageFragment == null) {
            mMessageFragment = LMessageHomeFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mMessageFragment, R.id.fl_lawyer_main);
    }

    private void toCooperationPage() {
        if (mCooperationFragment == null) {
            mCooperationFragment = LCooperationPageFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mCooperationFragment, R.id.fl_lawyer_main);
    }

    private void toAtConsultPage() {
        if (mAtConsultFragment == null) {
            mAtConsultFragment = LAtPageFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mAtConsultFragment, R.id.fl_lawyer_main);
    }

    private void toUserPage() {
        if (mMyFragment == null) {
            mMyFragment = LMyPageFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mMyFragment, R.id.fl_lawyer_main);
    }

    @Override
    public void onDragOut() {
        tab_bar_lawyer_main.setTabRedDot(1, 0);
        if (RongIM.getInstance() == null)
            return;
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    for (Conversation conversation : conversations) {
                        RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, mConversationsTypes);
    }

    @Override
    public void onCountChanged(int count) {
        tab_bar_lawyer_main.setTabRedDot(1, count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongConnectSuccessEvent rongConnectSuccessEvent) {
        if (!RongUserInfoManager.getInstance().isOpenDB()) {
            RongIM.getInstance().addUnReadMessageCountChangedObserver(this, mConversationsTypes);
            RongUserInfoManager.getInstance().openDB();
        }
    }

    private void getRongToken() {
        String token = SharedPreUtils.getInstance().getRongToken();
        if (!StringUtils.isEmpty(token)) {
            connectRongIM(token);
            return;
        }
        CommonApiIO.getInstance().getRongToken(new APIRequestCallback<RongTokenJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongTokenJson data) {
                SharedPreUtils.getInstance().saveRongoken(data.getData().getToken());
                connectRongIM(data.getData().getToken());
            }

            @Override
            public void onError(Tuple2<Integer, String> Tuple2) {
                if (connectRongCount >= 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_RONG_TOKEN, DURATION_GET_RONG_TOKEN);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void connectRongIM(String rongToken) {
        LogUtils.d("rong token==" + rongToken);
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.d("onTokenIncorrect");
                SharedPreUtils.getInstance().saveRongoken("");
                if (connectRongCount >= 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_RONG_TOKEN, DURATION_GET_RONG_TOKEN);
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d("onTokenSuccess=====userid=" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("onTokenError===errorCode=" + errorCode.getMessage());
            }
        });
    }


    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        if (SharedPreUtils.getInstance().isRequestPermission()) {
            return;
        }
        SharedPreUtils.getInstance().saveRequestPermission(true);
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 基本权限管理
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        try {
            LogUtils.e("授权成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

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

    /**
     * 每30分钟设置一次在线状态
     */
    private void setOnlineStatus() {
        LawyerApiIO.getInstance().setLawyerOnlineStatus("1", JPushInterface.getRegistrationID(mContext), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {

            }

            @Override
            public void onError(Tuple2<Integer, String> Tuple2) {

            }

            @Override
            public void onComplete() {
                if (mHandler != null && runnable != null) {
                    //30分钟发送一次状态
                    mHandler.postDelayed(runnable, 1000 * 60 * 30);
                }
            }
        });
    }

    /*@生命周期区*/

    @Override
    protected void onDestroy() {
        UserInfoSingleton.getInstance().destroyUserSingleton();
        if (RongIM.getInstance() != null)
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        runnable = null;
        mHomePageFragment = null;
        mMessageFragment = null;
        mCooperationFragment = null;
        mAtConsultFragment = null;
        mMessageFragment = null;
        mCurrentFragment = null;
        super.onDestroy();
    }
}
