/*
 * Shows one user's profile, identified by the "keyUserId" extra, and loads their avatar, remark,
 * name and V label through UserApiIO. When the global user role equals "2", it also shows a remark
 * row, two spending totals and a block switch backed by the RongIM blacklist. Editing the remark
 * opens ReplaceFragmentActivity for a result. The new remark goes into the RongIM user-info cache,
 * and doFinish hands it back to the caller. The switch only gets its listener after the blacklist
 * status has loaded, so blocking and unblocking happen only after that fetch.
 */
package com.ixvorix.lawyer.ui.activity.user.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.button.SwitchButton;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.entity.user.info.UserConsumeJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 描述：这里是用户详情界面
 */

public class UserDetailActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        CompoundButton.OnCheckedChangeListener
{
    /**
     * One code serves three uses: the request code for the remark editor, the result code expected
     * back from it, and the result code that doFinish sets for this screen's caller.
     */
    private final int REQ_MODUFY_REMARK_CODE = 1;

    private NavigationBarLayout nav_user_detail;
    private CircleImageView iv_user_detail_avatar;
    private FrameLayout fl_user_detail_shield;
    private TextView tv_user_detail_name;
    private TextView tv_user_detail_v_logo;
    private TextTextArrowLayout ttal_user_detail_remark;
    private TextTextArrowLayout ttal_user_detail_pay_to_you;
    private TextTextArrowLayout ttal_user_detail_total_consume;
    private SwitchButton sb_user_detail_shield;

    /**
     * Read once in onInitData; every request and blacklist call below returns early when it is
     * empty.
     */
    private String mUserId;
    /**
     * Filled from the user-info response; used only to build a new RongIM UserInfo when the cache
     * has no entry for this user.
     */
    private String mUserAvatar;
    /**
     * Starts as the server's remark and is overwritten by the editor's "keyName" result.
     */
    private String mRemark;
    /**
     * Set once a remark edit result arrives, and from then on doFinish returns the remark to the
     * caller.
     */
    private boolean isNeedSetResult;

    /**
     * Null until getBlacklistStatus succeeds, then updated after each successful add or remove;
     * doAddBlackOrRemoveBlack compares against it to skip needless calls.
     */
    private RongIMClient.BlacklistStatus blackStatus;

    @Override
    public int getTranBarResID()
    {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void onInitView()
    {
        nav_user_detail = (NavigationBarLayout) findViewById(R.id.nav_user_detail);

        iv_user_detail_avatar = (CircleImageView) findViewById(R.id.iv_user_detail_avatar);

        fl_user_detail_shield = (FrameLayout) findViewById(R.id.fl_user_detail_shield);

        tv_user_detail_name = (TextView) findViewById(R.id.tv_user_detail_name);
        tv_user_detail_v_logo = (TextView) findViewById(R.id.tv_user_detail_v_logo);

        ttal_user_detail_remark = (TextTextArrowLayout) findViewById(R.id.ttal_user_detail_remark);
        ttal_user_detail_pay_to_you = (TextTextArrowLayout) findViewById(R.id.ttal_user_detail_pay_to_you);
        ttal_user_detail_total_consume = (TextTextArrowLayout) findViewById(R.id.ttal_user_detail_total_consume);

        sb_user_detail_shield = (SwitchButton) findViewById(R.id.sb_user_detail_shield);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState)
    {
        this.mUserId = getStringExtra("keyUserId");

        // The role-"2" branch shows the extra rows and fetches spending and blacklist status; the
        // other branch hides them and makes neither request, while getUserInfo runs in both cases.
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()))
        {
            ttal_user_detail_remark.setVisibility(View.VISIBLE);

            fl_user_detail_shield.setVisibility(View.VISIBLE);

            ttal_user_detail_pay_to_you.setVisibility(View.VISIBLE);
            ttal_user_detail_total_consume.setVisibility(View.VISIBLE);

            getConsumeInfo();
            getBlackList();
        } else
        {
            ttal_user_detail_remark.setVisibility(View.GONE);

            fl_user_detail_shield.setVisibility(View.GONE);

            ttal_user_detail_pay_to_you.setVisibility(View.GONE);
            ttal_user_detail_total_consume.setVisibility(View.GONE);
        }

