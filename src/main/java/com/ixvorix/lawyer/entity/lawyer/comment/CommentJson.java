/*
 * Response body whose data bundles summary counts, all, count_good, count_bad and medium_review,
 * with a list of comment entries. Counts are strings, so a caller parses them before arithmetic:
 * all "20" and count_good "15" give 15 / 20 = 75% only after conversion. Nothing here checks that
 * the counts agree with each other or with the list size.
 */
package com.ixvorix.lawyer.entity.lawyer.comment;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 律师评价json
 */

public class CommentJson extends BaseJson {

    private CommentData data;

    public CommentData getData() {
        return data;
    }

    public void setData(CommentData data) {
        this.data = data;
    }

    public static class CommentData {

        private String all;
        private String count_bad;
        private String count_good;
        /**
         * May be null or empty regardless of the counts, so check it before binding rows.
         */
        private List<CommentList> list;
        private String medium_review;

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getCount_bad() {
            return count_bad;
        }

        public void setCount_bad(String count_bad) {
            this.count_bad = count_bad;
        }

        public String getCount_good() {
            return count_good;
        }

        public void setCount_good(String count_good) {
            this.count_good = count_good;
        }

        public List<CommentList> getList() {
            return list;
        }

        public void setList(List<CommentList> list) {
            this.list = list;
        }

        public String getMedium_review() {
            return medium_review;
        }

        public void setMedium_review(String medium_review) {
            this.medium_review = medium_review;
        }
    }

    /**
     * Declared at the outer level, not inside CommentData, so it is named CommentJson.CommentList.
     */
    public static class CommentList {

        private String avatar;
        private String content;
        private String createtime;
        private String nickname;
        /**
         * Score as text; a rating display parses it, for example "4.5" to 4.5f, and handles null
         * or non-numeric values.
         */
        private String score;

        /**
         * Returned as stored, with no StringUtilsEx.getImageUrl call.
         */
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
