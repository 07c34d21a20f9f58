/*
 * Hosts one of several single-purpose screens in the fl_replace_fragment container, chosen by the
 * integer extra "keyType" read in onInitData. Each case sets the navigation title and builds its
 * fragment from the extras that case needs. The TYPE_* constants are the values callers put under
 * "keyType", and the back arrow simply finishes the activity.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.common.MessagePushFragment;
import com.ixvorix.lawyer.ui.fragment.common.ModifyDataFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.me.data.ModifyUserRemarkFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.AddQuesFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.AddRewardFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.AdoptReplyFragment;
import com.ixvorix.lawyer.ui.fragment.user.me.data.ModifyNameFragment;
import com.ixvorix.lawyer.ui.fragment.user.me.data.ModifyPasswordFragment;

public class ReplaceFragmentActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_replace_fragment_name;

    /**
     * These are the values accepted for the "keyType" extra; each maps to exactly one case in
     * onInitData.
     */
    public static final int TYPE_MODIFY_NICKNAME = 1;
    public static final int TYPE_MODIFY_PASSWORD = 2;
    public static final int TYPE_MODIFY_USER_REMARK = 3;
    public static final int TYPE_MODIFY_PERSONAL_PROFILE = 4;
    public static final int TYPE_ADD_CONSULT_REWARD = 5;
    public static final int TYPE_ADD_CONSULT_QUES = 6;
    public static final int TYPE_CONSULT_REPLY_INFO = 7;
    public static final int TYPE_MSG_PUSH_SETTING = 8;

    @Override
    protected void onInitView() {
        nav_replace_fragment_name = findViewById(R.id.nav_replace_fragment_name);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Any value outside 1 to 8 falls to the default branch, including whatever getIntExtra
        // yields when the extra is absent.
        int type = getIntExtra("keyType");
        switch (type) {
            case TYPE_MODIFY_NICKNAME:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_nickname);
                // The extras read differ per case: "keyName" here; "keyUserId" plus "keyName" for
                // the remark; "keyOrderId" for the reward; "keyOrderId" plus "keyTextContent" for
                // questions; and "keyId" plus "keyBoolean" for the reply detail.
                replaceFragment(ModifyNameFragment.newInstance(getStringExtra("keyName")), R.id.fl_replace_fragment);
                break;
            case TYPE_MODIFY_PASSWORD:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_modify_password);
                replaceFragment(ModifyPasswordFragment.newInstance(), R.id.fl_replace_fragment);
                break;
            case TYPE_MODIFY_USER_REMARK:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_modify_remark);
                replaceFragment(ModifyUserRemarkFragment.newInstance(getStringExtra("keyUserId"), getStringExtra("keyName")), R.id.fl_replace_fragment);
                break;
            case TYPE_MODIFY_PERSONAL_PROFILE:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_personal_profile);
                // The fragment receives the type constant itself alongside the text to edit.
                replaceFragment(ModifyDataFragment.newInstance(TYPE_MODIFY_PERSONAL_PROFILE, getStringExtra("keyTextContent")), R.id.fl_replace_fragment);
                break;
            case TYPE_ADD_CONSULT_REWARD:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_add_reward);
                replaceFragment(AddRewardFragment.newInstance(getStringExtra("keyOrderId")), R.id.fl_replace_fragment);
                break;
            case TYPE_ADD_CONSULT_QUES:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_ques_supplementary);
                replaceFragment(AddQuesFragment.newInstance(getStringExtra("keyOrderId"), getStringExtra("keyTextContent")), R.id.fl_replace_fragment);
                break;
            case TYPE_CONSULT_REPLY_INFO:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_detail);
                replaceFragment(AdoptReplyFragment.newInstance(getStringExtra("keyId"), getBooleanExtra("keyBoolean")), R.id.fl_replace_fragment);
                break;
            case TYPE_MSG_PUSH_SETTING:
                nav_replace_fragment_name.setNavBarTitle(R.string.text_msg_push);
                replaceFragment(MessagePushFragment.newInstance(), R.id.fl_replace_fragment);
                break;
            default:
                // No fragment is added for an unknown type; only the container background is set
                // to white, and the title is left unchanged.
                findViewById(R.id.fl_replace_fragment).setBackgroundColor(Color.WHITE);
                break;
        }


    }

    @Override
    protected void onInitListener() {
        nav_replace_fragment_name.setOnNavigationBarClickListener(this);
    }

    /**
     * The back arrow closes the screen without setting a result.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_replace_fragment;
    }

    @Override
    public void widgetClick(View view) {

    }
}
