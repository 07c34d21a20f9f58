/*
 * Reads province.json from the assets with GetJsonDataUtil.getJson and parses it with parseData
 * into provinces holding cities holding area names. It then checks a few known entries and that a
 * missing asset yields an empty list.
 */
package com.melrovel.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrovel.library.pickerview.bean.city.CityJson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 省市区选择（律师认证、发布合作等）的数据：assets/province.json 读出并解析为 省-市-区
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetJsonDataUtilTest {

    @Test
    public void provinceJsonParsesToProvincesCitiesAndAreas() {
        ArrayList<CityJson> provinces = GetJsonDataUtil.parseData(
                GetJsonDataUtil.getJson(RuntimeEnvironment.getApplication(), "province.json"));
        // Only a lower bound on the province count is checked.
        assertTrue(provinces.size() > 30);
        assertEquals("北京市", provinces.get(0).getName());
        // Areas are plain names in each city's area list.
        assertTrue(provinces.get(0).getCity().get(0).getArea().contains("朝阳区"));

        // A missing asset must give an empty list rather than throw.
        assertTrue(GetJsonDataUtil.parseData(GetJsonDataUtil.getJson(RuntimeEnvironment.getApplication(), "missing.json")).isEmpty());
    }
}
