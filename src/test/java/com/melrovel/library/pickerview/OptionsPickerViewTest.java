/*
 * Drives the two wheel pickers through their dialogs. Each test builds a picker, shows it, finds
 * its NumberPicker wheels in the dialog view tree, moves them with scrollTo so change listeners
 * fire, and presses submit. The first test checks that the province, city and district wheels
 * follow one another and report indices. The second checks that the day wheel follows the month's
 * length.
 */
package com.melrovel.library.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.melrovel.library.R;
import com.melrovel.library.pickerview.bean.city.CityBean;
import com.melrovel.library.pickerview.bean.city.CityJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptionsPickerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pickedProvinceCityDistrictReachesListener() {
        // Two provinces; cities and districts are parallel lists indexed by province and then by
        // city.
        ArrayList<CityJson> provinces = new ArrayList<>(Arrays.asList(province("北京市"), province("河北省")));
        ArrayList<ArrayList<String>> cities = new ArrayList<>(Arrays.asList(
                list("北京市"), list("石家庄市", "唐山市")));
        // districts[1][1] is the list for 唐山市, holding 古冶区 at index 2.
        ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(list("东城区", "西城区"))),
                new ArrayList<>(Arrays.asList(list("长安区"), list("路南区", "路北区", "古冶区")))));
        int[] picked = new int[3];
        // The listener copies the three indices into picked.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, (options1, options2, options3, v) -> {
            picked[0] = options1;
            picked[1] = options2;
            picked[2] = options3;
        }).setTitleText("城市选择").build();
        pvOptions.setPicker(provinces, cities, districts);
        pvOptions.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Wheels come in layout order: province, city, district.
        List<NumberPicker> wheels = findWheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertArrayEquals(new String[]{"北京市", "河北省"}, wheels.get(0).getDisplayedValues());
        // Moving the province wheel must refill the city wheel from cities.get(1).
        scrollTo(wheels.get(0), 1);
        assertArrayEquals(new String[]{"石家庄市", "唐山市"}, wheels.get(1).getDisplayedValues());
        // Choosing 唐山市 refills the district wheel from districts.get(1).get(1).
        scrollTo(wheels.get(1), 1);
        assertArrayEquals(new String[]{"路南区", "路北区", "古冶区"}, wheels.get(2).getDisplayedValues());
        scrollTo(wheels.get(2), 2);
        // Submit must report the indices and close the dialog.
        dialog.findViewById(R.id.picker_btn_submit).performClick();

        assertArrayEquals(new int[]{1, 1, 2}, picked);
        // The reported indices map back into the caller's nested lists.
        assertEquals("古冶区", districts.get(picked[0]).get(picked[1]).get(picked[2]));
        assertFalse(pvOptions.isShowing());
    }

    @Test
    public void pickedDateReachesListenerWithinMonthLength() {
        Calendar start = Calendar.getInstance();
        // January 31 at the current time of day; the range runs ten years from it.
        start.set(2026, Calendar.JANUARY, 31);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.YEAR, 10);
        Date[] picked = new Date[1];
        // Only year, month and day are shown, which gives three wheels.
        TimePickerView pvTime = new TimePickerView.Builder(activity)
                .setDate(start)
                .setRangDate(start, end)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.setTimeSelectListener((date, v) -> picked[0] = date);
        pvTime.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = findWheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(3, wheels.size());
        // 2026-01-31 选到 2 月，日最多 28
        scrollTo(wheels.get(1), Calendar.FEBRUARY);
        // Month wheel values follow Calendar's 0-based months, and the day wheel must be rebuilt
        // for February instead of keeping January's 31.
        assertEquals(28, wheels.get(2).getMaxValue());
        dialog.findViewById(R.id.picker_btn_submit).performClick();

        Calendar result = Calendar.getInstance();
        result.setTime(picked[0]);
        assertEquals(2026, result.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, result.get(Calendar.MONTH));
        // Day 31 no longer fits, so the reported day is clamped to the last day of the month.
        assertEquals(28, result.get(Calendar.DAY_OF_MONTH));
    }

    // 像手指滚动一样改值（会回调 OnValueChangeListener）
    private static void scrollTo(NumberPicker wheel, int value) {
        // Public setValue passes false for the notify flag; calling the private setValueInternal
        // with true is what fires OnValueChangeListener, so this relies on NumberPicker keeping
        // that private method.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /**
     * Depth-first in child order; a NumberPicker's own children are not searched.
     */
    private static List<NumberPicker> findWheels(View view, List<NumberPicker> result) {
        if (view instanceof NumberPicker) {
            result.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), result);
            }
        }
        return result;
    }

    private static CityJson province(String name) {
        CityJson cityJson = new CityJson();
        cityJson.setName(name);
        // The city wheel takes its entries from the separate cities list, as the assertions show,
        // so each province gets an empty city list.
        cityJson.setCity(new ArrayList<CityBean>());
        return cityJson;
    }

    private static ArrayList<String> list(String... items) {
        // Returns a mutable ArrayList, matching the parameter types setPicker takes.
        return new ArrayList<>(Arrays.asList(items));
    }
}
