/*
 * 替身（stand-in）：应用后端服务器的“电话咨询”接口组。真实系统由电话平台回拨、桥接并上报通话记录；
 * 这里的通话记录由律师“开始通话”与“结束订单”两步记下。订单状态：1 选套餐，2 已付款等律师回电，
 * 3 服务中，4 已结束，0 已取消（退回钱包）。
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

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Req;
import standin.server.Store.User;

class TelRoutes {

    static final int[] PACKAGE_MINUTES = {5, 10, 15};
    /** 订单列表与详情把 callstatus 直接显示出来，所以回答状态的文字 */
    static final String[] STATUS_TEXTS = {"已取消", "待付款", "待律师回电", "通话中", "已完成"};

    static void register() {
        on("/Lawyer/Call/editOrderTariff", r -> {
            User me = LawyerRoutes.lawyer(r);
            for (int i = 1; i <= 3; i++) me.tariffs[i - 1] = Store.fmt(Store.money(r.need("tariff_" + i, "价格")));
            r.msg = "设置成功";
            return new JSONObject();
        });
        on("/lawyer/laywer/updateMobile", r -> {
            LawyerRoutes.lawyer(r).telnum = r.need("mobile", "手机号");
            r.msg = "设置成功";
            return new JSONObject();
        });
        on("/Lawyer/Call/getCallInterval", r -> {
            User me = LawyerRoutes.lawyer(r);
            return obj("iscall", me.iscall, "status", me.answerPhone, "telnum", telnum(me));
        });
        on("/Lawyer/Call/setCallInterval", r -> {
            User me = LawyerRoutes.lawyer(r);
            me.iscall = "1".equals(r.get("iscall")) ? "1" : "0";
            me.answerPhone = "1".equals(r.get("status")) ? "1" : "0";
            r.msg = "设置成功";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/can_call_laywer_list", r -> {
            JSONArray list = new JSONArray();
            for (User u : StandInServer.page(callable(), r)) list.add(LawyerRoutes.lawyerItem(u));
            return obj("uinfo", list);
        });
        // 我与该律师的电话咨询状态；律师不接电话时 code 101
        on("/Lawyer/Call/userChatOrder", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
            JSONObject order = null;
            for (JSONObject o : store.telOrders) {
                if (me.id.equals(o.getString("userid")) && lawyer.id.equals(o.getString("laywerid"))
                        && ("2".equals(o.getString("callstatus")) || "3".equals(o.getString("callstatus"))
                        || "4".equals(o.getString("callstatus")) && o.getString("stars").isEmpty())) {
                    order = o;
                    break;
                }
            }
            if (order == null && !"1".equals(lawyer.iscall)) throw new Failure(101, "该律师暂时无法接听电话");
            if (order == null) {
                return obj("status", "1", "laywerAvatar", lawyer.avatar, "myTel", me.mobile, "telnum", telnum(lawyer),
                        "orderid", "", "setMeal", "", "callPoorTimeNew", "", "setMealEndTimeNew", "");
            }
            int left = order.getIntValue("times") - used(order);
            return obj("status", order.getString("callstatus"), "laywerAvatar", lawyer.avatar, "myTel", me.mobile,
                    "telnum", telnum(lawyer), "orderid", order.getString("orderid"), "setMeal", order.getString("setMeal"),
                    "callPoorTimeNew", "剩余" + Math.max(0, left) + "分钟", "setMealEndTimeNew", order.getString("createtime"));
        });
        on("/Lawyer/Call/callList", r -> {
            r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
            JSONArray list = new JSONArray();
            for (int i = 0; i < 3; i++) {
                list.add(obj("callid", i + 1, "content", "律师" + PACKAGE_MINUTES[i] + "分钟内回拨通话",
                        "money", Store.fmt(price(lawyer, i)), "name", PACKAGE_MINUTES[i] + "分钟通话", "times", PACKAGE_MINUTES[i]));
            }
            return obj("info", obj("nickname", lawyer.nickname), "list", list);
        });
        on("/Lawyer/Call/creat", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
            if (!"1".equals(lawyer.iscall)) throw fail("该律师暂时无法接听电话");
            int i;
            try {
                i = Integer.parseInt(r.get("callid")) - 1;
            } catch (NumberFormatException e) {
                i = -1;
            }
            if (i < 0 || i > 2) throw fail("请选择套餐");
            BigDecimal money = price(lawyer, i);
            JSONObject order = newOrder(me, lawyer, i, money);
            Object answer = PayRoutes.pay(r, me, r.get("paytype"), money, "电话咨询", order.getString("orderid"), () -> {
                order.put("callstatus", "2");
                order.put("paytime", Store.now());
                store.notify(lawyer.id, "用户" + me.nickname + "购买了电话咨询，请尽快回电", order.getString("orderid"), null);
            }, obj("orderid", order.getString("orderid")));
            store.telOrders.add(0, order);
            return answer;
        });
        // VIP 免费通话：挑一位可接电话的律师；没有时 code 1
        on("/Lawyer/call/freeCall", r -> {
            User me = r.user();
            if (!"1".equals(me.isUserVip) || me.freeCallNum <= 0) throw fail("免费通话次数已用完");
            List<User> lawyers = callable();
            if (lawyers.isEmpty()) throw new Failure(1, "暂无空闲律师");
            User lawyer = lawyers.get(0);
            me.freeCallNum--;
            JSONObject order = newOrder(me, lawyer, 1, BigDecimal.ZERO);
            order.put("callstatus", "2");
            order.put("paytime", Store.now());
            store.telOrders.add(0, order);
            return obj("lawyer_id", lawyer.id, "lawyer_nickname", lawyer.nickname, "orderid", order.getString("orderid"));
        });
        // 律师按下：开始通话；用户按下：提醒律师
        on("/Lawyer/Call/start", r -> {
            User me = r.user();
            JSONObject o = order(me, r.get("orderid"));
            if (me.id.equals(o.getString("laywerid"))) {
                if (!"2".equals(o.getString("callstatus")) && !"3".equals(o.getString("callstatus"))) throw fail("订单状态不正确");
                o.put("callstatus", "3");
                o.getJSONArray("records").add(0, obj("starttime", Store.now(), "start", System.currentTimeMillis(),
                        "duration", "", "byetype", ""));
                r.msg = "正在为您接通电话";
            } else {
                store.notify(o.getString("laywerid"), "用户" + me.nickname + "提醒您回电", o.getString("orderid"), null);
                r.msg = "已提醒律师";
            }
            touch(o);
            return new JSONObject();
        });
        on("/Lawyer/Call/cancel", r -> {
            User me = r.user();
            JSONObject o = order(me, r.get("orderid"));
            if ("3".equals(o.getString("callstatus"))) return finish(r, o);
            if (!"2".equals(o.getString("callstatus"))) throw fail("订单状态不正确");
            BigDecimal money = o.getBigDecimal("paymoney");
            User user = store.user(o.getString("userid"));
            if (money.signum() > 0) {
                user.balance = user.balance.add(money);
                store.bill(user.id, "1", money, "电话咨询退款", "");
            }
            o.put("callstatus", "0");
            touch(o);
            r.msg = "已取消，费用已退回钱包";
            return new JSONObject();
        });
        on("/Lawyer/Call/orderFinish", r -> finish(r, order(r.user(), r.get("orderid"))));
        on("/v1.0/order/chat/evaluate", r -> {
            User me = r.user();
            JSONObject o = order(me, r.get("orderid"));
            if (!"4".equals(o.getString("callstatus"))) throw fail("通话结束后才能评价");
            if (!o.getString("stars").isEmpty()) throw fail("已评价过");
            o.put("stars", r.need("stars", "评分"));
            store.evaluations.add(0, obj("lawyerId", o.getString("laywerid"), "userId", me.id,
                    "score", Double.parseDouble(o.getString("stars")), "content", r.get("evaluation"),
                    "tabs", r.get("evaluateTabs"), "createtime", Store.now()));
            r.msg = "评价成功";
            return new JSONObject();
        });
        on("/Lawyer/Call/getOrderList", r -> {
            User me = r.user();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : store.telOrders) {
                if (!"1".equals(o.getString("callstatus")) && (me.id.equals(o.getString("userid")) || me.id.equals(o.getString("laywerid")))) {
                    mine.add(o);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : StandInServer.page(mine, r)) {
                User other = other(me, o);
                list.add(obj("avatar", other.avatar, "callstatus", STATUS_TEXTS[o.getIntValue("callstatus")], "createtime", o.getString("createtime"),
                        "laywerid", o.getString("laywerid"), "name", other.nickname, "orderid", o.getString("orderid"),
                        "updatetime", o.getString("updatetime"), "userid", o.getString("userid")));
            }
            return list;
        });
        on("/Lawyer/Call/getOrderDetailed", r -> {
            User me = r.user();
            JSONObject o = order(me, r.get("orderid"));
            User other = other(me, o);
            return obj("avatar", other.avatar, "callstatus", STATUS_TEXTS[o.getIntValue("callstatus")], "createtime", o.getString("createtime"),
                    "isdel", "0".equals(o.getString("callstatus")) ? "1" : "0", "name", other.nickname,
                    "paymoney", o.getString("paymoney"), "paytime", o.getString("paytime"), "stars", o.getString("stars"),
                    "updatetime", o.getString("updatetime"));
        });
        on("/Lawyer/Call/getOrderDetailedList", r -> {
            JSONArray records = order(r.user(), r.get("orderid")).getJSONArray("records");
            JSONArray list = new JSONArray();
            for (Object rec : records) {
                JSONObject o = (JSONObject) rec;
                list.add(obj("byetype", o.getString("byetype"), "duration", o.getString("duration"), "starttime", o.getString("starttime")));
            }
            return StandInServer.page(list, r);
        });
    }

    private static JSONObject newOrder(User me, User lawyer, int pkg, BigDecimal money) {
        JSONObject o = obj("orderid", store.newId(), "userid", me.id, "laywerid", lawyer.id, "callstatus", "1",
                "setMeal", PACKAGE_MINUTES[pkg] + "分钟通话", "times", PACKAGE_MINUTES[pkg], "paymoney", Store.fmt(money),
                "paytime", "", "stars", "", "createtime", Store.now(), "updatetime", Store.now());
        o.put("records", new JSONArray());
        return o;
    }

    /** 结束订单：关掉进行中的通话记录，费用进入律师钱包 */
    private static Object finish(Req r, JSONObject o) {
        if (!"2".equals(o.getString("callstatus")) && !"3".equals(o.getString("callstatus"))) throw fail("订单状态不正确");
        for (Object rec : o.getJSONArray("records")) {
            JSONObject c = (JSONObject) rec;
            if (c.getString("duration").isEmpty()) {
                long seconds = (System.currentTimeMillis() - c.getLongValue("start")) / 1000;
                c.put("duration", String.valueOf(seconds));
                c.put("byetype", "1");
            }
        }
        o.put("callstatus", "4");
        touch(o);
        OrderRoutes.earn(store.user(o.getString("userid")), store.user(o.getString("laywerid")),
                o.getBigDecimal("paymoney"), "电话咨询");
        r.msg = "订单已完成";
        return new JSONObject();
    }

    private static int used(JSONObject order) {
        int seconds = 0;
        for (Object rec : order.getJSONArray("records")) {
            JSONObject c = (JSONObject) rec;
            seconds += c.getString("duration").isEmpty()
                    ? (int) ((System.currentTimeMillis() - c.getLongValue("start")) / 1000) : c.getIntValue("duration");
        }
        return (seconds + 59) / 60;
    }

    private static JSONObject order(User me, String id) {
        for (JSONObject o : store.telOrders) {
            if (o.getString("orderid").equals(id)) {
                if (!me.id.equals(o.getString("userid")) && !me.id.equals(o.getString("laywerid"))) break;
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private static User other(User me, JSONObject o) {
        User u = store.users.get(me.id.equals(o.getString("userid")) ? o.getString("laywerid") : o.getString("userid"));
        if (u == null) {
            u = new User();
            u.nickname = "已注销用户";
        }
        return u;
    }

    private static void touch(JSONObject o) {
        o.put("updatetime", Store.now());
    }

    private static List<User> callable() {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.certified() && "1".equals(u.iscall)) list.add(u);
        }
        return list;
    }

    private static String telnum(User lawyer) {
        return lawyer.telnum.isEmpty() ? lawyer.mobile : lawyer.telnum;
    }

    /** 套餐价：律师设的三档价，没设时按平台每 10 分钟最低价折算 */
    private static BigDecimal price(User lawyer, int i) {
        if (lawyer.tariffs[i] != null) return Store.money(lawyer.tariffs[i]);
        BigDecimal per10 = Store.money(store.configGroups.get("new_order_type").get("min_call_price"));
        return per10.multiply(new BigDecimal(PACKAGE_MINUTES[i])).divide(BigDecimal.TEN);
    }
}
