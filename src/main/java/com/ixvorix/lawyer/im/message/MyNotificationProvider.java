/*
 * Renders a custom notification message in the chat as a centered text line, and supplies the
 * matching text used as the conversation summary. The text is chosen by two string codes: the
 * global user role from UserInfoSingleton ("1" or "2") and the message's mType ("1" to "10"). For
 * type "2", mIdentity picks between two wordings. For types "3" and "6" on the role "2" side,
 * isUserVip picks the member or plain user wording. newView must run before bindView on a view,
 * because bindView reads the ViewHolder that newView stores in the view's tag.
 */
package com.ixvorix.lawyer.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to MyNotificationMessage. showPortrait false and centerInHorizontal true lay
 * the item out as a centered line without an avatar, and showSummaryWithName false keeps the
 * sender name out of the summary.
 */
@ProviderTag(messageContent = MyNotificationMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class MyNotificationProvider extends IContainerItemProvider.MessageProvider<MyNotificationMessage> {
    /**
     * Caches the single TextView so that bindView does not search the view tree again each time a
     * view is reused.
     */
    class ViewHolder {
        TextView tv_my_ntf;
    }

    @Override
    public void bindView(View view, int i, MyNotificationMessage myMessage, UIMessage uiMessage) {
        // Only newView sets this tag. A view not created there would give null here and fail on
        // the first setText.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A null message clears the text, so a reused view does not keep the previous message's
        // line.
        if (myMessage != null) {
            // Role "1" gets the client-side wording, and role "2" below gets the lawyer-side
            // wording for the same type codes. For any other role no branch runs, and the TextView
            // keeps whatever text it held before.
            if ("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                // 用户端
                if ("1".equals(myMessage.getmType())) { // 发送红包
                    viewHolder.tv_my_ntf.setText("如果满意律师的服务，不妨发个红包感谢一下");
                } else if ("2".equals(myMessage.getmType())) {
                    // Type "2" also depends on mIdentity: "1" and "2" each get their own text. Any
                    // other identity sets nothing, so the old text stays.
                    if ("1".equals(myMessage.getmIdentity())) {
                        viewHolder.tv_my_ntf.setText("如果采纳律师的答案，悬赏金额将自动转入律师的账户");
                    } else if ("2".equals(myMessage.getmIdentity())) {
                        viewHolder.tv_my_ntf.setText("如果用户采纳您的答案，悬赏金额将自动转入您的账户");
                    }
                } else if ("3".equals(myMessage.getmType())) { // 服务费支付成功
                    viewHolder.tv_my_ntf.setText("服务费支付成功");
                } else if ("4".equals(myMessage.getmType())) { // 电话沟通
                    viewHolder.tv_my_ntf.setText("电话沟通支付成功");
                } else if ("5".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("为了保护您的权益和隐私，请不要脱离平台和律师线下联系，谢谢理解！");
                } else if ("6".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("您已开通金牌律师1vs1专享服务通道。");
                } else if ("7".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("律师已为您申请延时沟通功能");
                } else if ("8".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("律师已关闭聊天延时开关");
                } else if ("9".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("您已经开通1对1体验解锁服务");
                } else if ("10".equals(myMessage.getmType())) { // 支付成功
                    viewHolder.tv_my_ntf.setText("支付成功，律师马上给您解答");
                } else {
                    // Any type outside "1" to "10", including a null type, falls through to the
                    // unsupported-version line.
                    viewHolder.tv_my_ntf.setText("当前版本不支持查看此消息");
                }
            } else if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                if ("1".equals(myMessage.getmType())) { // 发送红包
                    viewHolder.tv_my_ntf.setText("悄悄告诉您, 想问律师法律咨询刚刚提醒用户给您发红包了");
                } else if ("2".equals(myMessage.getmType())) {
                    // Here the identity mapping is the reverse of the role "1" branch: identity
                    // "1" gets the text that role "1" shows for identity "2", and the other way
                    // round.
                    if ("1".equals(myMessage.getmIdentity())) {
                        viewHolder.tv_my_ntf.setText("如果用户采纳您的答案，悬赏金额将自动转入您的账户");
                    } else if ("2".equals(myMessage.getmIdentity())) {
                        viewHolder.tv_my_ntf.setText("如果采纳律师的答案，悬赏金额将自动转入律师的账户");
                    }
                } else if ("3".equals(myMessage.getmType())) { // 服务费支付成功
                    // isUserVip chooses the member wording over the plain user wording for the
                    // same event. Type "6" below uses the same choice.
                    viewHolder.tv_my_ntf.setText(myMessage.isUserVip() ? "会员已支付服务费, 请注意查收" : "用户已支付服务费, 请注意查收");
                } else if ("4".equals(myMessage.getmType())) { // 电话沟通
                    viewHolder.tv_my_ntf.setText("用户已同意电话沟通, 并支付成功");
                } else if ("5".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("请熟读律师须知，严禁将手机号、微信号、QQ号留给当事人。如发现或当事人举报，想问律师法律咨询将对您作出封号、降权、情节严重将终止合作！");
                } else if ("6".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText(myMessage.isUserVip() ? "会员已开通金牌律师1vs1专享服务通道。" : "用户已开通金牌律师1vs1专享服务通道。");
                } else if ("7".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("您已打开聊天延时开关");
                } else if ("8".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("您已关闭聊天延时开关");
                } else if ("9".equals(myMessage.getmType())) {
                    viewHolder.tv_my_ntf.setText("用户已经开通1对1体验解锁服务");
                } else if ("10".equals(myMessage.getmType())) { // 支付成功
                    viewHolder.tv_my_ntf.setText("用户已支付60分钟服务费，请尽快解答");
                } else {
                    viewHolder.tv_my_ntf.setText("当前版本不支持查看此消息");
                }
            }
        } else {
            viewHolder.tv_my_ntf.setText("");
        }
    }

    /**
     * Builds the plain summary text with the same role and type branches as bindView, wrapped in a
     * SpannableString with no spans. It returns null when the message is null or the role is
     * neither "1" nor "2".
     */
    @Override
    public Spannable getContentSummary(MyNotificationMessage myMessage) {
        if (myMessage != null) {
            if ("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                // 用户端
                if ("1".equals(myMessage.getmType())) { // 发送红包
                    return new SpannableString("如果满意律师的服务，不妨发个红包感谢一下");
                } else if ("2".equals(myMessage.getmType())) {
                    // Unlike bindView, type "2" in the summary ignores mIdentity and gives one
                    // fixed text for each role.
                    return new SpannableString("如果采纳律师的答案，悬赏金额将自动转入律师的账户");
                } else if ("3".equals(myMessage.getmType())) { // 服务费支付成功
                    return new SpannableString("服务费支付成功");
                } else if ("4".equals(myMessage.getmType())) { // 电话沟通
                    return new SpannableString("互换号码支付成功");
                } else if ("5".equals(myMessage.getmType())) {
                    return new SpannableString("为了保护您的权益和隐私，请不要脱离平台和律师线下联系，谢谢理解！");
                } else if ("6".equals(myMessage.getmType())) {
                    return new SpannableString("您已开通金牌律师1vs1专享服务通道。");
                } else if ("7".equals(myMessage.getmType())) {
                    return new SpannableString("律师已为您申请延时沟通功能");
                } else if ("8".equals(myMessage.getmType())) {
                    return new SpannableString("律师已关闭聊天延时开关");
                } else if ("9".equals(myMessage.getmType())) {
                    return new SpannableString("您已经开通1对1体验解锁服务");
                } else if ("10".equals(myMessage.getmType())) { // 支付成功
                    return new SpannableString("支付成功，律师马上给您解答");
                } else {
                    return new SpannableString("当前版本不支持查看此消息");
                }
            } else if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                if ("1".equals(myMessage.getmType())) { // 发送红包
                    return new SpannableString("悄悄告诉您, 想问律师法律咨询提醒用户给您发红包了");
                } else if ("2".equals(myMessage.getmType())) {
                    return new SpannableString("如果用户采纳您的答案，悬赏金额将自动转入您的账户");
                } else if ("3".equals(myMessage.getmType())) { // 服务费支付成功
                    return new SpannableString(myMessage.isUserVip() ? "会员已支付服务费, 请注意查收" : "用户已支付服务费, 请注意查收");
                } else if ("4".equals(myMessage.getmType())) { // 电话沟通
                    return new SpannableString("用户已同意互换号码, 并支付成功");
                } else if ("5".equals(myMessage.getmType())) {
                    return new SpannableString("请熟读律师须知，严禁将手机号、微信号、QQ号留给当事人。如发现或当事人举报，想问律师法律咨询将对您作出封号、降权、情节严重将终止合作！");
                } else if ("6".equals(myMessage.getmType())) {
                    return new SpannableString(myMessage.isUserVip() ? "会员已开通金牌律师1vs1专享服务通道。" : "用户已开通金牌律师1vs1专享服务通道。");
                } else if ("7".equals(myMessage.getmType())) {
                    return new SpannableString("您已打开聊天延时开关");
                } else if ("8".equals(myMessage.getmType())) {
                    return new SpannableString("您已关闭聊天延时开关");
                } else if ("9".equals(myMessage.getmType())) {
                    return new SpannableString("用户已经开通1对1体验解锁服务");
                } else if ("10".equals(myMessage.getmType())) { // 支付成功
                    return new SpannableString("用户已支付60分钟服务费，请尽快解答");
                } else {
                    return new SpannableString("当前版本不支持查看此消息");
                }
            }
        }
        // Reached only for a null message or an unrecognised role, because every branch above
        // returns.
        return null;
    }

    /**
     * Clicks on the item have no effect, and the same holds for long clicks below.
     */
    @Override
    public void onItemClick(View view, int i, MyNotificationMessage myMessage, UIMessage uiMessage) {
        //do nothing
    }

    @Override
    public void onItemLongClick(View view, int i, MyNotificationMessage myMessage, UIMessage uiMessage) {
        //do nothing
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout_ attributes on the XML root are not turned into layout
        // params at inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_my_notification, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_my_ntf = view.findViewById(R.id.tv_my_ntf);
        // bindView later reads back the holder stored in this tag.
        view.setTag(viewHolder);
        return view;
    }
}
