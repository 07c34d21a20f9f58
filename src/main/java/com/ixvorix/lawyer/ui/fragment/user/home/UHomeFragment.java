/*
 * Builds the user home screen: a collapsing header with an auto-playing banner, three shortcut
 * images and a rotating one-line notice, above a horizontal field filter and a two-page pager of
 * lawyer lists. Views are looked up, adapters are built and listeners are wired in separate
 * lifecycle hooks. onInitListener uses mFieldsAdapter, so the setup in onInitData must come first.
 * Both pages share the field filter, so mTabFieldIndex keeps one selected position per tab; every
 * tab click or swipe restores and scrolls to it, and a field tap reloads only the current page.
 * Fetched notices are rotated by mHandler, which is paused and resumed with visibility and dropped
 * in onDestroy.
 */
package com.ixvorix.lawyer.ui.fragment.user.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.help.recycler.scroller.ItemSmoothScroller;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.api.OnApiRequestSuccessListener;
import com.melrovel.library.listener.item.OnBannerItemClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.banner.recycler.RecyclerBannerLayout;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.ui.widget.textview.AutoVerticalScrollTextView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.home.HomeBannerAdapter;
import com.ixvorix.lawyer.adapter.user.home.UHomeFieldsAdapter;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.common.decoration.HorizonItemDecoration;
import com.ixvorix.lawyer.entity.banner.BannerJson.BannerList;
import com.ixvorix.lawyer.entity.common.ConsultOrderNoticeJson;
import com.ixvorix.lawyer.entity.common.ConsultOrderNoticeJson.ConsultOrderNoticeList;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson.ReclassifyData;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson.ReclassifyList;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerRankingActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.SearchLawyerActivity;
import com.ixvorix.lawyer.ui.widget.nav.NavHomePageBarLayout;
import com.ixvorix.lawyer.ui.widget.recycler.HorizontalFieldRecyclerView;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户端主页面Fragment
 */
