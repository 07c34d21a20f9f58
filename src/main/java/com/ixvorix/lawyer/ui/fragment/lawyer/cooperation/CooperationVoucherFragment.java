/*
 * Lets a lawyer attach a courier voucher, made of a tracking number and one photo, to a
 * cooperation order, or, in view-only mode, see the voucher already on file. The mode and the
 * order id come from the arguments set by newInstance and are read in onInitData. In edit mode a
 * tap on the picture opens the album picker. The chosen file comes back through onActivityResult
 * to doUpload, which uploads it and keeps the returned server path in mPicUrl. doSubmit then sends
 * the order id, the typed number and mPicUrl. In view mode the voucher is fetched from the server,
 * and a tap on the picture previews mPicUrl.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.UploadImageJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationVoucherJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.plugin.image.PicturePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CooperationVoucherFragment extends BaseFragment {

    //申请异地协作的订单ID
    private String mOfferId;
    /**
     * Request code checked in onActivityResult; only a result carrying 1 together with RESULT_OK
     * leads to an upload.
     */
    private final int REQ_MODIFY_AVATAR_CODE = 1;
    /**
     * True for view-only mode: the number field is disabled, the submit button is hidden, and a
     * picture tap previews instead of picking.
     */
    private boolean isLookVoucher;
    /**
     * Built on the first pick and reused afterwards; single selection, so the picker is asked for
     * one photo.
     */
    private PickImageHelper.PickImageOption pickImgOption;
    /**
     * Server path of the voucher picture, set either by a finished upload or by the fetched
     * voucher info; submit sends it and preview shows it. It stays null until one of those
     * succeeds.
     */
    private String mPicUrl;
    private EditText et_cooperation_voucher_express_no;
    private ImageView iv_cooperation_voucher_pic;
    private Button btn_cooperation_voucher_submit;

    /**
     *
     * @param type   异地协作类型
     * @param offerId 申请异地协作的订单id
     * @param isLook 是否仅查看凭证
     */
    public static CooperationVoucherFragment newInstance(String type,String offerId,boolean isLook){
        // These three keys must match the ones onInitData reads back; for example an offer id
        // stored under "keyId" ends up in mOfferId.
        Bundle bundle = new Bundle();
        bundle.putString("keyCooperationType",type);
        bundle.putString("keyId",offerId);
        bundle.putBoolean("keyBoolean",isLook);
        CooperationVoucherFragment fragment = new CooperationVoucherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_voucher;
    }

    @Override
    protected void onInitView(View view) {
        et_cooperation_voucher_express_no = (EditText) view.findViewById(R.id.et_cooperation_voucher_express_no);
        iv_cooperation_voucher_pic = (ImageView) view.findViewById(R.id.iv_cooperation_voucher_pic);
        btn_cooperation_voucher_submit = (Button) view.findViewById(R.id.btn_cooperation_voucher_submit);
    }

    @Override
    protected void onInitData() {
        mOfferId = getStringArguments("keyId");
        isLookVoucher = getBooleanArguments("keyBoolean");
        String type = getStringArguments("keyCooperationType");
        boolean isConsult = "1".equals(type);

        // The server fetch runs only in view mode; edit mode starts with an empty form.
        if(isLookVoucher){
            et_cooperation_voucher_express_no.setEnabled(false);
            btn_cooperation_voucher_submit.setVisibility(View.GONE);
            //根据申请协作的offerId 获取协作凭证证明信息
            getCooperationVoucherInfo();
        }else{
            et_cooperation_voucher_express_no.setEnabled(true);
            btn_cooperation_voucher_submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInitListener() {
        iv_cooperation_voucher_pic.setOnClickListener(this);
        btn_cooperation_voucher_submit.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_cooperation_voucher_pic:
                // One image view serves both modes: view mode previews the stored picture, edit
                // mode picks a new one.
                if(isLookVoucher){
                    previewPic();
                }else {
                    //上传快递凭证
                    initPickerImage();
                }
                break;

            case R.id.btn_cooperation_voucher_submit:
                //提交凭证
                doSubmit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any result other than RESULT_OK, is ignored, so mPicUrl keeps its
        // previous value.
        if(resultCode == Activity.RESULT_OK && requestCode == REQ_MODIFY_AVATAR_CODE){
            doUpload(data);
        }
    }

    /**
     * 提交协作凭证证明
     */
    private void doSubmit(){
        // Without an order id the toast is shown and nothing is sent.
        if(StringUtils.isEmpty(mOfferId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        // The tracking number is sent as typed, together with whatever mPicUrl holds at this
        // moment.
        String expressNo = StringUtils.getEditTextString(et_cooperation_voucher_express_no.getText());
        CooperationApiIO.getInstance().doCooperationSubmitVoucher(mOfferId,expressNo,mPicUrl, new APIRequestCallback<BaseJson, Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                // On success the server message is shown, then setResult(1) and finish() are
                // called; on error only the message is shown and the form stays as it is.
                ToastUtils.showShort(json.getMsg());
                setResult(1);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer,String> resultAPIException) {
                ToastUtils.showShort(resultAPIException._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 浏览图片
     */
    private void previewPic(){
        // There is nothing to show until a picture path is known, e.g. while the voucher fetch is
        // still pending or after it found no upload.
        if(StringUtils.isEmpty(mPicUrl)) return;
        List<String> list = new ArrayList<>();
        list.add(mPicUrl);

        Intent intent = new Intent(mContext,PicturePreviewActivity.class);

        // The single URL is passed as a list under "keyUrl"; the cast holds because list was
        // created as an ArrayList.
        intent.putStringArrayListExtra("keyUrl", (ArrayList<String>) list);

        startActivity(intent);
    }

    /**
     * 上传图片
     * @param data 图片选择器返回的数据
     */
    private void doUpload(Intent data) {
        if (data == null) {
            return;
        }
        String newAvatarFile = null;
        // The picker result comes in one of two shapes: with "from_local" true, a "photo_list" of
        // PhotoInfo from which only the first entry is used; otherwise a single path under
        // "file_path".
        boolean isFromLocal = data.getBooleanExtra("from_local", false);

        if (!isFromLocal) {
            newAvatarFile = data.getStringExtra("file_path");
        } else {
            List<PhotoInfo> photoList = (List<PhotoInfo>) data.getSerializableExtra("photo_list");

            if (!CommonUtils.isEmptyList(photoList)) {
                newAvatarFile = photoList.get(0).getAbsolutePath();
            }
        }

        // Returns before any dialog is shown when no path was found, e.g. for an empty photo list.
        if(StringUtils.isEmpty(newAvatarFile)) return;

        File file = new File(newAvatarFile);

        showLoadingDialog(R.string.text_uploading_dot);
        // Progress updates are ignored; the loading dialog stays until onComplete dismisses it,
        // whether the upload succeeded or failed.
        CommonApiIO.getInstance().uploadImage(file,(current, total, speed, isDone)->{
        }, new APIRequestCallback<UploadImageJson, Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(UploadImageJson json) {
                // Only the first returned file's path is kept; an empty list leaves both mPicUrl
                // and the shown picture unchanged.
                if(CommonUtils.isEmptyList(json.getData().getList())) return;

                mPicUrl = json.getData().getList().get(0).getFile_path();

                GlideUtils.loadSquareImage(mContext,iv_cooperation_voucher_pic,mPicUrl);
            }

            @Override
            public void onError(Tuple2<Integer,String> resultAPIException) {
                ToastUtils.showShort(resultAPIException._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }


    /**
     * Loads the stored voucher for mOfferId in view mode and fills in the picture and the tracking
     * number.
     */
    private void getCooperationVoucherInfo() {
        if(StringUtils.isEmpty(mOfferId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        CooperationApiIO.getInstance().getCooperationVoucherInfo(mOfferId, new APIRequestCallback<CooperationVoucherJson, Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(CooperationVoucherJson json) {
                // An isupload value of "1" means a voucher is on file; any other value, including
                // null, only shows a toast and leaves the form empty.
                if("1".equals(json.getData().getIsupload())){
                    mPicUrl = json.getData().getPic();
                    GlideUtils.loadSquareImage(mContext,iv_cooperation_voucher_pic,mPicUrl);

                    et_cooperation_voucher_express_no.setText(json.getData().getOrderno());
                }else {
                    //提示用户没上传凭证
                    ToastUtils.showShort(R.string.text_lawyer_not_upload_voucher);
                }
            }

            @Override
            public void onError(Tuple2<Integer,String> resultAPIException) {
                ToastUtils.showShort(resultAPIException._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 图片选择器
     */
    private void initPickerImage(){
        // Created once per fragment instance and reused on later picks.
        if(pickImgOption == null){
            pickImgOption = new PickImageHelper.PickImageOption();
            pickImgOption.multiSelect = false;
        }

        PickImageHelper.pickImageFromAlbum(mContext,1,pickImgOption);
    }
}
