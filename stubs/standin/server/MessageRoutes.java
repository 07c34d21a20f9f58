/*
 * 替身（stand-in）：应用后端服务器的“聊天周边”接口组：律师的沟通记录与访客记录、聊天里的红包。
 * 聊天消息本身走 IM（RongCloud 的替身），不经过这里。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store.User;

class MessageRoutes {

    static void register() {
        // 律师打开与某用户的聊天时记一笔（同一用户只留最新一条）
        on("/Lawyer/Laywer/communication_record", r -> {
            User me = LawyerRoutes.lawyer(r);
            User user = store.user(r.need("userid", "用户"));
            store.chatRecords.removeIf(c -> me.id.equals(c.getString("lawyerId")) && user.id.equals(c.getString("userId")));
            store.chatRecords.add(0, obj("lawyerId", me.id, "userId", user.id, "updatetime", Store.now()));
            return new JSONObject();
        });
        on("/Lawyer/Laywer/communication_record_list", r -> {
            User me = LawyerRoutes.lawyer(r);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : store.chatRecords) {
                if (me.id.equals(c.getString("lawyerId"))) mine.add(c);
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : StandInServer.page(mine, r)) {
                User u = store.users.get(c.getString("userId"));
                if (u == null) continue;
                list.add(obj("avatar", u.avatar, "isUserVip", u.isUserVip, "isred", "0", "nickname", u.nickname,
                        "remarkNickname", remark(me, u), "updatetime", c.getString("updatetime"), "userid", u.id));
            }
            return list;
        });
        // 谁看过我的主页（/v1.0/lawyer/page/info 时记下）；level 是我（律师）的 V 等级，客户端凭它决定能否联系访客
        on("/lawyer/Laywer/scanMeList", r -> {
            User me = LawyerRoutes.lawyer(r);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject v : store.views) {
                if (me.id.equals(v.getString("lawyerId"))) mine.add(v);
            }
            JSONArray list = new JSONArray();
            for (JSONObject v : StandInServer.page(mine, r)) {
                User u = store.users.get(v.getString("userId"));
                if (u == null) continue;
                list.add(obj("isUserVip", u.isUserVip, "level", me.level, "remarkNickname", remark(me, u),
                        "scanTime", v.getString("scanTime"), "userAvatar", u.avatar, "userId", u.id, "userNickname", u.nickname));
            }
            return list;
        });
        on("/Lawyer/Order/send_red_packets", r -> {
            User me = r.user();
            User to = store.user(r.need("to_uid", "收红包的人"));
            BigDecimal money = Store.money(r.get("money"));
            if (money.signum() <= 0) throw fail("请输入红包金额");
            JSONObject red = obj("red_id", store.newId(), "from", me.id, "to", to.id, "money", Store.fmt(money),
                    "remark", r.get("remark"), "status", "0", "updatetime", Store.now());
            Object answer = PayRoutes.pay(r, me, r.get("paytype"), money, "发红包", red.getString("red_id"),
                    () -> {
                        red.put("status", "1");
                        // 付款后由服务端经融云把红包消息发给收红包的人，也送到发红包的人自己的聊天里
                        io.rong.imlib.RongCloudServer.publish(me.id, to.id, "EX:RpMsg", obj("redId", red.getString("red_id"),
                                "remark", red.getString("remark"), "user", obj("id", me.id, "name", me.nickname,
                                        "portrait", me.avatar)).toJSONString());
                    }, obj("red_id", red.getString("red_id")));
            store.redPackets.add(red);
            return answer;
        });
        on("/Lawyer/Order/red_packets_info", r -> {
            User me = r.user();
            JSONObject red = redPacket(me, r.get("red_id"));
            User from = store.user(red.getString("from"));
            User to = store.user(red.getString("to"));
            return obj("from_avatar", from.avatar, "from_name", from.nickname, "money", red.getString("money"),
                    "red_id", red.getString("red_id"), "remark", red.getString("remark"), "status", red.getString("status"),
                    "to_avatar", to.avatar, "to_name", to.nickname, "updatetime", red.getString("updatetime"));
        });
        // 收红包：钱进入收款人钱包
        on("/Lawyer/Order/get_red_packets", r -> {
            User me = r.user();
            JSONObject red = redPacket(me, r.get("red_id"));
            if (!me.id.equals(red.getString("to"))) throw fail("这不是给您的红包");
            if ("2".equals(red.getString("status"))) throw fail("红包已领取");
            if (!"1".equals(red.getString("status"))) throw fail("红包尚未支付");
            red.put("status", "2");
            red.put("updatetime", Store.now());
            OrderRoutes.earn(store.user(red.getString("from")), me, Store.money(red.getString("money")), "红包");
            r.msg = "领取成功";
            return new JSONObject();
        });
    }

    private static String remark(User me, User u) {
        String s = me.remarks.get(u.id);
        return s == null ? "" : s;
    }

    private static JSONObject redPacket(User me, String id) {
        for (JSONObject red : store.redPackets) {
            if (red.getString("red_id").equals(id)
                    && (me.id.equals(red.getString("from")) || me.id.equals(red.getString("to")))) return red;
        }
        throw fail("红包不存在");
    }
}
