/*
 * Holds the settings for a general-purpose dialog as a Serializable bean whose setters return
 * this, so calls chain, as in new DialogParams().setTitle(t).setContent(c).setShowCancel(false).
 * Every field is a primitive or a String, so it serializes without extra code. Defaults are: title
 * 提示, title and cancel shown, contentCenter true, not cancelled by touching outside, title size 16
 * and content size 13. content, the button texts and params stay null, and the colors and maxWidth
 * stay 0, until set.
 */
package com.melrovel.library.entity;

import java.io.Serializable;

/**
 * 通用对话框配置类
 */
public class DialogParams implements Serializable {

    /**
     * -1 unless setType is called; this class attaches no meaning to the value.
     */
    private int type = -1;
    private String title = "提示";
    /**
     * content, cancelText and sureText start as null and are never checked here.
     */
    private String content;
    private String cancelText;
    private String sureText;
    /**
     * A free-form string carried along with the settings; nothing in this class reads it.
     */
    private String params;

    // 对话框属性设置
    private boolean showTitle = true;
    private boolean showCancel = true;
    private boolean contentCenter = true;
    private boolean canceledOnTouchOutside = false;

    // 文字属性设置
    private int titleColor;
    /**
     * Together with titleColor, stays 0 until a setter runs.
     */
    private int contentColor;
    /**
     * Plain numbers; this class defines no unit for them.
     */
    private int titleSize = 16;
    private int contentSize = 13;
    // 配置对话框最大尺寸
    private int maxWidth;

    public int getType() {
        return type;
    }

    /**
     * Like every setter here, stores the argument unchecked and returns this for chaining.
     */
    public DialogParams setType(int type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    public String getParams() {
        return params;
    }

    public DialogParams setParams(String params) {
        this.params = params;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public DialogParams setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public String getSureText() {
        return sureText;
    }

    public DialogParams setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public DialogParams setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public DialogParams setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public boolean isContentCenter() {
        return contentCenter;
    }

    public DialogParams setContentCenter(boolean contentCenter) {
        this.contentCenter = contentCenter;
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public DialogParams setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getContentColor() {
        return contentColor;
    }

    public DialogParams setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public DialogParams setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public int getContentSize() {
        return contentSize;
    }

    public DialogParams setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public DialogParams setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public DialogParams setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }
}
