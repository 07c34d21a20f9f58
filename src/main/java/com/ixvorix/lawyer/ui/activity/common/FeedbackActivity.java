/*
 * This screen lets the user pick a feedback category, type a message and send both through
 * CommonApiIO. It also loads customer-service contact details and shows them. onInitView binds the
 * widgets, onInitData fills the category grid and starts the contact request, and onInitListener
 * hooks clicks up to widgetClick and onItemClick. The contact request stores the phone number in
 * mTel, which the dial sheet reads, so dialing does nothing until that request has succeeded. Both
 * network calls open a loading dialog and close it in their onComplete callback.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.FeedbackTypeAdapter;
import com.ixvorix.lawyer.entity.common.ServiceContactInfoJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.utils.GetChannelUtil;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 类名称：反馈界面
 */
public class FeedbackActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, AdapterView.OnItemClickListener {

    //views
    private NavigationBarLayout nav_feedback;
    /**
     * The grid shows the feedback categories; which one is selected is tracked inside
     * mFeedbackTypeAdapter, not in this activity.
     */
    private NoScrollGridView gv_feedback_type;
    private EditText et_feedback_content;
    private ImageView iv_feedback_tel;
    private TextView tv_feedback_service_tel;
    private TextView tv_feedback_service_time;
    private TextView tv_feedback_work_time;
    private Button btn_feedback_submit;

    //adapters
    private FeedbackTypeAdapter mFeedbackTypeAdapter;

    /**
     * Counts taps on the service-time text; it goes back to zero each time the channel toast
     * appears.
     */
    private int clickCount = 0;
    /**
     * Holds the service phone number from the contact response; it stays null until that request
     * succeeds.
     */
    private String mTel;

    @Override
    protected void onInitView() {
        nav_feedback = (NavigationBarLayout) findViewById(R.id.nav_feedback);
        gv_feedback_type = (NoScrollGridView) findViewById(R.id.gv_feedback_type);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        iv_feedback_tel = (ImageView) findViewById(R.id.iv_feedback_tel);
        tv_feedback_service_tel = (TextView) findViewById(R.id.tv_feedback_service_tel);
        tv_feedback_service_time = (TextView) findViewById(R.id.tv_feedback_service_time);
        tv_feedback_work_time = (TextView) findViewById(R.id.tv_feedback_work_time);
        btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

        initAdapter();

        getContactInfo();
    }

    private void initAdapter() {

        mFeedbackTypeAdapter = new FeedbackTypeAdapter(mContext);

        // Codes "1" to "6" are the values sent as the feedback type, and each label comes from
        // string resources; code "6" is the catch-all "other" entry.
        mFeedbackTypeAdapter.add(new CodeValue("1",getString(R.string.text_feedback_function)));
        mFeedbackTypeAdapter.add(new CodeValue("2",getString(R.string.text_feedback_content)));
        mFeedbackTypeAdapter.add(new CodeValue("3",getString(R.string.text_feedback_bug)));
        mFeedbackTypeAdapter.add(new CodeValue("4",getString(R.string.text_feedback_ui)));
        mFeedbackTypeAdapter.add(new CodeValue("5",getString(R.string.text_feedback_operate)));
        mFeedbackTypeAdapter.add(new CodeValue("6",getString(R.string.text_other)));


        gv_feedback_type.setAdapter(mFeedbackTypeAdapter);

    }

    @Override
    protected void onInitListener() {

        nav_feedback.setOnNavigationBarClickListener(this);
        gv_feedback_type.setOnItemClickListener(this);

        // Clicks on these three views are handled in widgetClick, which tells them apart by view
        // id.
        iv_feedback_tel.setOnClickListener(this);
        tv_feedback_service_time.setOnClickListener(this);
        btn_feedback_submit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.iv_feedback_tel:

                doDail();

                break;
            case R.id.tv_feedback_service_time:

                // Worked example: taps one to five only raise the count; the sixth tap reaches 6,
                // resets it to 0 and shows the channel value read from the app's metadata.
                clickCount++;

                if(clickCount>=6){
                    clickCount = 0;

                    ToastUtils.showShort(GetChannelUtil.getInstance().getChannelFromMetaData());
                }

                break;
            case R.id.btn_feedback_submit:

                doFeedback();

                break;
        }

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackClick(View v) {
        // The navigation bar's back button closes the screen.
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position with no item is ignored, so the selected index only ever points at an
        // existing entry.
        if(mFeedbackTypeAdapter.getItem(position)==null){
            return;
        }

        mFeedbackTypeAdapter.setCurrentChooseIndex(position);
        // Redraws the grid so the newly chosen category appears selected.
        mFeedbackTypeAdapter.notifyDataSetChanged();
    }

    private void doDail() {

        // Until the contact request has supplied a number, tapping the phone icon shows nothing.
        if(StringUtils.isEmpty(mTel)){
            return;
        }

        ActionSheetDialog dialSheetDialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mTel, ActionSheetDialog.SheetItemColor.Black,
                        which -> {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);

                            Uri data = Uri.parse("tel:" + mTel);
                            intent.setData(data);
                            startActivity(intent);
                        });
        dialSheetDialog.show();

    }

    private void doFeedback() {

        String feedBackContent = StringUtils.getEditTextString(et_feedback_content.getText());
        // Empty content shows a hint and sends no request.
        if (StringUtils.isEmpty(feedBackContent)) {
            ToastUtils.showShort(R.string.text_hint_input_feedback);
            return;
        }

        // If the adapter returns no item for the current index, an empty string is sent as the
        // type code.
        CodeValue feedbackType = mFeedbackTypeAdapter.getItem(mFeedbackTypeAdapter.getCurrentChooseIndex());
        showLoadingDialog();

        CommonApiIO.getInstance().doFeedback(feedbackType == null ? "" : feedbackType.getCode(), feedBackContent, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {

                ToastUtils.showShort(baseJson.getMsg());
                // The text is cleared only on success, so after an error the user can resend
                // without retyping.
                et_feedback_content.setText("");
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second element of the error tuple is the message shown to the user.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // The loading dialog opened before the request is closed here, not in onSuccess or
                // onError.
                dismissDialog();
            }
        });
    }

    private void getContactInfo() {
        showLoadingDialog();

        CommonApiIO.getInstance().getCustomerServiceInfo(new APIRequestCallback<ServiceContactInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ServiceContactInfoJson serviceContactInfoJson) {

                // Saves the number for doDail, so the dial sheet becomes available once this
                // callback has run.
                mTel = serviceContactInfoJson.getData().getTel();

                tv_feedback_service_tel.setText(String.format(getString(R.string.text_format_service_tel),StringUtils.getNullEmptyConvert__(mTel)));

                // The service-time format takes two arguments: the morning period first, then the
                // afternoon.
                tv_feedback_service_time.setText(String.format(getString(R.string.text_format_service_time),StringUtils.getNullEmptyConvert__(serviceContactInfoJson.getData().getServicetime_am()),
                        StringUtils.getNullEmptyConvert__(serviceContactInfoJson.getData().getServicetime_pm())));

                // The working-days text fills the single slot of the work-time format string.
                tv_feedback_work_time.setText(String.format(getString(R.string.text_format_feedback_work_time),StringUtils.getNullEmptyConvert__(serviceContactInfoJson.getData().getWeek())));
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened at the start of getContactInfo.
                dismissDialog();
            }
        });
    }
}
