/*
 * Lets the user pick a date and time with up to six wheels, one per field in FIELDS order from
 * year to second, shown according to the type flags. A private Calendar holds the current value:
 * each wheel change writes its field and then re-clamps every later field against the optional
 * start and end bounds through bindFrom. getLimit narrows a field to a bound only while all
 * earlier fields equal that bound's fields. Submit hands the Calendar's Date to the listener.
 */
package com.melrovel.library.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年 月 日 时 分 秒，setType 决定显示哪几列
 */
public class TimePickerView extends BasePickerView {

    /**
     * Index i of type, labels and mWheels refers to FIELDS[i], and bindFrom relies on larger units
     * coming first.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private Calendar date, startDate, endDate;
        /**
         * By default only year, month and day are shown.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"", "", "", "", "", ""};
        private String title;
        private boolean centerLabel = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * true 单位只在滚轮旁显示一次，false 每一项都带单位
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private OnTimeSelectListener mListener;
    private Calendar mDate, mStartDate, mEndDate;
    private boolean[] mType;
    private String[] mLabels;
    private boolean mCenterLabel;
    /**
     * One slot per field; hidden columns stay null, yet bindFrom still clamps their fields.
     */
    private NumberPicker[] mWheels;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.title);
        // Cloned so wheel changes never alter the Calendar passed to the builder.
        mDate = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        mStartDate = builder.startDate;
        mEndDate = builder.endDate;
        mType = builder.type;
        mLabels = builder.labels;
        mCenterLabel = builder.centerLabel;
    }

    public void setTimeSelectListener(OnTimeSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onBindWheels() {
        if (mWheels == null) {
            mWheels = new NumberPicker[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++) {
                // A type array shorter than six hides the missing trailing fields.
                if (i < mType.length && mType[i]) {
                    mWheels[i] = createWheel(i);
                }
            }
        }
        bindFrom(0);
    }

    private NumberPicker createWheel(final int index) {
        NumberPicker wheel = addWheel();
        final String label = mLabels[index] != null ? mLabels[index] : "";
        // Calendar months run 0 to 11, so the month wheel displays value + 1; a stored 0 shows as
        // 1.
        final int offset = FIELDS[index] == Calendar.MONTH ? 1 : 0;
        wheel.setFormatter(value -> (value + offset) + (mCenterLabel ? "" : label));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setField(FIELDS[index], newVal);
            // Later columns are re-clamped because their ranges depend on this one, such as the
            // day count after a month change.
            bindFrom(index + 1);
        });
        // A centered label is a separate TextView added after the wheel instead of text on each
        // item.
        if (mCenterLabel && label.length() > 0) {
            TextView tv_label = new TextView(mContext);
            tv_label.setText(label);
            ll_picker_wheels.addView(tv_label);
        }
        return wheel;
    }

    // 从第 from 列起按范围修正日期并刷新滚轮
    private void bindFrom(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int min = getLimit(i, mStartDate, true);
            int max = getLimit(i, mEndDate, false);
            // Clamp example: with min 3 and max 10, a stored 12 becomes 10 and a stored 1 becomes
            // 3.
            int value = Math.max(min, Math.min(max, mDate.get(FIELDS[i])));
            setField(FIELDS[i], value);
            if (mWheels[i] != null) {
                // Math.min keeps the wheel's min from exceeding its max when the start bound lies
                // after the end bound.
                mWheels[i].setMinValue(Math.min(min, max));
                mWheels[i].setMaxValue(max);
                mWheels[i].setValue(value);
                mWheels[i].setWrapSelectorWheel(false);
            }
        }
    }

    // 上级各列与边界日期相同时，本列以边界为限
    private int getLimit(int index, Calendar bound, boolean isMin) {
        int field = FIELDS[index];
        // Without a matching bound the limits come from the date's own calendar, e.g. a day
        // maximum of 29 in a leap-year February.
        int limit = isMin ? mDate.getActualMinimum(field) : mDate.getActualMaximum(field);
        if (bound == null) {
            return limit;
        }
        // If the start bound's year and month equal the chosen ones, the day minimum is the
        // bound's day; once the month differs, it falls back to the field's actual minimum.
        for (int i = 0; i < index; i++) {
            if (mDate.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return limit;
            }
        }
        return bound.get(field);
    }

    // 改年月时先把日放到1号，避免 31 号跳到下个月
    private void setField(int field, int value) {
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        if (field == Calendar.DAY_OF_MONTH) {
            mDate.set(field, value);
            return;
        }
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(field, value);
        // The day is restored but capped at the new month's length, so 31 becomes 30 on a 30-day
        // month.
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null) {
            // The time includes every field, hidden ones too, as clamped by bindFrom.
            mListener.onTimeSelect(mDate.getTime(), v);
        }
    }
}
