/*
 * Drives the user-side lawyer-finding screens end to end under Robolectric. Most tests register
 * lawyers through the app's own API calls, have StandInServer certify them at a chosen levelid,
 * log in as an ordinary user, and then check the home feed, ranking pages, search, profile,
 * favourites and share dialog. Login state is process-wide, so as() clears stored login data
 * before every change of identity, and the last login decides whose session the opened screens
 * use. The static helpers measure and lay out RecyclerViews by hand so that view holders exist,
 * and they read assertion data from the BaseQuickAdapter behind each list. Each test works in its
 * own block of phone numbers.
 */
package com.ixvorix.lawyer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixvorix.lawyer.AppTestBase;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.user.collect.CollectLawyerJson;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.collect.UserCollectActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCaseActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCommentListActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerRankingActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.SearchLawyerActivity;
import com.ixvorix.lawyer.ui.widget.nav.NavLawyerDetailBarLayout;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.ui.widget.nav.NavSearchBarLayout;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * 用户找律师：律师经应用自己的接口注册、提交认证，由后台（测试）审核通过后才能被找到
 */
@Config(qualifiers = "w400dp-h2400dp")
public class FindLawyerJobsTest extends AppTestBase {

    /** 先像退出登录那样清掉本地登录信息（含内存中的 token），再以 role 登录 */
    static LoginJson.LoginData as(String mobile, String role) {
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        return login(mobile, role);
    }

    /** 律师注册并提交认证，再由后台审核（levelid "0" 认证，"1" 金牌） */
    static String lawyer(String mobile, String name, String field, String levelid) {
        // Role "2" logs in as a lawyer. The unioncode from that login is the lawyer id that
        // certification and the profile intents use.
        String id = as(mobile, "2").getUnioncode();
        Result<BaseJson> auth = new Result<>();
        // Fixed values apart from name, field and levelid. The firm name is the name plus a
        // suffix, which profile() waits for. The "8" argument is behind the practice-years text
        // that the profile test expects.
        LawyerApiIO.getInstance().doLawyerAuth("a.png", name, "1", "330100", "西湖区", "文三路1号", name + "事务所", field,
                "擅长" + name, "8", "简介", "", "f.png", "b.png", "c.png", "", 30.2, 120.1, auth);
        // The submission has to complete before certifyLawyer runs, so that the review acts on a
        // lawyer who has already applied.
        auth.await();
        StandInServer.certifyLawyer(id, levelid);
        return id;
    }

    /** 两位律师：张（婚姻家庭，认证）与李（刑事辩护，金牌），然后用户登录（手机号末位为 0） */
    static String[] twoLawyersThenUser(String userMobile) {
        // Lawyer numbers are the user's first ten digits plus 1 or 2. For example, user
        // 13800001000 gives 13800001001 (hyjt, levelid "0") and 13800001002 (xingshibianhu,
        // levelid "1"). ids[1] is therefore the level "1" lawyer.
        String[] ids = {lawyer(userMobile.substring(0, 10) + "1", "张律师", "hyjt", "0"),
                lawyer(userMobile.substring(0, 10) + "2", "李律师", "xingshibianhu", "1")};
        // Logging in as the user last leaves the session on the user role for every screen the
        // test opens next.
        as(userMobile, "1");
        return ids;
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measuring at an exact 1000 px width and at most 5000 px height, then laying out, gives
        // the list bound view holders. Without this step findViewHolderForAdapterPosition has
        // nothing to return. Each call repeats the pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv;
    }

    static List<?> data(Activity a, int id) {
        // Casts the adapter to BaseQuickAdapter to read its backing data. A list with any other
        // adapter throws ClassCastException.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(a, id).getAdapter()).getData();
    }

    static View item(Activity a, int id, int position) {
        // Scrolling only requests the position. The second list() call lays the list out again so
        // that the holder for that position is bound. A position with no holder yields null, and
        // the itemView access then throws.
        list(a, id).scrollToPosition(position);
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    static Activity home(String userMobile) {
        Activity main = start(MainUserActivity.class, null);
        // Returns only once the recommended list has at least one entry, so callers can click into
        // it without racing the first load.
        waitFor(() -> data(main, R.id.rcv_u_recommend_lawyer).size() > 0);
        return main;
    }

    @Test
    public void homeFeedListsCertifiedLawyersByField() {
        twoLawyersThenUser("13800001000");
        // This lawyer logs in but is never certified, which is why the count below must stay at
        // two. The user then logs back in.
        as("13800001009", "2"); // 未认证的律师不会出现
        as("13800001000", "1");
        Activity main = home("13800001000");
        assertTrue(texts(main).containsAll(Arrays.asList("张律师", "李律师", "婚姻家庭", "刑事辩护")));
        assertEquals(2, data(main, R.id.rcv_u_recommend_lawyer).size());

        // 领域 “刑事辩护”：推荐列表只剩李律师
        RecyclerView fields = list(main, R.id.rcv_u_home_fields);
        // Keeps the last index whose serialized item mentions "刑事辩护". It stays -1 if nothing
        // matches, and item() then fails.
        int criminal = -1;
        for (int i = 0; i < fields.getAdapter().getItemCount(); i++) {
            if (JSON.toJSONString(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) fields.getAdapter()).getItem(i)).contains("刑事辩护")) criminal = i;
        }
        item(main, R.id.rcv_u_home_fields, criminal).performClick();
        // Picking a field filters the recommended list in place. Waiting for exactly one entry
        // avoids reading the unfiltered list.
        waitFor(() -> data(main, R.id.rcv_u_recommend_lawyer).size() == 1);
        assertTrue(JSON.toJSONString(data(main, R.id.rcv_u_recommend_lawyer)).contains("李律师"));

