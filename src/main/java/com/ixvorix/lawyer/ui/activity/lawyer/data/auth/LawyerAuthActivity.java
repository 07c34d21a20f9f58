/*
 * Shows a lawyer certification form, fills it from the server and submits it. onInitData parses
 * the city list on a background thread and fetches the saved certification info, which setAuthData
 * writes into the views and the m* fields. setAuthData also uses the level and status to decide
 * whether the form can be edited. Each edit, whether from a dialog, a picker, a child activity or
 * an image upload, updates its field and at once sends that single value to saveTemporaryAuthen as
 * a draft. doSubmit checks the fields in a fixed order and then sends them all in one request.
 * isCanClick gates every widget click, and the m*Url fields hold the file paths returned by
 * uploads.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.pickerview.bean.city.CityJson;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.layout.BorderFrameLayout;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.GetJsonDataUtil;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.UploadImageJson;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.lawyer.auth.AuthInfoJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseSexDialog;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 律师认证
 * 律师等级 0:普通律师 1:金牌律师
 */
public class LawyerAuthActivity extends BaseTranBarActivity implements
        OnNavigationBarClickListener, ChooseFieldDialog.OnChooseFieldListener,
        ChooseSexDialog.OnChooseSexTypeListener, DistrictSearch.OnDistrictSearchListener, OnSureCancelListener {

    /**
     * Views are looked up in onInitView; every other method that touches them assumes that lookup
     * has already run.
     */
    private NavigationBarLayout nav_lawyer_auth;
    private BorderFrameLayout ff_l_auth_photo;
    private CircleImageView iv_l_auth_photo;
    private RatioRoundImageView iv_l_auth_upload_front_id_card, iv_l_auth_upload_back_id_card,
            iv_l_auth_upload_lawyer_license, iv_l_auth_upload_annual_check;
    private TextEditLayout tel_l_auth_name, tel_l_auth_work_institution, tel_l_auth_id_card_num, tel_l_auth_best_at;
    private TextTextArrowLayout ttal_l_auth_sex, ttal_l_auth_area, ttal_l_auth_office_address,
            ttal_l_auth_good_at_field, ttal_l_auth_work_year, ttal_l_auth_profile;
    private Button btn_l_auth_submit;

    /**
     * 请求码
     */
    private final int REQ_OFFICE_ADDRESS_CODE = 1;
    /**
     * These request codes do two jobs: they are the request codes for the child activities and
     * pickers, and uploadImage switches on the same image codes to choose which URL field, view
     * and draft key gets the uploaded path.
     */
    private final int REQ_UPLOAD_AVATAR_CODE = 2;
    private final int REQ_UPLOAD_CARD_FRONT_CODE = 3;
    private final int REQ_UPLOAD_CARD_BACK_CODE = 4;
    private final int REQ_UPLOAD_LAWYER_LICENSE_CODE = 5;
    private final int REQ_UPLOAD_ANNUAL_CHECK_CODE = 6;
    private final int REQ_PERSONAL_PROFILE_CODE = 7;

    /**
     * Built once on the first image pick and reused; initPickerImage rewrites its crop settings on
     * every call.
     */
    private PickImageHelper.PickImageOption pickImgOption;
    /**
     * Starts false, so every widget click is ignored until setAuthData sets it true (status "1" or
     * "5" with a level other than "0"/"1"). If the info request fails, the form stays locked; only
     * the navigation back button still works.
     */
    private boolean isCanClick;
    /**
     * mSexCode, mCityCode, mWorkYear and mGoodsAtFieldId hold the codes that are submitted, while
     * the views show readable text; mAreaName holds the space-joined province/city/area label.
     */
    private String mSexCode, mAreaName, mCityCode, mWorkYear, mGoodsAtFieldId;
    /**
     * Office coordinates come from the address activity or from the saved info. They keep the
     * double default 0.0 if neither sets them, and doSubmit does not check them.
     */
    private double mLat, mLng;

    /**
     * Created lazily by getDistrict and reused for every later city lookup; results arrive in
     * onDistrictSearched.
     */
    private DistrictSearch mDistrictSearch;
    private DistrictSearchQuery mQuery;

    /**
     * Work-year options are loaded on first use by showWorkYearsPickerView; each element is
     * submitted as is.
     */
    private List<String> mWorkYearsList;
    private OptionsPickerView pvOptions, pvOptionsYears;
    /**
     * Three parallel lists for the city picker, filled by initJsonData: index i is a province,
     * options2Items[i][j] is a city of it, and options3Items[i][j][k] is an area of that city.
     * They stay null until the background parse finishes.
     */
    private ArrayList<CityJson> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    //上传图片地址
    private String mAvatarUrl, mIDCardFrontUrl, mIDCardBackUrl,
            mLawyerLicenseUrl, mAnnualCheckUrl;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_auth;
    }

    @Override
    protected void onInitView() {
        nav_lawyer_auth = (NavigationBarLayout) findViewById(R.id.nav_lawyer_auth);
        ff_l_auth_photo = (BorderFrameLayout) findViewById(R.id.ff_l_auth_photo);
        iv_l_auth_photo = (CircleImageView) findViewById(R.id.iv_l_auth_photo);
        iv_l_auth_upload_front_id_card = (RatioRoundImageView) findViewById(R.id.iv_l_auth_upload_front_id_card);
        iv_l_auth_upload_back_id_card = (RatioRoundImageView) findViewById(R.id.iv_l_auth_upload_back_id_card);
        iv_l_auth_upload_lawyer_license = (RatioRoundImageView) findViewById(R.id.iv_l_auth_upload_lawyer_license);
        iv_l_auth_upload_annual_check = (RatioRoundImageView) findViewById(R.id.iv_l_auth_upload_annual_check);
        tel_l_auth_name = (TextEditLayout) findViewById(R.id.tel_l_auth_name);
        tel_l_auth_work_institution = (TextEditLayout) findViewById(R.id.tel_l_auth_work_institution);
        tel_l_auth_id_card_num = (TextEditLayout) findViewById(R.id.tel_l_auth_id_card_num);
        tel_l_auth_best_at = (TextEditLayout) findViewById(R.id.tel_l_auth_best_at);
        ttal_l_auth_sex = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_sex);
        ttal_l_auth_area = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_area);
        ttal_l_auth_office_address = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_office_address);
        ttal_l_auth_good_at_field = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_good_at_field);
        ttal_l_auth_work_year = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_work_year);
        ttal_l_auth_profile = (TextTextArrowLayout) findViewById(R.id.ttal_l_auth_profile);
        btn_l_auth_submit = (Button) findViewById(R.id.btn_l_auth_submit);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // City parsing runs off the UI thread and assigns the option lists only when complete.
        // Until then showPickerView returns without showing anything.
        new Thread(() -> initJsonData()).start();
        // Fetches the saved info that setAuthData uses to fill the form and to set isCanClick.
        getAuthInfo();
    }

    @Override
    protected void onInitListener() {
        // This activity is the single click listener for every view, and widgetClick dispatches on
        // the view id. Because these views come from onInitView, this must run after it.
        nav_lawyer_auth.setOnNavigationBarClickListener(this);
        ff_l_auth_photo.setOnClickListener(this);
        ttal_l_auth_sex.setOnClickListener(this);
        ttal_l_auth_area.setOnClickListener(this);
        ttal_l_auth_office_address.setOnClickListener(this);
        ttal_l_auth_good_at_field.setOnClickListener(this);
        ttal_l_auth_work_year.setOnClickListener(this);
        ttal_l_auth_profile.setOnClickListener(this);
        iv_l_auth_upload_front_id_card.setOnClickListener(this);
        iv_l_auth_upload_back_id_card.setOnClickListener(this);
        iv_l_auth_upload_lawyer_license.setOnClickListener(this);
        iv_l_auth_upload_annual_check.setOnClickListener(this);
        btn_l_auth_submit.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Drops the click entirely while the form is locked. For example, before getAuthInfo
        // returns, or when status is "2", tapping the photo or submit does nothing.
        if (!isCanClick) return;
        switch (v.getId()) {
            case R.id.ff_l_auth_photo:
                // The avatar uses its own request code so that initPickerImage turns cropping on
                // and the upload result is routed to mAvatarUrl.
                initPickerImage(REQ_UPLOAD_AVATAR_CODE);
                break;
            case R.id.iv_l_auth_upload_front_id_card:  //身份证正面
                initPickerImage(REQ_UPLOAD_CARD_FRONT_CODE);
                break;
            case R.id.iv_l_auth_upload_back_id_card: //身份证背面
                initPickerImage(REQ_UPLOAD_CARD_BACK_CODE);
                break;
            case R.id.iv_l_auth_upload_lawyer_license: //律师执业证
                initPickerImage(REQ_UPLOAD_LAWYER_LICENSE_CODE);
                break;
            case R.id.iv_l_auth_upload_annual_check: //年检页
                initPickerImage(REQ_UPLOAD_ANNUAL_CHECK_CODE);
                break;
            case R.id.ttal_l_auth_sex:
                ChooseSexDialog.newInstance().show(getSupportFragmentManager(), "choose_sex_dialog");
                break;
            case R.id.ttal_l_auth_area: // 市
                // Does nothing until initJsonData has finished filling options1Items.
                showPickerView();
                break;
            case R.id.ttal_l_auth_office_address: //事务所地址
                Intent intent = new Intent(mContext, LawyerOfficeAddressActivity.class);
                // Passes the current text so the address screen can start from it; the result
                // comes back through onActivityResult with RESULT_FIRST_USER.
                intent.putExtra("keyTextContent", ttal_l_auth_office_address.getArrowText());
                startActivityForResult(intent, REQ_OFFICE_ADDRESS_CODE);
                break;
            case R.id.ttal_l_auth_good_at_field: //擅长领域
                // The chosen items come back through onChooseFieldData.
                ChooseFieldDialog.newInstance(3).show(getSupportFragmentManager(), "choose_field_dialog");
                break;
            case R.id.ttal_l_auth_work_year:
                showWorkYearsPickerView();
                break;
            case R.id.ttal_l_auth_profile:
                // keyType 4 selects which content ReplaceFragmentActivity shows; the edited text
                // returns under keyTextContent with RESULT_FIRST_USER.
                startActivityForResult(new Intent(mContext, ReplaceFragmentActivity.class)
                        .putExtra("keyType", 4)
                        .putExtra("keyTextContent", ttal_l_auth_profile.getArrowText()), REQ_PERSONAL_PROFILE_CODE);
                break;
            case R.id.btn_l_auth_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two text editors report RESULT_FIRST_USER, while image picks report RESULT_OK. A
        // result code that matches neither branch, such as a cancelled screen, changes nothing.
        if (resultCode == RESULT_FIRST_USER) {
            switch (requestCode) {
                case REQ_OFFICE_ADDRESS_CODE:
                    // Without data there are no coordinates or text, so the address stays as it
                    // was.
                    if (data == null) return;
                    // Missing extras fall back to 0, so an address returned without KeyLat/KeyLng
                    // overwrites any earlier coordinates with 0.0.
                    mLat = data.getDoubleExtra("KeyLat", 0);
                    mLng = data.getDoubleExtra("KeyLng", 0);
                    ttal_l_auth_office_address.setArrowText(data.getStringExtra("keyTextContent"));
                    saveTempAuthData("address", ttal_l_auth_office_address.getArrowText());
                    break;
                case REQ_PERSONAL_PROFILE_CODE:
                    // Null data clears the profile to an empty string, and that empty value is
                    // still saved as a draft.
                    ttal_l_auth_profile.setArrowText(data != null ? data.getStringExtra("keyTextContent") : "");
                    saveTempAuthData("introduction", ttal_l_auth_profile.getArrowText());
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_UPLOAD_AVATAR_CODE:
                case REQ_UPLOAD_CARD_FRONT_CODE:
                case REQ_UPLOAD_CARD_BACK_CODE:
                case REQ_UPLOAD_LAWYER_LICENSE_CODE:
                case REQ_UPLOAD_ANNUAL_CHECK_CODE: // 上传图片
                    // All five image codes share one path; the request code is passed on so the
                    // upload callback knows which slot to fill.
                    uploadImage(data, requestCode);
                    break;
            }
        }
    }

    @Override
    public void onChooseFieldData(String f_clientcode, String f_clientname,
                                  String f_lawcodelist, List<ReclassifyJson.ReclassifyList> listChildEntityList) {
        // An empty selection returns early, so the previous field ids and label are kept.
        if (CommonUtils.isEmptyList(listChildEntityList)) return;
        StringBuilder ids = new StringBuilder(), title = new StringBuilder();
        int i = 0;
        for (ReclassifyJson.ReclassifyList entity : listChildEntityList) {
            // The separator is added after every item except the last. For items with codes
            // "a","b" and names "X","Y", this gives ids "a,b" and title "X,Y".
            if (i++ == listChildEntityList.size() - 1) {
                ids.append(StringUtils.getNoNullString(entity.getCode()));
                title.append(StringUtils.getNoNullString(entity.getName()));
            } else {
                ids.append(StringUtils.getNoNullString(entity.getCode())).append(",");
                title.append(StringUtils.getNoNullString(entity.getName())).append(",");
            }
        }
        // The joined codes are what doSubmit sends; the joined names are only for display.
        mGoodsAtFieldId = ids.toString();
        ttal_l_auth_good_at_field.setArrowText(title.toString());
        saveTempAuthData("fields", mGoodsAtFieldId);
    }

    @Override
    public void onChooseSexType(String sex) {
        mSexCode = sex;
        // Only the code "1" maps to text_boy; any other value, including null, shows text_girl.
        ttal_l_auth_sex.setArrowText(("1".equals(sex) ? R.string.text_boy : R.string.text_girl));
        saveTempAuthData("sex", mSexCode);
    }

    @Override
    public void onSure(int type, String s) {

    }

    @Override
    public void onCancel(int type, String s) {

    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        dismissDialog();
        // Only a result whose exception carries error code 1000 is used. On any other code,
        // mAreaName has already changed but mCityCode and the area label keep their old values.
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == 1000) {
            List<DistrictItem> districtList = districtResult.getDistrict();
            if (districtList != null && districtList.size() > 0) {
                // The first district's adcode becomes the submitted city code. The label is
                // updated only here, so the area text and mCityCode change together.
                mCityCode = districtList.get(0).getAdcode();
                ttal_l_auth_area.setArrowText(mAreaName);
                // City code and area name go to the server in one draft call using the two-pair
                // overload.
                saveTempAuthData("city", mCityCode, "areaname", mAreaName);
            }
        }
    }

    /**
     * @param city 城市
     */
    private void getDistrict(String city) {
        // The dialog opened here is closed by onDistrictSearched when the result arrives.
        showLoadingDialog();
        try {
            // The search object and query are built once and reused, so later lookups only change
            // the keywords. Child districts are not requested, so the result list holds only the
            // matching district itself.
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mQuery = new DistrictSearchQuery();
                mQuery.setShowChild(false);
                mQuery.setShowBoundary(true);
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
        }
        // The keyword is the city name (second picker column), not the area, so mCityCode is a
        // city-level adcode.
        mQuery.setKeywords(city);
        mDistrictSearch.setQuery(mQuery);
        // 异步查询行政区
        mDistrictSearch.searchDistrictAsyn();
    }

    // 提交申请
    private void doSubmit() {
        // Checks run in form order and stop at the first empty value with that field's message.
        // For example, with no avatar and no name, only the avatar message is shown.
        if (isCheckFail(mAvatarUrl, R.string.text_please_upload_personal_photo)) return;
        if (isCheckFail(tel_l_auth_name.getEditText(), R.string.text_hint_please_name)) return;
        if (isCheckFail(mSexCode, R.string.text_please_select_sex)) return;
        if (isCheckFail(mCityCode, R.string.text_please_select_area)) return;
        if (isCheckFail(ttal_l_auth_office_address.getArrowText(), R.string.text_please_input_lawyer_office_address))
            return;
        if (isCheckFail(tel_l_auth_work_institution.getEditText(), R.string.text_please_input_institution)) return;
        if (isCheckFail(mGoodsAtFieldId, R.string.text_please_select_goods_at_field)) return;
        if (isCheckFail(tel_l_auth_best_at.getEditText(), R.string.text_please_input_best_at)) return;
        if (isCheckFail(mWorkYear, R.string.text_please_select_work_year)) return;
        if (isCheckFail(ttal_l_auth_profile.getArrowText(), R.string.text_please_input_personal_profile)) return;
        // setAuthData always clears this number, so it must be typed again after every load before
        // submitting.
        if (isCheckFail(tel_l_auth_id_card_num.getEditText(), R.string.text_please_input_id_card_num)) return;
        if (isCheckFail(mIDCardFrontUrl, R.string.text_please_upload_id_card_front)) return;
        if (isCheckFail(mIDCardBackUrl, R.string.text_please_upload_id_card_back)) return;
        if (isCheckFail(mLawyerLicenseUrl, R.string.text_please_upload_lawyer_license)) return;
        if (isCheckFail(mAnnualCheckUrl, R.string.text_please_upload_annual_check)) return;
        // The dialog is closed in onComplete, which follows both onSuccess and onError.
        showLoadingDialog();
        String truename = tel_l_auth_name.getEditText();
        String address = ttal_l_auth_office_address.getArrowText();
        String authen_skilled = tel_l_auth_best_at.getEditText();
        String practice_mechanism = tel_l_auth_work_institution.getEditText();
        String introduction = ttal_l_auth_profile.getArrowText();
        String idcard_num = tel_l_auth_id_card_num.getEditText();
        // Sends the display label mAreaName alongside mCityCode, and the stored coordinates, which
        // are never validated.
        LawyerApiIO.getInstance().doLawyerAuth(mAvatarUrl, truename, mSexCode, mCityCode,
                mAreaName, address, practice_mechanism, mGoodsAtFieldId,
                authen_skilled, mWorkYear, introduction, idcard_num, mIDCardFrontUrl,
                mIDCardBackUrl, mLawyerLicenseUrl, mAnnualCheckUrl, mLat, mLng, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson jsonBase) {
                        ToastUtils.showShort(jsonBase.getMsg());
                        // After success, the button is locked with the checking text, matching
                        // what setAuthData shows for status "2".
                        btn_l_auth_submit.setEnabled(false);
                        btn_l_auth_submit.setText(R.string.text_lawyer_auth_is_checking);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorMsg) {
                        ToastUtils.showShort(errorMsg._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private boolean isCheckFail(String content, int textId) {
        // Whatever StringUtils.isEmpty treats as empty counts as a failed check; the message
        // resource is shown as a short toast.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(textId);
            return true;
        }
        return false;
    }

    /**
     * description ：上传图片
     */
    private void uploadImage(Intent data, final int uploadType) {
        // A cancelled or empty pick result uploads nothing.
        if (data == null) return;
        String path = null;
        // The picker returns the file in one of two shapes. If from_local is false or absent, the
        // path is read from file_path; otherwise it is the first entry of photo_list, since
        // multiSelect is off.
        if (!data.getBooleanExtra("from_local", false)) {
            path = data.getStringExtra("file_path");
        } else {
            List<PhotoInfo> list = (List<PhotoInfo>) data.getSerializableExtra("photo_list");
            if (!CommonUtils.isEmptyList(list)) path = list.get(0).getAbsolutePath();
        }
        // No usable path means no upload and no loading dialog.
        if (StringUtils.isEmpty(path)) return;
        File file = new File(path);
        showLoadingDialog(R.string.text_uploading_dot);
        // Upload progress is ignored; only the final callbacks are used.
        CommonApiIO.getInstance().uploadImage(file, (currentBytes, totalBytes, percent, isDone) -> {

        }, new APIRequestCallback<UploadImageJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UploadImageJson json) {
                // If the response has no file list, no field changes and the previous image stays.
                if (CommonUtils.isEmptyList(json.getData().getList())) return;
                // uploadType is the request code from the picker. Each branch stores the first
                // returned file path, shows it in the matching view and saves it as a draft under
                // its own key.
                switch (uploadType) {
                    case REQ_UPLOAD_AVATAR_CODE:
                        mAvatarUrl = json.getData().getList().get(0).getFile_path();
                        // Only the avatar uses loadAvatar; the other slots use loadSquareImage.
                        GlideUtils.loadAvatar(mContext, iv_l_auth_photo, mAvatarUrl);
                        saveTempAuthData("avatar", mAvatarUrl);
                        break;
                    case REQ_UPLOAD_CARD_FRONT_CODE:
                        mIDCardFrontUrl = json.getData().getList().get(0).getFile_path();
                        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_front_id_card, mIDCardFrontUrl);
                        saveTempAuthData("identification_front", mIDCardFrontUrl);
                        break;
                    case REQ_UPLOAD_CARD_BACK_CODE:
                        mIDCardBackUrl = json.getData().getList().get(0).getFile_path();
                        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_back_id_card, mIDCardBackUrl);
                        saveTempAuthData("identification_back", mIDCardBackUrl);
                        break;
                    case REQ_UPLOAD_LAWYER_LICENSE_CODE:
                        mLawyerLicenseUrl = json.getData().getList().get(0).getFile_path();
                        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_lawyer_license, mLawyerLicenseUrl);
                        saveTempAuthData("certificate", mLawyerLicenseUrl);
                        break;
                    case REQ_UPLOAD_ANNUAL_CHECK_CODE:
                        mAnnualCheckUrl = json.getData().getList().get(0).getFile_path();
                        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_annual_check, mAnnualCheckUrl);
                        saveTempAuthData("record", mAnnualCheckUrl);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    // 保存临时的认证信息
    private void saveTempAuthData(String key, String value) {
        // Single-value draft save; the second key and value are sent as null.
        saveTempAuthData(key, value, null, null);
    }

    //保存临时的认证信息
    private void saveTempAuthData(String key, String value, String key2, String value2) {
        // Draft saves need no result: success is ignored and only errors are shown. Each call is
        // independent, so quick edits may each produce a request.
        LawyerApiIO.getInstance().saveTemporaryAuthen(key, value, key2, value2,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson basJson) {
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorMsg) {
                        ToastUtils.showShort(errorMsg._2);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * description ：获取认证详情
     */
    private void getAuthInfo() {
        showLoadingDialog();
        LawyerApiIO.getInstance().getLawyerAuthInfo(new APIRequestCallback<AuthInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AuthInfoJson json) {
                // json.getData() is passed straight to setAuthData, which reads it without a null
                // check.
                setAuthData(json.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the loading dialog from onInitData is always
                // closed.
                dismissDialog();
            }
        });
    }

    /***
     *
     * 律师等级(levelid) 0:普通律师 1:金牌律师
     */
    private void setAuthData(AuthInfoJson.AuthInfoData data) {
        mAvatarUrl = data.getAvatar();
        // Each saved value is copied into the backing field and its view, so a later submit sends
        // the stored values unless the user changes them.
        GlideUtils.loadSquareImage(mContext, iv_l_auth_photo, mAvatarUrl);
        tel_l_auth_name.setEditText(data.getNickname());
        mSexCode = data.getSex();
        ttal_l_auth_sex.setArrowText(CommonUtils.getSexByCode(mSexCode));
        mCityCode = data.getCity();
        mAreaName = data.getAreaname();
        // The city label shows the saved area name, while mCityCode keeps the saved code; neither
        // is looked up again.
        ttal_l_auth_area.setArrowText(data.getAreaname());
        mLat = StringUtils.getDouble(data.getLat());
        mLng = StringUtils.getDouble(data.getLon());
        ttal_l_auth_office_address.setArrowText(data.getAddress());
        tel_l_auth_work_institution.setEditText(data.getInstitution());
        // The submitted ids come from getField, but the label is rebuilt from getFieldcodelist
        // values joined with commas the same way as in onChooseFieldData. An empty list leaves the
        // label blank.
        mGoodsAtFieldId = data.getField();
        StringBuilder textField = new StringBuilder();
        if (!CommonUtils.isEmptyList(data.getFieldcodelist())) {
            int i = 0;
            for (FieldEntity entity : data.getFieldcodelist()) {
                if (i++ == data.getFieldcodelist().size() - 1) {
                    textField.append(StringUtils.getNoNullString(entity.getValue()));
                } else {
                    textField.append(StringUtils.getNoNullString(entity.getValue())).append(",");
                }
            }
        }
        ttal_l_auth_good_at_field.setArrowText(textField.toString());
        tel_l_auth_best_at.setEditText(data.getAdept());
        mWorkYear = data.getPractice_years();
        // The "年" suffix is added only when a year is present, so an empty value shows an empty
        // label instead of the suffix alone.
        ttal_l_auth_work_year.setArrowText(StringUtils.isEmpty(mWorkYear) ? "" : mWorkYear + "年");
        ttal_l_auth_profile.setArrowText(data.getIntroduction());
        // The ID card number is never restored from the response and is always reset to empty
        // here.
        tel_l_auth_id_card_num.setEditText("");
        mIDCardFrontUrl = data.getIdentification_front();
        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_front_id_card, mIDCardFrontUrl);
        mIDCardBackUrl = data.getIdentification_back();
        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_back_id_card, mIDCardBackUrl);
        mLawyerLicenseUrl = data.getCertificate();
        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_lawyer_license, mLawyerLicenseUrl);
        mAnnualCheckUrl = data.getRecord();
        GlideUtils.loadSquareImage(mContext, iv_l_auth_upload_annual_check, mAnnualCheckUrl);
        // A level of "0" or "1" locks the form with an already-certified label, and the status is
        // ignored. For example, levelid "1" shows text_already_gold_lawyer_auth with the button
        // disabled.
        if ("1".equals(data.getLevelid()) || "0".equals(data.getLevelid())) {
            isCanClick = false;
            btn_l_auth_submit.setText(("1".equals(data.getLevelid()) ? R.string.text_already_gold_lawyer_auth :
                    R.string.text_already_lawyer_auth));
            btn_l_auth_submit.setEnabled(false);
        } else {
            // With any other level, status decides: "1" and "5" unlock the form, and "2" keeps it
            // locked with the checking text. Any other status changes neither isCanClick nor the
            // button, so the form stays locked as it started.
            if ("1".equals(data.getStatus())) {
                isCanClick = true;
                btn_l_auth_submit.setText(R.string.text_submit_audit);
                btn_l_auth_submit.setEnabled(true);
            } else if ("2".equals(data.getStatus())) {
                isCanClick = false;
                btn_l_auth_submit.setText(R.string.text_lawyer_auth_is_checking);
                btn_l_auth_submit.setEnabled(false);
            } else if ("5".equals(data.getStatus())) {
                isCanClick = true;
                btn_l_auth_submit.setText(R.string.text_submit_audit);
                btn_l_auth_submit.setEnabled(true);
                // Status "5" also shows a one-button notice; its text goes in the cancel slot and
                // the cancel button is hidden.
                MaterialDialog.newInstance(new DialogParams().setCancelText(getString(R.string.text_lawyer_auth_fail_and_need_resubmit)).setShowCancel(false))
                        .show(getSupportFragmentManager(), "tips_dialog");
            }
        }
    }

    /**
     * description ：初始化选择图片
     */
    private void initPickerImage(int type) {
        // The option object is created once with single selection; only the crop fields change
        // between calls.
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();
            pickImgOption.multiSelect = false;
        }
        // Cropping must be reset on each call because the option is shared. Without the else
        // branch, a document picked after the avatar would also be cropped to 360x360.
        if (type == REQ_UPLOAD_AVATAR_CODE) {
            pickImgOption.crop = true;
            pickImgOption.cropOutputImageWidth = 360;
            pickImgOption.cropOutputImageHeight = 360;
        } else {
            pickImgOption.crop = false;
        }
        // The slot type is used as the request code, so the result returns to onActivityResult
        // under that same code.
        PickImageHelper.pickImageFromAlbum(mContext, type, pickImgOption);
    }

    /**
     * description ：选择从业时长
     */
    private void showWorkYearsPickerView() {
        // The list and the picker are created on first use and then reused, so the picker keeps
        // its last position between openings.
        if (mWorkYearsList == null) mWorkYearsList = CommonUtilsEx.getLawyerWorkYearsList();
        if (pvOptionsYears == null) {
            pvOptionsYears = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
                // Ignores a selection index outside the list, leaving the previous year in place.
                if (CommonUtils.isArrayIndexOutOfBounds(mWorkYearsList, options1)) return;
                mWorkYear = mWorkYearsList.get(options1);
                // The stored value is the raw list element, and only the label gets the "年"
                // suffix; setAuthData shows saved values the same way.
                ttal_l_auth_work_year.setArrowText(mWorkYear + "年");
                saveTempAuthData("practice_years", mWorkYear);
            }).setTitleText(getString(R.string.text_discount_value))
                    .build();
            pvOptionsYears.setPicker(mWorkYearsList);
        }
        pvOptionsYears.show();
    }

    /**
     * description ：显示选择城市控件
     */
    private void showPickerView() {// 弹出选择器
        // City data is filled asynchronously by initJsonData, so this returns silently until
        // options1Items is set and non-empty.
        if (options1Items == null || options1Items.size() <= 0) return;
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                // This dialog is opened again in getDistrict and closed by onDistrictSearched.
                showLoadingDialog();
                //返回的分别是三个级别的选中位置
                mAreaName = options1Items.get(options1).getPickerViewText() + " " +
                        options2Items.get(options1).get(option2) + " " +
                        options3Items.get(options1).get(option2).get(options3);
                // mAreaName is built first and read later in onDistrictSearched. For province "P",
                // city "C" and area "A" it becomes "P C A", and "C" is the lookup keyword. A city
                // whose only area is the "" placeholder gives "P C " with a trailing space.
                getDistrict(options2Items.get(options1).get(option2));
            }).setTitleText("城市选择")
                    .build();
            // Three linked columns: the second column shows options2Items[i] for province i, and
            // the third shows options3Items[i][j].
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        pvOptions.show();
    }

    /**
     * description ：初始化城市控件
     */
    private void initJsonData() {//解析数据
        // The lists are built in locals and assigned to the fields only at the end.
        ArrayList<CityJson> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        String JsonData = GetJsonDataUtil.getJson(mContext, "province.json");//获取json文件数据
        ArrayList<CityJson> jsonBean = GetJsonDataUtil.parseData(JsonData);//转成实体
        /**
         * 添加省份数据
         */
        options1Items.addAll(jsonBean);//全部都添加到第一个容器大list中
        // Loops over the provinces; for each one it collects the city names and, for each city,
        // its area names. The indexes match the provinces in options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的所有市区域
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有区域集合
            for (int j = 0; j < jsonBean.get(i).getCity().size(); j++) {//遍历市区
                String cityName = jsonBean.get(i).getCity().get(j).getName();//市区名
                cityList.add(cityName);//添加市区数据
                ArrayList<String> city_AreaList = new ArrayList<>();//该市的所有区域
                /**
                 * 如果该市没有区域数据
                 */
                if (jsonBean.get(i).getCity().get(j).getArea() == null || jsonBean.get(i).getCity().get(j).getArea().size() == 0) {
                    // Cities without areas get a single empty entry, so the third column always
                    // has a row at index 0 and the lookup in showPickerView does not go out of
                    // range.
                    city_AreaList.add(""); //添加一个空
                } else {
                    for (int k = 0; k < jsonBean.get(i).getCity().get(j).getArea().size(); k++) {
                        String AreaName = jsonBean.get(i).getCity().get(j).getArea().get(k);
                        city_AreaList.add(AreaName);//添加该市所有区域数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有区域数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // options1Items is assigned last, after the other two, and it is the only list
        // showPickerView checks before reading all three.
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options1Items = options1Items;
    }
}
