/*
 * Models a single news article. data carries the title, source, creation time, thumbnail, body
 * content and number of comments. Every field is a String, so the comment count must be parsed to
 * an int before any arithmetic, for example "12" to 12.
 */
package com.ixvorix.lawyer.entity.user.news;

import com.melrovel.library.entity.BaseJson;

/**
 * 资讯详情json
 */

public class NewsDetailJson extends BaseJson {

    private NewsDetailData data;

    public NewsDetailData getData() {
        return data;
    }

    public void setData(NewsDetailData data) {
        this.data = data;
    }

    public static class NewsDetailData {

        private String comment_count;
        /**
         * Body content as received. This class does no escaping or trimming.
         */
        private String content;
        private String create_time;
        private String source;
        /**
         * Thumbnail kept as a plain String, and nothing here checks its form.
         */
        private String thumb;
        private String title;

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