        // 金牌律师页：只有金牌的李律师
        ((SwitchTabIndicatorLayout) main.findViewById(R.id.tab_home_switch_lawyer)).getTabList().get(1).performClick();
        waitFor(() -> data(main, R.id.rcv_u_gold_lawyer).size() > 0);
        assertEquals(1, data(main, R.id.rcv_u_gold_lawyer).size());
        assertTrue(JSON.toJSONString(data(main, R.id.rcv_u_gold_lawyer)).contains("李律师"));
    }

    static void pause() {
        // Advances the main looper clock by one second and runs whatever falls due. It is used to
        // space out clicks that follow one another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static String json(Activity a, int id) {
        // Serialized adapter data lets a test look for a name with a substring match instead of
        // walking the views.
        return JSON.toJSONString(data(a, id));
    }

    @Test
    public void rankingsListGoldLawyersAndOpenTheProfile() {
        String[] ids = twoLawyersThenUser("13800001100");
        Activity main = home("13800001100");
        main.findViewById(R.id.iv_home_page_gold_lnk).performClick();
        Activity gold = next();
        waitFor(() -> data(gold, R.id.rcv_gold_lawyer).size() > 0);
        assertEquals(1, data(gold, R.id.rcv_gold_lawyer).size());
        assertTrue(texts(gold).contains("李律师"));
        item(gold, R.id.rcv_gold_lawyer, 1).performClick(); // 0 是头部
        // The click is checked through the intent it starts rather than by opening the profile.
        // keyLawyerId must be ids[1], the gold lawyer.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LawyerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids[1], detail.getStringExtra("keyLawyerId"));

        pause();
        main.findViewById(R.id.iv_home_page_ranking_lnk).performClick();
        Activity good = next();
        // The ranking page lists both certified lawyers whatever their level, so the test waits
        // for exactly two.
        waitFor(() -> data(good, R.id.rcv_lawyer_ranking).size() == 2);
        assertTrue(texts(good).containsAll(Arrays.asList("张律师", "李律师")));
    }

    @Test
    public void searchByNameThenByField() {
        twoLawyersThenUser("13800001200");
        Activity main = home("13800001200");
        ((ViewGroup) main.findViewById(R.id.nav_home_page_bar)).getChildAt(0).performClick();
        Activity search = next();
        assertTrue(search instanceof SearchLawyerActivity);
        waitFor(() -> data(search, R.id.rcv_search_l_choose_field).size() > 0);
        EditText name = ((NavSearchBarLayout) search.findViewById(R.id.nav_search_l_step1)).getSearchEditText();
        name.setText("张");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result list joins the view tree only after a search is run, so the lookup checks for
        // null before reading its data.
        waitFor(() -> search.findViewById(R.id.rcv_search_l_result) != null && data(search, R.id.rcv_search_l_result).size() > 0);
        assertTrue(json(search, R.id.rcv_search_l_result).contains("张律师"));
        assertFalse(json(search, R.id.rcv_search_l_result).contains("李律师"));

        // 返回第一步，清空姓名，选领域 “刑事辩护”
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        name.setText("");
        // Index from the serialized list: the text before the first "刑事辩护" is split on "{", and
        // each item opened before the match adds one piece. For example, [{…},{"name":" splits
        // into three pieces, giving 3 - 2 = 1. This holds only while items have no nested objects
        // before the match.
        int criminal = json(search, R.id.rcv_search_l_choose_field).split("刑事辩护")[0].split("\\{").length - 2;

        item(search, R.id.rcv_search_l_choose_field, criminal + 1).performClick(); // +1 头部
        waitFor(() -> json(search, R.id.rcv_search_l_result).contains("李律师"));
        // With an empty name, the chosen field returns only the one lawyer registered in it.
        assertEquals(1, data(search, R.id.rcv_search_l_result).size());
    }

    @Test
    public void anEmptySearchStaysOnStepOne() {
        as("13800001300", "1");
        Activity search = start(SearchLawyerActivity.class, null);
        ((NavSearchBarLayout) search.findViewById(R.id.nav_search_l_step1)).getSearchEditText()
                .onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Searching with an empty box does not move on to the results step, so the result list is
        // still absent from the view tree.
        assertEquals(null, search.findViewById(R.id.rcv_search_l_result));
    }

    /** 首页推荐列表点第一位律师（张律师），进入主页 */
    static Activity profile(String userMobile) {
        Activity main = home(userMobile);
        // Position 0 is expected to be the levelid "0" lawyer. Waiting for that lawyer's firm name
        // confirms both this and that the detail has loaded.
        item(main, R.id.rcv_u_recommend_lawyer, 0).performClick();
        Activity detail = next();
        waitFor(() -> texts(detail).contains("张律师事务所"));
        return detail;
    }

    @Test
    public void profileShowsWhatTheLawyerRegistered() {
        twoLawyersThenUser("13800001400");
        Activity detail = profile("13800001400");
        assertTrue(detail instanceof LawyerDetailActivity);
        // Each expected text comes from the registration arguments: the field, the practice-years
        // value, and the good-at text built as a prefix plus the name.
        assertTrue(texts(detail).containsAll(Arrays.asList("张律师", "婚姻家庭", "执业8年", "擅长：擅长张律师")));
    }

    @Test
    public void reviewsCasesAndAnswers() {
        String[] ids = twoLawyersThenUser("13800001500");
        // The number ending in 1 is the first lawyer, logged in again to fill the card with one
        // case. That case's content is later checked on the case page.
        as("13800001501", "2");
        Result<BaseJson> card = new Result<>();
        LawyerApiIO.getInstance().doLawyerCardInfoCheck("十年婚姻家庭经验",
                "[{\"caseTypeName\":\"离婚纠纷\",\"caseContent\":\"财产分割\",\"caseResult\":\"调解结案\"}]",
                "100", "300", null, null, card);
        card.await();
        as("13800001500", "1");
        Result<BaseJson> review = new Result<>();
        // The user reviews ids[0] with five stars. The text must show on the profile and in the
        // full comment list.
        CommentApiIO.getInstance().doEvaluateLawyer(ids[0], "很专业", 5f, "1", review);
        review.await();

        Activity detail = profile("13800001500");
        waitFor(() -> texts(detail).contains("很专业"));
        detail.findViewById(R.id.tv_lydtl_evaluate_num).performClick();
        Activity comments = next();
        assertTrue(comments instanceof LawyerCommentListActivity);
        waitFor(() -> texts(comments).contains("很专业"));

        pause();
        // The case entry sits inside the first holder of the detail list rather than at the
        // activity's top level, so it is reached through that holder.
        list(detail, R.id.rcv_lawyer_detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_lydtl_case).performClick();
        Activity cases = next();
        assertTrue(cases instanceof LawyerCaseActivity);
        waitFor(() -> texts(cases).toString().contains("财产分割"));

        pause();
        detail.findViewById(R.id.ttal_lydtl_order_taking_num).performClick();
        Activity answers = next();
        // The answers screen must open with type 1 and with the id of the lawyer whose profile is
        // showing.
        assertEquals(1, answers.getIntent().getIntExtra("keyType", 0));
        assertEquals(ids[0], answers.getIntent().getStringExtra("keyLawyerId"));
    }

    @Test
    public void favouriteALawyerAndListFavourites() {
        twoLawyersThenUser("13800001600");
        Activity detail = profile("13800001600");
        ViewGroup nav = detail.findViewById(R.id.nav_lawyer_detail);
        pause();
        // Child 5 of the detail nav bar toggles the favourite. The first press sets it; the second
        // press, after a pause, clears it.
        nav.getChildAt(5).performClick();
        waitFor(() -> ((NavLawyerDetailBarLayout) nav).isCollectLawyer());

        Activity collects = start(UserCollectActivity.class, null);
        waitFor(() -> texts(collects).contains("张律师"));
        assertEquals(View.GONE, item(collects, R.id.rcv_user_collect, 0).findViewById(R.id.iv_u_collect_vip_logo).getVisibility()); // 不是会员律师

        pause();
        nav.getChildAt(5).performClick();
        waitFor(() -> !((NavLawyerDetailBarLayout) nav).isCollectLawyer());
        Result<CollectLawyerJson> left = new Result<>();
        // Page 1 is read through the API rather than the screen. getList() must be an empty list,
        // not null, for the check to pass.
        CollectApiIO.getInstance().getCollectLawyerList(1, left);
        assertTrue(left.await().getData().getList().isEmpty());
    }

    @Test
    public void shareTheProfileWithoutWeChatOrQq() {
        twoLawyersThenUser("13800001700");
        Activity detail = profile("13800001700");
        pause();
        ((ViewGroup) detail.findViewById(R.id.nav_lawyer_detail)).getChildAt(6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_share_to_friends).performClick();
        // With no WeChat installed, the friends target answers with an install prompt. The QQ
        // target fails with a toast that starts with the failure text.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        pause();
        share.findViewById(R.id.tv_share_to_qq).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }
}
