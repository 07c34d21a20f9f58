/*
 * Shows one to three linked wheels built from nested lists, such as province, city and district.
 * setPicker stores the lists; on the first show the wheels are created according to which lists
 * are non-null, and that wheel count then stays fixed. Changing wheel one rebinds wheel two, which
 * rebinds wheel three, each child list taken from the parent's selected index. Submit reports the
 * selected indices, with 0 for absent wheels.
 */
package com.melrovel.library.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.melrovel.library.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * 条件选择器：一级列表，或省市区这样的三级联动列表
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OnOptionsSelectListener mListener;
    private List<?> mOptions1;
    /**
     * Indexed by the first wheel's position; mOptions3 is indexed by the first, then the second.
     */
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;
    /**
     * Created once, so later setPicker calls with a different depth do not add or remove wheels.
     */
    private NumberPicker wv_option1, wv_option2, wv_option3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title);
        this.mListener = builder.listener;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.mOptions1 = options1;
        this.mOptions2 = options2;
        this.mOptions3 = options3;
    }

    @Override
    protected void onBindWheels() {
        if (wv_option1 == null) {
            wv_option1 = addWheel();
            wv_option1.setOnValueChangedListener((picker, oldVal, newVal) -> bindOption2());
            if (mOptions2 != null) {
                wv_option2 = addWheel();
                wv_option2.setOnValueChangedListener((picker, oldVal, newVal) -> bindOption3());
            }
            // The third wheel needs both lists, since its items are found through the second
            // wheel's index.
            if (mOptions2 != null && mOptions3 != null) {
                wv_option3 = addWheel();
            }
        }
        setWheelTexts(wv_option1, getTexts(mOptions1));
        // Starts the cascade so the lower wheels match the first wheel's current position.
        bindOption2();
    }

    // 一级变化时刷新二级
    private void bindOption2() {
        if (wv_option2 != null) {
            // If the parent index has no entry, getItem yields null and the wheel shows a single
            // blank item.
            setWheelTexts(wv_option2, getTexts(getItem(mOptions2, wv_option1.getValue())));
        }
        bindOption3();
    }

    // 二级变化时刷新三级
    private void bindOption3() {
        if (wv_option3 != null) {
            List<?> cities = getItem(mOptions3, wv_option1.getValue());
            // Two-step lookup: indices (1, 2) take the third wheel's items from
            // mOptions3.get(1).get(2).
            setWheelTexts(wv_option3, getTexts((List<?>) getItem(cities, wv_option2.getValue())));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null) {
            mListener.onOptionsSelect(wv_option1.getValue(),
                    wv_option2 != null ? wv_option2.getValue() : 0,
                    wv_option3 != null ? wv_option3.getValue() : 0, v);
        }
    }

    private static <E> E getItem(List<? extends E> list, int index) {
        // Null for a null list or an index past the end; getTexts turns that into an empty array.
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static String[] getTexts(List<?> items) {
        if (items == null) {
            items = Collections.emptyList();
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            // Items implementing IPickerViewData show their picker text; others use
            // String.valueOf, so a null item shows "null".
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
