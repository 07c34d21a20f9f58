/*
 * 替身（stand-in）：应用后端服务器的“律师”接口组：认证（草稿、提交、金牌认证）、律师列表/搜索/排行、
 * 律师主页与名片、抢答设置，以及对律师的评价。律师由验证码登录选“律师”身份产生，
 * 认证提交后处于审核中，审核结果只由测试调用 StandInServer.certifyLawyer 给出。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.StandInServer.Req;
import standin.server.Store.Answer;
import standin.server.Store.Consult;
import standin.server.Store.User;

class LawyerRoutes {

    /** 金牌认证条件 */
    private static final String[][] GOLD_CONDITIONS = {{"1", "执业满5年"}, {"2", "近一年办案20件以上"},
            {"3", "获得过律协表彰"}, {"4", "硕士及以上学历"}};
    private static final int GOLD_NEED = 2;
    private static final String[] AUTH_KEYS = {"avatar", "nickname", "sex", "city", "areaname", "address", "institution",
            "fields", "adept", "practice_years", "introduction", "identification_front", "identification_back",
            "certificate", "lat", "lon", "idCardNum", "record"};
    private static final String[][] TABS = {{"1", "回复及时"}, {"2", "专业耐心"}, {"3", "分析透彻"}, {"4", "态度很好"}};

    static void register() {
        // 认证资料草稿：每次一两个字段
        on("/Lawyer/Laywer/authentification_tmp", r -> {
            User u = lawyer(r);
            for (String k : AUTH_KEYS) {
                if (r.params.containsKey(k)) u.auth.put(k, r.get(k));
            }
            return new JSONObject();
        });
        on("/Lawyer/Laywer/authentification", r -> {
            User u = lawyer(r);
            if ("2".equals(u.authStatus)) throw fail("认证资料审核中");
            for (String k : AUTH_KEYS) {
                if (!"idCardNum".equals(k) && !"record".equals(k) && r.get(k).isEmpty()) throw fail("请完善认证资料");
                u.auth.put(k, r.get(k));
            }
            u.authStatus = "2";
            r.msg = "提交成功，请等待审核";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/get_authentification_tmp", r -> {
            User u = lawyer(r);
            if ("2".equals(r.get("type"))) {
                String status = u.gold.containsKey("status") ? u.gold.get("status") : "1";
                return obj("adept", nullToEmpty(u.gold.get("adept")), "levelid", u.levelid,
                        "lowest_money", store.configGroups.get("new_order_type").get("min_word_price"),
                        "status", status, "text_service", nullToEmpty(u.gold.get("text_service")),
                        "vip_fieldcodelist", fields(nullToEmpty(u.gold.get("vip_field"))),
                        "vip_requirement", conditions(nullToEmpty(u.gold.get("vip_requirement"))));
            }
            JSONObject o = obj("status", u.authStatus, "levelid", u.levelid, "field", store.fieldName(u.authField("fields")),
                    "fieldcodelist", fields(u.authField("fields")));
            for (String k : AUTH_KEYS) o.put(k, u.authField(k));
            return o;
        });
        on("/Lawyer/Laywer/getlaywer_levelid", r -> obj("levelid", r.user().levelid));
        on("/v1.0/lawyer/gold/auth/condition", r -> {
            JSONArray list = new JSONArray();
            for (String[] c : GOLD_CONDITIONS) list.add(obj("code", c[0], "value", c[1]));
            return obj("list", list, "needNum", GOLD_NEED, "totalCondition", GOLD_CONDITIONS.length);
        });
        on("/Lawyer/Laywer/vip_laywer_authentification", r -> {
            User u = lawyer(r);
            if (!"0".equals(u.levelid)) throw fail("请先完成律师认证");
            if (r.get("vip_requirement").split(",").length < GOLD_NEED) throw fail("至少满足" + GOLD_NEED + "项条件");
            for (String k : new String[]{"vip_requirement", "vip_field", "adept", "text_service"}) {
                u.gold.put(k, r.get(k));
            }
            u.gold.put("status", "2");
            r.msg = "提交成功，请等待审核";
            return new JSONObject();
        });
        on("/Lawyer/Laywer/get_grab_answer", r -> {
            User u = lawyer(r);
            return obj("lawyerLevel", u.level, "reply", u.grabReply, "switch", u.grabSwitch);
        });
        on("/Lawyer/Laywer/set_grab_answer", r -> {
            User u = lawyer(r);
            u.grabSwitch = "1".equals(r.get("switch")) ? "1" : "0";
            u.grabReply = r.get("reply");
            r.msg = "设置成功";
            return new JSONObject();
        });
        on("/v1.0/lawyer/formData/commit/check", r -> {
            User u = lawyer(r);
            u.personalProfile = r.get("personalProfile");
            u.lawyerCase = r.get("lawyerCase").isEmpty() ? new JSONArray() : JSON.parseArray(r.get("lawyerCase"));
            u.personerMonthMoney = r.get("personerMonthMoney");
            u.companyMonthMoney = r.get("companyMonthMoney");
            r.msg = "提交成功";
            return new JSONObject();
        });
        on("/v1.0/lawyer/auth/info", r -> {
            User u = lawyerById(r.get("lawyerId"));
            return obj("companyMonthMoney", u.companyMonthMoney, "lawyerCase", u.lawyerCase,
                    "personalProfile", u.personalProfile, "personerMonthMoney", u.personerMonthMoney);
        });
        on("/v1.0/lawyer/business/card", r -> {
            User u = lawyerById(r.get("lawyerId"));
            return obj("lawyerAvatar", u.avatar, "lawyerCase", u.lawyerCase, "lawyerRealname", u.nickname,
                    "lawyerWorkAddress", u.authField("address"), "levelid", u.levelid, "personalProfile", u.personalProfile,
                    "practiceOrganization", u.authField("institution"), "lawyerId", u.id, "yearsOfPractice", u.authField("practice_years"));
        });
        // 律师主页：同时记下一次浏览（律师端“谁看过我”）
        on("/v1.0/lawyer/page/info", r -> {
            User me = r.user();
            User u = lawyerById(r.get("lawyerId"));
            if (!me.id.equals(u.id)) {
                store.views.add(0, obj("lawyerId", u.id, "userId", me.id, "scanTime", Store.now()));
            }
            JSONObject authInfo = obj("backgroundImage", u.avatar, "personalProfile", u.personalProfile,
                    "photo", u.avatar, "practiceOrganization", u.authField("institution"));
            return obj("lawyerInfo", obj("lawyerAuthInfo", authInfo, "lawyerCase", u.lawyerCase, "serviceTime", ""),
                    "uinfo", obj("acceptNu", accepted(u), "address", u.authField("address"), "adept", u.authField("adept"),
                            "avatar", u.avatar, "fieldname", fields(u.authField("fields")),
                            "iscollect", FavouriteRoutes.collected(me.id, u.id, "lawyer") ? "1" : "0",
                            "level", u.level, "levelid", u.levelid, "nickname", u.nickname,
                            "practiceYears", u.authField("practice_years"), "score", score(u), "serviceNu", served(u).size()));
        });
        on("/Lawyer/Laywer/laywer_msg", r -> {
            User u = lawyerById(r.get("laywerid"));
            return obj("uinfo", obj("accept_nu", accepted(u), "address", u.authField("address"), "adept", u.authField("adept"),
                    "avatar", u.avatar, "fieldname", fields(u.authField("fields")), "institution", u.authField("institution"),
                    "introduction", u.authField("introduction"), "levelid", u.levelid, "nickname", u.nickname,
                    "practice_years", u.authField("practice_years"), "score", score(u), "service_nu", served(u).size()));
        });
        // 推荐律师（含按姓名、领域、城市搜索）
        on("/Lawyer/Laywer/vitality_laywer", r -> {
            JSONArray list = new JSONArray();
            for (User u : StandInServer.page(search(r, false), r)) list.add(lawyerItem(u));
            return obj("uinfo", list);
        });
        on("/Lawyer/Laywer/famous_laywer", r -> {
            JSONArray list = new JSONArray();
            for (User u : StandInServer.page(search(r, true), r)) {
                list.add(obj("accept_nu", accepted(u), "avatar", u.avatar, "commentCount", evaluations(u).size(),
                        "fieldArray", fields(u.authField("fields")), "id", u.id, "institution", u.authField("institution"),
                        "level", u.level, "levelid", u.levelid, "nickname", u.nickname,
                        "practice_years", u.authField("practice_years"), "score", score(u), "serviceTime", ""));
            }
            return obj("uinfo", list);
        });
        // 排行：1 金牌律师按采纳数，2 好评榜按评分
        StandInServer.onPrefix("/v1.0/lawyer/sort/list/android/", r -> {
            boolean gold = "1".equals(r.pathValue);
            List<User> all = search(r, gold);
            all.sort(gold ? Comparator.comparing(LawyerRoutes::accepted).reversed()
                    : Comparator.comparing((User u) -> Double.parseDouble(score(u))).reversed());
            JSONArray list = new JSONArray();
            for (User u : StandInServer.page(all, r)) {
                list.add(obj("acceptNum", accepted(u), "avatar", u.avatar, "brief", u.authField("introduction"),
                        "fieldname", fields(u.authField("fields")), "helpPersonNum", helped(u), "lawyerId", u.id,
                        "nickname", u.nickname, "practiceOrganization", u.authField("institution"),
                        "practiceYears", u.authField("practice_years"), "price", nullToEmpty(u.gold.get("text_service"))));
            }
            return list;
        });
        // 快速咨询可选的律师与套餐
        on("/v1.0/lawyer/lawyer/list/type", r -> {
            JSONArray lawyers = new JSONArray();
            for (User u : search(r, false)) {
                if ("1".equals(u.online)) lawyers.add(obj("avatar", u.avatar, "lawyerId", u.id, "nickname", u.nickname));
            }
            String price = store.configGroups.get("new_order_type").get("min_word_price");
            JSONArray pkgs = new JSONArray();
            pkgs.add(obj("payNum", 0, "praiseRate", "100%", "price", price, "type", "1", "typeName", "图文咨询(60分钟)"));
            return obj("lawyerList", lawyers, "lawyerTypeConfig", pkgs);
        });
        on("/v1.0/evaluate/tabs/options", r -> {
            JSONArray list = new JSONArray();
            for (String[] t : TABS) list.add(obj("id", t[0], "tabName", t[1]));
            return list;
        });
        on("/Lawyer/User/appraise", r -> {
            User me = r.user();
            User u = lawyerById(r.get("laywerid"));
            double score;
            try {
                score = Double.parseDouble(r.get("score"));
            } catch (NumberFormatException e) {
                throw fail("请评分");
            }
            store.evaluations.add(0, obj("lawyerId", u.id, "userId", me.id, "score", score,
                    "content", r.get("content"), "tabs", r.get("evaluate_tabs"), "createtime", Store.now()));
            r.msg = "评价成功";
            return new JSONObject();
        });
        // 评价列表：type 0 全部，1 差评，2 中评，3 好评
        on("/Lawyer/Laywer/lawyerComment", r -> {
            User u = lawyerById(r.get("lawyer_id"));
            List<JSONObject> all = evaluations(u);
            List<JSONObject> chosen = new ArrayList<>();
            int[] counts = new int[4];
            for (JSONObject e : all) {
                int kind = kind(e.getDouble("score"));
                counts[kind]++;
                if ("0".equals(r.get("type")) || r.get("type").isEmpty() || String.valueOf(kind).equals(r.get("type"))) {
                    chosen.add(e);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject e : StandInServer.page(chosen, r)) {
                User from = store.users.get(e.getString("userId"));
                list.add(obj("avatar", from == null ? "" : from.avatar, "content", e.getString("content"),
                        "createtime", e.getString("createtime"), "nickname", from == null ? "" : from.nickname,
                        "score", e.getString("score")));
            }
            return obj("all", all.size(), "count_bad", counts[1], "count_good", counts[3], "list", list,
                    "medium_review", counts[2]);
        });
    }

    // ------------------------- 计算 -------------------------

    static User lawyer(Req r) {
        User u = r.user();
        if (!"2".equals(u.identity)) throw fail("仅律师可用");
        return u;
    }

    static User lawyerById(String id) {
        User u = store.users.get(id);
        if (u == null || !"2".equals(u.identity)) throw fail("律师不存在");
        return u;
    }

    /** 已认证律师中符合城市、领域、姓名条件的（gold 只要金牌） */
    static List<User> search(Req r, boolean gold) {
        List<User> list = new ArrayList<>();
        String city = r.get("city");
        String field = r.get("field");
        String name = r.get("nickname");
        for (User u : store.users.values()) {
            if (!u.certified() || gold && !"1".equals(u.levelid)) continue;
            if (!city.isEmpty() && !"0".equals(city) && !city.equals(u.authField("city"))) continue;
            if (!field.isEmpty() && !"0".equals(field)
                    && !Arrays.asList(u.authField("fields").split(",")).contains(field)) continue;
            if (!name.isEmpty() && !u.nickname.contains(name)) continue;
            list.add(u);
        }
        return list;
    }

    static JSONObject lawyerItem(User u) {
        return obj("accept_nu", accepted(u), "advText", u.authField("adept"), "avatar", u.avatar,
                "field", fields(u.authField("fields")), "id", u.id, "institution", u.authField("institution"),
                "isOnline", u.online, "level", u.level, "levelid", u.levelid, "nickname", u.nickname,
                "practice_years", u.authField("practice_years"), "score", score(u));
    }

    static JSONArray fields(String codes) {
        JSONArray list = new JSONArray();
        for (String code : codes.split(",")) {
            if (!code.isEmpty()) list.add(obj("code", code, "value", store.fieldName(code)));
        }
        return list;
    }

    private static JSONArray conditions(String codes) {
        JSONArray list = new JSONArray();
        for (String[] c : GOLD_CONDITIONS) {
            if (Arrays.asList(codes.split(",")).contains(c[0])) list.add(obj("code", c[0], "value", c[1]));
        }
        return list;
    }

    static List<JSONObject> evaluations(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : store.evaluations) {
            if (u.id.equals(e.getString("lawyerId"))) list.add(e);
        }
        return list;
    }

    /** 平均评分，没有评价时为 0 */
    static String score(User u) {
        double sum = 0;
        List<JSONObject> list = evaluations(u);
        for (JSONObject e : list) sum += e.getDouble("score");
        return String.format("%.1f", list.isEmpty() ? 0 : sum / list.size());
    }

    private static int kind(double score) {
        return score >= 4 ? 3 : score >= 3 ? 2 : 1;
    }

    /** 被采纳的回答数 */
    static Integer accepted(User u) {
        int n = 0;
        for (Consult c : store.consults) {
            for (Answer a : c.answers) {
                if (a.adopted && u.id.equals(a.lawyerId)) n++;
            }
        }
        return n;
    }

    /** 回答过或接下的咨询 */
    static List<Consult> served(User u) {
        List<Consult> list = new ArrayList<>();
        for (Consult c : store.consults) {
            boolean mine = u.id.equals(c.taker);
            for (Answer a : c.answers) mine |= u.id.equals(a.lawyerId);
            if (mine) list.add(c);
        }
        return list;
    }

    private static int helped(User u) {
        Set<String> users = new HashSet<>();
        for (Consult c : served(u)) users.add(c.userid);
        return users.size();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
