/*
 * 替身（stand-in）：应用后端服务器的内存状态（用户、登录会话、验证码、上传文件、字典与配置……）。
 * 所有回答都由这里的状态算出；状态只活在进程内，重启即清空。
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static final SecureRandom RANDOM = new SecureRandom();

    /** 用户（两种身份共用）：identity "1" 用户，"2" 律师，"0" 刚验证过手机、还未选身份 */
    static class User {
        String id;
        String mobile;
        String password = "";
        String identity = "0";
        String nickname;
        String avatar = "";
        String realname = "";
        String alipay = "";
        String regid = "";
        String online = "0";
        String rongToken;
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        String level = "0";
        String levelid = "2";
        /** 账号状态：""正常，"6" 禁止聊天（后台处理被举报的用户） */
        String status = "";
        String isUserVip = "0";
        String vipName = "";
        String vipExpiredTime = "";
        long vipUntil;
        int freeCallNum;
        int freeUrgentNum;
        /** 我给别人设的备注名：对方 id → 备注 */
        final Map<String, String> remarks = new HashMap<>();

        // 律师资料：认证资料（草稿即资料）、审核状态 1 可提交 / 2 审核中 / 5 未通过
        final Map<String, String> auth = new HashMap<>();
        String authStatus = "1";
        /** 金牌认证申请：vip_requirement、vip_field、adept、text_service、status */
        final Map<String, String> gold = new HashMap<>();
        JSONArray lawyerCase = new JSONArray();
        String personalProfile = "";
        String personerMonthMoney = "";
        String companyMonthMoney = "";
        String grabSwitch = "0";
        String grabReply = "";
        String iscall = "0";
        String answerPhone = "0";
        /** V 认证到期时刻与 V 等级积分 */
        long vUntil;
        int points;
        String telnum = "";
        /** 电话套餐三档价（5/10/15 分钟），null 为未设 */
        final String[] tariffs = new String[3];
        /** 快捷回复 [{id, quick_reply}] */
        final JSONArray quickReplies = new JSONArray();

        String authField(String key) {
            String v = auth.get(key);
            return v == null ? "" : v;
        }

        boolean certified() {
            return "2".equals(identity) && ("0".equals(levelid) || "1".equals(levelid));
        }
    }

    /** 图文咨询：type 1 公开提问，2 @律师；status 1 未采纳，2 已采纳，3 关闭；vip_status 1 待接，2 已接，3 被抢 */
    static class Consult {
        String id;
        String userid;
        String type;
        String laywerid = "";
        String taker = "";
        String paytype;
        BigDecimal money;
        boolean urgent;
        String urgentId = "";
        String content;
        String field;
        String city;
        String lat;
        String lon;
        String status = "1";
        String vipStatus = "1";
        String supplement = "";
        String createtime = now();
        long created = System.currentTimeMillis();
        boolean paid;
        final List<Answer> answers = new ArrayList<>();
    }

    static class Answer {
        String id;
        String orderid;
        String lawyerId;
        String answer;
        String createtime = now();
        boolean adopted;
    }

    /** 用户与律师之间的付费关系 */
    static class Relation {
        /** 聊天服务（服务费/包月/快速咨询）到期时刻 */
        long serviceUntil;
        String monthlyType = "";
        boolean fastBought;
        long trialStart;
        /** 律师给该用户的金牌聊天开关：7 开，8 关 */
        String switchType = "8";
    }

    final Map<String, Relation> relations = new HashMap<>();
    /** 律师开的收费单：orderid → 单 */
    final Map<String, JSONObject> serviceBills = new HashMap<>();
    /** 用户付给律师的钱：userId、lawyerId、money、what */
    final List<JSONObject> earnings = new ArrayList<>();
    final List<Consult> consults = new ArrayList<>();
    /** 法律服务单（新的在前） */
    final List<JSONObject> sueOrders = new ArrayList<>();
    /** 诉讼直通车：每个用户的草稿，以及提交的订单 */
    final Map<String, JSONObject> litigationDrafts = new HashMap<>();
    final List<JSONObject> litigations = new ArrayList<>();
    /** 律师合作单（新的在前） */
    final List<CooperationRoutes.Coop> coops = new ArrayList<>();
    /** V 等级积分明细：律师 id → 记录（新的在前） */
    final Map<String, List<JSONObject>> pointBills = new HashMap<>();
    /** 法律头条文章与评论（新的在前） */
    final List<JSONObject> news = new ArrayList<>();
    final List<JSONObject> newsComments = new ArrayList<>();
    /** 律师与用户的沟通记录、红包 */
    final List<JSONObject> chatRecords = new ArrayList<>();
    final List<JSONObject> redPackets = new ArrayList<>();
    /** 收藏：from、target、kind（lawyer 用户收藏律师 / user 律师收藏用户）、createtime */
    final List<JSONObject> favourites = new ArrayList<>();
    /** 电话咨询订单（新的在前），records 为通话记录 */
    final List<JSONObject> telOrders = new ArrayList<>();
    /** 对律师的评价：lawyerId、userId、score、content、tabs、createtime */
    final List<JSONObject> evaluations = new ArrayList<>();
    /** 律师主页被浏览的记录：lawyerId、userId、scanTime */
    final List<JSONObject> views = new ArrayList<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    /** 手机号 → 最近一次发出的短信验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** checkFactor → 手机号 */
    final Map<String, String> checkFactors = new HashMap<>();
    /** 意见反馈与投诉（只写） */
    final List<JSONObject> feedback = new ArrayList<>();
    /** 系统消息：用户 id → 消息（新的在前） */
    final Map<String, List<JSONObject>> inboxes = new HashMap<>();
    /** 钱包账单、提现记录：用户 id → 记录（新的在前） */
    final Map<String, List<JSONObject>> bills = new HashMap<>();
    final Map<String, List<JSONObject>> withdrawals = new HashMap<>();
    /** 微信/支付宝待支付订单 */
    final Map<String, PayRoutes.Pending> pendings = new HashMap<>();
    /** 上传文件：路径 → 内容 */
    final Map<String, byte[]> files = new HashMap<>();

    // 字典与配置
    final JSONArray fieldTree = new JSONArray();
    final Map<String, Map<String, String>> configGroups = new LinkedHashMap<>();
    final Map<String, String> contact = new LinkedHashMap<>();
    int latestVersionCode = 1;
    String latestVersionName = "1.0";
    String apkPath = "/files/app-release.apk";

    private int nextId = 10000;

    Store() {
        // 首页“发布咨询”直接用 CommonUtilsEx.getConsultPublishDefaultField() 的代码，字典里的这七个领域与之相同
        field("1", "民事", new String[][]{{"hyjt", "婚姻家庭"}, {"102", "债权债务"}, {"103", "房产纠纷"},
                {"jtsg", "交通事故"}, {"laodongjiuye", "劳动纠纷"}, {"106", "医疗纠纷"}, {"renshensunhai", "人身损害"}});
        field("2", "刑事", new String[][]{{"xingshibianhu", "刑事辩护"}, {"202", "取保候审"}});
        field("3", "经济", new String[][]{{"hetongjiufen", "合同纠纷"}, {"302", "公司法务"}, {"303", "知识产权"},
                {"cwjf", "财务纠纷"}});
        field("4", "行政", new String[][]{{"401", "行政诉讼"}, {"402", "征地拆迁"}});
        config("new_order_type", "min_word_price", "30");
        config("new_order_type", "min_call_price", "50");
        config("litigation_order", "litigation_order_price", "199.00");
        config("htgl", "front_money_type4", "9.90");
        contact.put("tel", "400-000-0000");
        contact.put("week", "周一至周五");
        contact.put("servicetime_am", "09:00-12:00");
        contact.put("servicetime_pm", "13:30-18:00");
    }

    private void field(String code, String name, String[][] children) {
        JSONArray list = new JSONArray();
        for (String[] c : children) {
            // itemType 2：客户端领域选择框里可选的二级领域
            list.add(StandInServer.obj("id", c[0], "code", c[0], "name", c[1], "itemType", 2));
        }
        fieldTree.add(StandInServer.obj("id", code, "code", code, "name", name, "data", list));
    }

    private void config(String group, String code, String value) {
        Map<String, String> g = configGroups.get(group);
        if (g == null) configGroups.put(group, g = new LinkedHashMap<>());
        g.put(code, value);
    }

    /** 领域代码 → 名称（逗号分隔的多个代码取各自名称） */
    String fieldName(String codes) {
        List<String> names = new ArrayList<>();
        for (String code : codes.split(",")) {
            for (Object cat : fieldTree) {
                for (Object f : ((JSONObject) cat).getJSONArray("data")) {
                    if (code.equals(((JSONObject) f).getString("code"))) names.add(((JSONObject) f).getString("name"));
                }
            }
        }
        return String.join(",", names);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) throw StandInServer.fail("用户不存在");
        return u;
    }

    Relation relation(String userId, String lawyerId) {
        Relation r = relations.get(userId + ":" + lawyerId);
        if (r == null) relations.put(userId + ":" + lawyerId, r = new Relation());
        return r;
    }

    Consult consult(String id) {
        for (Consult c : consults) {
            if (c.id.equals(id)) return c;
        }
        throw StandInServer.fail("咨询不存在");
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.nickname = mobile.length() > 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + u.id;
        users.put(u.id, u);
        return u;
    }

    List<JSONObject> inbox(String userId) {
        return listOf(inboxes, userId);
    }

    List<JSONObject> points(String userId) {
        return listOf(pointBills, userId);
    }

    List<JSONObject> bills(String userId) {
        return listOf(bills, userId);
    }

    List<JSONObject> withdrawals(String userId) {
        return listOf(withdrawals, userId);
    }

    private static List<JSONObject> listOf(Map<String, List<JSONObject>> map, String userId) {
        List<JSONObject> list = map.get(userId);
        if (list == null) map.put(userId, list = new ArrayList<>());
        return list;
    }

    /** 记一笔钱包账：type "1" 收入，其他为支出 */
    void bill(String userId, String type, BigDecimal money, String message, String fromUser) {
        bills(userId).add(0, StandInServer.obj("createtime", now(), "from_user", fromUser, "message", message,
                "money", fmt(money), "type", type));
    }

    /** 给用户发一条系统消息 */
    void notify(String userId, String message, String orderid, JSONObject extra) {
        JSONObject m = StandInServer.obj("id", newId(), "message", message, "orderid", orderid, "createtime", now(),
                "ans_nu", "0", "user_avatar", "", "laywer_avatar", "", "laywer_levelid", "");
        if (extra != null) m.putAll(extra);
        inbox(userId).add(0, m);
    }

    String login(User u) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(token, u);
        return token;
    }

    void logout(User u) {
        sessions.values().removeIf(s -> s == u);
    }

    /** 短信验证码：4 位（验证码登录页输满 4 位即登录） */
    static String code() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw StandInServer.fail("金额不正确");
        }
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
