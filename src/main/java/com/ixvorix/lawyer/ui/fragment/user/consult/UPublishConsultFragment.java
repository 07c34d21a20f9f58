/*
 * Lets a user describe a legal question, pick a legal field, optionally mark it urgent and publish
 * it as a paid consultation order. Tapping the navigation bar's edit action checks the input and
 * requests a location fix; onLocationChange then starts an async district search, and
 * onDistrictSearched stores the city's adcode before opening payment. Urgent orders go through
 * PayDialog, which calls back into the Alipay, WeChat or wallet handlers; other orders go straight
 * to the wallet. The three success routes (PayManager callback, EventBus WeChat event, wallet
 * response) all end in doPaySuccess. A Handler separately rotates a list of recent-order notices
 * every 3.5 seconds, started and stopped with the fragment's visibility.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.textview.AutoVerticalScrollTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.SelectConsultFieldAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.ConsultOrderNoticeJson;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.consult.UrgentMoneyJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.ui.widget.layout.OpenSuperVipLayout;
import com.ixvorix.lawyer.ui.widget.layout.UrgentCheckLayout;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户发布咨询界面
 */
public class UPublishConsultFragment extends BaseFragment implements OnNavigationBarClickListener, View.OnTouchListener,
        PayManager.PayResultListener, AdapterView.OnItemClickListener, MyLocationManager.MyLocationChangeListener,
        DistrictSearch.OnDistrictSearchListener, PayDialog.OnPayClickListener, ChooseFieldDialog.OnChooseFieldListener {

    /**
     * View references bound in onInitView; they are used by onInitListener and by every later
     * callback, so onInitView must run first.
     */
    private NavigationBarLayout nav_n_p_consult;
    private EditText et_u_p_consult_describe;
    private NoScrollGridView gv_u_p_consult_field;
    /**
     * Its checked state decides two things: whether showPayDialog opens PayDialog, and the "1"/"0"
     * urgent flag sent with every order. It also displays the fetched urgent fee.
     */
    private UrgentCheckLayout ll_u_p_urgent_check;
    private OpenSuperVipLayout ll_u_p_open_super_vip;


    private MyLocationManager mLocationManager;
    private SelectConsultFieldAdapter mFieldAdapter;
    private AutoVerticalScrollTextView tv_u_p_consult_auto_scroll;
    private OnConsultPublishSuccessListener onConsultPublishSuccessListener;
    private PayManager mPayManager;
    private List<ConsultOrderNoticeJson.ConsultOrderNoticeList> mNoticeList;
    private SpannableStringBuilder mNoticeBuilder;
    protected DistrictSearch mDistrictSearch;
    protected DistrictSearchQuery mDistrictSearchQuery;


    /**
     * Adcode of the located city taken from the district search. It is sent with the order and
     * keeps its previous value when a lookup fails. doPaySuccess sets it to "0".
     */
    private String mCityCode;
    /**
     * Coordinates from the latest successful location fix, sent with the order; a failed fix
     * leaves the earlier values in place.
     */
    private double mMyLng;
    private double mMyLat;
    /**
     * Description captured in startLocation when publishing starts and reused by all three pay
     * handlers.
     */
    private String mDescribe;
    /**
     * Code of the selected field, set by a grid tap or by ChooseFieldDialog; startLocation refuses
     * to publish while it is empty.
     */
    private String mFieldId;
    /**
     * Becomes true only after the fee loads, so later onResume/onHiddenChanged calls skip the
     * request. An error leaves it false, so the next resume retries.
     */
    private boolean isLoadUrgentMoney;
    private String mUrgentMoney;
    /**
     * Index of the next notice to show; getNoticeBuilder increments it after building text, so
     * index - 1 is the notice currently on screen.
     */
    private int mCurrentNoticeIndex;
    private final int MSG_WHAT_NOTICE_SCROLL = 1;
    private final long DURATION_NOTICE_SCROLL_TIME = 3500L;
    /**
     * Fixed pay type and reward amount passed unchanged to every publish request.
     */
    private final String mPayType = "0";
    private final String mRewardMoney = "0";


    /**
     * If the host activity does not implement OnConsultPublishSuccessListener, the cast failure is
     * only logged and the listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onConsultPublishSuccessListener = (OnConsultPublishSuccessListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implement OnConsultPublishSuccessListener");
        }
    }

    public static UPublishConsultFragment newInstance() {
        return new UPublishConsultFragment();
    }


    @Override
    protected int getResID() {
        return R.layout.fragment_u_publish_consult;
    }

    @Override
    protected void onInitView(View view) {
        nav_n_p_consult = view.findViewById(R.id.nav_n_p_consult);
        tv_u_p_consult_auto_scroll = view.findViewById(R.id.tv_u_p_consult_auto_scroll);
        et_u_p_consult_describe = view.findViewById(R.id.et_u_p_consult_describe);
        gv_u_p_consult_field = view.findViewById(R.id.gv_u_p_consult_field);
        ll_u_p_urgent_check = view.findViewById(R.id.ll_u_p_urgent_check);
        ll_u_p_open_super_vip = view.findViewById(R.id.ll_u_p_open_super_vip);
    }

    @Override
    protected void onInitData() {
        // Location is only initialised here; a fix is requested later, when the user publishes.
        mPayManager = new PayManager(getActivity());
        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        initAdapter();
        getConsultCaseList();
    }


    private void initAdapter() {
        mFieldAdapter = new SelectConsultFieldAdapter(mContext);
        gv_u_p_consult_field.setAdapter(mFieldAdapter);
        // Default field entries; one whose code is empty acts as the entry that opens
        // ChooseFieldDialog (see onItemClick).
        mFieldAdapter.addData(CommonUtilsEx.getConsultPublishDefaultField());
    }

    @Override
    protected void onInitListener() {
        nav_n_p_consult.setOnNavigationBarClickListener(this);
        gv_u_p_consult_field.setOnItemClickListener(this);
        ll_u_p_open_super_vip.setOnClickListener(this);
        tv_u_p_consult_auto_scroll.setOnClickListener(this);
        et_u_p_consult_describe.setOnTouchListener(this);
        mPayManager.setPayResultListener(this);
        mLocationManager.setLocationChangeListener(this);
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_u_p_consult_auto_scroll: {
                // 点击通知事件
                if (CommonUtils.isArrayIndexOutOfBounds(mNoticeList, mCurrentNoticeIndex - 1)) {
                    return;
                }
                Intent intent = new Intent(mContext, LawyerDetailActivity.class);
                intent.putExtra("keyLawyerId", mNoticeList.get(mCurrentNoticeIndex - 1).getLawyerId());
                startActivity(intent);
                break;
            }
            case R.id.ll_u_p_open_super_vip: {
                // 开启超级vip
                startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the rotation after one full interval, and only when notices have been loaded.
        if (mHandler != null) {
            // 通知开启滚动
            if (!CommonUtils.isEmptyList(mNoticeList)) {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
            }
        }
        // Fetches the urgent fee; this returns immediately once a fetch has succeeded.
        getUrgentMoney();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            // 通知停止滚动
            if (!CommonUtils.isEmptyList(mNoticeList)) {
                // Clears every pending rotation message so nothing updates the view while the
                // fragment is stopped.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mHandler != null) {
            // 通知开启或停止滚动
            if (!CommonUtils.isEmptyList(mNoticeList)) {
                if (hidden) {
                    mHandler.removeCallbacksAndMessages(null);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
                }
            }
        }
        if (!hidden && mContext != null) {
            // 刷新加急费用
            getUrgentMoney();
        }
    }

    @Override
    public void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onEditClick(View v) {
        // The edit action is the publish trigger; validation and locating happen in startLocation.
        startLocation();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_u_p_consult_describe: {
                if (canVerticalScroll(et_u_p_consult_describe)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CodeValue item = mFieldAdapter.getItem(position);
        if (item == null) {
            return;
        }
        mFieldId = item.getCode();
        // The tapped cell is highlighted even when it has no code, so it stays highlighted while
        // the dialog is open.
        mFieldAdapter.setCurrentChooseIndex(position);
        mFieldAdapter.notifyDataSetChanged();
        // An item with a code is a concrete field and is final. An empty code means the user must
        // pick a specific field in the dialog.
        if (!StringUtils.isEmpty(mFieldId)) {
            return;
        }
        // 未选中具体领域时打开法律领域选择窗口
        ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onChooseFieldData(String selectName, String selectFieldID, String fatherId, List<ReclassifyJson.ReclassifyList> oneTypesList) {
        // Overwrites the field code with the dialog choice; the grid highlight stays on the cell
        // that opened the dialog.
        mFieldId = selectFieldID;
    }

    @Override
    public void onPaySuccess(String payCode) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(final String tag, String errorMsg) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        int payStatus = event.getPayStatus();
        if (1 == payStatus && "4".equals(event.getPayPage())) {
            doPaySuccess();
        }
    }

    private void doPaySuccess() {
        // Clears the form so a returning user starts fresh, then opens MainUserActivity with
        // keyType 2 and closes this screen.
        mCityCode = "0";
        mDescribe = null;
        et_u_p_consult_describe.setText("");
        mFieldId = null;
        mFieldAdapter.setCurrentChooseIndex(-1);
        mFieldAdapter.notifyDataSetChanged();
        Intent intent = new Intent(mContext, MainUserActivity.class);
        intent.putExtra("keyType", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            dismissDialog();
            showPayDialog();
            return;
        }
        mMyLat = aMapLocation.getLatitude();
        mMyLng = aMapLocation.getLongitude();
        // The city name is resolved to an adcode asynchronously; the flow resumes in
        // onDistrictSearched.
        getDistrict(aMapLocation.getCity());
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        // The adcode is taken from the first match only when the result carries error code 1000
        // and a non-empty list. Both branches continue to payment, so a failed lookup never blocks
        // the order.
        if (result != null) {
            if (result.getAMapException().getErrorCode() == 1000) {
                List<DistrictItem> districtList = result.getDistrict();
                if (districtList != null && districtList.size() > 0) {
                    DistrictItem districtItem = districtList.get(0);
                    mCityCode = districtItem.getAdcode();
                }
            }
        }
        dismissDialog();
        showPayDialog();
    }

    /**
     * 获取用户所在城市的区域Code
     *
     * @param city 用户城市名称
     */
    private void getDistrict(final String city) {
        // The search and query objects are created once and reused; only the keywords change per
        // call. setShowChild(false) returns the city itself without its subdistricts.
        try {
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            mDistrictSearchQuery.setKeywords(city);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // Passing null sends the failure through onDistrictSearched, which still dismisses the
            // loading dialog and opens payment.
            onDistrictSearched(null);
        }
    }

    /**
     * 显示支付接口选择
     */
    private void showPayDialog() {
        // Urgent orders need a payment choice, so PayDialog is shown with the fee and a VIP check.
        // Non-urgent orders are published through the wallet without a dialog.
        if (ll_u_p_urgent_check.isChecked()) {
            PayDialog.newInstance(new PayDialogParams().setUrgentMoney(mUrgentMoney).setCheckUserVip(true)).show(getChildFragmentManager(), "pay_dialog");
            return;
        }
        onPayByWalletPay();
    }

    @Override
    public void onPayByAliPayClick() {
        // The server creates the order and returns a payment message, which PayManager hands to
        // Alipay. The loading dialog closes in onComplete whether the request succeeds or fails.
        showLoadingDialog();
        String urgent = ll_u_p_urgent_check.isChecked() ? "1" : "0";
        OrderApiIO.getInstance().publishOrderByAlipay("1", mPayType, null, mDescribe, mFieldId, mRewardMoney, mCityCode, urgent, mMyLng, mMyLat, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                if (mPayManager == null) {
                    return;
                }
                mPayManager.slingAiPay(json.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> err) {
                ToastUtils.showShort(err._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWXPayClick() {
        // Same request as the Alipay path. The page tag "4" given to slingWXPay is what
        // onEventMainThread filters on to detect this screen's payment.
        showLoadingDialog();
        String urgent = ll_u_p_urgent_check.isChecked() ? "1" : "0";
        OrderApiIO.getInstance().publishOrderByWX("1", mPayType, null, mDescribe, mFieldId, mRewardMoney, mCityCode, urgent, mMyLng, mMyLat, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson json) {
                if (mPayManager == null) {
                    return;
                }
                mPayManager.slingWXPay(json.getData().getPaymsg(), "4");
            }

            @Override
            public void onError(Tuple2<Integer, String> err) {
                ToastUtils.showShort(err._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWalletPay() {
        // No third-party step follows here: a successful response means the order is published, so
        // doPaySuccess runs immediately.
        showLoadingDialog();
        String urgent = ll_u_p_urgent_check.isChecked() ? "1" : "0";
        OrderApiIO.getInstance().publishOrderByWallet("1", mPayType, null, mDescribe, mFieldId, mRewardMoney, mCityCode, urgent, mMyLng, mMyLat, new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(OrderIdJson json) {
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> err) {
                ToastUtils.showShort(err._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取用户所在定位
     */
    private void startLocation() {
        // Input is checked before locating, so no location request is made for an incomplete form.
        mDescribe = StringUtils.getEditTextString(et_u_p_consult_describe.getText());
        if (StringUtils.isEmpty(mDescribe)) {
            ToastUtils.showShort(R.string.text_hint_please_input_ques_describe);
            return;
        }
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_please_select_ques_field);
            return;
        }
        // The loading dialog stays up until onLocationChange or onDistrictSearched dismisses it.
        // Stopping before starting makes the manager request a fresh fix rather than keep an
        // earlier session.
        showLoadingDialog();
        mLocationManager.stopLocation();
        mLocationManager.startLocation();
    }

    /**
     * 获取加急费用
     */
    private void getUrgentMoney() {
        // The fee is fetched at most once successfully per fragment instance; later calls return
        // here.
        if (isLoadUrgentMoney) {
            return;
        }
        LawServiceApiIO.getInstance().getUrgentMoney(new APIRequestCallback<UrgentMoneyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UrgentMoneyJson json) {
                isLoadUrgentMoney = true;
                mUrgentMoney = json.getData().getNum();
                ll_u_p_urgent_check.setText(mUrgentMoney);
            }

            @Override
            public void onError(Tuple2<Integer, String> err) {
                isLoadUrgentMoney = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取咨询通知列表
     */
    private void getConsultCaseList() {
        // Errors are ignored; without data, setNoticeData never runs and the rotation never
        // starts.
        CommonApiIO.getInstance().getUserConsultOrderNoticeList(new APIRequestCallback<ConsultOrderNoticeJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ConsultOrderNoticeJson json) {
                setNoticeData(json.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> err) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置咨询通知内容
     *
     * @param noticeList 通知内容
     */
    private void setNoticeData(List<ConsultOrderNoticeJson.ConsultOrderNoticeList> noticeList) {
        // Empty results are skipped. A null handler means onDestroy has already run, so nothing is
        // scheduled.
        if (CommonUtils.isEmptyList(noticeList)) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        if (mNoticeList == null) {
            mNoticeList = new ArrayList<>();
        }
        // The list is reused: its contents are replaced and the index reset, and the first notice
        // is posted immediately rather than after the 3.5 s delay.
        mCurrentNoticeIndex = 0;
        mNoticeList.clear();
        mNoticeList.addAll(noticeList);
        mHandler.sendEmptyMessage(MSG_WHAT_NOTICE_SCROLL);
    }

    /**
     * 获取通知文字
     *
     * @return 通知文字串
     */
    private SpannableStringBuilder getNoticeBuilder() {
        // Wraps to the start when the index passes the end. With three notices, index 3 wraps to
        // 0, shows the first, and leaves the index at 1.
        if (CommonUtils.isArrayIndexOutOfBounds(mNoticeList, mCurrentNoticeIndex)) {
            mCurrentNoticeIndex = 0;
        }
        if (mNoticeBuilder == null) {
            mNoticeBuilder = new SpannableStringBuilder();
        }
        ConsultOrderNoticeJson.ConsultOrderNoticeList notice = mNoticeList.get(mCurrentNoticeIndex);
        // One builder is reused for every notice, so old spans and text must be cleared before the
        // new sentence is written.
        mNoticeBuilder.clearSpans();
        mNoticeBuilder.clear();
        mNoticeBuilder.append("刚刚 用户");
        mNoticeBuilder.append(StringUtils.encrptUserAfterName(notice.getUserNickname()));
        mNoticeBuilder.append(" 预约了 ");
        int start = mNoticeBuilder.length();
        mNoticeBuilder.append(StringUtils.getNullEmptyConvert__(notice.getLawyerNickname()));
        int end = mNoticeBuilder.length();
        mNoticeBuilder.append(" 律师的咨询服务");
        // Only the lawyer nickname, between start and end, is coloured; SPAN_EXCLUSIVE_EXCLUSIVE
        // stops text appended at either edge from taking the colour.
        mNoticeBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.color_f38141)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCurrentNoticeIndex++;
        return mNoticeBuilder;
    }


    /**
     * 判断输入框是否可以纵向滚动
     *
     * @param editText 判断的输入框
     * @return true是，false否
     */
    private boolean canVerticalScroll(EditText editText) {
        // 滚动条所在的高度
        int scrollY = editText.getScrollY();
        // 滚动条的范围
        int scrollRange = editText.getLayout().getHeight();
        // 控件内容的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件Y轴上的最大滚动范围
        int scrollDifference = scrollRange - scrollExtent;
        // Example: layout height 500, view height 300 with paddings 20 and 20 gives extent 260 and
        // difference 240, so scrollY 0 returns true. Text shorter than the box gives a negative
        // difference, and scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }

    /**
     * Each rotation message shows the next notice and schedules the following one, so a single
     * message keeps the cycle running until its messages are removed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_NOTICE_SCROLL: {
                    tv_u_p_consult_auto_scroll.next();
                    tv_u_p_consult_auto_scroll.setText(getNoticeBuilder());
                    // Clearing first means that if onResume and setNoticeData both posted a
                    // message, only one rotation chain survives.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // The handler is set to null so setNoticeData, onResume and onHiddenChanged, all of which
        // check it, schedule nothing after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Payment and location helpers are released and set to null; the Alipay and WeChat success
        // handlers check mPayManager for null before using it.
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }
        super.onDestroy();
    }


    /**
     * Implemented by the host activity and obtained by the cast in onAttach.
     */
    public interface OnConsultPublishSuccessListener {

        void onConsultPublishSuccess();
    }


}
