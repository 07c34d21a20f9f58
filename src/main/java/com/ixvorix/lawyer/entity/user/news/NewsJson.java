/*
 * Models a news list response. data holds a list of NewsList entries, each with an id, title,
 * source, creation time and thumbnail. Unlike NewsDetailJson, these entries carry no body text or
 * comment count.
 */
package com.ixvorix.lawyer.entity.user.news;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 资讯列表json
 */

public class NewsJson extends BaseJson {

    private NewsData data;

    public NewsData getData() {
        return data;
    }

    public void setData(NewsData data) {
        this.data = data;
    }

    public static class NewsData {

        /**
         * Null when absent, so check it before iterating.
         */
        private List<NewsList> list;

        public List<NewsList> getList() {
            return list;
        }

        public void setList(List<NewsList> list) {
            this.list = list;
        }
    }

    /**
     * Despite the name, each instance is one entry of the list. id is the only field that
     * identifies it.
     */
    public static class NewsList {

        private String create_time;
        /**
         * The id is kept as text, so compare it with equals rather than by numeric value.
         */
        private String id;
        private String source;
        private String thumb;
        private String title;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
