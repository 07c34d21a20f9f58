/*
 * Shows a bottom-anchored, full-width dialog that loads a grouped list of fields from the server,
 * flattens it into title rows and selectable rows, and returns the rows the user picked. onAttach
 * resolves the receiver first, then onCreateDialog builds the window and views. initData then
 * creates the adapter before starting the request, so the callback has an adapter to fill. Clicks
 * on selectable rows record positions in the adapter; the confirm button maps those positions back
 * to items, passes them to the listener and dismisses. An optional selection limit travels in the
 * fragment arguments under "keyNumber".
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.recycler.RecyclerViewByScreenHeight;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.consult.ChooseFieldDialogAdapter;
import com.ixvorix.lawyer.common.decoration.ChooseFieldItemDecoration;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.utils.RecyclerUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseFieldDialog extends BaseDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private TextTextArrowLayout ttal_dialog_choose_field_cancel;
    private RecyclerViewByScreenHeight rcv_dialog_choose_field;
    private ChooseFieldDialogAdapter mChooseFieldAdapter;
    private Button btn_dialog_choose_field;
    private ContentLoadingProgressBar progress_dialog_choose_filed;

    private Dialog mDialog;

    private OnChooseFieldListener onChooseFieldListener;

    public static ChooseFieldDialog newInstance() {
        return new ChooseFieldDialog();
    }

    /**
     * The limit goes into the arguments bundle rather than a field, and initAdapter reads it back
     * from there to cap how many rows can be chosen.
     */
    public static ChooseFieldDialog newInstance(int maxNumber) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyNumber", maxNumber);
        ChooseFieldDialog fragment = new ChooseFieldDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority over the host activity. If the chosen one does not
        // implement the interface, the cast fails and is only logged, so onChooseFieldListener
        // stays null and doSure later does nothing.
        try {
            if (getParentFragment() != null) {
                onChooseFieldListener = (OnChooseFieldListener) getParentFragment();
            } else {
                onChooseFieldListener = (OnChooseFieldListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnChooseFieldListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();

        mDialog = new Dialog(mContext, R.style.AddCartDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_field, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Neither an outside touch nor back cancels the dialog, so it closes only through the
        // arrow text or a successful confirm.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity together with MATCH_PARENT width makes the dialog a sheet along the
        // bottom edge, with the content behind dimmed to half.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_choose_field_cancel = (TextTextArrowLayout) view.findViewById(R.id.ttal_dialog_choose_field_cancel);
        rcv_dialog_choose_field = (RecyclerViewByScreenHeight) view.findViewById(R.id.rcv_dialog_choose_field);
        progress_dialog_choose_filed = (ContentLoadingProgressBar) view.findViewById(R.id.progress_dialog_choose_filed);
        btn_dialog_choose_field = (Button) view.findViewById(R.id.btn_dialog_choose_field);

        btn_dialog_choose_field.setOnClickListener(this);

        ttal_dialog_choose_field_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                dismiss();
            }
        });

        // Must run after the findViewById calls, because initAdapter binds to the recycler view
        // and getFieldsList shows the progress bar.
        initData();
        return mDialog;
    }

    private void initData() {
        initAdapter();
        getFieldsList();
    }

    private void initAdapter() {
        mChooseFieldAdapter = new ChooseFieldDialogAdapter(new ArrayList<>());
        mChooseFieldAdapter.setMaxChooseNum(getIntExtra("keyNumber"));
        mChooseFieldAdapter.bindToRecyclerView(rcv_dialog_choose_field);
        // The layout manager receives the adapter's own data list, which dealClassifyList later
        // clears and refills in place rather than replacing.
        rcv_dialog_choose_field.setLayoutManager(RecyclerUtils.getChooseFieldGridLayout(mContext, mChooseFieldAdapter.getData(), false));
        rcv_dialog_choose_field.addItemDecoration(ChooseFieldItemDecoration.getItemDPDecoration());
        mChooseFieldAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_dialog_choose_field) {
            doSure();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns without dismissing when there is no listener, no selection, or every stored position
     * is out of range, so the dialog stays open in those cases.
     */
    private void doSure() {
        if (onChooseFieldListener == null) {
            return;
        }

        if (CommonUtils.isEmptyHashSet(mChooseFieldAdapter.getSelectedField())) {
            return;
        }

        List<ReclassifyJson.ReclassifyList> selectedDataList = new ArrayList<>();

        for (int index : mChooseFieldAdapter.getSelectedField()) {
            // Skips positions that no longer exist, for example a stored index 7 after the list
            // was refilled with only five rows.
            if (CommonUtils.isArrayIndexOutOfBounds(mChooseFieldAdapter.getData(), index)) {
                continue;
            }
            selectedDataList.add(mChooseFieldAdapter.getItem(index));
        }

        if (CommonUtils.isEmptyList(selectedDataList)) {
            return;
        }

        // The single id, code and name come from the first item the selected-position collection
        // yields; the full list carries every picked row.
        onChooseFieldListener.onChooseFieldData(selectedDataList.get(0).getId(), selectedDataList.get(0).getCode(), selectedDataList.get(0).getName(), selectedDataList);

        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItemViewType takes an adapter position that counts header views, so the header count
        // is added. addSelectedField takes the plain data position. Rows of type 2 are selectable,
        // while group titles built with type 1 fall to default and ignore clicks.
        switch (adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)) {
            case 2:
                mChooseFieldAdapter.addSelectedField(position);
                mChooseFieldAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void getFieldsList() {
        // Hidden again in onComplete; on failure the server message in t._2 is shown as a toast.
        progress_dialog_choose_filed.show();
        CommonApiIO.getInstance().getReclassifyList(new APIRequestCallback<ReclassifyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ReclassifyJson model) {
                dealClassifyList(model.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> t) {
                ToastUtils.showShort(t._2);
            }

            @Override
            public void onComplete() {
                progress_dialog_choose_filed.hide();
            }
        });
    }

    /**
     * Flattens groups into one list, e.g. group A with fields a1, a2 and group B with null data
     * becomes [A title, a1, a2, B title]. Each title row copies its group's id, code and name and
     * is marked type 1.
     */
    private void dealClassifyList(List<ReclassifyJson.ReclassifyData> classifyList) {
        // An empty or missing response leaves whatever the adapter already shows untouched.
        if (mChooseFieldAdapter == null || CommonUtils.isEmptyList(classifyList)) {
            return;
        }

        List<ReclassifyJson.ReclassifyList> dataList = new ArrayList<>();

        for (ReclassifyJson.ReclassifyData classifyData : classifyList) {
            // group title row, followed by the group's fields
            ReclassifyJson.ReclassifyList title = new ReclassifyJson.ReclassifyList();
            title.setId(classifyData.getId());
            title.setCode(classifyData.getCode());
            title.setName(classifyData.getName());
            title.setItemType(1);
            dataList.add(title);

            dataList.addAll(classifyData.getData() != null ? classifyData.getData() : new ArrayList<>());
        }

        // Clearing before addData replaces the rows instead of appending to them. Positions
        // selected before a refill still point at the old indexes.
        mChooseFieldAdapter.getData().clear();
        mChooseFieldAdapter.addData(dataList);

        // dataList already holds references to every row, so emptying the response's group list
        // does not affect what the adapter shows.
        classifyList.clear();
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference when the fragment is destroyed.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * Receives the id, code and name of the first selected row plus the whole selected list.
     * Implemented by the parent fragment or host activity, as resolved in onAttach.
     */
    public interface OnChooseFieldListener {
        void onChooseFieldData(String id, String code, String name, List<ReclassifyJson.ReclassifyList> selectedDataList);
    }

}
