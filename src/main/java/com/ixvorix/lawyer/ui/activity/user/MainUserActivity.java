package com.ixvorix.lawyer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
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
import com.ixvorix.lawyer.ui.fragment.user.aid.LawAidHomeFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.UConsultFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.UPublishConsultFragment;
import com.ixvorix.lawyer.ui.fragment.user.home.UHomeFragment;
import com.ixvorix.lawyer.ui.fragment.user.me.UMyFragment;
import com.ixvorix.lawyer.ui.fragment.user.message.UMessageHomeFragment;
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

/**
 * <p>Description  : MainUserActivity.</p>
 * <p>
 * 用户端首页
 * 1、验证融云的获取token是否已经过期
 * 2、聊天监听的申请和监听
 * 3、fragment的管理切换
 * <p>
 */
public class MainUserActivity extends BaseTranBarActivity implements TabBarLayout.OnTabBarClickListener, DragPointView.OnDragListencer, IUnReadMessageObserver ,UPublishConsultFragment.OnConsultPublishSuccessListener{
    public static final int TYPE_PAGE_TO_HOME_PAHE = 1;
    public static final int TYPE_PAGE_TO_MSG_QUES = 2;
    public static final int TYPE_PAGE_TO_CONSULT_PUBLISH = 3;
    private final long DURATION_GET_RONG_TOKEN = 3000;
    private final int MSG_GET_RONG_TOKEN = 1;
    private final Conversation.ConversationType[] mConversationsTypes = {Conversation.ConversationType.PRIVATE
            ,Conversation.ConversationType.GROUP
            ,Conversation.ConversationType.SYSTEM
            ,Conversation.ConversationType.PUBLIC_SERVICE
            ,Conversation.ConversationType.APP_PUBLIC_SERVICE};

    private TabBarLayout tab_bar_user_main;
    private BaseFragment mCurrentFragment;
    private UHomeFragment mHomePageFragment;
    private UMessageHomeFragment mMessageFragment;
    private LawAidHomeFragment mLegalAidFragment;
    private UMyFragment mMyFragment;
    private UConsultFragment mConsultFragment;

    private int connectRongCount = 3;

    @Override
    protected void onInitView() {
        tab_bar_user_main = findViewById(R.id.tab_bar_user_main);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        initTabBarList();
        initHomeFragment();
        getRongToken();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //清除fragment的栈信息
        outState.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        setIntent(intent);
        switch (getIntExtra("keyType")) {
            case TYPE_PAGE_TO_HOME_PAHE:
                toHomePage();
                tab_bar_user_main.changeTabBar(0);
                break;
            case TYPE_PAGE_TO_MSG_QUES:
                onConsultPublishSuccess();
                break;
            case TYPE_PAGE_TO_CONSULT_PUBLISH:
                tab_bar_user_main.changeTabBar(2);
                toConsultPage();
                break;
            default:
        }


    }

