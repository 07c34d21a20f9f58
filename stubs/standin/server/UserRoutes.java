/*
 * 替身（stand-in）：应用后端服务器的“用户/登录”接口组：
 * 短信验证码、验证码登录、选身份注册、密码登录、找回密码、退出/注销、用户资料。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONObject;

import standin.server.StandInServer.Req;
import standin.server.Store.User;

class UserRoutes {

    static void register() {
        // 获取验证码（GET，手机号是路径最后一段，不带 token）
        StandInServer.onPrefix("/v1.0/login/verify/code/", r -> {
            String mobile = mobile(r.pathValue);
            String factor = Long.toHexString(Store.RANDOM.nextLong());
            store.checkFactors.put(factor, mobile);
            sendCode(mobile);
            r.msg = "验证码已发送";
            return obj("checkFactor", factor);
        });
        on("/Lawyer/Index/sendMobileMsg2", r -> {
            String mobile = mobile(r.get("mobile"));
            String type = r.get("type");
            User u = store.userByMobile(mobile);
            if (("1".equals(type) || "3".equals(type)) && u != null) throw fail("该手机号已注册");
            if (("2".equals(type) || "4".equals(type)) && u == null) throw fail("该手机号未注册");
            sendCode(mobile);
            r.msg = "验证码已发送";
            return "";
        });
        // 校验验证码：老用户直接登录；新手机号建号（身份 "0"），客户端随后去选身份
        on("/v1.0/login/verify/code/check", r -> {
            String mobile = r.need("phone", "手机号");
            checkFactor(r.get("checkFactor"), mobile);
            checkCode(mobile, r.get("verifyCode"));
            User u = store.userByMobile(mobile);
            if (u == null) u = store.newUser(mobile);
            if (!"0".equals(u.identity)) store.smsCodes.remove(mobile);
            return login(r, u);
        });
        // 选身份后用验证码登录（新账号在这里定下身份）
        on("/v1.0/login/verify/code", r -> {
            String mobile = r.need("phone", "手机号");
            checkFactor(r.get("checkFactor"), mobile);
            checkCode(mobile, r.get("verifyCode"));
            String identity = r.get("identityType");
            if (!"1".equals(identity) && !"2".equals(identity)) throw fail("请选择身份");
            User u = store.userByMobile(mobile);
            if (u == null) u = store.newUser(mobile);
            if ("0".equals(u.identity)) u.identity = identity;
            store.smsCodes.remove(mobile);
            r.msg = "登录成功";
            return login(r, u);
        });
        on("/Lawyer/Login/login", r -> {
            User u = store.userByMobile(r.need("username", "手机号"));
            String pwd = r.need("password", "密码");
            if (u == null || u.password.isEmpty() || !u.password.equals(pwd)) throw fail("账号或密码错误");
            r.msg = "登录成功";
            return login(r, u);
        });
        on("/Lawyer/Index/getback_password", r -> {
            String mobile = mobile(r.get("mobile"));
            User u = store.userByMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            String pwd = r.need("password", "新密码");
            checkCode(mobile, r.get("verify"));
            store.smsCodes.remove(mobile);
            u.password = pwd;
            r.msg = "密码设置成功";
            return "";
        });
        on("/Lawyer/Login/loginout", r -> {
            r.user();
            store.sessions.remove(r.get("token"));
            r.msg = "已退出登录";
            return new JSONObject();
        });
        on("/v1.0/user/account/logoff/apply", r -> {
            User u = r.user();
            store.logout(u);
            store.users.remove(u.id);
            r.msg = "账号已注销";
            return new JSONObject();
        });
        on("/Lawyer/Rongcloud/getToken", r -> {
            User u = r.user();
            if (u.rongToken == null) u.rongToken = io.rong.imlib.RongCloudServer.getToken(u.id);
            return obj("token", u.rongToken);
        });
        on("/Lawyer/Index/uinfo", r -> {
            User u = r.user();
            return obj("uinfo", obj("alipay", u.alipay, "availablebalance", Store.fmt(u.balance), "avatar", u.avatar,
                    "level", u.level, "levelid", u.levelid, "mobile", u.mobile, "nickname", u.nickname,
                    "realname", u.realname),
                    "vipInfo", vipInfo(u));
        });
        on("/Lawyer/User/getuserinfo", r -> {
            User me = r.user();
            User u = store.user(r.need("userid", "用户"));
            String remark = me.remarks.get(u.id);
            return obj("avatar", u.avatar, "isUserVip", u.isUserVip, "nickname", u.nickname,
                    "remarks", remark == null ? "" : remark);
        });
        on("/Lawyer/user/userRemarks", r -> {
            User me = r.user();
            User u = store.user(r.need("user_id", "用户"));
            me.remarks.put(u.id, r.get("nickname"));
            r.msg = "备注成功";
            return new JSONObject();
        });
        on("/Lawyer/Index/change_nickname", r -> {
            r.user().nickname = r.need("nickname", "昵称");
            r.msg = "修改成功";
            return new JSONObject();
        });
        on("/Lawyer/Index/change_password", r -> {
            User u = r.user();
            if (!u.password.isEmpty() && !u.password.equals(r.get("old_password"))) throw fail("原密码错误");
            String pwd = r.need("new_password", "新密码");
            if (!pwd.equals(r.get("confirm_password"))) throw fail("两次输入的密码不一致");
            u.password = pwd;
            r.msg = "密码修改成功";
            return new JSONObject();
        });
        // 更换手机号：type 1 校验原手机号，type 2 绑定新手机号
        on("/Lawyer/Index/change_mobile", r -> {
            User u = r.user();
            String mobile = mobile(r.get("mobile"));
            if ("1".equals(r.get("type")) && !mobile.equals(u.mobile)) throw fail("不是当前绑定的手机号");
            checkCode(mobile, r.get("verify"));
            store.smsCodes.remove(mobile);
            if ("2".equals(r.get("type"))) {
                User other = store.userByMobile(mobile);
                if (other != null && other != u) throw fail("该手机号已注册");
                u.mobile = mobile;
            }
            r.msg = "1".equals(r.get("type")) ? "验证成功" : "手机号已更换";
            return new JSONObject();
        });
        // 律师上线（GET，不带 token，显式带 userId）
        on("/v1.0/user/login/status/update", r -> {
            User u = store.user(r.need("userId", "用户"));
            u.online = "1".equals(r.get("status")) ? "1" : "0";
            if (!r.get("deviceId").isEmpty()) u.regid = r.get("deviceId");
            return new JSONObject();
        });
    }

    static JSONObject vipInfo(User u) {
        return obj("expiredTime", u.vipExpiredTime, "freeCallNum", u.freeCallNum, "freeUrgentNum", u.freeUrgentNum,
                "isUserVip", u.isUserVip, "name", u.vipName);
    }

    private static JSONObject login(Req r, User u) {
        if (!r.get("regid").isEmpty()) u.regid = r.get("regid");
        return obj("identity", u.identity, "nickname", u.nickname, "poritu", u.avatar,
                "token", store.login(u), "unioncode", u.id);
    }

    private static String mobile(String s) {
        if (!s.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return s;
    }

    /** “短信网关”：生成验证码，记下并打印在日志里 */
    private static void sendCode(String mobile) {
        String code = Store.code();
        store.smsCodes.put(mobile, code);
        StandInServer.log("短信验证码 " + mobile + " : " + code);
    }

    private static void checkFactor(String factor, String mobile) {
        if (!mobile.equals(store.checkFactors.get(factor))) throw fail("验证码已失效，请重新获取");
    }

    private static void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(store.smsCodes.get(mobile))) throw fail("验证码错误");
    }
}
