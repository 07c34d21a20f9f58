/*
 * 替身（stand-in）：应用后端服务器的“支付/钱包”部分。钱包支付从存着的余额里扣款并记账；
 * 微信/支付宝下单只生成一笔待支付订单（收不到支付平台的通知，所以一直未支付），
 * 只有测试自己调用 StandInServer.markPaid 才会把它记为已付并执行其后续动作。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import standin.server.StandInServer.Req;
import standin.server.Store.User;

class PayRoutes {

    /** 一笔微信/支付宝待支付订单 */
    static class Pending {
        String orderid;
        String payer;
        BigDecimal amount;
        String what;
        String channel;
        Runnable settle;
        boolean paid;
    }

    static void register() {
        on("/Lawyer/User/my_wallet", r -> {
            User u = r.user();
            return obj("alipay", u.alipay, "availablebalance", Store.fmt(u.balance), "deposit", Store.fmt(u.deposit),
                    "discount", "1", "frozennmt", Store.fmt(u.frozen), "vipInfo", UserRoutes.vipInfo(u));
        });
        on("/v1.0/lawyer/formdata/lawyer/wallet", r -> {
            User u = r.user();
            return obj("alipay", u.alipay, "availablebalance", Store.fmt(u.balance),
                    "canWithdrawMoney", Store.fmt(u.balance), "deposit", Store.fmt(u.deposit),
                    "frozennmt", Store.fmt(u.frozen), "lawyerId", u.id);
        });
        on("/Lawyer/Order/bill", r -> obj("list", StandInServer.page(store.bills(r.user().id), r)));
        on("/Lawyer/Index/change_alipay", r -> {
            User u = r.user();
            u.alipay = r.need("alipay", "支付宝账号");
            u.realname = r.need("realname", "真实姓名");
            r.msg = "绑定成功";
            return new JSONObject();
        });
        on("/Lawyer/Order/withdraw_cash", PayRoutes::withdraw);
        on("/v1.0/lawyer/formdata/lawyer/withdraw", PayRoutes::withdraw);
        on("/Lawyer/Order/get_withdraw_cash", r -> StandInServer.page(store.withdrawals(r.user().id), r));
        // 充值：只有微信/支付宝，付款后余额增加
        on("/Lawyer/Pay/createPayTempOrder", r -> {
            User u = r.user();
            BigDecimal money = Store.money(r.get("money"));
            if (money.signum() <= 0) throw fail("请输入充值金额");
            return pay(r, u, r.get("type"), money, "钱包充值", null, () -> {
                u.balance = u.balance.add(money);
                store.bill(u.id, "1", money, "钱包充值", "");
            }, null);
        });
    }

    private static Object withdraw(Req r) {
        User u = r.user();
        if (u.alipay.isEmpty()) throw fail("请先绑定支付宝账号");
        BigDecimal money = Store.money(r.get("money"));
        if (money.signum() <= 0) throw fail("请输入提现金额");
        if (u.balance.compareTo(money) < 0) throw fail("可提现余额不足");
        u.balance = u.balance.subtract(money);
        u.frozen = u.frozen.add(money);
        store.bill(u.id, "2", money, "提现", "");
        store.withdrawals(u.id).add(0, obj("createtime", Store.now(), "money", Store.fmt(money), "status", "审核中"));
        r.msg = "提现申请已提交";
        return new JSONObject();
    }

    /**
     * 付款：channel "0" 钱包（余额不足则失败，够则扣款记账并立即执行 settle，回答 walletData），
     * "1" 微信、"2" 支付宝（记一笔待支付订单，回答 {orderid, paymsg}，settle 等 markPaid 时才执行）
     */
    static Object pay(Req r, User payer, String channel, BigDecimal amount, String what, String orderid,
                      Runnable settle, Object walletData) {
        if ("0".equals(channel)) {
            if (payer.balance.compareTo(amount) < 0) throw fail("余额不足，请先充值");
            payer.balance = payer.balance.subtract(amount);
            if (amount.signum() > 0) store.bill(payer.id, "2", amount, what, "");
            settle.run();
            r.msg = "支付成功";
            return walletData == null ? new JSONObject() : walletData;
        }
        if (!"1".equals(channel) && !"2".equals(channel)) throw fail("请选择支付方式");
        if (amount.signum() <= 0) throw fail("支付金额不正确");
        Pending p = new Pending();
        p.orderid = orderid != null ? orderid : "P" + store.newId();
        p.payer = payer.id;
        p.amount = amount;
        p.what = what;
        p.channel = channel;
        p.settle = settle;
        store.pendings.put(p.orderid, p);
        r.msg = "下单成功";
        if ("2".equals(channel)) {
            return obj("orderid", p.orderid, "paymsg", "out_trade_no=" + p.orderid + "&total_amount="
                    + Store.fmt(amount) + "&subject=" + what);
        }
        // The WeChat-style fields here are fixed text and sign is only the order id, whereas
        // WeChat Pay's app payment needs the merchant's own appid and partnerid and a sign
        // computed over these fields.
        return obj("orderid", p.orderid, "paymsg", obj("appid", "standin", "partnerid", "standin",
                "prepayid", p.orderid, "noncestr", Long.toHexString(Store.RANDOM.nextLong()),
                "timestamp", System.currentTimeMillis() / 1000, "packages", "Sign=WXPay", "sign", p.orderid));
    }

    /** 待支付订单记为已付（测试用） */
    static void settle(String orderid) {
        Pending p = store.pendings.get(orderid);
        if (p == null) throw new IllegalArgumentException("没有这笔待支付订单: " + orderid);
        if (p.paid) return;
        p.paid = true;
        p.settle.run();
    }
}
