/*
 * 替身（stand-in）：应用后端服务器的“图文咨询/回答”接口组：发布咨询（公开或 @律师，悬赏、加急），
 * 用户与律师两端的各种列表、详情、回答、采纳、追问、加赏、@单接单/抢单，首页咨询播报，律师快捷回复。
 * 未付款（微信/支付宝未经 markPaid）的咨询不出现在任何列表里。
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
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import standin.server.StandInServer.Req;
import standin.server.Store.Answer;
import standin.server.Store.Consult;
import standin.server.Store.User;

class ConsultRoutes {

    static final BigDecimal URGENT_FEE = new BigDecimal("5.00");
    /** 未开通 V 认证的律师每天可免费回答的次数（悬赏问题须 V 认证） */
    static final int FREE_ANSWERS_PER_DAY = 3;

    static void register() {
        on("/Lawyer/Order/getUrgent", r -> obj("num", Store.fmt(URGENT_FEE)));
        // @律师咨询的价格
        on("/Lawyer/Order/front_money", r -> {
            JSONArray list = new JSONArray();
            list.add(atPrice(LawyerRoutes.lawyerById(r.get("laywerid"))));
            return list;
        });
        on("/Lawyer/Order/createOrder", r -> {
            User u = r.user();
            Consult c = new Consult();
            c.id = store.newId();
            c.userid = u.id;
            c.type = "2".equals(r.get("type")) ? "2" : "1";
            c.paytype = "1".equals(r.get("paytype")) ? "1" : "0";
            c.content = r.need("content", "咨询内容");
            c.field = r.need("field", "咨询领域");
            c.city = r.get("city");
            c.lat = r.get("lat");
            c.lon = r.get("lon");
            c.urgent = "1".equals(r.get("urgent"));
            c.money = Store.money(r.get("money").isEmpty() ? "0" : r.get("money"));
            if ("2".equals(c.type)) {
                User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
                if (!lawyer.certified()) throw fail("该律师暂未通过认证");
                c.laywerid = lawyer.id;
                BigDecimal price = Store.money(atPrice(lawyer));
                if (c.money.compareTo(price) < 0) c.money = price;
            } else if ("1".equals(c.paytype) && c.money.signum() <= 0) {
                throw fail("请选择悬赏金额");
            }
            boolean freeUrgent = c.urgent && "1".equals(u.isUserVip) && u.freeUrgentNum > 0;
            BigDecimal amount = c.money.add(c.urgent && !freeUrgent ? URGENT_FEE : BigDecimal.ZERO);
            if (c.urgent) c.urgentId = "U" + c.id;
            Object answer = PayRoutes.pay(r, u, r.get("paymenttype"), amount, "发布咨询", c.id, () -> {
                c.paid = true;
                if (freeUrgent) u.freeUrgentNum--;
                if ("2".equals(c.type)) store.notify(c.laywerid, "有用户@您咨询：" + c.content, c.id, null);
            }, obj("orderid", c.id));
            store.consults.add(0, c);
            return answer;
        });
        // 用户的咨询（按 userid 参数，律师也用来看某个用户的咨询）
        on("/Lawyer/Order/my_order_list", r -> {
            User me = r.user();
            String uid = r.get("userid").isEmpty() ? me.id : r.get("userid");
            String type = r.get("type");
            JSONArray list = new JSONArray();
            for (Consult c : StandInServer.page(find(c -> c.userid.equals(uid) && (type.isEmpty() || type.equals(c.type))), r)) {
                JSONObject o = atItem(c);
                o.put("field_name", store.fieldName(c.field));
                list.add(o);
            }
            return obj("isUserVip", me.isUserVip, "list", list);
        });
        // 律师端：最新提问（公开、未采纳）
        on("/Lawyer/Order/laywer_order_list", r -> {
            LawyerRoutes.lawyer(r);
            JSONArray list = new JSONArray();
            for (Consult c : StandInServer.page(find(open(r)), r)) {
                JSONObject o = item(c);
                o.put("field_name", store.fieldName(c.field));
                o.put("city_name", cityName(c));
                list.add(o);
            }
            return obj("orderlist", list);
        });
        // 附近提问（客户端把经纬度对调发送：lon 是纬度，lat 是经度）；律师没有定位时不按距离筛选
        on("/Lawyer/Order/near_order_list", r -> {
            LawyerRoutes.lawyer(r);
            boolean located = located(r.get("lat"), r.get("lon"));
            List<Consult> all = find(open(r).and(c -> !located || distance(c, r.get("lat"), r.get("lon")) >= 0));
            all.sort((a, b) -> Double.compare(distance(a, r.get("lat"), r.get("lon")), distance(b, r.get("lat"), r.get("lon"))));
            return obj("list", quesList(StandInServer.page(all, r), r.get("lat"), r.get("lon")));
        });
        // 我回答过的：status 3 全部，2 已采纳，1 未采纳
        on("/Lawyer/Order/laywer_answered", r -> {
            User me = LawyerRoutes.lawyer(r);
            String status = r.get("status");
            List<Consult> all = find(c -> answerOf(c, me.id) != null && ("3".equals(status) || status.isEmpty()
                    || ("2".equals(status) == answerOf(c, me.id).adopted)));
            return obj("list", quesList(StandInServer.page(all, r), "", ""));
        });
        // 律师主页上的回答记录
        on("/Lawyer/Laywer/lawyerOrderList", r -> {
            String lawyerId = r.need("lawyerid", "律师");
            List<Consult> all = find(c -> answerOf(c, lawyerId) != null);
            return obj("list", quesList(StandInServer.page(all, r), "", ""));
        });
        // 可抢的@单（@的是别的律师、还没人接）
        on("/Lawyer/Order/catch_order_list", r -> {
            User me = LawyerRoutes.lawyer(r);
            JSONArray list = new JSONArray();
            for (Consult c : StandInServer.page(find(c -> "2".equals(c.type) && "1".equals(c.vipStatus)
                    && !me.id.equals(c.laywerid)), r)) {
                list.add(atItem(c));
            }
            return obj("list", list);
        });
        on("/Lawyer/Order/callme_order_list", r -> {
            User me = LawyerRoutes.lawyer(r);
            JSONArray list = new JSONArray();
            for (Consult c : StandInServer.page(find(c -> "2".equals(c.type) && me.id.equals(c.laywerid)), r)) {
                JSONObject o = atItem(c);
                o.put("ago", ago(c));
                list.add(o);
            }
            return obj("list", list);
        });
        on("/Lawyer/Order/order_answer_count", r -> obj("count", store.consult(r.get("orderid")).answers.size()));
        on("/Lawyer/Order/order_info", r -> detail(r, true));
        // 回答页：answerCount 是当前律师今天剩余的免费回答次数
        on("/Lawyer/Order/order_simple_info", r -> {
            JSONObject o = detail(r, false);
            o.put("answerCount", String.valueOf(freeAnswersLeft(r.user())));
            return o;
        });
        on("/lawyer/order/atOrderDetail", r -> {
            r.user();
            Consult c = store.consult(r.get("orderid"));
            JSONObject o = atItem(c);
            o.put("city_name", cityName(c));
            o.put("field", store.fieldName(c.field));
            return o;
        });
        // @单：type 2 被@的律师接单，3 其他律师抢单
        on("/Lawyer/Order/accept_viporder", r -> {
            User me = LawyerRoutes.lawyer(r);
            if (!me.certified()) throw fail("请先完成律师认证");
            Consult c = store.consult(r.get("orderid"));
            if (!"2".equals(c.type) || !c.paid) throw fail("订单不存在");
            if (!"1".equals(c.vipStatus)) throw fail("该订单已被接");
            boolean own = me.id.equals(c.laywerid);
            if ("2".equals(r.get("type")) != own) throw fail(own ? "请直接接单" : "该订单不是@您的");
            c.vipStatus = own ? "2" : "3";
            c.taker = me.id;
            store.notify(c.userid, "律师" + me.nickname + "已接下您的咨询", c.id, null);
            r.msg = "接单成功";
            return new JSONObject();
        });
        on("/Lawyer/Order/answer_supplement", r -> {
            User me = r.user();
            Consult c = mine(me, r.get("orderid"));
            c.supplement = r.need("supplement", "补充内容");
            r.msg = "补充成功";
            return new JSONObject();
        });
        on("/Lawyer/Order/add_order_money", r -> {
            User me = r.user();
            Consult c = mine(me, r.get("orderid"));
            if (!"1".equals(c.status)) throw fail("该咨询已结束");
            BigDecimal money = Store.money(r.get("money"));
            if (money.signum() <= 0) throw fail("请输入追加金额");
            return PayRoutes.pay(r, me, r.get("paymenttype"), money, "追加悬赏", null, () -> {
                c.money = c.money.add(money);
                c.paytype = "1";
            }, null);
        });
        on("/Lawyer/Order/answer_order", r -> {
            User me = LawyerRoutes.lawyer(r);
            if (!me.certified()) throw fail("请先完成律师认证");
            Consult c = store.consult(r.get("orderid"));
            if (!c.paid || !"1".equals(c.status)) throw fail("该咨询已结束");
            if ("2".equals(c.type) && !me.id.equals(c.taker)) throw fail("请先接单");
            if (me.id.equals(c.userid)) throw fail("不能回答自己的咨询");
            Answer a = new Answer();
            a.id = store.newId();
            a.orderid = c.id;
            a.lawyerId = me.id;
            a.answer = r.need("content", "回答内容");
            c.answers.add(a);
            store.notify(c.userid, "律师" + me.nickname + "回答了您的咨询", c.id,
                    obj("message_type", "7", "ans_nu", c.answers.size(), "laywer_avatar", me.avatar, "laywer_levelid", me.levelid,
                            "laywerid", me.id, "laywer_nickname", me.nickname));
            r.msg = "回答成功";
            return new JSONObject();
        });
        on("/Lawyer/Order/answer_info", r -> {
            r.user();
            for (Consult c : store.consults) {
                for (Answer a : c.answers) {
                    if (a.id.equals(r.get("answerid"))) return answerItem(a);
                }
            }
            throw fail("回答不存在");
        });
        // 采纳回答：咨询变为已采纳，悬赏进入律师钱包
        on("/Lawyer/Order/accept_order_answer", r -> {
            User me = r.user();
            for (Consult c : store.consults) {
                for (Answer a : c.answers) {
                    if (!a.id.equals(r.get("answerid"))) continue;
                    if (!me.id.equals(c.userid)) throw fail("只能采纳自己咨询的回答");
                    if (!"1".equals(c.status)) throw fail("该咨询已采纳过回答");
                    a.adopted = true;
                    c.status = "2";
                    User lawyer = store.user(a.lawyerId);
                    OrderRoutes.earn(me, lawyer, c.money, "咨询悬赏");
                    store.notify(lawyer.id, "您的回答已被采纳", c.id, null);
                    r.msg = "采纳成功";
                    return new JSONObject();
                }
            }
            throw fail("回答不存在");
        });
        // 首页播报：“某用户咨询了某律师”
        on("/v1.0/order/recent/order/carousel", ConsultRoutes::carousel);
        on("/Lawyer/Order/carousel", ConsultRoutes::carousel);
        // 律师快捷回复
        on("/Lawyer/Laywer/quick_reply_list", r -> LawyerRoutes.lawyer(r).quickReplies);
        on("/Lawyer/Laywer/quick_reply_add", r -> {
            User me = LawyerRoutes.lawyer(r);
            me.quickReplies.add(obj("id", store.newId(), "quick_reply", r.need("reply", "回复内容")));
            r.msg = "添加成功";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/quick_reply_modify", r -> {
            quickReply(LawyerRoutes.lawyer(r), r.get("replyid")).put("quick_reply", r.need("reply", "回复内容"));
            r.msg = "修改成功";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/quick_reply_del", r -> {
            User me = LawyerRoutes.lawyer(r);
            me.quickReplies.remove(quickReply(me, r.get("replyid")));
            r.msg = "删除成功";
            return new JSONObject();
        });
    }

    private static Object carousel(Req r) {
        JSONArray list = new JSONArray();
        for (Consult c : find(c -> true)) {
            String lawyerId = !c.taker.isEmpty() ? c.taker : !c.laywerid.isEmpty() ? c.laywerid
                    : c.answers.isEmpty() ? "" : c.answers.get(0).lawyerId;
            User lawyer = store.users.get(lawyerId);
            User user = store.users.get(c.userid);
            if (lawyer == null || user == null) continue;
            list.add(obj("lawyerId", lawyer.id, "lawyerNickname", lawyer.nickname, "userNickname", user.nickname));
            if (list.size() >= r.pageSize()) break;
        }
        return list;
    }

    private static JSONObject detail(Req r, boolean paged) {
        User me = r.user();
        Consult c = store.consult(r.get("orderid"));
        User asker = asker(c);
        JSONArray answers = new JSONArray();
        for (Answer a : paged ? StandInServer.page(c.answers, r) : c.answers) answers.add(answerItem(a));
        return obj("anscntlist", answers, "answerCount", c.answers.size(), "avatar", asker.avatar,
                "content", c.content, "createtime", c.createtime, "field_name", store.fieldName(c.field),
                "isUserVip", me.isUserVip, "lawyerLevel", me.level, "money", Store.fmt(c.money),
                "nickname", asker.nickname, "paytype", c.paytype, "status", c.status,
                "supplement_content", c.supplement, "urgent_orderid", c.urgentId, "userid", c.userid,
                "orderid", c.id, "type", c.type);
    }

    private static String atPrice(User lawyer) {
        String p = lawyer.gold.get("text_service");
        return p == null || p.isEmpty() ? store.configGroups.get("new_order_type").get("min_word_price") : p;
    }

    /** 已付款的咨询（新的在前）中满足条件的 */
    static List<Consult> find(Predicate<Consult> p) {
        List<Consult> list = new ArrayList<>();
        for (Consult c : store.consults) {
            if (c.paid && p.test(c)) list.add(c);
        }
        return list;
    }

    /** 公开、未采纳、符合领域/城市/赏金筛选的咨询 */
    private static Predicate<Consult> open(Req r) {
        String field = r.get("field");
        String city = r.get("city");
        String money = r.get("money");
        return c -> {
            if (!"1".equals(c.type) || !"1".equals(c.status)) return false;
            if (!field.isEmpty() && !"0".equals(field) && !Arrays.asList(field.split(",")).contains(c.field)) return false;
            if (!city.isEmpty() && !"0".equals(city) && !city.equals(c.city)) return false;
            if (money.contains(",")) {
                String[] range = money.split(",");
                return c.money.compareTo(new BigDecimal(range[0])) >= 0 && c.money.compareTo(new BigDecimal(range[1])) <= 0;
            }
            return true;
        };
    }

    private static Consult mine(User me, String orderid) {
        Consult c = store.consult(orderid);
        if (!me.id.equals(c.userid)) throw fail("只能操作自己的咨询");
        return c;
    }

    private static Answer answerOf(Consult c, String lawyerId) {
        for (Answer a : c.answers) {
            if (a.lawyerId.equals(lawyerId)) return a;
        }
        return null;
    }

    private static User asker(Consult c) {
        User u = store.users.get(c.userid);
        if (u == null) {
            u = new User();
            u.nickname = "已注销用户";
        }
        return u;
    }

    private static String lawyerName(String id) {
        User u = store.users.get(id);
        return u == null ? "" : u.nickname;
    }

    private static String cityName(Consult c) {
        return "0".equals(c.city) ? "" : c.city;
    }

    private static String ago(Consult c) {
        long minutes = (System.currentTimeMillis() - c.created) / 60000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : c.createtime;
    }

    /** 两端列表共用的字段 */
    private static JSONObject item(Consult c) {
        User asker = asker(c);
        return obj("answer_nu", c.answers.size(), "avatar", asker.avatar, "content", c.content,
                "createtime", c.createtime, "isUserVip", asker.isUserVip, "laywerid", c.laywerid,
                "laywername", lawyerName(c.taker.isEmpty() ? c.laywerid : c.taker), "money", Store.fmt(c.money),
                "nickname", asker.nickname, "orderid", c.id, "paytype", c.paytype, "status", c.status,
                "urgent_orderid", c.urgentId, "vip_status", c.vipStatus, "type", c.type);
    }

    /** @单：laywerid 是接单的律师（还没人接时是被@的律师） */
    private static JSONObject atItem(Consult c) {
        JSONObject o = item(c);
        o.put("userid", c.userid);
        if (!c.taker.isEmpty()) o.put("laywerid", c.taker);
        return o;
    }

    private static JSONArray quesList(List<Consult> list, String lat, String lon) {
        JSONArray out = new JSONArray();
        for (Consult c : list) {
            JSONObject o = item(c);
            o.put("field_value", store.fieldName(c.field));
            double d = distance(c, lat, lon);
            o.put("distance", d < 0 ? "" : String.format("%.1fkm", d));
            out.add(o);
        }
        return out;
    }

    private static JSONObject answerItem(Answer a) {
        User lawyer = store.users.get(a.lawyerId);
        return obj("answer", a.answer, "avatar", lawyer == null ? "" : lawyer.avatar, "createtime", a.createtime,
                "id", a.id, "laywerid", a.lawyerId, "level", lawyer == null ? "0" : lawyer.level,
                "levelid", lawyer == null ? "2" : lawyer.levelid, "nickname", lawyer == null ? "" : lawyer.nickname,
                "status", a.adopted ? "2" : "1");
    }

    static boolean vAuth(User lawyer) {
        return Integer.parseInt(lawyer.level) > 0;
    }

    /** 未开通 V 认证的律师今天剩余的免费回答次数 */
    private static int freeAnswersLeft(User lawyer) {
        String today = Store.now().substring(0, 10);
        int used = 0;
        for (Consult c : store.consults) {
            for (Answer a : c.answers) {
                if (lawyer.id.equals(a.lawyerId) && a.createtime.startsWith(today)) used++;
            }
        }
        return Math.max(0, FREE_ANSWERS_PER_DAY - used);
    }

    private static boolean located(String lat, String lon) {
        try {
            return Double.parseDouble(lat) != 0 || Double.parseDouble(lon) != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** 球面距离（公里），任一方没有坐标时为 -1 */
    private static double distance(Consult c, String lat, String lon) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(c.lat));
            double lo1 = Math.toRadians(Double.parseDouble(c.lon));
            double la2 = Math.toRadians(Double.parseDouble(lat));
            double lo2 = Math.toRadians(Double.parseDouble(lon));
            if (la1 == 0 && lo1 == 0 || la2 == 0 && lo2 == 0) return -1;
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                    + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject quickReply(User me, String id) {
        for (Object o : me.quickReplies) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        throw fail("快捷回复不存在");
    }
}
