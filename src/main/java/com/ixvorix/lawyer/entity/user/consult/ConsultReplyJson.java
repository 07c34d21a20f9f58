/*
 * Holds one consultation and its replies. data is a QuesDetailsData with the question's own string
 * fields plus anscntlist, a list of ConsultReplyList replies. Each reply implements
 * MultiItemEntity, so a multi-type adapter picks its layout from getItemType. itemType defaults to
 * 2 and isExpandAll to false, and both can be changed through setters.
 */
package com.ixvorix.lawyer.entity.user.consult;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 咨询详情及回复json
 */

public class ConsultReplyJson extends BaseJson {

    private QuesDetailsData data;

    public QuesDetailsData getData() {
        return data;
    }

    public void setData(QuesDetailsData data) {
        this.data = data;
    }

    public static class QuesDetailsData {

        /**
         * The reply rows, possibly null or empty; each row reports itemType 2 unless setItemType
         * is called on it.
         */
        private List<ConsultReplyList> anscntlist;
        /**
         * A count held as text and set separately from anscntlist, so it need not equal that
         * list's size; parse it before use.
         */
        private String answerCount;
        private String avatar;
        private String content;
        private String createtime;
        private String field_name;
        /**
         * A VIP flag kept as text; compare it with equals and treat null explicitly.
         */
        private String isUserVip;
        private String lawyerLevel;
        private String money;
        private String nickname;
        /**
         * paytype and status are codes stored as strings; nothing here maps them to meanings.
         */
        private String paytype;
        private String status;
        /**
         * Extra content stored next to content; either may be null independently.
         */
        private String supplement_content;
        private String urgent_orderid;
        private String userid;

        public List<ConsultReplyList> getAnscntlist() {
            return anscntlist;
        }

        public void setAnscntlist(List<ConsultReplyList> anscntlist) {
            this.anscntlist = anscntlist;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }

        public String getLawyerLevel() {
            return lawyerLevel;
        }

        public void setLawyerLevel(String lawyerLevel) {
            this.lawyerLevel = lawyerLevel;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSupplement_content() {
            return supplement_content;
        }

        public void setSupplement_content(String supplement_content) {
            this.supplement_content = supplement_content;
        }

        public String getUrgent_orderid() {
            return urgent_orderid;
        }

        public void setUrgent_orderid(String urgent_orderid) {
            this.urgent_orderid = urgent_orderid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * One reply row; besides its string fields it keeps two view-state values, isExpandAll and
     * itemType, starting at false and 2.
     */
    public static class ConsultReplyList implements MultiItemEntity {

        private String answer;
        private String avatar;
        private String createtime;
        private String id;
        private String laywerid;
        /**
         * level and levelid are separate strings; nothing here derives one from the other.
         */
        private String level;
        private String levelid;
        private String nickname;
        private String status;
        /**
         * Changed only through setIsExpandAll and read through isIsExpandAll, so callers must use
         * those exact names.
         */
        private boolean isExpandAll;// 回复内容是否展开
        /**
         * Defaults to 2, so any row never passed to setItemType counts as a reply content row; the
         * other two kinds must be set explicitly, and values outside 1 to 3 are not rejected.
         */
        private int itemType = 2;// 1 回复总数, 2 回复内容, 3 回复者头像列表

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isIsExpandAll() {
            return isExpandAll;
        }

        public void setIsExpandAll(boolean isExpandAll) {
            this.isExpandAll = isExpandAll;
        }

        /**
         * Required by MultiItemEntity; returns the stored itemType, which a multi-type adapter
         * uses to choose the row layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Accepts any int; the caller must pass 1, 2 or 3 to match the kinds listed beside the
         * itemType field.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
