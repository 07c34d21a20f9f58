/*
 * Callback contract with a single no-argument method, onNeedSetResult, for implementers to
 * provide.
 */
package com.ixvorix.lawyer.common.listener;

public interface OnNeedSetResultListener {

    void onNeedSetResult();
}
