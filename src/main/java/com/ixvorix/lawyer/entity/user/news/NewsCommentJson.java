/*
 * Models one page of comments on a news item. data holds the comment list and last_id, a String
 * returned alongside the list. Each comment carries the author's nickname and avatar, the comment
 * text and its time, all as Strings.
 */
package com.ixvorix.lawyer.entity.user.news;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 资讯评论json
 */

public class NewsCommentJson extends BaseJson {

    private NewsCommentData data;

    public NewsCommentData getData() {
        return data;
    }

    public void setData(NewsCommentData data) {
        this.data = data;
    }

    public static class NewsCommentData {

        /**
         * Text value that is null when the response omits it, so check it before passing it on.
         */
        private String last_id;
        /**
         * May be null or empty, and callers should handle both before iterating.
         */
        private List<NewsCommentList> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<NewsCommentList> getList() {
            return list;
        }

        public void setList(List<NewsCommentList> list) {
            this.list = list;
        }
    }

    public static class NewsCommentList {

        private String avatar;
        private String comment;
        /**
         * Time as text. No format is imposed here, so display code shows or parses it as received.
         */
        private String comment_time;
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
