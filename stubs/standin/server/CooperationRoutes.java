/*
 * 替身（stand-in）：应用后端服务器的“律师合作”接口组（律师之间的市场）。
 * 合作单 type：1 咨询资料，2 悬赏提问，3 案件代理，4 其他。发布者看到的状态：0 无人报名，2 有人报价，
 * 3 合作中（已付款采纳一份报价），1 已完成；报价者看到的是组合状态（2-0 可报价，1-6 已报价待同意，
 * 1-1 已同意待上传凭证，1-2 已上传凭证，1-3 已完成，1-5 对方与他人合作中，1-4 已关闭）。
 * 悬赏提问：1 已采纳，2 有回答（对别人是“我已回答”），3 无回答（对别人是“我未回答”）。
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

import standin.server.StandInServer.Req;
import standin.server.Store.User;

class CooperationRoutes {

    static final String[] TYPE_NAMES = {"", "咨询资料", "悬赏提问", "案件代理", "其他"};
    static final List<String> CONSULT_TYPES = Arrays.asList("企业工商信息", "个人征信", "房产信息", "车辆信息", "诉讼记录");
    static final List<String> AVAILABLE_DATA = Arrays.asList("身份证明", "合同原件", "银行流水", "聊天记录", "判决文书");
    static final String CASE_DEPOSIT = "500.00";
    private static final String[] KEYS = {"consult_type", "available_data", "problem_types", "description",
            "provincename", "cityname", "areaname", "citycode", "city", "expected_referral_fee", "target_amount", "overtime"};

    /** 合作单 */
    static class Coop {
        String id;
        String owner;
        int type;
        String state = "0";
        String money = "";
        String createtime = Store.now();
        boolean paid;
        final JSONObject info = new JSONObject(true);
        /** 报价（type≠2）或回答（type 2） */
        final List<Offer> offers = new ArrayList<>();
        Offer chosen;
    }

    static class Offer {
        String id;
        String lawyer;
        String money = "";
        String content = "";
        String createtime = Store.now();
        String pic = "";
        String orderno = "";
        boolean done;
    }

    static void register() {
        on("/Lawyer/Laywer/consultType", r -> CONSULT_TYPES);
        on("/Lawyer/Laywer/availableData", r -> AVAILABLE_DATA);
        on("/Lawyer/laywer/caseDeposit", r -> CASE_DEPOSIT);
        on("/Lawyer/Laywer/submitLawyerCooperationOrder", r -> {
            User me = certified(r);
            int type;
            try {
                type = Integer.parseInt(r.get("type"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            if (type != 1 && type != 3 && type != 4) throw fail("请选择合作类型");
            r.need("description", "描述");
            Coop c = newCoop(r, me, type);
            c.paid = true;
            store.coops.add(0, c);
            r.msg = "发布成功";
            return c.id;
        });
        on("/lawyer/laywer/lawyerCooperationConsultIssue", r -> {
            User me = certified(r);
            r.need("description", "问题描述");
            BigDecimal money = Store.money(r.get("money"));
            if (money.signum() <= 0) throw fail("请输入悬赏金额");
            Coop c = newCoop(r, me, 2);
            c.money = Store.fmt(money);
            Object answer = PayRoutes.pay(r, me, r.get("paytype"), money, "悬赏提问", c.id, () -> c.paid = true, c.id);
            c.state = "3";
            store.coops.add(0, c);
            return answer;
        });
        // 列表：type 0 全部可报名的（别人的），1 我发布的，2 我报名/回答的
        on("/Lawyer/Laywer/lawyerCooperationList", r -> {
            User me = certified(r);
            String type = r.get("type");
            String doc = r.get("document_type");
            String city = r.get("citycode");
            List<Coop> list = new ArrayList<>();
            for (Coop c : store.coops) {
                if (!c.paid) continue;
                boolean mine = me.id.equals(c.owner);
                if ("1".equals(type) && !mine || "2".equals(type) && offerOf(c, me) == null) continue;
                if (("0".equals(type) || type.isEmpty()) && (mine || "1".equals(c.state))) continue;
                if (!doc.isEmpty() && !"0".equals(doc) && !doc.equals(c.info.getString("consult_type"))) continue;
                if (!city.isEmpty() && !"0".equals(city) && !city.equals(c.info.getString("citycode"))) continue;
                list.add(c);
            }
            JSONArray out = new JSONArray();
            for (Coop c : StandInServer.page(list, r)) {
                User owner = user(c.owner);
                out.add(obj("avatar", owner.avatar, "city", c.info.getString("cityname"), "createtime", c.createtime,
                        "description", c.info.getString("description"), "issend", offerOf(c, me) == null ? "0" : "1",
                        "money", c.type == 2 ? c.money : c.info.getString("expected_referral_fee"), "nickname", owner.nickname,
                        "orderid", c.id, "state", "2".equals(type) && c.type != 2 ? offererListState(c, me) : c.state,
                        "type", c.type, "typename", TYPE_NAMES[c.type]));
            }
            return out;
        });
        on("/Lawyer/Laywer/lawyerCooperationDetail", r -> detail(certified(r), coop(r.get("orderid"))));
        on("/lawyer/laywer/consultIssueDetail", r -> detail(certified(r), coop(r.get("orderid"))));
        // 报名报价
        on("/Lawyer/Laywer/lawyerCooperationAcceptOrder", r -> {
            User me = certified(r);
            Coop c = coop(r.get("orderid"));
            if (me.id.equals(c.owner)) throw fail("不能报名自己发布的合作");
            if (!"0".equals(c.state) && !"2".equals(c.state)) throw fail("该合作已停止报名");
            if (offerOf(c, me) != null) throw fail("您已报价");
            Offer o = newOffer(c, me);
            o.money = Store.fmt(Store.money(r.get("money")));
            c.state = "2";
            store.notify(c.owner, "律师" + me.nickname + "报名了您的合作", c.id, null);
            r.msg = "报价成功";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/lawyerCooperationResponseList", r -> {
            User me = certified(r);
            Coop c = coop(r.get("orderid"));
            if (!me.id.equals(c.owner)) throw fail("只有发布者可以查看");
            JSONArray out = new JSONArray();
            for (Offer o : StandInServer.page(c.offers, r)) {
                User u = user(o.lawyer);
                out.add(obj("avatar", u.avatar, "institution", u.authField("institution"), "money", o.money, "nickname", u.nickname,
                        "offerid", o.id, "practice_years", u.authField("practice_years"), "lawyerid", u.id));
            }
            return out;
        });
        // 发布者付款采纳一份报价
        on("/Lawyer/Laywer/lawyerCooperationpay", r -> {
            User me = certified(r);
            Coop c = coopOfOffer(r.get("offerid"));
            Offer o = offer(c, r.get("offerid"));
            if (!me.id.equals(c.owner)) throw fail("只有发布者可以采纳");
            if (c.chosen != null) throw fail("已采纳过报价");
            // 案件代理付的是保证金，其他合作付报价
            BigDecimal money = Store.money(c.type == 3 ? CASE_DEPOSIT : o.money);
            return PayRoutes.pay(r, me, r.get("paytype"), money, "合作报价", null, () -> {
                c.chosen = o;
                c.state = "3";
                store.notify(o.lawyer, "您的报价已被采纳，请上传凭证", c.id, null);
            }, "");
        });
        on("/Lawyer/Laywer/uploadDocuments", r -> {
            User me = certified(r);
            Coop c = coopOfOffer(r.get("offerid"));
            Offer o = offer(c, r.get("offerid"));
            if (c.chosen != o || !me.id.equals(o.lawyer)) throw fail("只有合作方可以上传凭证");
            o.orderno = r.need("orderno", "快递单号");
            o.pic = r.get("pic");
            r.msg = "上传成功";
            return new JSONObject();
        });
        on("/Lawyer/laywer/getDocuments", r -> {
            certified(r);
            Offer o = offer(coopOfOffer(r.get("offerid")), r.get("offerid"));
            return obj("isupload", o.orderno.isEmpty() ? "0" : "1", "orderno", o.orderno, "pic", o.pic);
        });
        on("/Lawyer/laywer/lawyerCooperationResponseDetail", r -> {
            certified(r);
            Offer o = offer(coopOfOffer(r.get("offerid")), r.get("offerid"));
            User u = user(o.lawyer);
            JSONArray field = new JSONArray();
            for (Object f : LawyerRoutes.fields(u.authField("fields"))) field.add(obj("value", ((JSONObject) f).getString("value")));
            return obj("avatar", u.avatar, "field", field, "institution", u.authField("institution"), "mobile", u.mobile,
                    "money", o.money, "nickname", u.nickname, "practice_years", u.authField("practice_years"), "state", o.done ? "3" : o.orderno.isEmpty() ? "1" : "2");
        });
        // 发布者确认完成：报价款进入合作方钱包
        on("/Lawyer/laywer/lawyerCooperationConfirmCompleted", r -> {
            User me = certified(r);
            Coop c = coop(r.get("orderid"));
            Offer o = offer(c, r.get("offerid"));
            if (!me.id.equals(c.owner) || c.chosen != o) throw fail("只有发布者可以确认");
            if (o.done) throw fail("已确认完成");
            o.done = true;
            c.state = "1";
            OrderRoutes.earn(me, user(o.lawyer), Store.money(o.money), "律师合作");
            r.msg = "合作已完成";
            return new JSONObject();
        });
        // 悬赏提问的回答与采纳
        on("/lawyer/laywer/submitReply", r -> {
            User me = certified(r);
            Coop c = coop(r.get("orderid"));
            if (c.type != 2 || "1".equals(c.state)) throw fail("该问题已结束");
            if (me.id.equals(c.owner)) throw fail("不能回答自己的问题");
            if (offerOf(c, me) != null) throw fail("您已回答过");
            newOffer(c, me).content = r.need("content", "回答内容");
            c.state = "2";
            store.notify(c.owner, "律师" + me.nickname + "回答了您的悬赏提问", c.id, null);
            r.msg = "回答成功";
            return new JSONObject();
        });
        on("/lawyer/laywer/consultIssueReplyList", r -> {
            certified(r);
            Coop c = coop(r.get("orderid"));
            JSONArray out = new JSONArray();
            for (Offer o : StandInServer.page(c.offers, r)) {
                User u = user(o.lawyer);
                out.add(obj("avatar", u.avatar, "content", o.content, "createtime", o.createtime,
                        "institution", u.authField("institution"), "ischoose", c.chosen == o ? "1" : "0", "nickname", u.nickname,
                        "offerid", o.id));
            }
            return out;
        });
        on("/lawyer/laywer/chooseReply", r -> {
            User me = certified(r);
            Coop c = coop(r.get("orderid"));
            Offer o = offer(c, r.get("offerid"));
            if (!me.id.equals(c.owner)) throw fail("只有提问者可以采纳");
            if (c.chosen != null) throw fail("已采纳过回答");
            c.chosen = o;
            o.done = true;
            c.state = "1";
            OrderRoutes.earn(me, user(o.lawyer), Store.money(c.money), "悬赏提问");
            r.msg = "采纳成功";
            return new JSONObject();
        });
    }

    private static Coop newCoop(Req r, User me, int type) {
        Coop c = new Coop();
        c.id = store.newId();
        c.owner = me.id;
        c.type = type;
        for (String k : KEYS) c.info.put(k, r.get(k));
        return c;
    }

    private static Offer newOffer(Coop c, User me) {
        Offer o = new Offer();
        o.id = store.newId();
        o.lawyer = me.id;
        c.offers.add(o);
        return o;
    }

    private static JSONObject detail(User me, Coop c) {
        User owner = user(c.owner);
        boolean mine = me.id.equals(c.owner);
        Offer my = offerOf(c, me);
        String state;
        if (mine || c.type == 2) {
            state = c.type == 2 && !mine && !"1".equals(c.state) ? (my != null ? "2" : "3") : c.state;
        } else if (my == null) {
            state = "1".equals(c.state) ? "1-4" : "3".equals(c.state) ? "2-2" : "2-0";
        } else if (c.chosen == null) {
            state = "1-6";
        } else if (c.chosen != my) {
            state = "1-5";
        } else {
            state = my.done ? "1-3" : my.orderno.isEmpty() ? "1-1" : "1-2";
        }
        JSONObject o = obj("avatar", owner.avatar, "nickname", owner.nickname, "createtime", c.createtime,
                "isoneself", mine ? "1" : "0", "state", state, "type", c.type,
                "money", c.type == 2 ? c.money : my != null ? my.money : "",
                "offerid", mine ? (c.chosen == null ? "" : c.chosen.id) : my == null ? "" : my.id);
        for (String k : KEYS) o.put(k, c.info.getString(k));
        o.put("problem_types", store.fieldName(c.info.getString("problem_types")));
        return o;
    }

    /** 报价者“我报名的”列表里的状态：2 已报名/合作中，1 已完成，0 未被采纳而结束 */
    private static String offererListState(Coop c, User me) {
        Offer my = offerOf(c, me);
        if (c.chosen == null) return "2";
        if (c.chosen != my) return "0";
        return my.done ? "1" : "2";
    }

    private static User certified(Req r) {
        User me = LawyerRoutes.lawyer(r);
        if (!me.certified()) throw fail("请先完成律师认证");
        return me;
    }

    private static User user(String id) {
        User u = store.users.get(id);
        if (u == null) {
            u = new User();
            u.nickname = "已注销用户";
        }
        return u;
    }

    private static Coop coop(String id) {
        for (Coop c : store.coops) {
            if (c.id.equals(id)) return c;
        }
        throw fail("合作不存在");
    }

    private static Coop coopOfOffer(String offerId) {
        for (Coop c : store.coops) {
            for (Offer o : c.offers) {
                if (o.id.equals(offerId)) return c;
            }
        }
        throw fail("报价不存在");
    }

    private static Offer offer(Coop c, String id) {
        for (Offer o : c.offers) {
            if (o.id.equals(id)) return o;
        }
        throw fail("报价不存在");
    }

    private static Offer offerOf(Coop c, User me) {
        for (Offer o : c.offers) {
            if (o.lawyer.equals(me.id)) return o;
        }
        return null;
    }
}
