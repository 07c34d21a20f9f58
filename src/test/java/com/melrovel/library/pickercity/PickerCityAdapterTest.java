/*
 * Tests the city picker's two adapters. The first test puts five cities into a PickerCityAdapter
 * inside an IndexableLayout with two header sections. It then checks the index letters, which rows
 * sit under which letter, and the positions a row click reports, reading rows by laying the
 * adapter out in a fresh RecyclerView. The second test runs the SearchCityAdapter filter with
 * several keys and reads the matches from the list the adapter fills.
 */
package com.melrovel.library.pickercity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.library.entity.CityEntity;
import com.melrovel.library.pickercity.adapter.PickerCityAdapter;
import com.melrovel.library.pickercity.adapter.SearchCityAdapter;
import com.melrovel.library.pickercity.adapter.SimpleHeaderAdapter;
import com.melrovel.library.pickercity.view.IndexableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerCityAdapterTest {

    /**
     * Built per test instance, so each test has a new resumed Activity to host views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Input order is 上海, 北京, 重庆, 安庆, 包头; the original positions reported by clicks index into this
     * order, so 重庆 is 2.
     */
    private List<CityEntity> cities() {
        List<CityEntity> list = new ArrayList<>();
        for (String name : new String[]{"上海", "北京", "重庆", "安庆", "包头"}) {
            list.add(new CityEntity(name));
        }
        return list;
    }

    @Test
    public void citiesAreGroupedByLetterBelowHeaders() {
        PickerCityAdapter adapter = new PickerCityAdapter(activity);
        IndexableLayout layout = new IndexableLayout(activity);
        layout.setLayoutManager(new LinearLayoutManager(activity));
        layout.setAdapter(adapter);
        layout.setCompareMode(0);
        List<CityEntity> cities = cities();
        adapter.setDatas(cities, null);
        layout.addHeaderAdapter(new SimpleHeaderAdapter<>(adapter, "全", "全国", Collections.singletonList(new CityEntity("全国"))));
        layout.addHeaderAdapter(new SimpleHeaderAdapter<>(adapter, "定", "当前城市", Collections.singletonList(new CityEntity("定位中..."))));

        // Headers come before letters, the one added last listed first; letters are sorted, with
        // 安庆 giving A and 上海 giving S.
        assertEquals(Arrays.asList("定", "全", "A", "B", "C", "S"), adapter.getIndexes());
        // 重庆按 chong 归入 C
        int position = adapter.getPositionOfIndex("C") + 1;
        // getPositionOfIndex gives the letter's title row, so the first city under it sits one
        // position later.
        assertEquals("重庆", rowText(adapter, position));
        // Under B the test requires 北京 before 包头, their order in cities(), although baotou sorts
        // before beijing.
        assertEquals("北京", rowText(adapter, adapter.getPositionOfIndex("B") + 1));
        assertEquals("包头", rowText(adapter, adapter.getPositionOfIndex("B") + 2));

        // The array lets the lambda store values the test reads afterwards.
        int[] clicked = new int[2];
        adapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            clicked[0] = originalPosition;
            clicked[1] = currentPosition;
        });
        // A city row reports its index in cities(), here 2.
        rowView(adapter, position).itemView.performClick();
        assertEquals(2, clicked[0]);
        // Position 1 lies in the first header section; its entry reports -1 instead of an index
        // into cities().
        rowView(adapter, 1).itemView.performClick();
        assertEquals(-1, clicked[0]);
    }

    @Test
    public void searchMatchesNameFullPinyinAndInitials() {
        List<CityEntity> items = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // cities() is the source to search; items is the list the adapter fills with matches.
        SearchCityAdapter adapter = new SearchCityAdapter(activity, cities(), items);
        adapter.setOnNoResultListener(new SearchCityAdapter.OnSearchResultListener() {
            @Override
            public void onSelectedCity(String id, String city) {
            }

            @Override
            public void noResult(int count) {
                // Called after every filter run with the match count, not only when there are
                // none, as the expected counts 1, 1, 2, 0 show.
                counts.add(count);
            }
        });

        // "bj" matches by pinyin initials, "chongq" by a full-pinyin prefix, "庆" by the name
        // itself in input order, and "xyz" by nothing.
        assertEquals(Collections.singletonList("北京"), search(adapter, "bj", items, counts));
        assertEquals(Collections.singletonList("重庆"), search(adapter, "chongq", items, counts));
        assertEquals(Arrays.asList("重庆", "安庆"), search(adapter, "庆", items, counts));
        assertEquals(Collections.emptyList(), search(adapter, "xyz", items, counts));
        assertEquals(Arrays.asList(1, 1, 2, 0), counts);
    }

    private List<String> search(SearchCityAdapter adapter, String key, List<CityEntity> items, List<Integer> counts) {
        int before = counts.size();
        // android.widget.Filter filters on a worker thread and publishes on the main thread, so
        // the helper must wait and idle the main looper.
        adapter.getFilter().filter(key);
        // Polls up to 200 times at 10 ms, about 2 s, until noResult adds a count; on timeout it
        // returns whatever items holds.
        for (int i = 0; i < 200 && counts.size() == before; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (CityEntity entity : items) {
            names.add(entity.getName());
        }
        return names;
    }

    private RecyclerView.ViewHolder rowView(PickerCityAdapter adapter, int position) {
        // A new RecyclerView on each call, shown through setContentView, so the adapter binds rows
        // when it is laid out.
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(recyclerView);
        activity.setContentView(parent);
        // findViewHolderForAdapterPosition only finds laid-out rows and returns null otherwise, so
        // a tall exact size is measured and laid out first.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 5000);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String rowText(PickerCityAdapter adapter, int position) {
        // Rows must be TextViews, or this cast fails.
        return ((TextView) rowView(adapter, position).itemView).getText().toString();
    }
}
