/*
 * Immutable pair whose two values are exposed as public final fields.
 */
package com.melrovel.library.io.tuple;

/**
 * 二元组：接口回调中携带 (错误码, 信息) 等成对数据
 */
public class Tuple2<A, B> {

    public final A _1;
    public final B _2;

    public Tuple2(A a, B b) {
        this._1 = a;
        this._2 = b;
    }
}
