/*
 * 替身（stand-in）：应用后端服务器的“法律服务/援助”与“诉讼直通车”接口组。
 * 服务单 type：1 起诉应诉，2 救急电话，3 律师介入，4 代写文书，5 审查合同，6 律师函；
 * status（按客户端的显示）：0 未付款，1 待接单，4 已被律师接单（进行中），2 已完成，3 已关闭。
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

import standin.server.StandInServer.Req;
import standin.server.Store.User;

class LawAidRoutes {

    static final String[] TYPE_NAMES = {"", "起诉应诉", "救急电话", "律师介入", "代写文书", "审查合同", "律师函"};
    static final String[] FEE_KEYS = {"", "daguansi", "jiekunrexian", "lvshijieru", "daixiewenshu", "shenchahetong", "lvshihan"};
    static final String[] FEES = {"", "200.00", "30.00", "100.00", "100.00", "100.00", "150.00"};
    static final String[] LITIGATION_KEYS = {"orderId", "caseTypeId", "caseEstimatePrice", "clientName", "clientSex",
            "contactPhone", "caseProvince", "caseCity", "caseArea", "lawyerRequireProvince", "lawyerRequireCity",
            "lawyerRequireArea", "isFaceToFace", "caseCondition", "aboutDataFile", "appeal", "isUrgentMatching"};

    static void register() {
        on("/Lawyer/Order/getServiceFee", r -> {
            for (int i = 1; i < FEE_KEYS.length; i++) {
                if (FEE_KEYS[i].equals(r.get("type"))) return obj("fee", FEES[i]);
            }
            throw fail("服务类型不存在");
        });
        on("/Lawyer/Laywer/suelist", r -> {
            JSONArray list = new JSONArray();
            for (int i = 1; i < TYPE_NAMES.length; i++) list.add(obj("code", i, "value", TYPE_NAMES[i]));
            return list;
        });
        on("/Lawyer/Order/sue_order", r -> {
            User me = r.user();
            int type = type(r.get("type"));
            JSONObject o = obj("sueid", store.newId(), "uid", me.id, "type", type, "typename", TYPE_NAMES[type],
                    "baile", r.get("baile"), "field", r.get("field"), "detail", r.get("detail"), "money", "0.00",
                    "city", r.get("citycode"), "mobile", r.get("mobile"), "status", "0", "lawyerid", "",
                    "createtime", Store.now());
            // 律师在聊天里为用户免费开的服务单（laywerid 传的是用户 id），直接由该律师接下
            if ("1".equals(r.get("isFree"))) {
                LawyerRoutes.lawyer(r);
                User user = store.user(r.need("laywerid", "用户"));
                o.put("uid", user.id);
                o.put("lawyerid", me.id);
                o.put("status", "4");
                store.sueOrders.add(0, o);
                r.msg = "提交成功";
                return obj("orderid", o.getString("sueid"));
            }
            if (type == 2) o.put("detail", r.need("casetype", "案件类型"));
            else r.need("detail", "需求描述");
            BigDecimal money = Store.money(r.get("money"));
            if (money.compareTo(new BigDecimal(FEES[type])) < 0) throw fail("金额不能低于" + FEES[type] + "元");
            o.put("money", Store.fmt(money));
            Object answer = PayRoutes.pay(r, me, r.get("paytype"), money, TYPE_NAMES[type], o.getString("sueid"),
                    () -> o.put("status", "1"), obj("orderid", o.getString("sueid")));
            store.sueOrders.add(0, o);
            return answer;
        });
        // 律师可接的服务单
        on("/Lawyer/Laywer/legalAid", r -> {
            LawyerRoutes.lawyer(r);
            String type = r.get("type");
            String city = r.get("citycode");
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject o : store.sueOrders) {
                if (!"1".equals(o.getString("status"))) continue;
                if (!type.isEmpty() && !"0".equals(type) && !type.equals(o.getString("type"))) continue;
                if (!city.isEmpty() && !"0".equals(city) && !city.equals(o.getString("city"))) continue;
                open.add(o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : StandInServer.page(open, r)) {
                User u = store.users.get(o.getString("uid"));
                list.add(obj("avatar", u == null ? "" : u.avatar, "city", o.getString("city"), "createtime", o.getString("createtime"),
                        "detail", o.getString("detail"), "money", o.getString("money"), "nickname", u == null ? "" : u.nickname,
                        "status", o.getString("status"), "sueid", o.getString("sueid"), "typename", o.getString("typename")));
            }
            return list;
        });
        on("/Lawyer/Laywer/acceptLegalAid", r -> {
            User me = LawyerRoutes.lawyer(r);
            if (!me.certified()) throw fail("请先完成律师认证");
            if (!ConsultRoutes.vAuth(me)) throw fail("请先开通V认证");
            JSONObject o = sueOrder(r.get("sueid"));
            if (!"1".equals(o.getString("status"))) throw fail("该服务已被接单");
            o.put("status", "4");
            o.put("lawyerid", me.id);
            User user = store.user(o.getString("uid"));
            OrderRoutes.earn(user, me, o.getBigDecimal("money"), o.getString("typename"));
            store.notify(user.id, "律师" + me.nickname + "已接下您的" + o.getString("typename") + "服务", o.getString("sueid"), null);
            r.msg = "接单成功";
            return new JSONObject();
        });
        // 我的服务：type 1 用户发出的，2 律师接下的
        on("/Lawyer/User/myService", r -> {
            User me = r.user();
            boolean lawyer = "2".equals(r.get("type"));
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : store.sueOrders) {
                if (me.id.equals(o.getString(lawyer ? "lawyerid" : "uid"))) mine.add(o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : StandInServer.page(mine, r)) list.add(item(me, o));
            return list;
        });
        on("/Lawyer/Laywer/legalAidDetail", r -> item(r.user(), sueOrder(r.get("sue_order_id"))));
        // 诉讼直通车：草稿
        on("/v1.0/order/litigation/save/detail", r -> {
            JSONObject draft = store.litigationDrafts.get(r.user().id);
            JSONObject o = new JSONObject(true);
            for (String k : LITIGATION_KEYS) o.put(k, draft == null || draft.getString(k) == null ? "" : draft.getString(k));
            o.put("caseTypeName", store.fieldName(o.getString("caseTypeId")));
            return o;
        });
        on("/v1.0/order/litigation/save", r -> {
            User me = r.user();
            JSONObject draft = new JSONObject(true);
            for (String k : LITIGATION_KEYS) draft.put(k, r.get(k));
            if (draft.getString("orderId").isEmpty()) draft.put("orderId", store.newId());
            store.litigationDrafts.put(me.id, draft);
            r.msg = "已保存";
            return new JSONObject();
        });
        // 诉讼直通车：提交（加急匹配要付平台配置的价格，payType 4 表示无需付款）
        on("/v1.0/order/litigation", r -> {
            User me = r.user();
            String phone = r.need("contactPhone", "联系电话");
            if (!phone.equals(store.checkFactors.get(r.get("verifyId")))
                    || !r.get("verifyCode").equals(store.smsCodes.get(phone))) throw fail("验证码错误");
            for (String k : new String[]{"caseTypeId", "clientName", "caseCondition", "appeal"}) {
                if (r.get(k).isEmpty()) throw fail("请完善案件信息");
            }
            JSONObject order = new JSONObject(true);
            for (String k : LITIGATION_KEYS) order.put(k, r.get(k));
            order.put("orderId", store.newId());
            order.put("uid", me.id);
            order.put("paid", "0");
            boolean urgent = "1".equals(r.get("isUrgentMatching"));
            BigDecimal price = urgent ? Store.money(store.configGroups.get("litigation_order").get("litigation_order_price"))
                    : BigDecimal.ZERO;
            String channel = urgent ? r.get("payType") : "0";
            Object answer = PayRoutes.pay(r, me, channel, price, "诉讼直通车", order.getString("orderId"), () -> {
                order.put("paid", "1");
                store.litigationDrafts.remove(me.id);
            }, null);
            store.smsCodes.remove(phone);
            store.litigations.add(0, order);
            r.msg = "提交成功";
            return answer;
        });
    }

    private static int type(String s) {
        try {
            int t = Integer.parseInt(s);
            if (t >= 1 && t < TYPE_NAMES.length) return t;
        } catch (NumberFormatException ignored) {
        }
        throw fail("服务类型不存在");
    }

    private static JSONObject sueOrder(String id) {
        for (JSONObject o : store.sueOrders) {
            if (o.getString("sueid").equals(id)) return o;
        }
        throw fail("服务单不存在");
    }

    private static JSONObject item(User me, JSONObject o) {
        User u = store.users.get(o.getString("uid"));
        User lawyer = store.users.get(o.getString("lawyerid"));
        String field = store.fieldName(o.getString("field"));
        String baile = o.getString("baile");
        baile = "1".equals(baile) ? "个人" : "2".equals(baile) ? "企业" : baile;
        // lawyerLevel：律师查看时是自己的 V 等级（接单须 V 认证），用户查看时是接单律师的
        return obj("avatar", u == null ? "" : u.avatar, "baile", baile, "city", o.getString("city"),
                "createtime", o.getString("createtime"), "detail", o.getString("detail"),
                "field", field.isEmpty() ? o.getString("field") : field,
                "isoneself", me.id.equals(o.getString("lawyerid")) ? "1" : "0",
                "lawyerLevel", "2".equals(me.identity) ? me.level : lawyer == null ? "" : lawyer.level, "lawyer_nickname", lawyer == null ? "" : lawyer.nickname,
                "lawyerid", o.getString("lawyerid"), "money", o.getString("money"), "nickname", u == null ? "" : u.nickname,
                "status", o.getString("status"), "sueid", o.getString("sueid"), "type", o.getString("type"),
                "typename", o.getString("typename"), "uid", o.getString("uid"));
    }
}