public class UHomeFragment extends BaseFragment
        implements NavHomePageBarLayout.OnNavHomeBarClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        AppBarLayout.OnOffsetChangedListener,
        OnSwitchTabClickListener,
        ViewPager.OnPageChangeListener,
        OnBannerItemClickListener,
        BaseQuickAdapter.OnItemClickListener,
        OnApiRequestSuccessListener {

    private NavHomePageBarLayout nav_home_page_bar;
    private MSwipeRefreshLayout refresh_home_page;
    private AppBarLayout app_bar_home_page;
    /**
     * Collapsing distance of the app bar in pixels. It stays 0 until the runnable posted in
     * onInitData runs after layout, and onOffsetChanged skips the fade while it is 0.
     */
    private int mAppBarTotalScrollRange;

    private RecyclerBannerLayout banner_home_page;
    private HomeBannerAdapter mHomeBannerAdapter;

    private ImageView iv_home_page_ranking_lnk;
    private ImageView iv_home_page_gold_lnk;
    private ImageView iv_home_page_litigation_lnk;

    private AutoVerticalScrollTextView tv_home_auto_scroll;

    private SwitchTabIndicatorLayout tab_home_switch_lawyer;

    /**
     * Pages of vp_home_page in tab order: index 0 is the recommended list and index 1 the gold
     * list, matching the tab indicator indexes checked throughout this class.
     */
    private List<BaseLazyFragment> mFragments;
    private URecommendLawyerFragment mRecommendLawyerFragment;
    private UGoldLawyerFragment mGoldLawyerFragment;

    private HorizontalFieldRecyclerView rcv_u_home_fields;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearSmoothScroller mSmoothScroller;
    private UHomeFieldsAdapter mFieldsAdapter;

    private ViewPager vp_home_page;
    private TabFragmentAdapter mTabFragmentAdapter;

    // 跑马灯相关变量定义
    private final int MSG_WHAT_NOTICE_SCROLL = 1;
    /**
     * Delay in milliseconds between two notice lines. The handler's own loop uses it, and so do
     * the restarts in onResume and onHiddenChanged.
     */
    private final long DURATION_NOTICE_SCROLL_TIME = 3500;
    /**
     * Notices being rotated. The list is created on the first non-empty data and then refilled in
     * place, so null or empty means the rotation never started, and the lifecycle hooks then leave
     * the handler alone.
     */
    private List<ConsultOrderNoticeList> mNoticeList;
    /**
     * Index of the next notice to show, not of the one on screen. getNoticeBuilder reads it and
     * then adds one, so the visible notice sits at mCurrentNoticeIndex - 1.
     */
    private int mCurrentNoticeIndex;
    private SpannableStringBuilder mNoticeBuilder;

    /**
     * Selected position in the field list for each tab, 0 recommended and 1 gold. Both start at 0,
     * which is the locally added all-fields entry.
     */
    private final int[] mTabFieldIndex = new int[]{0, 0};

    public static UHomeFragment newInstance() {
        return new UHomeFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_home;
    }

    @Override
    protected void onInitView(View fragmentView) {
        nav_home_page_bar = fragmentView.findViewById(R.id.nav_home_page_bar);
        refresh_home_page = fragmentView.findViewById(R.id.refresh_home_page);
        app_bar_home_page = fragmentView.findViewById(R.id.app_bar_home_page);
        banner_home_page = fragmentView.findViewById(R.id.banner_home_page);

        iv_home_page_ranking_lnk = fragmentView.findViewById(R.id.iv_home_page_ranking_lnk);
        iv_home_page_gold_lnk = fragmentView.findViewById(R.id.iv_home_page_gold_lnk);
        iv_home_page_litigation_lnk = fragmentView.findViewById(R.id.iv_home_page_litigation_lnk);

        tv_home_auto_scroll = fragmentView.findViewById(R.id.tv_home_auto_scroll);

        tab_home_switch_lawyer = fragmentView.findViewById(R.id.tab_home_switch_lawyer);
        rcv_u_home_fields = fragmentView.findViewById(R.id.rcv_u_home_fields);
        vp_home_page = fragmentView.findViewById(R.id.vp_home_page);
    }

    @Override
    protected void onInitData() {
        // The total scroll range is only known after layout, so it is read in a posted runnable
        // instead of directly here.
        app_bar_home_page.post(() -> mAppBarTotalScrollRange = app_bar_home_page.getTotalScrollRange());

        // 添加Tab
        tab_home_switch_lawyer.addTabMenus(getString(R.string.text_recommend_lawyer), getString(R.string.text_gold_lawyer));

        // The two tab menus are added above before initTabAndAdapter runs, because that method
        // sizes its title array from the tab list, here 2.
        initBannerAdapter();
        initTabAndAdapter();
        initFieldAdapter();

        getFields();

        // 获取跑马灯数据
        getConsultCaseList();
    }

    /**
     * 初始化Banner适配器
     */
    private void initBannerAdapter() {
        mHomeBannerAdapter = new HomeBannerAdapter(mContext);
        mHomeBannerAdapter.setOnItemClickListener(this);
        banner_home_page.setAutoPlay(true)
                .setLoop(true)
                .setBannerStyle(1)
                .setBannerAdapter(mHomeBannerAdapter)
                .start();
    }

    /**
     * 初始化Tab和对应Fragment列表
     */
    private void initTabAndAdapter() {
        int itemCount = CommonUtils.getListSize(tab_home_switch_lawyer.getTabList());
        String[] titles = new String[itemCount];
        mFragments = new ArrayList<>(itemCount);
        mRecommendLawyerFragment = URecommendLawyerFragment.newInstance();
        mGoldLawyerFragment = UGoldLawyerFragment.newInstance();
        mFragments.add(mRecommendLawyerFragment);
        mFragments.add(mGoldLawyerFragment);
        mTabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(),
                mFragments, titles);
        // With only two pages, a limit of 1 keeps the page that is not shown alive, so switching
        // back does not rebuild it.
        vp_home_page.setOffscreenPageLimit(1);
        vp_home_page.setAdapter(mTabFragmentAdapter);
    }

    /**
     * 初始化领域列表相关适配器
     */
    private void initFieldAdapter() {
        mLinearLayoutManager = RecyclerUtils.getHorizontalLinearLayout(mContext);
        rcv_u_home_fields.setLayoutManager(mLinearLayoutManager);
        rcv_u_home_fields.addItemDecoration(HorizonItemDecoration.getItemLeftLimitPosDPDecoration(1, 0, 5));
        // Turning nested scrolling off stops this horizontal list from dispatching its scrolls as
        // nested scrolls to its parents.
        if (rcv_u_home_fields.isNestedScrollingEnabled()) {
            rcv_u_home_fields.setNestedScrollingEnabled(false);
        }

        // This entry gets only a name and no code. It is added before any server data, so it stays
        // at position 0 and getFields appends after it.
        ReclassifyList reclassifyList = new ReclassifyList();
        reclassifyList.setName(getString(R.string.text_all));
        mFieldsAdapter = new UHomeFieldsAdapter(new ArrayList<>());
        mFieldsAdapter.bindToRecyclerView(rcv_u_home_fields);
        mFieldsAdapter.addData(reclassifyList);

        // One scroller is reused for every tab change, and each use sets a new target position
        // before starting.
        mSmoothScroller = new ItemSmoothScroller(mContext);
    }

    @Override
    protected void onInitListener() {
        nav_home_page_bar.setOnNavHomeBarClickListener(this);
        refresh_home_page.setOnRefreshListener(this);
        app_bar_home_page.addOnOffsetChangedListener(this);
        vp_home_page.addOnPageChangeListener(this);
        tab_home_switch_lawyer.addSwitchTabClick(this);
        // The three shortcut images and the notice text all use this fragment as their click
        // listener, and widgetClick switches on these same view ids.
        iv_home_page_ranking_lnk.setOnClickListener(this);
        iv_home_page_gold_lnk.setOnClickListener(this);
        iv_home_page_litigation_lnk.setOnClickListener(this);
        tv_home_auto_scroll.setOnClickListener(this);
        // mFieldsAdapter is created in initFieldAdapter, so onInitData must have run before this
        // line or it throws a NullPointerException.
        mFieldsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The ranking and gold shortcuts open the same activity and differ only in the keyType
            // extra, 1 or 2.
            case R.id.iv_home_page_ranking_lnk:
                intent = new Intent(mContext, LawyerRankingActivity.class);
                intent.putExtra("keyType", 1);
                startActivity(intent);
                break;
            case R.id.iv_home_page_gold_lnk:
                intent = new Intent(mContext, LawyerRankingActivity.class);
                intent.putExtra("keyType", 2);
                startActivity(intent);
                break;
            case R.id.iv_home_page_litigation_lnk:
                // 跳转到发布咨询页面
                startActivity(new Intent(mContext, ConsultPublishActivity.class));
                break;
            case R.id.tv_home_auto_scroll:
                // 跳转到律师详情
                if (CommonUtils.isArrayIndexOutOfBounds(mNoticeList, mCurrentNoticeIndex - 1)) {
                    return;
                }
                intent = new Intent(mContext, LawyerDetailActivity.class);
                intent.putExtra("keyLawyerId",
                        mNoticeList.get(mCurrentNoticeIndex - 1).getLawyerId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchClick(View view) {
        // 跳转到律师搜索页面
        startActivity(new Intent(mContext, SearchLawyerActivity.class));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A non-negative offset means the app bar is fully expanded. Pull-to-refresh is enabled
        // only then, so a drag while the header is partly collapsed is not taken as a refresh.
        if (verticalOffset >= 0) {
            if (!refresh_home_page.isEnabled()) {
                refresh_home_page.setEnabled(true);
            }
        } else {
            if (refresh_home_page.isEnabled()) {
                refresh_home_page.setEnabled(false);
            }
        }

        // Skipped while the range is still 0, which also avoids dividing by zero.
        if (mAppBarTotalScrollRange > 0) {
            // 计算alpha值（0.0 ~ 1.0）
            float alpha = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;
            // 改变导航栏透明度
            nav_home_page_bar.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, alpha));

            // Example with a range of 300: an offset of -150 gives alpha 0.5 and a
            // half-transparent white bar. At -300, alpha reaches 1, and only then does the field
            // list get a shadow of 8; otherwise it gets 0.
            rcv_u_home_fields.showShadow(alpha >= 1 ? 8 : 0);
        }
    }

    /**
     * 恢复时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // 恢复Handler循环消息
        if (mHandler != null && !CommonUtils.isEmptyList(mNoticeList)) {
            // Restarts the loop after a stop. A tick may already be queued here, but handleMessage
            // clears the queue before reposting, so one pending message remains after the next
            // tick.
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
        }
    }

    /**
     * 停止时调用
     */
    @Override
    public void onStop() {
        super.onStop();
        // 停止Handler循环消息
        if (mHandler != null && !CommonUtils.isEmptyList(mNoticeList)) {
            // Drops every pending tick so the notice stops rotating while the fragment is off
            // screen, and onResume queues a new one.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 显示/隐藏Fragment调用
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 隐藏时停止、显示时恢复Handler循环消息
        if (mHandler != null && !CommonUtils.isEmptyList(mNoticeList)) {
            // Mirrors onStop and onResume for a fragment that is hidden or shown without leaving
            // the resumed state.
            if (hidden) {
                mHandler.removeCallbacksAndMessages(null);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
            }
        }
    }

    /**
     * 下拉刷新时调用
     */
    @Override
    public void onRefresh() {
        // The field list holds only the all-fields entry until getFields succeeds. A size of 1 or
        // less therefore means the earlier fetch failed or has not returned, so it is retried.
        // After a success it is not fetched again, which keeps entries from being appended twice.
        if (mFieldsAdapter.getData().size() <= 1) {
            getFields();
        }

        // Only the page of the current tab reloads, and it gets a null field code.
        if (tab_home_switch_lawyer.getCurrentIndex() == 0) {
            mRecommendLawyerFragment.refresh(false,
                    false, false, null);
        } else {
            mGoldLawyerFragment.refresh(false,
                    false, false, null);
        }
    }

    @Override
    public void onSwitchTabClick(View parentView, View view, int index) {
        // Restores the field this tab last used, highlights it and scrolls the filter row to it,
        // then moves the pager so the row matches the page shown.
        if (tab_home_switch_lawyer.getCurrentIndex() == 0) {
            mFieldsAdapter.setCurrentIndex(mTabFieldIndex[0]);
            mSmoothScroller.setTargetPosition(mTabFieldIndex[0]);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        } else {
            mFieldsAdapter.setCurrentIndex(mTabFieldIndex[1]);
            mSmoothScroller.setTargetPosition(mTabFieldIndex[1]);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        }
        vp_home_page.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncs the indicator to a swiped page first so the check below reads the new tab. The
        // rest repeats onSwitchTabClick.
        tab_home_switch_lawyer.setChooseIndex(position);

        if (tab_home_switch_lawyer.getCurrentIndex() == 0) {
            mFieldsAdapter.setCurrentIndex(mTabFieldIndex[0]);
            mSmoothScroller.setTargetPosition(mTabFieldIndex[0]);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        } else {
            mFieldsAdapter.setCurrentIndex(mTabFieldIndex[1]);
            mSmoothScroller.setTargetPosition(mTabFieldIndex[1]);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Banner项点击事件
     *
     * @param holder 项视图持有者
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // 获取当前项
        BannerList bannerList = mHomeBannerAdapter.getItem(holder.getLayoutPosition());
        // A null banner item ends the handler without navigation. Otherwise the banner's id is
        // sent as the lawyer id.
        if (bannerList == null) {
            return;
        }

        startActivity(new Intent(mContext, LawyerDetailActivity.class)
                .putExtra("keyLawyerId", bannerList.getId()));
    }

    /**
     * 领域项点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An out-of-range position is ignored before the item is read.
        if (CommonUtils.isArrayIndexOutOfBounds(mFieldsAdapter.getData(), position)) {
            return;
        }

        ReclassifyList item = mFieldsAdapter.getItem(position);
        mFieldsAdapter.setCurrentIndex(position);

        // Stores the choice only for the current tab, so each tab keeps its own filter. The page
        // is reloaded with the field's code; the all-fields entry at position 0 has no code set in
        // this class.
        if (tab_home_switch_lawyer.getCurrentIndex() == 0) {
            mTabFieldIndex[0] = position;
            mRecommendLawyerFragment.refresh(true,
                    true, true, item.getCode());
        } else {
            mTabFieldIndex[1] = position;
            mGoldLawyerFragment.refresh(false,
                    true, true, item.getCode());
        }
    }

    @Override
    public void OnApiRequestSuccess() {
        // Ends the refreshing state started by a pull, once a request reports success.
        refresh_home_page.setRefreshing(false);
    }

    /**
     * 获取领域列表
     */
    private void getFields() {
        CommonApiIO.getInstance().getReclassifyList(new APIRequestCallback<ReclassifyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReclassifyJson reclassifyJson) {
                // If the adapter is null, the result is dropped instead of throwing.
                if (mFieldsAdapter == null) {
                    return;
                }

                List<ReclassifyList> lists = new ArrayList<>();

                // 遍历分类数据集
                for (ReclassifyData reclassifyData : reclassifyJson.getData()) {
                    if (reclassifyData.getData() == null) {
                        continue;
                    }

                    lists.addAll(reclassifyData.getData());
                }

                mFieldsAdapter.addData(lists);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Tuple2<Integer, String> errors) {
                // Shows the message half of the error pair, and the numeric half is not used.
                ToastUtils.showShort(errors._2);
            }
        });
    }

    /**
     * 获取跑马灯数据
     */
    private void getConsultCaseList() {
        // Errors are ignored, so the notice text stays as it was and the handler is not started.
        CommonApiIO.getInstance().getUserConsultOrderNoticeList(
                new APIRequestCallback<ConsultOrderNoticeJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> result) {

                    }

                    @Override
                    public void onSuccess(ConsultOrderNoticeJson result) {
                        setNoticeData(result.getData());
                    }
                });
    }

    /**
     * 设置跑马灯数据并启动Handler消息
     *
     * @param noticeList 跑马灯数据集合
     */
    private void setNoticeData(List<ConsultOrderNoticeList> noticeList) {
        // Empty data leaves any rotation already running untouched.
        if (CommonUtils.isEmptyList(noticeList)) {
            return;
        }

        // mHandler is null after onDestroy, so a response that arrives later is dropped.
        if (mHandler == null) {
            return;
        }

        if (mNoticeList == null) {
            mNoticeList = new ArrayList<>();
        }

        // Replaces the list in place and restarts at index 0. The first notice appears at once,
        // and later ones follow on the delayed loop.
        mCurrentNoticeIndex = 0;
        mNoticeList.clear();
        mNoticeList.addAll(noticeList);

        // 发送第一条Handler消息
        mHandler.sendEmptyMessage(MSG_WHAT_NOTICE_SCROLL);
    }

    /**
     * Runs the notice loop on the looper of the thread that created the fragment. Each tick
     * advances the text view, sets the next built line, clears the queue and queues the next tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_NOTICE_SCROLL) {
                tv_home_auto_scroll.next();
                tv_home_auto_scroll.setText(getNoticeBuilder());
                // Clearing first stops extra messages queued by onResume or onHiddenChanged from
                // speeding up the rotation.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
            }
        }
    };

    /**
     * 拼串设置跑马灯内容
     */
    private SpannableStringBuilder getNoticeBuilder() {
        // 判断索引是否越界
        if (CommonUtils.isArrayIndexOutOfBounds(mNoticeList, mCurrentNoticeIndex)) {
            // Wraps around: with three notices, the counter is 3 after index 2 is shown, so the
            // next call resets it to 0.
            mCurrentNoticeIndex = 0;
        }

        // One builder is reused for every line, and the text view receives this same instance each
        // time.
        if (mNoticeBuilder == null) {
            mNoticeBuilder = new SpannableStringBuilder();
        }

        ConsultOrderNoticeList notice = mNoticeList.get(mCurrentNoticeIndex);
        // Spans are cleared along with the text so the previous name's color does not linger.
        mNoticeBuilder.clearSpans();
        mNoticeBuilder.clear();
        mNoticeBuilder.append("刚刚").append(" ")
                .append("用户").append(StringUtils.encrptUserAfterName(notice.getUserNickname())).append(" ")
                .append("预约了").append(" ");

        // Only the lawyer name between these two offsets gets the color. Example: if the text
        // before it is 12 characters and the name is 3, the span covers 12 to 15.
        int startIndex = mNoticeBuilder.length();
        mNoticeBuilder.append(StringUtils.getNullEmptyConvert__(notice.getLawyerNickname()));
        int endIndex = mNoticeBuilder.length();
        mNoticeBuilder.append(" ")
                .append("律师的咨询服务");

        // 添加颜色
        ForegroundColorSpan span = new ForegroundColorSpan(getColor(R.color.color_f38141));
        mNoticeBuilder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The counter advances after the line is built, which is why the click handler looks one
        // back.
        mCurrentNoticeIndex += 1;

        return mNoticeBuilder;
    }


    @Override
    public void onDestroy() {
        // Removes pending ticks and drops the handler; setNoticeData and the lifecycle hooks check
        // for null before posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
