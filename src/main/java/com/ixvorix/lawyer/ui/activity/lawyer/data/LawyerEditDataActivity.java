/*
 * Lets a lawyer edit their card details: a profile text, a list of past cases, and personal and
 * company monthly prices. On start it fetches the current card with getLawyerCardAuthDetail and
 * fills the views through setData, which adds two empty case rows when the server returns no
 * cases. Clicks on case rows open a field dialog or a delete confirmation. Their callbacks come
 * back to this activity, which finds the row from mChooseCaseTypePos or from the dialog parameter.
 * The navigation bar's edit action runs doSubmit, which checks every input in order and then posts
 * the profile, the cases as JSON and both prices.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerCardInfoJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseEntity;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputCallTelDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputCallTelPriceDialog;
import com.ixvorix.lawyer.ui.widget.layout.LawyerCaseItemLayout;
import com.ixvorix.lawyer.ui.widget.layout.LawyerEditCaseLayout;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LawyerEditDataActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, View.OnTouchListener,
        LawyerEditCaseLayout.OnItemCaseClickListener, ChooseFieldDialog.OnChooseFieldListener,
        InputCallTelDialog.OnInputCallTelNumListener, InputCallTelPriceDialog.OnTelPriceInputListener,
        OnSureCancelListener {

    //region 变量

    private final int TYPE_DIALOG_DELETE_CASE = 1;

    private NavigationBarLayout nav_l_edit_data;

    private EditText et_l_edt_introduce;
    private TextView tv_l_edt_introduce_length;

    private LawyerEditCaseLayout ll_l_edt_case;

    private TextEditLayout tel_l_edt_personal_price;
    private TextEditLayout tel_l_edt_company_price;

    private TextTextArrowLayout ttal_l_edt_call_tel_mobile;
    private TextTextArrowLayout ttal_l_edt_tel_service_price;

    /**
     * Index of the case row whose type is being chosen. onItemCaseClick sets it and
     * onChooseFieldData reads it; it stays -1 until the first row click.
     */
    private int mChooseCaseTypePos = -1;

    //endregion

    //region Activity methods

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_edit_data;
    }

    @Override
    protected void onInitView() {
        nav_l_edit_data = (NavigationBarLayout) findViewById(R.id.nav_l_edit_data);

        et_l_edt_introduce = (EditText) findViewById(R.id.et_l_edt_introduce);
        tv_l_edt_introduce_length = (TextView) findViewById(R.id.tv_l_edt_introduce_length);

        ll_l_edt_case = (LawyerEditCaseLayout) findViewById(R.id.ll_l_edt_case);

        tel_l_edt_personal_price = (TextEditLayout) findViewById(R.id.tel_l_edt_personal_price);
        tel_l_edt_company_price = (TextEditLayout) findViewById(R.id.tel_l_edt_company_price);

        ttal_l_edt_call_tel_mobile = (TextTextArrowLayout) findViewById(R.id.ttal_l_edt_call_tel_mobile);
        ttal_l_edt_tel_service_price = (TextTextArrowLayout) findViewById(R.id.ttal_l_edt_tel_service_price);

        tel_l_edt_personal_price.setCashierInputFilter();
        tel_l_edt_company_price.setCashierInputFilter();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Loading the saved card is the only data step, so the views stay empty until the request
        // succeeds.
        getLawyerCardInfo();
    }

    @Override
    protected void onInitListener() {
        nav_l_edit_data.setOnNavigationBarClickListener(this);

        ll_l_edt_case.setOnItemCaseClickListener(this);

        // Keeps the length counter below the profile in step with every edit, including the text
        // that setData puts in.
        et_l_edt_introduce.addTextChangedListener(new OnTextChangedListener());

        // Lets the profile box scroll its own text inside the scrolling page; see onTouch.
        et_l_edt_introduce.setOnTouchListener(this);

        // The activity itself listens for clicks on these two rows, and widgetClick opens the
        // matching input dialog by view id.
        ttal_l_edt_call_tel_mobile.setOnClickListener(this);
        ttal_l_edt_tel_service_price.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_l_edt_call_tel_mobile:
                InputCallTelDialog.newInstance().show(getSupportFragmentManager(), "input_dialog");
                break;
            case R.id.ttal_l_edt_tel_service_price:
                InputCallTelPriceDialog.newInstance().show(getSupportFragmentManager(), "input_tel_price_dialog");
                break;
            default:
                break;
        }
    }

    //endregion

    //region OnNavigationBarClickListener

    @Override
    public void onBackClick(View backView) {
        // Closes without calling doSubmit, so unsaved edits are dropped.
        finish();
    }

    @Override
    public void onEditClick(View editTextView) {
        doSubmit();
    }

    //endregion

    //region View.OnTouchListener

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 解决ScrollView中嵌套EditText导致的滑动问题
        if (v.getId() == R.id.et_l_edt_introduce) {
            // While the profile text is taller than its box, the parent is asked not to take the
            // gesture, so dragging scrolls the text instead of the page. On ACTION_UP the parent
            // gets interception back for later gestures.
            if (canVerticalScroll(et_l_edt_introduce)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // focus still work.
        return false;
    }

    //endregion

    //region OnSureCancelListener

    @Override
    public void onCancel(int dialogType, String dialogParam) {

    }

    @Override
    public void onSure(int dialogType, String dialogParam) {
        switch (dialogType) {
            case TYPE_DIALOG_DELETE_CASE:
                // The parameter is the row position that onItemDeleteCaseClick stored as a string;
                // a value that does not parse as an int is ignored.
                if (StringUtils.isIntNumber(dialogParam)) {
                    ll_l_edt_case.deleteCase(StringUtils.getInt(dialogParam));
                }
                break;
        }
    }

    //endregion

    //region OnItemCaseClickListener

    @Override
    public void onItemCaseClick(View itemCaseLayout, int position) {
        // Remembers the clicked row because the dialog's result arrives later through
        // onChooseFieldData, which carries no position of its own.
        this.mChooseCaseTypePos = position;
        ChooseFieldDialog.newInstance().show(getSupportFragmentManager(), "choose_field_dialog");
    }

    @Override
    public void onItemDeleteCaseClick(View view, int position) {
        // The row position travels through the dialog as a string parameter and reaches onSure
        // only if the user confirms.
        MaterialDialog.newInstance(new DialogParams()
                .setType(TYPE_DIALOG_DELETE_CASE)
                .setContent(getString(R.string.text_delete_case_tips))
                .setParams(String.valueOf(position)))
                .show(getSupportFragmentManager(), "tips_dialog");
    }

    //endregion

    //region ChooseFieldDialog.OnChooseFieldListener

    @Override
    public void onChooseFieldData(String id, String content, String keyword, List<ReclassifyJson.ReclassifyList> reclassifyLists) {
        // Only the keyword becomes the row's type text; the id, content and sub-lists are not used
        // here.
        ll_l_edt_case.setItemCaseType(mChooseCaseTypePos, keyword);
    }

    //endregion

    //region InputCallTelDialog.OnInputCallTelNumListener

    @Override
    public void onInputSuccess(String telPrice) {
        ttal_l_edt_call_tel_mobile.setArrowText(telPrice);
    }

    //endregion

    //region OnTelPriceInputListener

    @Override
    public void onTelPriceInputSuccess(String price1, String price2, String price3) {
        StringBuilder sb = new StringBuilder();
        // Builds the row text from the three prices in order, separated by commas, after running
        // each one through getNullEmptyConvert__.
        sb.append(StringUtils.getNullEmptyConvert__(price1)).append(",")
                .append(StringUtils.getNullEmptyConvert__(price2)).append(",")
                .append(StringUtils.getNullEmptyConvert__(price3));
        ttal_l_edt_tel_service_price.setArrowText(sb);
    }

    //endregion

    //region 上传相关

    private void doSubmit() {
        // Checks run in order: profile, each case row, personal price, then company price. The
        // first failure shows a toast and returns before the loading dialog appears, so nothing is
        // sent.
        String introduce = StringUtils.getEditTextString(et_l_edt_introduce.getText());
        if (StringUtils.isEmpty(introduce)) {
            ToastUtils.showShort(R.string.text_please_input_personal_profile);
            return;
        }

        List<LawyerCaseEntity> caseArray = new ArrayList<>();
        // The loop stops before the last child of the case layout, so that child is never read as
        // a case row.
        for (int i = 0; i < ll_l_edt_case.getChildCount() - 1; i++) {
            LawyerCaseItemLayout caseItemLayout = (LawyerCaseItemLayout) ll_l_edt_case.getChildAt(i);
            // A row with all three fields empty is skipped, but a row with any field filled must
            // have all three. For example, a row with a type and a detail but no result stops the
            // submit with the result prompt.
            if (!StringUtils.isEmpty(caseItemLayout.getEditCaseType())
                    || !StringUtils.isEmpty(caseItemLayout.getEditCaseDetail())
                    || !StringUtils.isEmpty(caseItemLayout.getEditCaseResult())) {
                if (StringUtils.isEmpty(caseItemLayout.getEditCaseType())) {
                    ToastUtils.showShort(R.string.text_please_select_type);
                    return;
                }
                if (StringUtils.isEmpty(caseItemLayout.getEditCaseDetail())) {
                    ToastUtils.showShort(R.string.text_please_describe_case_detail);
                    return;
                }
                if (StringUtils.isEmpty(caseItemLayout.getEditCaseResult())) {
                    ToastUtils.showShort(R.string.text_please_describe_case_result);
                    return;
                }

                LawyerCaseEntity caseEntity = new LawyerCaseEntity();
                caseEntity.setCaseTypeName(caseItemLayout.getEditCaseType());
                caseEntity.setCaseContent(caseItemLayout.getEditCaseDetail());
                caseEntity.setCaseResult(caseItemLayout.getEditCaseResult());
                caseArray.add(caseEntity);
            }
        }

        String personalPrice = tel_l_edt_personal_price.getEditText();
        if (StringUtils.isEmpty(personalPrice)) {
            ToastUtils.showShort(R.string.text_please_input_personal_month_price);
            return;
        }
        String companyPrice = tel_l_edt_company_price.getEditText();
        if (StringUtils.isEmpty(companyPrice)) {
            ToastUtils.showShort(R.string.text_please_input_company_month_price);
            return;
        }

        showLoadingDialog();

        // An empty list is sent as the literal "[]"; otherwise fastjson serialises the collected
        // entities with their type name, content and result.
        String caseJson = CommonUtils.isEmptyList(caseArray) ? "[]" : JSON.toJSONString(caseArray);

        LawyerApiIO.getInstance()
                .doLawyerCardInfoCheck(
                        introduce,
                        caseJson,
                        personalPrice,
                        companyPrice,
                        null,
                        null,
                        new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

                            @Override
                            public void onSuccess(BaseJson subject) {
                                // Success only shows the server's message; the screen stays open
                                // and keeps its values.
                                ToastUtils.showShort(subject.getMsg());
                            }

                            @Override
                            public void onError(Tuple2<Integer, String> error) {
                                ToastUtils.showShort(error._2);
                            }

                            @Override
                            public void onComplete() {
                                // Hides the loading dialog shown before the request, after either
                                // success or error.
                                dismissDialog();
                            }
                        }
                );
    }

    /** 获取律师名片信息 */
    private void getLawyerCardInfo() {
        // The loading dialog stays up until onComplete, whatever the outcome.
        showLoadingDialog();

        LawyerApiIO.getInstance().getLawyerCardAuthDetail(new APIRequestCallback<LawyerCardInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerCardInfoJson subject) {
                setData(subject.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On error the views stay empty, and only the message in the error tuple's second
                // value is shown.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void setData(LawyerCardInfoJson.LawyerCardData cardData) {
        et_l_edt_introduce.setText(cardData.getPersonalProfile());

        tel_l_edt_personal_price.setEditText(cardData.getPersonerMonthMoney());
        tel_l_edt_company_price.setEditText(cardData.getCompanyMonthMoney());

        // Rows from the server are appended in the order received, each with its type, content and
        // result.
        if (!CommonUtils.isEmptyList(cardData.getLawyerCase())) {
            for (LawyerCaseJson.LawyerCaseList caseList : cardData.getLawyerCase()) {
                ll_l_edt_case.addCaseView(
                        caseList.getCaseTypeName(),
                        caseList.getCaseContent(),
                        caseList.getCaseResult()
                );
            }
        } else {
            // With no saved cases, two blank rows are added so the user has rows to fill.
            ll_l_edt_case.addCaseView();
            ll_l_edt_case.addCaseView();
        }
    }

    //endregion

    //region 其他

    /**
     * 解决ScrollView中嵌套EditText导致的滑动问题
     */
    private boolean canVerticalScroll(EditText editText) {
        // 滑动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The difference is how much taller the text is than its visible area, and zero means it
        // fits exactly. Example: a layout height of 400 and a view height of 220 with 10 top and
        // 10 bottom padding give an extent of 200 and a difference of 200; at scrollY 0 the test 0
        // < 199 holds, so the result is true. With a layout height of 100 the difference is -100,
        // both tests fail at scrollY 0, and the result is false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //endregion

    /** 简介字数统计 */
    class OnTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against 150, as in "42/150"; the counter itself does not
            // limit input.
            tv_l_edt_introduce_length.setText(StringUtils.getEditTextLength(s) + "/150");
        }
    }
}