    @Override
    protected void onInitListener() {
        tab_bar_user_main.setOnTabBarClickListener(this);
        tab_bar_user_main.setOnDragPointClickListener(1, this);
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
    public int getTranBarResID() {
        return R.layout.activity_main;
    }

    /**
     * 功能描述：底部导航栏选中
     *
     * @param tabBar   :
     * @param position :
     * @return boolean
     */
    @Override
    public boolean onTabBarClickListener(View tabBar, int position) {

        switch (position) {
            case 0:
                toHomePage();
                break;
            case 1:
                toMessagePage();
                break;
            case 2:
                toConsultPage();
                break;
            case 3:
                toLegalAidPage();
                break;
            case 4:
                toUserPage();
                break;
            default:
                break;
        }


        return false;
    }

    @Override
    public void widgetClick(View view) {

    }

    /**
     * 功能描述：初始化底部导航list
     * 1、设置底部未选中，选中图标
     * 2、设置底部文字描述
     */
    private void initTabBarList() {

        List<TabbarEntity> tabbarEntityList = new ArrayList<>(5);
        tabbarEntityList.add(new TabbarEntity(R.string.text_home_page
                , R.mipmap.icon_tab_home_n
                , R.mipmap.icon_tab_home_p));
        tabbarEntityList.add(new TabbarEntity(R.string.text_message
                , R.mipmap.icon_tab_message_n
                , R.mipmap.icon_tab_message_p,true
        ));
        tabbarEntityList.add(new TabbarEntity(R.string.text_consult
                , R.mipmap.icon_tab_consult_n
                , R.mipmap.icon_tab_consult_p));
        tabbarEntityList.add(new TabbarEntity(R.string.text_legal_aid
                , R.mipmap.icon_tab_legal_aid_n
                , R.mipmap.icon_tab_legal_aid_p));
        tabbarEntityList.add(new TabbarEntity(R.string.text_me
                , R.mipmap.icon_tab_me_n
                , R.mipmap.icon_tab_me_p));
        tab_bar_user_main.setTabBarData(tabbarEntityList);

    }

    /**
     * 功能描述：程序首次打开添加首页并展示
     *
     */
    private void initHomeFragment() {
        if (mHomePageFragment==null){
            mHomePageFragment=UHomeFragment.newInstance();
        }
        mCurrentFragment=addFragment(mHomePageFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：切换到首页
     *
     */
    private void toHomePage() {
        if (mHomePageFragment==null){
            mHomePageFragment=UHomeFragment.newInstance();
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mHomePageFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：切换到消息中心
     *
     */
    private void toMessagePage() {
        if (mMessageFragment==null){
            mMessageFragment=UMessageHomeFragment.newInstance();
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mMessageFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：切换到提问首页
     *
     */
    private void toConsultPage() {
        if (mConsultFragment==null){
            mConsultFragment=UConsultFragment.newInstance();
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mConsultFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：切换到法律援助页面
     *
     */
    private void toLegalAidPage() {
        if (mLegalAidFragment==null){
            mLegalAidFragment=LawAidHomeFragment.newInstance();
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mLegalAidFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：切换到我的页面
     *
     */
    private void toUserPage() {
        if (mMyFragment==null){
            mMyFragment=UMyFragment.newInstance();
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mMyFragment,R.id.fl_user_main);
    }

    /**
     * 功能描述：消息红点拖动清空后监听
     *
     */
    @Override
    public void onDragOut() {
        tab_bar_user_main.setTabRedDot(1,0);
        if (RongIM.getInstance()==null)return;
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
               if (conversations==null||conversations.size()<=0) return;
               for (Conversation conversation : conversations){
                   RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(),conversation.getTargetId(),null);
               }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        },mConversationsTypes);
    }

    /**
     * 功能描述：当聊天消息发生变化后
     * 1、更新未读消息数量
     * @param count
     */
    @Override
    public void onCountChanged(int count) {
        tab_bar_user_main.setTabRedDot(1,count);

    }

    /**
     * 功能描述：当聊天token获取成功后
     * 1、注册聊天监听
     * 2、打开聊天数据库
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongConnectSuccessEvent event){
        if (!RongUserInfoManager.getInstance().isOpenDB()){
            RongIM.getInstance().addUnReadMessageCountChangedObserver(this,mConversationsTypes);
            RongUserInfoManager.getInstance().openDB();
        }
    }

    /**
     * 功能描述：获取融云服务器Token
     * 1、从本地获取token,获取成功后连接融云
     * 2、服务器获取token,获取成功后连接融云
     * 3、失败，延时重试，次数用完后不再尝试
     */
    private void getRongToken(){
        String rongToken= SharedPreUtils.getInstance().getRongToken();
        if (!StringUtils.isEmpty(rongToken)){
            connectRongIM(rongToken);
            return;
        }
        CommonApiIO.getInstance().getRongToken(new APIRequestCallback<RongTokenJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongTokenJson response) {
                SharedPreUtils.getInstance().saveRongoken(response.getData().getToken());
                connectRongIM(response.getData().getToken());
            }

            @Override
            public void onError(Tuple2<Integer, String> result) {
                if (connectRongCount >= 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_RONG_TOKEN, DURATION_GET_RONG_TOKEN);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void connectRongIM(String token){
        LogUtils.d("rong token=="+token);
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.e("onTokenIncorrect");
                SharedPreUtils.getInstance().saveRongoken("");
                if (connectRongCount >= 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_RONG_TOKEN, DURATION_GET_RONG_TOKEN);
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.e("onTokenSuccess=====userid="+s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e("onTokenError===errorCode="+errorCode.getValue());
            }
        });
    }

    /**
     * 功能描述：发布成功后，跳转到消息中心
     * 1、首次跳转需要加载消息中心和待回复列表
     *
     */
    @Override
    public void onConsultPublishSuccess() {
        tab_bar_user_main.changeTabBar(1);
        boolean isFirst=true;
        if (mMessageFragment==null){
            mMessageFragment=UMessageHomeFragment.newInstance(true);
            isFirst=false;
        }
        mCurrentFragment=switchFragment(mCurrentFragment,mMessageFragment,R.id.fl_user_main);
        if (isFirst){
            mMessageFragment.toToQuePageList();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_RONG_TOKEN:
                    connectRongCount--;
                    getRongToken();
                default:
            }
        }

    };

    @Override
    protected void onDestroy() {
        UserInfoSingleton.getInstance().destroyUserSingleton();
        if (RongIM.getInstance()!=null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHomePageFragment = null;
        mMessageFragment = null;
        mConsultFragment = null;
        mLegalAidFragment = null;
        mCurrentFragment =null;
        super.onDestroy();
    }
}
