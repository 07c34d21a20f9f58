/*
 * 替身（stand-in）：应用后端服务器的“法律头条与评论”接口组。文章由后台发布（这里是 StandInServer.publishNews），
 * 评论由用户发表，按游标 id / last_id 分页。频道 1 “推荐”列出全部文章。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store.User;

class NewsRoutes {

    static void register() {
        on("/Lawyer/article/articleList", r -> {
            String category = r.get("category_id");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : store.news) {
                if ("1".equals(category) || category.equals(a.getString("category_id"))) all.add(a);
            }
            JSONArray list = new JSONArray();
            for (JSONObject a : StandInServer.page(all, r)) {
                list.add(obj("create_time", a.getString("create_time"), "id", a.getString("id"), "source", a.getString("source"),
                        "thumb", a.getString("thumb"), "title", a.getString("title")));
            }
            return obj("list", list);
        });
        on("/Lawyer/article/articleDetail", r -> {
            JSONObject a = article(r.get("id"));
            return obj("comment_count", comments(a.getString("id")).size(), "content", a.getString("content"),
                    "create_time", a.getString("create_time"), "source", a.getString("source"),
                    "thumb", a.getString("thumb"), "title", a.getString("title"));
        });
        // 评论：新的在前，id 为上一页的 last_id（第一页不带）
        on("/Lawyer/comment/commentList", r -> {
            List<JSONObject> all = comments(article(r.get("article_id")).getString("id"));
            long cursor = r.get("id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("id"));
            JSONArray list = new JSONArray();
            String last = "";
            for (JSONObject c : all) {
                if (Long.parseLong(c.getString("id")) >= cursor) continue;
                if (list.size() >= r.pageSize()) break;
                User u = store.users.get(c.getString("userId"));
                list.add(obj("avatar", u == null ? "" : u.avatar, "comment", c.getString("comment"),
                        "comment_time", c.getString("comment_time"), "nickname", u == null ? "已注销用户" : u.nickname));
                last = c.getString("id");
            }
            return obj("last_id", last, "list", list);
        });
        on("/Lawyer/comment/saveComment", r -> {
            User me = r.user();
            JSONObject a = article(r.get("article_id"));
            JSONObject c = obj("id", store.newId(), "article_id", a.getString("id"), "userId", me.id,
                    "comment", r.need("comment", "评论内容"), "comment_time", Store.now());
            store.newsComments.add(0, c);
            r.msg = "评论成功";
            return obj("avatar", me.avatar, "comment", c.getString("comment"), "comment_time", c.getString("comment_time"),
                    "commnet_count", comments(a.getString("id")).size(), "nickname", me.nickname);
        });
    }

    private static JSONObject article(String id) {
        for (JSONObject a : store.news) {
            if (a.getString("id").equals(id)) return a;
        }
        throw fail("文章不存在");
    }

    private static List<JSONObject> comments(String articleId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.newsComments) {
            if (articleId.equals(c.getString("article_id"))) list.add(c);
        }
        return list;
    }
}
