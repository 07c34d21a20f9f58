/*
 * Models the reply after posting a comment. data echoes the new comment's text, time, author
 * nickname and avatar, plus a comment count, all as Strings. These are the same fields as
 * NewsCommentJson.NewsCommentList, with the count added.
 */
package com.ixvorix.lawyer.entity.user.news;

import com.melrovel.library.entity.BaseJson;

/**
 * 发表评论json
 */

public class SendCommentJson extends BaseJson {

    private SendCommentData data;

    public SendCommentData getData() {
        return data;
    }

    public void setData(SendCommentData data) {
        this.data = data;
    }

    public static class SendCommentData {

        private String avatar;
        private String comment;
        private String comment_time;
        /**
         * Count as text. The accessors follow this field name exactly, so readers must call
         * getCommnet_count.
         */
        private String commnet_count;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public String getCommnet_count() {
            return commnet_count;
        }

        public void setCommnet_count(String commnet_count) {
            this.commnet_count = commnet_count;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
