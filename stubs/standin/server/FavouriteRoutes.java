/*
 * 替身（stand-in）：应用后端服务器的“收藏”接口组（路径按本项目补写的 CollectApiIO）：
 * 用户收藏律师、律师收藏用户。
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

import standin.server.StandInServer.Route;
import standin.server.Store.User;

class FavouriteRoutes {

    static void register() {
        on("/Lawyer/User/collect_laywer", change("laywerid", "lawyer", true));
        on("/Lawyer/User/cancel_collect_laywer", change("laywerid", "lawyer", false));
        on("/Lawyer/Laywer/collect_user", change("userid", "user", true));
        on("/Lawyer/Laywer/cancel_collect_user", change("userid", "user", false));
        // "1" 我收藏了该律师，"2" 我（律师）收藏了该用户，"3" 两者都有
        on("/Lawyer/User/is_collect", r -> {
            User me = r.user();
            String target = r.need("to_uid", "对方");
            boolean lawyer = collected(me.id, target, "lawyer");
            boolean user = collected(me.id, target, "user");
            return obj("iscollerct", lawyer && user ? "3" : lawyer ? "1" : user ? "2" : "0");
        });
        on("/Lawyer/User/collect_laywer_list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : StandInServer.page(mine(r.user().id, "lawyer"), r)) {
                User u = store.users.get(f.getString("target"));
                if (u == null) continue;
                list.add(obj("address", u.authField("address"), "avatar", u.avatar, "id", u.id, "institution", u.authField("institution"),
                        "level", u.level, "levelid", u.levelid, "nickname", u.nickname, "practice_years", u.authField("practice_years")));
            }
            return obj("list", list);
        });
        on("/Lawyer/Laywer/collect_user_list", r -> {
            User me = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject f : StandInServer.page(mine(me.id, "user"), r)) {
                User u = store.users.get(f.getString("target"));
                if (u == null) continue;
                String remark = me.remarks.get(u.id);
                list.add(obj("createtime", f.getString("createtime"), "isUserVip", u.isUserVip,
                        "remarkNickname", remark == null ? "" : remark, "userAvatar", u.avatar,
                        "userNickname", u.nickname, "userid", u.id));
            }
            return list;
        });
    }

    private static Route change(String param, String kind, boolean add) {
        return r -> {
            User me = r.user();
            User target = store.user(r.need(param, "对象"));
            boolean had = collected(me.id, target.id, kind);
            if (add && had) throw fail("已收藏");
            if (!add && !had) throw fail("尚未收藏");
            if (add) {
                store.favourites.add(0, obj("from", me.id, "target", target.id, "kind", kind, "createtime", Store.now()));
            } else {
                store.favourites.removeIf(f -> me.id.equals(f.getString("from")) && target.id.equals(f.getString("target"))
                        && kind.equals(f.getString("kind")));
            }
            r.msg = add ? "收藏成功" : "已取消收藏";
            return new JSONObject();
        };
    }

    static boolean collected(String from, String target, String kind) {
        for (JSONObject f : store.favourites) {
            if (from.equals(f.getString("from")) && target.equals(f.getString("target")) && kind.equals(f.getString("kind"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> mine(String from, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : store.favourites) {
            if (from.equals(f.getString("from")) && kind.equals(f.getString("kind"))) list.add(f);
        }
        return list;
    }
}
