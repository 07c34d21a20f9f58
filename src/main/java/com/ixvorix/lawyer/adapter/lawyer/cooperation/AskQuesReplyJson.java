/*
 * Holds a response body whose data is a list of reply entries, each a bean of seven strings filled
 * through its setters. Only the avatar getter changes its value on the way out; every other getter
 * returns exactly what its setter stored.
 */
package com.ixvorix.lawyer.adapter.lawyer.cooperation;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * 请教问题的回答列表
 */
public class AskQuesReplyJson extends BaseJson {

    /**
     * Null until setData is called, so a caller must check it before iterating or taking its size.
     */
    private List<AskQuesReplyList> data;

    public List<AskQuesReplyList> getData() {
        return data;
    }

    public void setData(List<AskQuesReplyList> data) {
        this.data = data;
    }

    public static class AskQuesReplyList {
        private String offerid;
        private String avatar;
        private String nickname;
        private String institution;
        private String content;
        private String createtime;
        private String ischoose;    // 1已采纳

        public String getOfferid() {
            return offerid;
        }

        public void setOfferid(String offerid) {
            this.offerid = offerid;
        }

        public String getAvatar() {
            // Returns the stored value passed through StringUtilsEx.getImageUrl, so it may differ
            // from what setAvatar received; copying it into another item through getAvatar and
            // setAvatar would run that conversion again on the next read.
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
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

        public String getIschoose() {
            return ischoose;
        }

        public void setIschoose(String ischoose) {
            this.ischoose = ischoose;
        }
    }
}
