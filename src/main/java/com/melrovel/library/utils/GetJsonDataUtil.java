/*
 * Reads a text file from the app's assets and parses it with fastjson as a JSON array of CityJson.
 * Each step logs failures and returns an empty string or list instead of throwing, so getJson
 * output can be passed straight to parseData.
 */
package com.melrovel.library.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.pickerview.bean.city.CityJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 中的省市 json 数据
 */
public class GetJsonDataUtil {

    /**
     * 读取 assets 文件内容，失败返回空字符串
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream. The bytes are
            // decoded as UTF-8 only after all are read, so a multi-byte character split across
            // chunks stays intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("读取" + fileName + "失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * 解析省市数据
     */
    public static ArrayList<CityJson> parseData(String result) {
        ArrayList<CityJson> list = new ArrayList<>();
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            List<CityJson> data = JSON.parseArray(result, CityJson.class);
            if (data != null) {
                // Copying into a fresh ArrayList gives callers a list that is never null, even
                // when parseArray returns null.
                list.addAll(data);
            }
        } catch (Exception e) {
            LogUtils.e("省市数据解析失败: " + e.getMessage());
        }
        return list;
    }
}
