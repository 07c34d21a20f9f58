/*
 * 替身（stand-in）：应用后端服务器的“VIP”接口组：用户超级会员套餐与购买，律师 V 认证、V 等级积分与加速包。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.Store.User;

class VipRoutes {

    /** 会员套餐：id, 标题, 价格, 原价, 免费通话次数, 赠送天数, 天数 */
    static final String[][] VIP_PACKAGES = {{"1", "月度会员", "30.00", "50.00", "1", "0", "30"},
            {"2", "季度会员", "80.00", "150.00", "3", "7", "90"}, {"3", "年度会员", "298.00", "600.00", "12", "30", "365"}};
    /** V 认证套餐：type, 名称, 价格, 原价, 有效月数 */
    static final String[][] V_PACKAGES = {{"1", "V认证(一年)", "99.00", "199.00", "12"}, {"2", "V认证(半年)", "59.00", "99.00", "6"}};
    /** 加速包：id, 积分, 价格 */
    static final String[][] SPEED_UPS = {{"1", "100", "10.00"}, {"2", "500", "45.00"}};
    static final int POINTS_PER_LEVEL = 500;

    static void register() {
        on("/Lawyer/User/vipCategory", r -> {
            JSONArray list = new JSONArray();
            for (String[] p : VIP_PACKAGES) {
                list.add(obj("id", p[0], "title", p[1], "pay_money", p[2], "show_money", p[3], "call_num", p[4],
                        "gift_days", p[5], "adv_msg", "开通即享咨询八折、免费通话" + p[4] + "次"));
            }
            return obj("list", list);
        });
        on("/Lawyer/User/vipPayOrder", r -> {
            User me = r.user();
            String[] p = find(VIP_PACKAGES, r.get("category_id"));
            return PayRoutes.pay(r, me, r.get("paymenttype"), Store.money(p[2]), p[1], null, () -> {
                Calendar until = Calendar.getInstance();
                if (me.vipUntil > System.currentTimeMillis()) until.setTimeInMillis(me.vipUntil);
                until.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[6]) + Integer.parseInt(p[5]));
                me.vipUntil = until.getTimeInMillis();
                me.isUserVip = "1";
                me.vipName = p[1];
                me.vipExpiredTime = new SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
                me.freeCallNum += Integer.parseInt(p[4]);
                me.freeUrgentNum += Integer.parseInt(p[4]);
            }, null);
        });
        on("/lawyer/onlineAuth/getAuthType", r -> {
            JSONArray list = new JSONArray();
            for (String[] p : V_PACKAGES) {
                list.add(obj("type", p[0], "name", p[1], "money", p[2], "originMoney", p[3], "validMonth", p[4]));
            }
            return list;
        });
        on("/lawyer/onlineAuth/apply", r -> {
            User me = LawyerRoutes.lawyer(r);
            if (!me.certified()) throw fail("请先完成律师认证");
            String[] p = find(V_PACKAGES, r.get("authType"));
            return PayRoutes.pay(r, me, r.get("payType"), Store.money(p[2]), p[1], null, () -> {
                Calendar until = Calendar.getInstance();
                if (me.vUntil > System.currentTimeMillis()) until.setTimeInMillis(me.vUntil);
                until.add(Calendar.MONTH, Integer.parseInt(p[4]));
                me.vUntil = until.getTimeInMillis();
                addPoints(me, 0, p[1]);
            }, "");
        });
        on("/Lawyer/onlineAuth/buySpeedUp", r -> {
            User me = LawyerRoutes.lawyer(r);
            if (me.vUntil < System.currentTimeMillis()) throw fail("请先开通V认证");
            String[] p = find(SPEED_UPS, r.get("speedUpId"));
            return PayRoutes.pay(r, me, r.get("payType"), Store.money(p[2]), "V等级加速包", null,
                    () -> addPoints(me, Integer.parseInt(p[1]), "购买加速包"), "");
        });
        on("/lawyer/laywer/ownLevelDetail", r -> {
            User me = LawyerRoutes.lawyer(r);
            int level = Integer.parseInt(me.level);
            JSONArray speed = new JSONArray();
            for (String[] p : SPEED_UPS) speed.add(obj("id", p[0], "point", p[1], "price", p[2]));
            int today = 0;
            String day = Store.now().substring(0, 10);
            for (JSONObject b : store.points(me.id)) {
                if (b.getString("createtime").startsWith(day)) today += b.getIntValue("addPoint");
            }
            return obj("authSignExpireTime", me.vUntil == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(me.vUntil)),
                    "avatar", me.avatar, "nickname", me.nickname, "level", level, "currentPoint", me.points,
                    "currentLevelPoint", Math.max(0, level - 1) * POINTS_PER_LEVEL, "nextLevelPoint", Math.max(1, level) * POINTS_PER_LEVEL,
                    "money", V_PACKAGES[0][2], "speedUpSetting", speed, "todayPoint", today);
        });
        on("/Lawyer/laywer/pointDetail", r -> StandInServer.page(store.points(LawyerRoutes.lawyer(r).id), r));
    }

    /** 加积分并按积分算 V 等级（开通 V 认证即 1 级，每 500 分升一级） */
    static void addPoints(User lawyer, int points, String why) {
        lawyer.points += points;
        lawyer.level = String.valueOf(lawyer.vUntil > System.currentTimeMillis() ? 1 + lawyer.points / POINTS_PER_LEVEL : 0);
        store.points(lawyer.id).add(0, obj("addPoint", points, "createtime", Store.now(), "currentPoint", lawyer.points,
                "extraInfo", why));
    }

    private static String[] find(String[][] table, String id) {
        for (String[] p : table) {
            if (p[0].equals(id)) return p;
        }
        throw fail("套餐不存在");
    }
}
