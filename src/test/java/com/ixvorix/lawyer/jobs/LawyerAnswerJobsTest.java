/*
 * Exercises the lawyer side of answering questions. Data is set up through the app's API calls:
 * users publish free, reward or @ questions and legal-service orders paid from a wallet whose
 * balance StandInServer sets, and StandInServer certifies lawyers, some of whom buy V
 * authentication. The tests then check the lawyer's lists, filters, reply screen, grab and accept
 * flows, detail screens and answer history. Whoever logged in last is the one acting, so each
 * helper call switches identity, and the order of calls decides who asks, answers or adopts. Chat
 * launches are not followed into the chat screen; chatTarget reads the targetId of the next
 * started activity instead. Views are found by exact visible text through find, click and item.
 */
package com.ixvorix.lawyer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.melrovel.library.entity.BaseJson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

/**
 * 律师回答问题：用户先经应用的接口发布问题（或法律服务单），律师（由后台审核通过）在自己的界面上看到并处理
 */
@Config(qualifiers = "h1500dp")
public class LawyerAnswerJobsTest extends AppTestBase {

    // ------------------------- 问题列表：最新 / 附近 -------------------------

    @Test
    public void newestAndNearbyListWhatUsersAsked() throws Exception {
        login("13816000001", "1");
        // A free question: money "0" sets no balance and passes reward flag "0".
        ask("房东不退押金怎么办", "103", "0", "");
        lawyer("13816000002", false);
        Activity main = start(MainLawyerActivity.class, null);
        waitFor(() -> texts(main).contains("房东不退押金怎么办"));
        assertTrue(texts(main).contains("房产纠纷"));

        // 附近：高德定位在这里拿不到位置（约 14 秒后失败），代码照样按无定位请求附近列表
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, "附近");
        // The question counted twice means the nearby list shows it as well as the newest list,
        // which is still in the view tree.
        located(main, () -> Collections.frequency(texts(main), "房东不退押金怎么办") == 2);
    }

    // ------------------------- 按领域、赏金筛选 -------------------------

    @Test
    public void filterByFieldAndReward() {
        login("13816000011", "1");
        // Three questions give a two-way check. Only the second one has both the laodongjiuye
        // field and a reward of 8, which is the one combination that the field filter and the 5-10
        // filter keep together.
        ask("被拖欠工资三个月", "laodongjiuye", "0", "");
        ask("公司不签劳动合同", "laodongjiuye", "8", "");
        ask("邻居占用车位", "103", "8", "");
        lawyer("13816000012", false);
        Activity main = start(MainLawyerActivity.class, null);
        waitFor(() -> texts(main).contains("邻居占用车位"));
        main.findViewById(R.id.tv_nav_bar_edit).performClick();
        Activity screen = next();
        waitFor(() -> texts(screen).contains("劳动纠纷"));
        click(screen, "劳动纠纷");
        GridView reward = screen.findViewById(R.id.gv_screen_ques_reward);
        // The child at index 1 is passed as the clicked view, so the grid must already have laid
        // out its items.
        reward.performItemClick(reward.getChildAt(1), 1, 1); // 5-10 元
        click(screen, "确定");
        waitFor(() -> texts(screen).contains("公司不签劳动合同"));
        assertFalse(texts(screen).contains("被拖欠工资三个月"));
        assertFalse(texts(screen).contains("邻居占用车位"));
    }

    // ------------------------- 回答问题 -------------------------

    @Test
    public void answerAFreeQuestionFromTheList() {
        login("13816000021", "1");
        String order = ask("交通事故对方全责不赔", "jtsg", "0", "");
        lawyer("13816000022", false);
        Activity main = start(MainLawyerActivity.class, null);
        waitFor(() -> texts(main).contains("交通事故对方全责不赔"));
        item(main, "交通事故对方全责不赔").findViewById(R.id.btn_newest_ques_answer).performClick();
        Activity reply = next();
        assertTrue(reply instanceof LReplyQuesActivity);
        // The publish label with its remaining-answers count confirms that the reply screen has
        // loaded the question; three is the count expected for this lawyer.
        waitFor(() -> texts(reply).contains("发布 (剩余回答次数3次)"));

        ((EditText) reply.findViewById(R.id.et_l_reply_ques_answer)).setText("可以起诉对方及其保险公司");
        reply.findViewById(R.id.btn_l_reply_ques_publish).performClick();
        // Publishing finishes the screen on success. The saved answer is then read back from the
        // order detail as the first entry of its answer list.
        waitFor(reply::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        List<ConsultReplyJson.ConsultReplyList> answers = detail(order).getAnscntlist();
        assertEquals("可以起诉对方及其保险公司", answers.get(0).getAnswer());
    }

    @Test
    public void aRewardQuestionNeedsVAuthAndAnEmptyAnswerIsRefused() {
        login("13816000031", "1");
        // The same user asks a paid question (20) and a free one, so the reward is the only
        // difference between the two reply screens.
        String paid = ask("合同违约金过高", "hetongjiufen", "20", "");
        String free = ask("离婚财产怎么分", "hyjt", "0", "");
        lawyer("13816000032", false);
        Activity reply = start(LReplyQuesActivity.class, replyIntent(paid));
        // On the paid question, the tips dialog appears and publishing stays disabled, because
        // this lawyer has no V authentication.
        waitFor(() -> dialog(reply) != null);
        assertFalse(reply.findViewById(R.id.btn_l_reply_ques_publish).isEnabled());

        Activity freeReply = start(LReplyQuesActivity.class, replyIntent(free));
        waitFor(() -> freeReply.findViewById(R.id.btn_l_reply_ques_publish).isEnabled());
        // Publishing with no text is refused with a toast, and the screen stays open.
        freeReply.findViewById(R.id.btn_l_reply_ques_publish).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(freeReply.isFinishing());
    }

    // ------------------------- 打开问题，与提问者沟通 -------------------------

    @Test
    public void aVLawyerOpensAQuestionAndChatsWithTheAsker() {
        String asker = login("13816000041", "1").getUnioncode();
        String order = ask("工伤认定需要什么材料", "laodongjiuye", "10", "");
        // Passing true buys V authentication, which this detail needs before it offers the chat
        // button.
        String lawyer = lawyer("13816000042", true);
        Activity main = start(MainLawyerActivity.class, null);
        waitFor(() -> texts(main).contains("工伤认定需要什么材料"));
        item(main, "工伤认定需要什么材料").performClick();
        Activity detail = next();
        assertTrue(detail instanceof ConsultDetailActivity);
        waitFor(() -> texts(detail).contains("立即沟通"));
        click(detail, "立即沟通");
        waitFor(() -> chatTarget() != null);
        assertEquals(asker, chatTarget());
        // chatTarget only peeks, so the chat launch is taken off the queue here. Otherwise later
        // peeks would still see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 提问者的聊天里是咨询链接卡片：提示语和问题，点开是这条咨询
        ChatJobsTest.as("13816000041", "1");
        // ChatJobsTest switches back to the asker and opens the chat with the lawyer. There the
        // consult card must carry the hint string and, when clicked, open this order.
        Activity chat = ChatJobsTest.chat(lawyer);
        waitFor(() -> ChatJobsTest.bubble(chat, "工伤认定需要什么材料") != null);
        View card = ChatJobsTest.bubble(chat, "工伤认定需要什么材料");
        assertTrue(ChatJobsTest.texts(card).contains(chat.getString(R.string.text_i_have_read_ques_if_need_help_please_contact_me)));
        card.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsultDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(order, open.getStringExtra("keyOrderId"));
    }

    @Test
    public void withoutVAuthARewardQuestionOffersVAuthInsteadOfChat() {
        login("13816000051", "1");
        String order = ask("股权转让纠纷", "302", "30", "");
        lawyer("13816000052", false);
        Intent intent = new Intent().putExtra("keyOrderId", order);
        Activity detail = start(ConsultDetailActivity.class, intent);
        waitFor(() -> texts(detail).contains("股权转让纠纷"));
        // Without V, the detail of a 30-reward question hides the chat button, and its V button
        // starts the V authentication screen.
        assertFalse(texts(detail).contains("立即沟通"));
        detail.findViewById(R.id.btn_ques_detail_v_auth).performClick();
        assertEquals(LawyerVipAuthActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------- 抢 @ 单 / 接 @ 我的单 -------------------------

    @Test
    public void anotherLawyerGrabsAnOpenAtQuestion() {
        // The @ lawyer is created first because the question needs its id. A third number is the
        // lawyer who grabs the question.
        String atLawyer = lawyer("13816000061", false);
        String asker = login("13816000062", "1").getUnioncode();
        String order = askLawyer("借条丢了还能要回钱吗", atLawyer);
        lawyer("13816000063", false);
        Activity main = start(MainLawyerActivity.class, null);
        click(main, "抢单");
        waitFor(() -> texts(main).contains("借条丢了还能要回钱吗"));
        item(main, "借条丢了还能要回钱吗").findViewById(R.id.btn_grab_at_ques_now).performClick();
        waitFor(() -> chatTarget() != null);
        assertEquals(asker, chatTarget());

        // 已被抢走的单，被 @ 的律师不能再接
        lawyer("13816000061", false);
        Result<BaseJson> again = new Result<>();
        // The @ lawyer now tries to take the order that is already grabbed. The call is expected
        // to fail, so the test waits on its error instead of a result, and error._2 carries the
        // server's message.
        OrderApiIO.getInstance().doTakeAtOrder(order, "2", again);
        waitFor(() -> again.error != null);
        assertEquals("该订单已被接", again.error._2);
    }

    @Test
    public void theAtLawyerAcceptsFromTheDetailAndChats() {
        String me = lawyer("13816000071", false);
        String asker = login("13816000072", "1").getUnioncode();
        askLawyer("公司拖欠社保怎么维权", me);
        // The same lawyer logs in again because asking switched the session to the user.
        lawyer("13816000071", false);
        Activity main = start(MainLawyerActivity.class, null);
        click(main, "@我");
        waitFor(() -> texts(main).contains("公司拖欠社保怎么维权"));
        item(main, "公司拖欠社保怎么维权").performClick();
        Activity detail = next();
        waitFor(() -> texts(detail).contains("立即抢单"));
        click(detail, "立即抢单");
        // Taking the order replies asynchronously, so the toast is waited for; the chat launch and
        // the chat button are checked after it.
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asker, chatTarget());
        assertTrue(texts(detail).contains("立即沟通"));
    }

    // ------------------------- 法律援助接单 -------------------------

    @Test
    public void aVLawyerTakesALegalAidOrder() {
        String asker = login("13816000081", "1").getUnioncode();
        // A balance of 100 lets the wallet pay the service order of the same amount.
        StandInServer.setBalance(asker, "100");
        Result<OrderIdJson> sue = new Result<>();
        LawServiceApiIO.getInstance().doServiceWalletPay("3", "100", "1", "laodongjiuye", "需要律师去单位谈判", "0", sue);
        sue.await();
        lawyer("13816000082", true);
        Activity main = start(MainLawyerActivity.class, null);
        click(main, "法律援助");
        waitFor(() -> texts(main).contains("需要律师去单位谈判"));
        item(main, "需要律师去单位谈判").performClick();
        Activity detail = next();
        waitFor(() -> texts(detail).contains("劳动纠纷")); // 详情已到（按钮的“立即抢单”是布局里就有的）
        click(detail, "立即抢单");
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asker, chatTarget());
    }

    @Test
    public void withoutVAuthTheDetailOffersVAuth() {
        String asker = login("13816000091", "1").getUnioncode();
        StandInServer.setBalance(asker, "100");
        Result<OrderIdJson> sue = new Result<>();
        LawServiceApiIO.getInstance().doServiceWalletPay("4", "100", "1", "hetongjiufen", "帮忙写一份起诉状", "0", sue);
        // The order id returned by the wallet payment is what the aid detail screen is opened
        // with.
        String sueid = sue.await().getData().getOrderid();
        lawyer("13816000092", false);
        Intent intent = new Intent().putExtra("keyOrderId", sueid);
        Activity detail = start(com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity.class, intent);
        waitFor(() -> texts(detail).contains("帮忙写一份起诉状"));
        // Without V, the take button is gone and the V authentication text is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_law_aid_detail).getVisibility());
        assertTrue(texts(detail).contains("V认证"));
    }

    // ------------------------- 我的回答（已采纳 / 未采纳） -------------------------

    @Test
    public void myAnswersSplitIntoAdoptedAndNot() {
        login("13816000101", "1");
        String adopted = ask("试用期被辞退有补偿吗", "laodongjiuye", "0", "");
        // The second order is published directly. Compared with ask(), it passes "1" instead of
        // "0" as the eighth argument, and the test expects its row to carry the urgent icon.
        StandInServer.setBalance(UserInfoSingleton.getInstance().getGlobalUserId(), "5");
        Result<OrderIdJson> urgent = new Result<>();
        OrderApiIO.getInstance().publishOrderByWallet("1", "0", "", "网购假货怎么索赔", "hetongjiufen", "0", "0", "1",
                116.40, 39.90, urgent);
        String other = urgent.await().getData().getOrderid();
        lawyer("13816000102", false);
        answer(adopted, "试用期违法解除也要赔偿");
        answer(other, "可以要求退一赔三");
        // The user logs back in to adopt the first answer to the first question. The lawyer then
        // logs in again to see how the answers are split.
        login("13816000101", "1");
        Result<BaseJson> adopt = new Result<>();
        OrderApiIO.getInstance().doAdoptedRely(detail(adopted).getAnscntlist().get(0).getId(), adopt);
        adopt.await();

        lawyer("13816000102", false);
        Activity main = start(MainLawyerActivity.class, null);
        click(main, "我的");
        waitFor(() -> main.findViewById(R.id.tv_lawyer_answer) != null);
        main.findViewById(R.id.tv_lawyer_answer).performClick();
        Activity mine = next();
        waitFor(() -> texts(mine).contains("网购假货怎么索赔") && texts(mine).contains("试用期被辞退有补偿吗"));
        // Each row is the text view's parent, and only the second order's row shows the urgent
        // icon.
        View urgentRow = (View) find(mine.getWindow().getDecorView(), "网购假货怎么索赔").getParent();
        assertEquals(View.VISIBLE, urgentRow.findViewById(R.id.iv_l_my_reply_urgent).getVisibility());
        View plainRow = (View) find(mine.getWindow().getDecorView(), "试用期被辞退有补偿吗").getParent();
        assertEquals(View.GONE, plainRow.findViewById(R.id.iv_l_my_reply_urgent).getVisibility());
        click(mine, "采纳");
        // After switching to the adopted tab, the adopted question appears twice, once in each
        // list, while the other question stays at one.
        waitFor(() -> Collections.frequency(texts(mine), "试用期被辞退有补偿吗") == 2);
        assertEquals(1, Collections.frequency(texts(mine), "网购假货怎么索赔"));
    }

    // ------------------------- 辅助 -------------------------

    /** 以律师身份登录，后台审核通过；v 为真时用测试给的余额开通 V 认证 */
    private static String lawyer(String mobile, boolean v) {
        String id = login(mobile, "2").getUnioncode();
        UserInfoSingleton.getInstance().destroyUserSingleton();
        // Certification uses levelid "0", the plain certified level in these job tests.
        StandInServer.certifyLawyer(id, "0");
        if (v) {
            // The balance of 99 is what the wallet V purchase draws on.
            StandInServer.setBalance(id, "99");
            Result<StringJson> pay = new Result<>();
            VAuthApiIO.getInstance().doVAuthPayByWallet("1", pay);
            pay.await();
        }
        return id;
    }

    /** 当前用户用钱包发布公开提问（money 为 0 是免费提问），返回订单号 */
    private static String ask(String content, String field, String money, String lawyerId) {
        // Any money other than "0" makes a reward question and first sets the asker's balance to
        // exactly that amount. For example, money "8" sets the balance to 8 and passes reward flag
        // "1".
        boolean reward = !"0".equals(money);
        if (reward) StandInServer.setBalance(UserInfoSingleton.getInstance().getGlobalUserId(), money);
        Result<OrderIdJson> r = new Result<>();
        // An empty lawyerId publishes a public question as type "1"; a lawyer id makes it an @
        // question as type "2".
        OrderApiIO.getInstance().publishOrderByWallet(lawyerId.isEmpty() ? "1" : "2", reward ? "1" : "0", lawyerId,
                content, field, money, "0", "0", 116.40, 39.90, r);
        return r.await().getData().getOrderid();
    }

    /** 当前用户 @ 某律师提问（按律师的价格，用钱包付） */
    private static String askLawyer(String content, String lawyerId) {
        StandInServer.setBalance(UserInfoSingleton.getInstance().getGlobalUserId(), "30");
        // Every @ question uses field "102" and a price of 30.
        return ask(content, "102", "30", lawyerId);
    }

    private static void answer(String order, String content) {
        Result<BaseJson> r = new Result<>();
        // Answers as whoever is logged in, so callers switch to the lawyer first.
        LawyerApiIO.getInstance().doAnswerQues(order, content, r);
        r.await();
    }

    private static ConsultReplyJson.QuesDetailsData detail(String order) {
        Result<ConsultReplyJson> r = new Result<>();
        // Page 1 of the order detail carries the answer list that the tests read.
        OrderApiIO.getInstance().getOrderDetail(order, 1, r);
        return r.await().getData();
    }

    private static Intent replyIntent(String order) {
        return new Intent().putExtra("keyType", 1).putExtra("keyOrderId", order).putExtra("keyPos", 0);
    }

    /** 刚打开的融云会话的对方 id（没有则为 null） */
    private static String chatTarget() {
        // Peeks, leaving the queue as it is. Returns null when nothing was started or the started
        // intent has no data URI; otherwise returns its targetId query parameter.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null || intent.getData() == null ? null : intent.getData().getQueryParameter("targetId");
    }

    private static Object dialog(Activity a) {
        // Looks only one level down, at support fragments whose child manager holds a fragment
        // tagged tips_dialog. It returns that host fragment, or null if there is none.
        for (android.support.v4.app.Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getChildFragmentManager().findFragmentByTag("tips_dialog") != null) return f;
        }
        return null;
    }

    /** 点界面上写着这段文字的可见控件 */
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Each click then advances the looper by 600 ms so that the work it posts runs before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** 列表中显示这段文字的那一项 */
    private static View item(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        // Invisible and gone views are skipped along with their whole subtree, so text on hidden
        // tabs never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first: the first match in child order wins.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
