package com.melrovel.library;

/**
 * 基础常量，app 的 Constants 继承于此
 */
public class BaseConstants {

    // 列表每页条数
    public static final int PAGE_SIZE = 10;
    // 双倍分页条数（聊天记录等）
    public static final int PAGE_DOUBLE_SIZE = 20;
}
