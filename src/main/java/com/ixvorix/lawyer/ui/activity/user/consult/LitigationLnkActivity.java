/*
 * A form screen collects a litigation request and publishes it, either free through the wallet
 * publish call or as a paid urgent request through Alipay, WeChat or wallet. On start it loads the
 * urgent price and any saved draft from the server, and it parses a province, city and area JSON
 * on a background thread for the address picker. Dialogs, the picker and the views fill member
 * strings, which doPublish and doSaveTempInfo complete before sending. Every payment path ends in
 * doPaySuccess: the PayManager result, a matching WeChat EventBus event, or a wallet response.
 */
package com.ixvorix.lawyer.ui.activity.user.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.help.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.MCountDownListener;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.OnTextCheckChangeListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.item.OnListItemClickListener;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.pickerview.bean.city.CityJson;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.layout.TextCheckCheckLayout;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.GetJsonDataUtil;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.UploadImageGridAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.PlatformConfigPriceJson;
import com.ixvorix.lawyer.entity.common.UploadImage2Json;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.LitigationLnkInfoJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.common.PicturePreviewActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 诉讼对接界面
 */
public class LitigationLnkActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
                                                                          OnTextCheckChangeListener, ChooseFieldDialog.OnChooseFieldListener, InputContentDialog.OnInputContentListener,
                                                                          PayManager.PayResultListener, PayDialog.OnPayClickListener, AdapterView.OnItemClickListener, OnListItemClickListener,
                                                                          MCountDownListener, OnSureCancelListener {

    private NavigationBarLayout  nav_litigation_lnk;
    private TextTextArrowLayout  ttal_ltgt_lnk_case_type;            //案件类型
    private TextTextArrowLayout  ttal_ltgt_lnk_case_money;           //案件涉及金额
    private TextTextArrowLayout  ttal_ltgt_lnk_case_location;        //案件所在地
    private TextTextArrowLayout  ttal_ltgt_lnk_lawyer_location;      //希望律师所在地
    private TextCheckCheckLayout tccl_ltgt_client_info;              //当事人信息
    private TextCheckCheckLayout tccl_ltgt_face_to_face;             //能否当面沟通
    private TextCheckCheckLayout tccl_ltgt_urgent;                   //是否急办产品
    private TextEditLayout       tel_ltgt_contact_tel;               //联系方式
    private TextEditTextLayout   tetl_ltgt_code;                     //验证码
    private EditText             et_ltgt_lnk_case_info;              //案情说明
    private EditText             et_ltgt_lnk_litigant_demand;        //当事人诉求
    private NoScrollGridView     gv_ltgt_lnk_pic;                    //上传图片
    private Button               btn_ltgt_lnk_free;                  //免费按钮
    private Button               btn_ltgt_lnk_pay;                   //付费按钮
    private TimeCount                    mTimeCount;
    private PickImageHelper.PickImageOption pickImgOption;
    private UploadImageGridAdapter          mUploadImageGridAdapter;
    /**
     * Queue of picked photos not yet uploaded; uploadFile always takes the head entry and removes
     * it after a successful upload.
     */
    private List<PhotoInfo>                 mUnLoadImageList;
    private OptionsPickerView            pvAddressOptions;
    /**
     * Three parallel picker lists indexed by province, then city, then area, built by
     * initJsonData; they stay null until the background parse finishes.
     */
    private ArrayList<CityJson>          options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private PayManager                              mPayManager;

    /**
     * Taken from the first item of the price response; it is sent with every publish call and
     * shown in the pay dialog, and a non-numeric value keeps the pay button disabled.
     */
    private String mUrgentMoney;                  //紧急价格
    /**
     * Order id of the saved draft from getTempInfo, sent back by doSaveTempInfo; it stays null
     * when no draft was loaded.
     */
    private String mTempOrderId;                  //临时订单id
    private String mCaseTypeId;                   //案件类型id
    private String mCaseMoney;                    //案件涉及金额
    private String mCaseClientName;               //当事人姓名
    private String mContactTel;                   //当事人电话
    /**
     * Check factor returned with the SMS code request; it is sent together with the typed code on
     * publish and save.
     */
    private String mMobileCodeRandomId;           //短信验证码随机id
    private String mMobileCode;                   //短信验证码
    private String mCaseProvince;                 //案件省
    private String mCaseCity;                     //案件市
    private String mCaseDistrict;                 //案件区
    private String mLawyerProvince;               //律师省
    private String mLawyerCity;                   //律师市
    private String mLawyerDistrict;               //律师区
    private String mCaseContent;                  //案情说明
    private String mDemand;                       //当事人诉求
    /**
     * JSON array text of the uploaded image URLs, or null when none are uploaded.
     */
    private String mImagePath;                    //上传的图片地址
    /**
     * Tells the shared address picker which triple of fields to write: the case location when
     * true, the lawyer location when false.
     */
    private boolean isChooseCaseAddress;          //是否是选择案件地址
    /**
     * Caps the image grid; initPickerImage and uploadFile both measure against it.
     */
    private final int MAX_UPLOAD     = 6;        //最大上传图片数量
    /**
     * Matches the literal request code 1 that initPickerImage passes to the album picker, so its
     * result reaches doUploadFile.
     */
    private final int REQ_UPLOAD_CODE = 1;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_litigation_lnk;
    }

    @Override
    protected void onInitView() {
        nav_litigation_lnk = (NavigationBarLayout) findViewById(R.id.nav_litigation_lnk);
        ttal_ltgt_lnk_case_type = (TextTextArrowLayout) findViewById(R.id.ttal_ltgt_lnk_case_type);
        ttal_ltgt_lnk_case_money = (TextTextArrowLayout) findViewById(R.id.ttal_ltgt_lnk_case_money);
        ttal_ltgt_lnk_case_location = (TextTextArrowLayout) findViewById(R.id.ttal_ltgt_lnk_case_location);
        ttal_ltgt_lnk_lawyer_location = (TextTextArrowLayout) findViewById(R.id.ttal_ltgt_lnk_lawyer_location);
        tccl_ltgt_client_info = (TextCheckCheckLayout) findViewById(R.id.tccl_ltgt_client_info);
        tccl_ltgt_face_to_face = (TextCheckCheckLayout) findViewById(R.id.tccl_ltgt_face_to_face);
        tccl_ltgt_urgent = (TextCheckCheckLayout) findViewById(R.id.tccl_ltgt_urgent);
        tel_ltgt_contact_tel = (TextEditLayout) findViewById(R.id.tel_ltgt_contact_tel);
        tetl_ltgt_code = (TextEditTextLayout) findViewById(R.id.tetl_ltgt_code);
        et_ltgt_lnk_case_info = (EditText) findViewById(R.id.et_ltgt_lnk_case_info);
        et_ltgt_lnk_litigant_demand = (EditText) findViewById(R.id.et_ltgt_lnk_litigant_demand);
        gv_ltgt_lnk_pic = (NoScrollGridView) findViewById(R.id.gv_ltgt_lnk_pic);
        btn_ltgt_lnk_free = (Button) findViewById(R.id.btn_ltgt_lnk_free);
        btn_ltgt_lnk_pay = (Button) findViewById(R.id.btn_ltgt_lnk_pay);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Both mPayManager and the grid adapter are created here, and onInitListener dereferences
        // both of them.
        mPayManager = new PayManager(this);
        initPicAdapter();
        // The price request and the draft request run at the same time; each updates its own
        // fields and views when it returns.
        getUrgentPrice();
        getTempInfo();
        // Parsing the bundled city file runs off the main thread; showPickerView does nothing
        // until the lists are assigned.
        new Thread(() -> initJsonData()).start();
    }

    /**
     * The adapter is told the limit so the grid can show at most MAX_UPLOAD images.
     */
    private void initPicAdapter() {
        mUploadImageGridAdapter = new UploadImageGridAdapter(mContext);
        mUploadImageGridAdapter.setMaxNum(MAX_UPLOAD);
        gv_ltgt_lnk_pic.setAdapter(mUploadImageGridAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_litigation_lnk.setOnNavigationBarClickListener(this);
        ttal_ltgt_lnk_case_type.setOnClickListener(this);
        ttal_ltgt_lnk_case_money.setOnClickListener(this);
        ttal_ltgt_lnk_case_location.setOnClickListener(this);
        ttal_ltgt_lnk_lawyer_location.setOnClickListener(this);
        gv_ltgt_lnk_pic.setOnItemClickListener(this);
        tccl_ltgt_urgent.setOnTextCheckChangeListener(this);
        btn_ltgt_lnk_free.setOnClickListener(this);
        btn_ltgt_lnk_pay.setOnClickListener(this);
        tetl_ltgt_code.setArrowTextOnClickListener(new OnGetCodeClickListener());
        mUploadImageGridAdapter.setOnListItemClickListener(this);
        mPayManager.setPayResultListener(this);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clicks on the views that were given this activity as listener are dispatched here by view
     * id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //案件类型
            case R.id.ttal_ltgt_lnk_case_type:
                ChooseFieldDialog.newInstance().show(getSupportFragmentManager(), "choose_field_dialog");
                break;
            //案件涉及金额
            case R.id.ttal_ltgt_lnk_case_money:
                // Entered text comes back through onInputContentSuccess as the case amount.
                InputContentDialog.newInstance(9).show(getSupportFragmentManager(), "input_dialog");
                break;
            //案件所在地
            case R.id.ttal_ltgt_lnk_case_location:
                // The flag is set before the picker opens, because the picker's callback reads it
                // at the moment of selection.
                isChooseCaseAddress = true;
                showPickerView();
                break;
            //希望律师所在地
            case R.id.ttal_ltgt_lnk_lawyer_location:
                isChooseCaseAddress = false;
                showPickerView();
                break;
            //免费发布
            case R.id.btn_ltgt_lnk_free:
                // Both publish buttons run the same validation; only the final step differs.
                doPublish(true);
                break;
            //付费发布
            case R.id.btn_ltgt_lnk_pay:
                doPublish(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    /**
     * The navigation bar's edit action saves the current form as a draft on the server.
     */
    @Override
    public void onEditClick(View v) {
        doSaveTempInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_UPLOAD_CODE:
                    doUploadFile(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reacts only to the urgent toggle, which decides which publish button is usable.
     */
    @Override
    public void OnTextCheckChange(View baseLayout, View checkActivityRoot) {
        switch (baseLayout.getId()) {
            case R.id.tccl_ltgt_urgent:
                // switchUrgentStatus always leaves exactly one button enabled, so once it has run,
                // every toggle recomputes the buttons.
                if (btn_ltgt_lnk_pay.isEnabled() || btn_ltgt_lnk_free.isEnabled()) {
                    switchUrgentStatus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChooseFieldData(String classify, String parentClassify, String problem, List<ReclassifyJson.ReclassifyList> list) {
        // mCaseTypeId is what doPublish and doSaveTempInfo check first, so selecting a type here
        // clears that check.
        mCaseTypeId = classify;
        ttal_ltgt_lnk_case_type.setArrowText(problem);
    }

    @Override
    public void onInputContentSuccess(int type, String content) {
        mCaseMoney = content;
        ttal_ltgt_lnk_case_money.setArrowText(content);
    }

    /**
     * Grid cell taps: the add cell opens the album picker, and any image cell opens the
     * full-screen preview at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.fl_grid_add_pic) {
            initPickerImage();
        } else {
            previewPic(position);
        }
    }

    /**
     * Delete icon inside an image cell; an out-of-range position is ignored before removal.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.iv_grid_upload_delete) {
            if (mUploadImageGridAdapter.isArrayIndexOutOfBounds(position)) {
                return;
            }
            mUploadImageGridAdapter.remove(position);
            mUploadImageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirming the sure/cancel dialog closes the screen.
     */
    @Override
    public void onSure(int type, String content) {
        finish();
    }

    /**
     * Routes taps on the get-code text through CheckDoubleClickListener before the SMS request is
     * made.
     */
    class OnGetCodeClickListener extends CheckDoubleClickListener {
        @Override
        public void onCheckDoubleClick(View v) {
            getCode();
        }
    }

    /**
     * WeChat results arrive through EventBus on the main thread rather than through PayManager's
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus eventBus) {
        // Must equal the tag passed to slingWXPay in onPayByWXPayClick, so events for other pages
        // are ignored.
        String payPage = "17";
        //支付成功
        if (1 == eventBus.getPayStatus() && payPage.equals(eventBus.getPayPage())) {
            doPaySuccess();
        }
    }

    //支付成功
    private void doPaySuccess() {
        MaterialDialog dialog = MaterialDialog.newInstance(new DialogParams().setContent(getString(R.string
                .text_litigation_lnk_publish_success_tips)).setShowCancel(false));
        dialog.show(getSupportFragmentManager(), "tips_dialog");
    }

    @Override
    public void onPaySuccess(String payInfo) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String payInfo, String errStr) {
    }

    /**
     * Sends the full form with Alipay as payment; client info is "1" when the left option is
     * checked and "2" otherwise, and the face-to-face and urgent flags are "1" or "0".
     */
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().doPublishLitigationByAliPay(mCaseTypeId, mCaseMoney, mCaseClientName, tccl_ltgt_client_info
                .isCheckLeft() ? "1" : "2", mContactTel, mMobileCodeRandomId, mMobileCode, mCaseProvince, mCaseCity, mCaseDistrict, mLawyerProvince,
                                                                      mLawyerCity, mLawyerDistrict, tccl_ltgt_face_to_face.isCheckLeft() ? "1" : "0", mCaseContent, mImagePath, mDemand,
                                                                      tccl_ltgt_urgent.isCheckLeft() ? "1" : "0", mUrgentMoney, new APIRequestCallback<AliPayJson, Tuple2<Integer,
                String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                // onDestroy nulls mPayManager, so a response that arrives after the screen is gone
                // is dropped.
                if (mPayManager == null) {
                    return;
                }
                // The server's paymsg is handed to PayManager, which reports the outcome through
                // onPaySuccess or onPayFail.
                mPayManager.slingAiPay(json.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second element of the error tuple is the message text shown to the user.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * Same form payload as the Alipay path, sent to the WeChat endpoint; the result later comes
     * back as a PayWXEventBus.
     */
    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().doPublishLitigationByWx(mCaseTypeId, mCaseMoney, mCaseClientName, tccl_ltgt_client_info.isCheckLeft() ? "1" : "2",
                                                              mContactTel, mMobileCodeRandomId, mMobileCode, mCaseProvince, mCaseCity, mCaseDistrict, mLawyerProvince, mLawyerCity,
                                                              mLawyerDistrict, tccl_ltgt_face_to_face.isCheckLeft() ? "1" : "0", mCaseContent, mImagePath, mDemand, tccl_ltgt_urgent
                                                                      .isCheckLeft() ? "1" : "0", mUrgentMoney, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson json) {
                        if (mPayManager == null) {
                            return;
                        }
                        // The "17" tag travels with the payment and is checked in
                        // onEventMainThread to recognise this screen's result.
                        mPayManager.slingWXPay(json.getData().getPaymsg(), "17");
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Used both for wallet payment from the pay dialog and directly for free publishing; a success
     * response goes straight to the success dialog.
     */
    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().doPublishLitigationByWallet(mCaseTypeId, mCaseMoney, mCaseClientName, tccl_ltgt_client_info.isCheckLeft() ? "1" : "2",
                                                                  mContactTel, mMobileCodeRandomId, mMobileCode, mCaseProvince, mCaseCity, mCaseDistrict, mLawyerProvince, mLawyerCity,
                                                                  mLawyerDistrict, tccl_ltgt_face_to_face.isCheckLeft() ? "1" : "0", mCaseContent, mImagePath, mDemand,
                                                                  tccl_ltgt_urgent.isCheckLeft() ? "1" : "0", mUrgentMoney,
                                                                  new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    //发布
    private void doPublish(boolean isFree) {
        if (CommonUtilsEx.checkParamsFail(mCaseTypeId, R.string.text_please_select_case_type)) {
            return;
        }

        if (CommonUtilsEx.checkParamsFail(mCaseMoney, R.string.text_please_case_involve_money)) {
            return;
        }

        // Text fields are read from the views only here and in doSaveTempInfo, so the member
        // strings reflect the form at the moment of publishing.
        mCaseClientName = tccl_ltgt_client_info.getEditText();
        if (CommonUtilsEx.checkParamsFail(mCaseClientName, R.string.text_hint_input_call_name)) {
            return;
        }

        mContactTel = tel_ltgt_contact_tel.getEditText();
        if (CommonUtilsEx.checkParamsFail(mContactTel, R.string.text_hint_please_input_mobile_num)) {
            return;
        }

        // A non-empty number that StringUtils.isPhone rejects gets its own message, distinct from
        // the empty-field message.
        if (!StringUtils.isPhone(mContactTel)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        mMobileCode = tetl_ltgt_code.getEditText();
        if (CommonUtilsEx.checkParamsFail(mMobileCode, R.string.text_hint_please_input_verification_code)) {
            return;
        }

        // Only the province is checked, because the picker and the draft loader always set
        // province, city and district together.
        if (CommonUtilsEx.checkParamsFail(mCaseProvince, R.string.text_please_select_law_case_location)) {
            return;
        }

        if (CommonUtilsEx.checkParamsFail(mLawyerProvince, R.string.text_please_select_required_location_of_lawyer)) {
            return;
        }

        mCaseContent = StringUtils.getEditTextString(et_ltgt_lnk_case_info.getText());
        if (CommonUtilsEx.checkParamsFail(mCaseContent, R.string.text_please_describe_case_info)) {
            return;
        }

        mDemand = StringUtils.getEditTextString(et_ltgt_lnk_litigant_demand.getText());
        if (CommonUtilsEx.checkParamsFail(mDemand, R.string.text_please_input_litigant_demand)) {
            return;
        }

        // Uploaded URLs are serialised as a JSON array, for example two images give ["u1","u2"];
        // an empty grid sends null.
        mImagePath = CommonUtils.isEmptyList(mUploadImageGridAdapter.getData()) ? null : JSON.toJSONString(mUploadImageGridAdapter.getData());

        // Free publishing skips the dialog; paid publishing shows the urgent price, and the
        // dialog's choice comes back through the onPayBy methods.
        if (isFree) {
            onPayByWalletPay();
        } else {
            //付费：弹出支付dialog
            PayDialog
                    .newInstance(new PayDialogParams().setMoney(mUrgentMoney))
                    .show(getSupportFragmentManager(), "pay_dialog");
        }
    }

    /**
     * The option object is created once; only its remaining-slot count changes between calls.
     */
    private void initPickerImage() {
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();
            pickImgOption.multiSelect = true;
        }
        // Limits selection to the free slots, e.g. 4 uploaded gives 2; Math.max keeps the count
        // from going negative.
        pickImgOption.multiSelectMaxCount = Math.max(MAX_UPLOAD - mUploadImageGridAdapter.getData().size(), 0);
        PickImageHelper.pickImageFromAlbum(mContext, 1, pickImgOption);
    }

    /**
     * Opens the preview with the tapped index and the full list of uploaded URLs.
     */
    private void previewPic(int position) {
        if (mUploadImageGridAdapter.isArrayIndexOutOfBounds(position)) {
            return;
        }
        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
        intent.putExtra("keyPos", position);
        intent.putStringArrayListExtra("keyUrl", (ArrayList<String>) mUploadImageGridAdapter.getData());
        startActivity(intent);
    }

    //上传文件到图片服务器
    private void doUploadFile(Intent data) {
        boolean fromLocal = data.getBooleanExtra("from_local", false);
        if (!fromLocal) {
            String filePath = data.getStringExtra("file_path");

            if (StringUtils.isEmpty(filePath)) {
                return;
            }

            if (mUnLoadImageList == null) {
                mUnLoadImageList = new ArrayList<>();
            }
            // The reused list is emptied so only the newly returned path is queued.
            mUnLoadImageList.clear();
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setAbsolutePath(filePath);
            mUnLoadImageList.add(photoInfo);
        } else {
            mUnLoadImageList = (List<PhotoInfo>) data.getSerializableExtra("photo_list");
        }
        // Nothing to upload means no loading dialog is shown.
        if (CommonUtils.isEmptyList(mUnLoadImageList)) {
            return;
        }
        showLoadingDialog(R.string.text_uploading_dot);
        uploadFile();
    }

    /**
     * Uploads queued photos one at a time: each success appends the URL and then recurses for the
     * next head entry, so the loading dialog stays up for the whole chain.
     */
    private void uploadFile() {
        final String path = mUnLoadImageList.get(0).getAbsolutePath();
        // A photo without a path ends the chain and closes the dialog, leaving the remaining
        // entries queued.
        if (path == null) {
            dismissDialog();
            return;
        }
        File file = new File(path);

        // The progress callback is left empty, so no per-file progress is shown.
        CommonApiIO.getInstance().uploadImageNewApi(file, (bytesRead, contentLength, done, index) -> {
        }, new APIRequestCallback<UploadImage2Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UploadImage2Json json) {
                mUploadImageGridAdapter.add(json.getData().getUrl());
                mUploadImageGridAdapter.notifyDataSetChanged();
                mUnLoadImageList.remove(0);
                //已经上传6张图片或者已经无图片，则不再上传
                if (mUploadImageGridAdapter.getData().size() != MAX_UPLOAD && !CommonUtils.isEmptyList(mUnLoadImageList)) {
                    uploadFile();
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                dismissDialog();
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs once per second during the 60 s countdown; the seconds shown are whole, e.g. 45999 ms
     * displays 45.
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        // The resend text stays disabled while the countdown runs, so another code cannot be
        // requested.
        tetl_ltgt_code.setArrowTextEnable(false);
        tetl_ltgt_code.setArrowText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
    }

    @Override
    public void onTimerFinish() {
        // Re-enables the resend text once the countdown ends.
        tetl_ltgt_code.setArrowText(getString(R.string.text_resend_code));
        tetl_ltgt_code.setArrowTextEnable(true);
    }

    //切换按钮：紧急价格
    private void switchUrgentStatus() {
        if (tccl_ltgt_urgent.isCheckLeft() && StringUtils.isNumber(mUrgentMoney)) {
            btn_ltgt_lnk_free.setEnabled(false);
            btn_ltgt_lnk_pay.setEnabled(true);
        } else {
            btn_ltgt_lnk_free.setEnabled(true);
            btn_ltgt_lnk_pay.setEnabled(false);
        }
    }

    //获取紧急价格
    private void getUrgentPrice() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().getLitigationLnkPrice(new APIRequestCallback<PlatformConfigPriceJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(PlatformConfigPriceJson json) {
                if (CommonUtils.isEmptyList(json.getData())) {
                    return;
                }
                //获取并保存紧急加急价格
                mUrgentMoney = json.getData().get(0).getValue();
                tccl_ltgt_urgent.setCheckEnable(true);
                // The label includes the price, with StringUtils.getNullEmptyConvert__ applied to
                // the value before formatting.
                btn_ltgt_lnk_pay.setText(String.format(getString(R.string.text_format_match_lawyer_for_urgent), StringUtils.getNullEmptyConvert__
                        (mUrgentMoney)));
                // Runs right after the price arrives so the buttons match the urgent state the
                // layout already has.
                switchUrgentStatus();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    //保存信息
    private void doSaveTempInfo() {
        if (CommonUtilsEx.checkParamsFail(mCaseTypeId, R.string.text_please_select_case_type)) {
            return;
        }

        if (CommonUtilsEx.checkParamsFail(mCaseMoney, R.string.text_please_case_involve_money)) {
            return;
        }

        mCaseClientName = tccl_ltgt_client_info.getEditText();
        mContactTel = tel_ltgt_contact_tel.getEditText();
        mMobileCode = tetl_ltgt_code.getEditText();
        mCaseContent = StringUtils.getEditTextString(et_ltgt_lnk_case_info.getText());
        mDemand = StringUtils.getEditTextString(et_ltgt_lnk_litigant_demand.getText());
        mImagePath = CommonUtils.isEmptyList(mUploadImageGridAdapter.getData()) ? null : JSON.toJSONString(mUploadImageGridAdapter.getData());

        showLoadingDialog();
        // Sends mTempOrderId with the form, which is null when no draft was loaded; unlike the
        // publish calls, no urgent price is sent.
        LawServiceApiIO.getInstance().doSaveLitigationLnkTempInfo(mTempOrderId, mCaseTypeId, mCaseMoney, mCaseClientName, tccl_ltgt_client_info
                .isCheckLeft() ? "1" : "2", mContactTel, mMobileCodeRandomId, mMobileCode, mCaseProvince, mCaseCity, mCaseDistrict, mLawyerProvince, mLawyerCity,
                                                                  mLawyerDistrict, tccl_ltgt_face_to_face.isCheckLeft() ? "1" : "0", mCaseContent, mImagePath, mDemand, tccl_ltgt_urgent
                                                                          .isCheckLeft() ? "1" : "0", new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson json) {
                        ToastUtils.showShort(R.string.text_save_success);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    //获取临时信息
    private void getTempInfo() {
        LawServiceApiIO.getInstance().getLitigationLnkTempInfo(new APIRequestCallback<LitigationLnkInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LitigationLnkInfoJson json) {
                LitigationLnkInfoJson.LitigationLnkInfoData data = json.getData();
                // Type id and amount come back too, so saving or publishing right away passes the
                // first two checks.
                mTempOrderId = data.getOrderId();
                mCaseTypeId = data.getCaseTypeId();
                mCaseMoney = data.getCaseEstimatePrice();
                tel_ltgt_contact_tel.setEditText(data.getContactPhone());

                // A location is restored only when all three parts are non-empty, keeping the
                // province check in doPublish consistent with city and district.
                if (!StringUtils.isEmpty(data.getCaseProvince()) && !StringUtils.isEmpty(data.getCaseCity()) && !StringUtils.isEmpty(data.getCaseArea()
                )) {
                    mCaseProvince = data.getCaseProvince();
                    mCaseCity = data.getCaseCity();
                    mCaseDistrict = data.getCaseArea();
                    ttal_ltgt_lnk_case_location.setArrowText(mCaseProvince + " " + mCaseCity + " " + mCaseDistrict);
                }

                if (!StringUtils.isEmpty(data.getLawyerRequireProvince()) && !StringUtils.isEmpty(data.getLawyerRequireCity()) && !StringUtils.isEmpty
                        (data.getLawyerRequireArea())) {
                    mLawyerProvince = data.getLawyerRequireProvince();
                    mLawyerCity = data.getLawyerRequireCity();
                    mLawyerDistrict = data.getLawyerRequireArea();
                    ttal_ltgt_lnk_lawyer_location.setArrowText(mLawyerProvince + " " + mLawyerCity + " " + mLawyerDistrict);
                }

                ttal_ltgt_lnk_case_money.setArrowText(mCaseMoney);
                // A face-to-face value of "1" selects option 1, and any other value selects option
                // 2.
                tccl_ltgt_face_to_face.setCheckType("1".equals(data.getIsFaceToFace()) ? 1 : 2);
                ttal_ltgt_lnk_case_type.setArrowText(json.getData().getCaseTypeName());
                tccl_ltgt_client_info.setEditText(json.getData().getClientName());
                // Only a client sex of "2" selects option 2; anything else, including null,
                // selects option 1.
                tccl_ltgt_client_info.setCheckType("2".equals(json.getData().getClientSex()) ? 2 : 1);
                et_ltgt_lnk_case_info.setText(data.getCaseCondition());
                et_ltgt_lnk_litigant_demand.setText(data.getAppeal());

                // The stored file field is a JSON array of URL strings that is added straight to
                // the grid.
                if (data.getAboutDataFile() != null) {
                    mUploadImageGridAdapter.addData(JSON.parseArray(data.getAboutDataFile(), String.class));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取验证码
    private void getCode() {
        mContactTel = tel_ltgt_contact_tel.getEditText();
        if (CommonUtilsEx.checkParamsFail(mContactTel, R.string.text_hint_please_input_mobile_num)) {
            return;
        }

        if (!StringUtils.isPhone(mContactTel)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        showLoadingDialog();
        CommonApiIO.getInstance().getVerifyCode(mContactTel, new APIRequestCallback<SendCodeV1Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SendCodeV1Json json) {
                // One 60 s timer ticking every second is created on the first success and
                // restarted on later ones.
                if (mTimeCount == null) {
                    mTimeCount = new TimeCount(60000L, 1000L);
                    mTimeCount.setCountDownListener(LitigationLnkActivity.this);
                }
                mTimeCount.start();
                // The check factor replaces any earlier one, so only the latest code request is
                // matched on publish.
                mMobileCodeRandomId = json.getData().getCheckFactor();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    //弹出城市列表
    private void showPickerView() {
        // Returns while the background parse has not finished or when the file produced no
        // provinces.
        if (options1Items == null || options1Items.size() <= 0) {
            return;
        }

        // The picker is built once; its selection callback branches on isChooseCaseAddress at
        // selection time, so one instance serves both fields.
        if (pvAddressOptions == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                if (isChooseCaseAddress) {
                    //返回的分别是三个级别的选中位置
                    mCaseProvince = options1Items.get(options1).getPickerViewText();
                    // The three indexes address the parallel lists from initJsonData, e.g. (2,0,3)
                    // takes province 2, its first city and that city's fourth area.
                    mCaseCity = options2Items.get(options1).get(option2);
                    mCaseDistrict = options3Items.get(options1).get(option2).get(options3);
                    ttal_ltgt_lnk_case_location.setArrowText(mCaseProvince + " " + mCaseCity + " " + mCaseDistrict);
                } else {
                    //返回的分别是三个级别的选中位置
                    mLawyerProvince = options1Items.get(options1).getPickerViewText();
                    mLawyerCity = options2Items.get(options1).get(option2);
                    mLawyerDistrict = options3Items.get(options1).get(option2).get(options3);
                    ttal_ltgt_lnk_lawyer_location.setArrowText(mLawyerProvince + " " + mLawyerCity + " " + mLawyerDistrict);
                }
            }).setTitleText("城市选择");
            pvAddressOptions = builder.build();
            pvAddressOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvAddressOptions.show();
    }

    //初始化城市数据
    private void initJsonData() {
        ArrayList<CityJson> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        ArrayList<CityJson> options1Datas = GetJsonDataUtil.parseData(GetJsonDataUtil.getJson(mContext, "province.json"));
        options1Items.addAll(options1Datas);
        for (int i = 0; i < options1Datas.size(); i++) {
            //添加二级
            ArrayList<String> options2Items_01 = new ArrayList<>();
            //添加三级
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int c = 0; c < options1Datas.get(i).getCity().size(); c++) {
                options2Items_01.add(options1Datas.get(i).getCity().get(c).getName());
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                // A city without areas gets one empty entry, so every city keeps a third-level
                // list the picker can index.
                if (options1Datas.get(i).getCity().get(c).getArea() == null || options1Datas.get(i).getCity().get(c).getArea().size() == 0) {
                    //无地区时添加空占位
                    options3Items_01_01.add("");
                } else {
                    for (int d = 0; d < options1Datas.get(i).getCity().get(c).getArea().size(); d++) {
                        //添加地区数据
                        options3Items_01_01.add(options1Datas.get(i).getCity().get(c).getArea().get(d));
                    }
                }
                options3Items_01.add(options3Items_01_01);
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }
        // The three assignments happen after the loops have finished, with options1Items assigned
        // last.
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options1Items = options1Items;
    }

    /**
     * Releases what this screen registered: the EventBus subscription, the PayManager, and the
     * countdown with its listener.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            // Setting mPayManager to null makes late payment responses return early in the Alipay
            // and WeChat callbacks.
            mPayManager = null;
        }
        if (mTimeCount != null) {
            // The listener is removed before cancelling, so the timer no longer calls back into
            // this activity.
            mTimeCount.setCountDownListener(null);
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

    /**
     * Cancelling a sure/cancel dialog leaves the screen open.
     */
    @Override
    public void onCancel(int type, String content) {

    }
}