        getUserInfo();
    }

    @Override
    protected void onInitListener()
    {
        nav_user_detail.setOnNavigationBarClickListener(this);
        ttal_user_detail_remark.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v)
    {
        if (v.getId() == R.id.ttal_user_detail_remark)
        {
            // The editor opens with type 3 and the remark currently shown; its answer comes back
            // in onActivityResult under REQ_MODUFY_REMARK_CODE.
            final Intent intent = new Intent(mContext, ReplaceFragmentActivity.class);
            intent.putExtra("keyType", 3);
            intent.putExtra("keyUserId", mUserId);
            intent.putExtra("keyName", ttal_user_detail_remark.getArrowText());
            startActivityForResult(intent, REQ_MODUFY_REMARK_CODE);
        }
    }

    @Override
    public void onEditClick(View view)
    {

    }

    @Override
    public void onBackClick(View view)
    {
        // The navigation back button and the hardware back key both go through doFinish, so an
        // edited remark is returned either way.
        doFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            doFinish();
            // Returning true consumes the key, so the default back handling cannot finish the
            // screen without the result.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must equal 1; any other combination leaves the remark and cache untouched.
        if (resultCode == REQ_MODUFY_REMARK_CODE && requestCode == REQ_MODUFY_REMARK_CODE)
        {
            isNeedSetResult = true;

            // With no data the previous mRemark is kept and still used for the cache refresh and
            // the row text below.
            if (data != null)
                mRemark = data.getStringExtra("keyName");

            // The cache refresh lets chat screens show the remark as the name, either by renaming
            // the cached entry or by creating one from the ID, the remark and the avatar loaded
            // earlier.
            if (RongIM.getInstance() != null)
            {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mUserId);

                if (userInfo == null)
                    userInfo = new UserInfo(mUserId, mRemark, Uri.parse(StringUtils.getNoNullString(mUserAvatar)));
                else
                    userInfo.setName(mRemark);

                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            ttal_user_detail_remark.setArrowText(mRemark);
        }
    }

    private void doFinish()
    {
        //备注已修改时返回新备注
        if (isNeedSetResult)
        {
            Intent intent = new Intent();
            intent.putExtra("keyName", mRemark);
            // Set only when a remark edit came back; otherwise the caller gets no result data.
            setResult(REQ_MODUFY_REMARK_CODE, intent);
        }
        finish();
    }

    /**
     * 处理黑名单
     *
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // This only fires after createSwitchListener has run, so setting the switch's initial
        // state in getBlacklistStatus does not reach here.
        doAddBlackOrRemoveBlack(isChecked);
    }

    private void doAddBlackOrRemoveBlack(boolean isChecked)
    {
        if (StringUtils.isEmpty(this.mUserId))
        {
            ToastUtils.showShort(R.string.text_exception_user);
            return;
        }

        // Checking adds the user unless blackStatus already says blocked, and unchecking removes
        // them only when blackStatus says blocked.
        if (isChecked)
        {
            if (blackStatus != RongIMClient.BlacklistStatus.IN_BLACK_LIST)
            {
                showLoadingDialog();

                RongIM.getInstance().addToBlacklist(this.mUserId, new RongIMClient.OperationCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        dismissDialog();

                        // Recording the state stops a repeated check from adding again and lets a
                        // later uncheck know a removal is needed.
                        blackStatus = RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e)
                    {
                        // On error only a toast is shown and blackStatus keeps its previous value.
                        dismissDialog();

                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }
        } else
        {
            if (blackStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST)
            {
                if (RongIM.getInstance() != null)
                {
                    showLoadingDialog();

                    RongIM.getInstance().removeFromBlacklist(mUserId, new RongIMClient.OperationCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            dismissDialog();

                            blackStatus = RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST;
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e)
                        {
                            dismissDialog();

                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo()
    {
        if (StringUtils.isEmpty(this.mUserId))
        {
            ToastUtils.showShort(R.string.text_exception_user);
            return;
        }

        // Dismissed in onComplete rather than in onSuccess or onError.
        showLoadingDialog();

        UserApiIO.getInstance().getUserInfoById(this.mUserId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>()
        {
            @Override
            public void onSuccess(RongUserJson rongUserJson)
            {
                // The avatar is kept for building a RongIM UserInfo after a remark edit; the
                // remark seeds both the row and the name line.
                mUserAvatar = rongUserJson.getData().getAvatar();
                mRemark = rongUserJson.getData().getRemarks();
                ttal_user_detail_remark.setArrowText(StringUtils.getNoNullString(mRemark));

                GlideUtils.loadAvatar(mContext, iv_user_detail_avatar, rongUserJson.getData().getAvatar());

                // A non-empty remark takes priority over the nickname; for example, remark "Boss"
                // with nickname "abc" shows "Boss", while an empty remark shows "abc".
                tv_user_detail_name.setText(StringUtils.isEmpty(mRemark) ? rongUserJson.getData().getNickname() : mRemark);
                // The V label is visible only when getIsUserVip returns exactly "1".
                tv_user_detail_v_logo.setVisibility("1".equals(rongUserJson.getData().getIsUserVip()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Tuple2<Integer, String> integerStringTuple2)
            {
                ToastUtils.showShort(integerStringTuple2._2);
            }

            @Override
            public void onComplete()
            {
                dismissDialog();
            }
        });
    }

    /**
     * 获取用户消费信息
     */
    private void getConsumeInfo()
    {
        // Returns silently, since getUserInfo already shows a toast for a missing ID.
        if (StringUtils.isEmpty(this.mUserId))
            return;

        // This request shows no loading dialog of its own, so its onComplete has nothing to
        // dismiss.
        UserApiIO.getInstance().getUserConsumeInfo(this.mUserId, new APIRequestCallback<UserConsumeJson, Tuple2<Integer, String>>()
        {
            @Override
            public void onSuccess(UserConsumeJson userConsumeJson)
            {
                // Both amounts are passed through getNotNumberConvertZeroPrice and end with the
                // yuan sign 元.
                ttal_user_detail_pay_to_you.setArrowText(StringUtils.getNotNumberConvertZeroPrice(userConsumeJson.getData().getMoney()) + "元");
                ttal_user_detail_total_consume.setArrowText(StringUtils.getNotNumberConvertZeroPrice(userConsumeJson.getData().getCountMoney()) + "元");
            }

            @Override
            public void onError(Tuple2<Integer, String> integerStringTuple2)
            {
                ToastUtils.showShort(integerStringTuple2._2);
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * 获取融云黑名单状态
     */
    private void getBlackList()
    {
        if (StringUtils.isEmpty(this.mUserId))
            return;

        RongIM.getInstance().getBlacklistStatus(this.mUserId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>()
        {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus)
            {
                // The switch is enabled only once the real status is known.
                sb_user_detail_shield.setEnabled(true);

                blackStatus = blacklistStatus;

                if (blackStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST)
                    sb_user_detail_shield.setChecked(true);
                else
                    sb_user_detail_shield.setChecked(false);

                createSwitchListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e)
            {
                // On failure no listener is attached, so toggling the switch calls nothing.
                ToastUtils.showShort(R.string.text_exception_request);
            }
        });
    }

    /**
     * Runs after each successful status fetch; the null check guards against running before
     * onInitView has found the switch.
     */
    private void createSwitchListener()
    {
        if (sb_user_detail_shield != null)
            sb_user_detail_shield.setOnCheckedChangeListener(this);
    }
}
