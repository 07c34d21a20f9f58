/*
 * Validation helpers that show a toast and report failure, plus builders of fixed option lists for
 * the lawyer screens: membership privileges, question fee ranges, years of practice and default
 * consultation fields. Each check returns true on failure after already showing its message, so
 * callers only need to return early. Each builder creates a new list per call, so callers may
 * change the result freely.
 */
package com.ixvorix.lawyer.utils;

import android.support.annotation.StringRes;

import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.entity.IconNameIntroduce;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.ScreenQuesMoney;

import java.util.ArrayList;
import java.util.List;

public class CommonUtilsEx extends CommonUtils {

    // 判断参数是否为空
    public static boolean checkParamsFail(String params, @StringRes int commonId) {
        // The caller supplies the message resource, so one helper serves every required field.
        if (StringUtils.isEmpty(params)) {
            ToastUtils.showShort(commonId);
            return true;
        }
        return false;
    }

    // 判断参数是否为空
    public static boolean checkParamsFail(List paramsList, @StringRes int commonId) {
        // Fails when the inherited isEmptyList check reports the list empty, again showing the
        // caller's message.
        if (isEmptyList(paramsList)) {
            ToastUtils.showShort(commonId);
            return true;
        }
        return false;
    }

    // 判断是否不是有效的手机号码
    public static boolean checkMobileFail(String phone) {
        // Uses a fixed message, so any value StringUtils.isPhone rejects produces the same toast.
        if (!StringUtils.isPhone(phone)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return true;
        }
        return false;
    }

    // 获取会员特权列表
    public static List<IconNameIntroduce> getPrivilegeList() {
        List<IconNameIntroduce> list = new ArrayList<>();
        // Each entry pairs an icon with a title and an introduction string resource, in this
        // order.
        list.add(new IconNameIntroduce(R.mipmap.icon_vip_privilege1, R.string.text_vip_privilege1, R.string.text_vip_privilege1_introduce));
        list.add(new IconNameIntroduce(R.mipmap.icon_vip_privilege2, R.string.text_vip_privilege2, R.string.text_vip_privilege2_introduce));
        list.add(new IconNameIntroduce(R.mipmap.icon_vip_privilege3, R.string.text_vip_privilege3, R.string.text_vip_privilege3_introduce));
        list.add(new IconNameIntroduce(R.mipmap.icon_vip_privilege4, R.string.text_vip_privilege4, R.string.text_vip_privilege4_introduce));
        list.add(new IconNameIntroduce(R.mipmap.icon_vip_privilege5, R.string.text_vip_privilege5, R.string.text_vip_privilege5_introduce));
        return list;
    }

    /**
     * 获取默认律师问答筛选金额区间
     */
    public static List<ScreenQuesMoney> getScreenQuesMoney() {
        List<ScreenQuesMoney> list = new ArrayList<>();
        // Ranges are min/max strings; the first entry has both bounds 0, and the last upper bound
        // is a text label rather than a number, so parsing both ends as numbers fails for it.
        list.add(new ScreenQuesMoney("0", "0"));
        list.add(new ScreenQuesMoney("5", "10"));
        list.add(new ScreenQuesMoney("10", "20"));
        list.add(new ScreenQuesMoney("20", "50"));
        list.add(new ScreenQuesMoney("50", "100"));
        list.add(new ScreenQuesMoney("100", "150"));
        list.add(new ScreenQuesMoney("150", "200"));
        list.add(new ScreenQuesMoney("200", "以上"));
        return list;
    }

    public static List<String> getLawyerWorkYearsList() {
        List<String> years = new ArrayList<>();
        // Starts at 1 and stops before 60, giving 59 entries from "1" to "59".
        for (int i = 1; i < 60; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    /**
     * 获取默认律师发布法律咨询默认法律领域信息
     */
    public static List<CodeValue> getConsultPublishDefaultField() {
        List<CodeValue> fieldList = new ArrayList<>();
        fieldList.add(new CodeValue("hyjt", "婚姻家庭"));
        fieldList.add(new CodeValue("laodongjiuye", "劳动纠纷"));
        fieldList.add(new CodeValue("xingshibianhu", "刑事辩护"));
        fieldList.add(new CodeValue("cwjf", "财务纠纷"));
        fieldList.add(new CodeValue("jtsg", "交通事故"));
        fieldList.add(new CodeValue("renshensunhai", "人身损害"));
        fieldList.add(new CodeValue("hetongjiufen", "合同纠纷"));
        // The last field has a null code and a localized label, so consumers must handle a null
        // code; building it needs the App instance to exist.
        fieldList.add(new CodeValue(null, App.getInstance().getApplicationContext().getString(R.string.text_other)));
        return fieldList;
    }
}
