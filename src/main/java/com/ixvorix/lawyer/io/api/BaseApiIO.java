package com.ixvorix.lawyer.io.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * Description 接口类基类: 各接口方法填写的请求参数
 */
public class BaseApiIO {

    // 请求参数, 每次请求前 clear 后按添加顺序填写
    protected final Map<String, String> paramsMap = new LinkedHashMap<>();

}
