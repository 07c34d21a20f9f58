/*
 * 替身（stand-in）：应用后端服务器的“订单”接口组：用户与律师之间的付费关系——聊天服务费/包月、
 * 金牌律师体验费与免费试聊、快速图文咨询、律师开的服务收费单，以及聊天开关与用户消费统计。
 * 价格都由律师资料或平台配置算出；付款经 PayRoutes.pay（钱包立即生效，微信/支付宝等 markPaid）。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import standin.server.StandInServer.Req;
import standin.server.Store.Relation;
import standin.server.Store.User;

class OrderRoutes {

    static final BigDecimal VIP_DISCOUNT = new BigDecimal("0.80");
    static final int TRIAL_MINUTES = 6;
    static final long DAY = 24L * 3600 * 1000;

    static void register() {
        on("/v1.0/lawyer/service/money", r -> serviceMoney(r, r.get("lawyerId")));
        on("/Lawyer/Order/front_money_new", r -> serviceMoney(r, r.get("laywerid")));
        // 聊天服务费（type 1，一天）或包月（type 3，usertype 1 个人 / 2 企业，30 天）
        on("/Lawyer/Order/laywer_service", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
            boolean monthly = "3".equals(r.get("type"));
            BigDecimal price;
            if (monthly) {
                String m = "2".equals(r.get("usertype")) ? lawyer.companyMonthMoney : lawyer.personerMonthMoney;
                if (m.isEmpty()) throw fail("该律师暂未开通包月服务");
                price = Store.money(m);
            } else {
                price = vipPrice(me, textPrice(lawyer));
            }
            long days = monthly ? 30 : 1;
            return PayRoutes.pay(r, me, r.get("paytype"), price, monthly ? "包月服务" : "聊天服务费", null, () -> {
                Relation rel = store.relation(me.id, lawyer.id);
                rel.serviceUntil = Math.max(rel.serviceUntil, System.currentTimeMillis()) + days * DAY;
                if (monthly) rel.monthlyType = "2".equals(r.get("usertype")) ? "2" : "1";
                earn(me, lawyer, price, monthly ? "包月服务" : "聊天服务费");
            }, null);
        });
        on("/Lawyer/Order/is_pay_month", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("laywerid"));
            Relation rel = store.relation(me.id, lawyer.id);
            long left = rel.serviceUntil - System.currentTimeMillis();
            return obj("is_in_service", left > 0 ? "1" : "0", "lawyerAvatar", lawyer.avatar,
                    "lawyerNickname", lawyer.nickname, "remaining_time", left > 0 ? "剩余" + (left / DAY + 1) + "天" : "",
                    "serviceinfo", obj("month_company_service", lawyer.companyMonthMoney,
                            "month_user_service", lawyer.personerMonthMoney, "username", left > 0 ? lawyer.mobile : ""));
        });
        // 聊天开关：用户端（serviceType 6）与律师端（99）都用，uid 是对方
        on("/v1.0/lawyer/text/chatSwitch/get", r -> {
            User me = r.user();
            User other = store.user(r.need("uid", "对方"));
            User lawyer = "2".equals(me.identity) ? me : other;
            User user = lawyer == me ? other : me;
            Relation rel = store.relation(user.id, lawyer.id);
            if (!user.status.isEmpty()) r.userStatus = user.status;
            return obj("lawyerId", lawyer.id, "userId", user.id, "type", rel.switchType, "userStatus", user.status,
                    "payMonthService", obj("isInService", rel.serviceUntil > System.currentTimeMillis() ? "1" : "0",
                            "lawyerLevelId", lawyer.levelid, "lawyerAvatar", lawyer.avatar,
                            "lawyerNickname", lawyer.nickname));
        });
        on("/v1.0/lawyer/text/chatSwitch", r -> {
            User me = LawyerRoutes.lawyer(r);
            User user = store.user(r.need("userId", "用户"));
            String type = r.get("type");
            if (!"7".equals(type) && !"8".equals(type)) throw fail("参数错误");
            store.relation(user.id, me.id).switchType = type;
            r.msg = "7".equals(type) ? "已为该用户开启" : "已为该用户关闭";
            return new JSONObject();
        });
        // 金牌律师体验服务：路径最后一段是支付方式
        StandInServer.onPrefix("/v1.0/order/formData/experience/order/create/", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("lawyerId"));
            BigDecimal price = Store.money(store.configGroups.get("htgl").get("front_money_type4"));
            return PayRoutes.pay(r, me, r.pathValue, price, "体验服务费", null, () -> {
                store.relation(me.id, lawyer.id).fastBought = true;
                earn(me, lawyer, price, "体验服务费");
            }, "");
        });
        on("/v1.0/order/formData/experience/order/payStatus/get", r -> {
            User me = r.user();
            return store.relation(me.id, LawyerRoutes.lawyerById(r.get("lawyerId")).id).fastBought ? "1" : "0";
        });
        // 免费试聊：第一次问起时开始计时，回答剩余分钟数；用完后回答非数字
        on("/lawyer/user/timeToChat", r -> {
            User me = r.user();
            Relation rel = store.relation(me.id, LawyerRoutes.lawyerById(r.get("lawyerid")).id);
            if (rel.trialStart == 0) rel.trialStart = System.currentTimeMillis();
            long left = TRIAL_MINUTES - (System.currentTimeMillis() - rel.trialStart) / 60000;
            return left > 0 ? String.valueOf(left) : "试聊已结束";
        });
        // 快速图文咨询：付款后与该律师的聊天服务期延长 serviceTime 分钟
        on("/v1.0/order/formData/wordContactOrder/create", r -> {
            User me = r.user();
            User lawyer = LawyerRoutes.lawyerById(r.get("lawyerId"));
            r.need("description", "问题描述");
            BigDecimal money = Store.money(r.get("money"));
            BigDecimal min = Store.money(store.configGroups.get("new_order_type").get("min_word_price"));
            if (money.compareTo(min) < 0) throw fail("金额不能低于" + Store.fmt(min) + "元");
            long minutes = r.get("serviceTime").isEmpty() ? 60 : Long.parseLong(r.get("serviceTime"));
            String orderid = store.newId();
            return PayRoutes.pay(r, me, r.get("payType"), money, "快速咨询", orderid, () -> {
                Relation rel = store.relation(me.id, lawyer.id);
                rel.serviceUntil = Math.max(rel.serviceUntil, System.currentTimeMillis()) + minutes * 60000;
                earn(me, lawyer, money, "快速咨询");
                store.notify(lawyer.id, "用户" + me.nickname + "发起了快速咨询：" + r.get("description"), orderid, null);
            }, orderid);
        });
        // 律师给用户开收费单
        on("/Lawyer/Order/laywer_service_create", r -> {
            User me = LawyerRoutes.lawyer(r);
            User user = store.user(r.need("userid", "用户"));
            String type = r.need("type", "服务类型");
            BigDecimal money = "4".equals(type) ? BigDecimal.ZERO : Store.money(r.get("money"));
            if (!"4".equals(type) && money.signum() <= 0) throw fail("请输入金额");
            String discount = r.get("discount").isEmpty() ? "1" : r.get("discount");
            JSONObject bill = obj("orderid", store.newId(), "lawyerId", me.id, "userid", user.id, "type", type,
                    "money", Store.fmt(money), "discount", discount, "discountedMoney", Store.fmt(discounted(money, discount)),
                    "remarks", r.get("remarks"), "status", "1", "createtime", Store.now());
            store.serviceBills.put(bill.getString("orderid"), bill);
            r.msg = "收费单已创建";
            return obj("money", bill.getString("discountedMoney"), "orderid", bill.getString("orderid"));
        });
        on("/Lawyer/Order/service_order_info", r -> {
            User me = r.user();
            JSONObject bill = serviceBill(r.get("serviceid"));
            JSONObject o = (JSONObject) bill.clone();
            o.put("isUserVip", me.isUserVip);
            return o;
        });
        on("/Lawyer/Order/pay_service_order", r -> {
            User me = r.user();
            JSONObject bill = serviceBill(r.get("orderid"));
            if (!me.id.equals(bill.getString("userid"))) throw fail("这不是您的收费单");
            if ("2".equals(bill.getString("status"))) throw fail("该收费单已支付");
            BigDecimal money = Store.money(bill.getString("1".equals(me.isUserVip) ? "discountedMoney" : "money"));
            User lawyer = store.user(bill.getString("lawyerId"));
            return PayRoutes.pay(r, me, r.get("paytype"), money, "律师服务费", null, () -> {
                bill.put("status", "2");
                earn(me, lawyer, money, "律师服务费");
            }, "");
        });
        // 律师查看某用户在自己这里和总共的消费
        on("/Lawyer/Laywer/getUserConsume", r -> {
            User me = r.user();
            String uid = r.need("user_id", "用户");
            BigDecimal mine = BigDecimal.ZERO;
            BigDecimal all = BigDecimal.ZERO;
            for (JSONObject e : store.earnings) {
                if (!uid.equals(e.getString("userId"))) continue;
                all = all.add(e.getBigDecimal("money"));
                if (me.id.equals(e.getString("lawyerId"))) mine = mine.add(e.getBigDecimal("money"));
            }
            return obj("countMoney", Store.fmt(all), "money", Store.fmt(mine));
        });
    }

    private static JSONObject serviceMoney(Req r, String lawyerId) {
        User me = r.user();
        BigDecimal price = textPrice(LawyerRoutes.lawyerById(lawyerId));
        return obj("discountPrice", Store.fmt(price.multiply(VIP_DISCOUNT)), "isUserVip", me.isUserVip,
                "price", Store.fmt(price), "vipDiscount", "8");
    }

    /** 律师的图文服务价：金牌认证时填的价格，没有则为平台最低价 */
    static BigDecimal textPrice(User lawyer) {
        String p = lawyer.gold.get("text_service");
        return Store.money(p == null || p.isEmpty() ? store.configGroups.get("new_order_type").get("min_word_price") : p);
    }

    static BigDecimal vipPrice(User u, BigDecimal price) {
        return "1".equals(u.isUserVip) ? price.multiply(VIP_DISCOUNT).setScale(2, RoundingMode.HALF_UP) : price;
    }

    private static BigDecimal discounted(BigDecimal money, String discount) {
        try {
            BigDecimal d = new BigDecimal(discount);
            return d.signum() > 0 && d.compareTo(BigDecimal.ONE) < 0 ? money.multiply(d) : money;
        } catch (NumberFormatException e) {
            return money;
        }
    }

    private static JSONObject serviceBill(String id) {
        JSONObject bill = store.serviceBills.get(id);
        if (bill == null) throw fail("收费单不存在");
        return bill;
    }

    /** 用户付给律师的钱进入律师钱包并记账 */
    static void earn(User user, User lawyer, BigDecimal money, String what) {
        if (money.signum() <= 0) return;
        lawyer.balance = lawyer.balance.add(money);
        store.bill(lawyer.id, "1", money, what, user.nickname);
        store.earnings.add(obj("userId", user.id, "lawyerId", lawyer.id, "money", Store.fmt(money), "what", what));
    }
}
