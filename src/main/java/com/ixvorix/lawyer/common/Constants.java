/*
 * Holds app-wide constants on top of BaseConstants: string codes for roles, lawyer levels, client
 * types, order types and statuses, comment filters and SMS purposes, plus key names and dialog
 * tags. All codes are strings and are compared with equals against entity fields, for example
 * LEVEL_LAWYER_GOLD_AUTH against a lawyer's levelid in TelOnlineLawyerAdapter. A code is unique
 * only within its own group: "1" means a user role, the gold lawyer level, a personal client and
 * several first statuses. Tags and keys are plain identifiers and only need to stay distinct from
 * one another.
 */
package com.ixvorix.lawyer.common;

import com.melrovel.library.BaseConstants;

public class Constants extends BaseConstants {

    // 请求API接口的版本
    public static final String API_REQUEST_VERSION = "v1.0";

    // 默认系统头像
    public static final String URL_SYSTEM_AVATAR = "https://www.avatar-host.example/2021/02/406b4db91f9847f3bfbb160ee60a76a8.png";

    // 登录密码最小长度
    public static final int MIN_LOGIN_PASSWORD_LENGTH = 6;
    // 登录密码最大长度
    public static final int MAX_LOGIN_PASSWORD_LENGTH = 16;

    // 系统账户
    public static final String ACCOUNT_SYSTEM = "rnSnqoSno9mydqKsrnmIlq_LbnI";

    // 用户类型 1用户 2 律师
    public static final String ROLE_USER = "1";
    /**
     * Role codes are strings, so they must be matched with equals against the role string, not by
     * number.
     */
    public static final String ROLE_LAWYER = "2";

    // 律师级别 0普通律师 1 vip/黄金 2 未认证
    public static final String LEVEL_LAWYER_NORMAL_AUTH = "0";
    /**
     * TelOnlineLawyerAdapter shows the gold logo when a lawyer's levelid equals this value.
     */
    public static final String LEVEL_LAWYER_GOLD_AUTH = "1";
    public static final String LEVEL_LAWYER_UNAUTH = "2";


    /**
     * 文书/图文/电话/援助标识
     */
    public static final String KeyLauncherType = "keyLauncherType";

    /**
     * 客户类型 1个人 2企业
     */
    public static final String TYPE_CLIENT_PERSONAL = "1";
    public static final String TYPE_CLIENT_COMPANY = "2";

    /**
     * 图文
     */
    // 发布图文付费类型 0免费 1付费
    public static final String TYPE_CONSULT_ORDER_PAYMENT_FREE = "0";
    /**
     * The payment flag starts at "0" for free, unlike most status groups here, which start at "1".
     */
    public static final String TYPE_CONSULT_ORDER_PAYMENT_CHARGE = "1";
    // 图文状态 1 待接单 2已接单 3抢单
    public static final String STATUS_AT_CONSULT_ORDER_DEFAULT = "1";
    public static final String STATUS_AT_CONSULT_ORDER_TAKE= "2";
    public static final String STATUS_AT_CONSULT_ORDER_GRABED= "3";
    // 图文状态 1待采纳 2已采纳 3已关闭
    public static final String STATUS_CONSULT_ORDER_ALL = "0";
    /**
     * STATUS_CONSULT_ORDER_ALL ("0") just above is a filter covering every state; the real states
     * run from 1 to 3.
     */
    public static final String STATUS_CONSULT_ORDER_NOT_ADOPTED = "1";
    public static final String STATUS_CONSULT_ORDER_ADOPTED = "2";
    public static final String STATUS_CONSULT_ORDER_CLOSED = "3";
    // 图文订单标识 1文字咨询 2@对方
    public static final String TYPE_CONSULT_ORDER_TEXT = "1";
    /**
     * The text and @ order flags reuse "1" and "2" from the status groups, so the group must be
     * known before a code can be read.
     */
    public static final String TYPE_CONSULT_ORDER_AT = "2";


    /**
     * 择律所/律师搜索
     */
    // 任务 1文件咨询 2提出问题 3帮我选代理人 4其他事情
    public static final String TYPE_COOPERATION_CONSULT_FILES = "1";
    /**
     * The task codes run 1 to 4 in the order listed in the group comment.
     */
    public static final String TYPE_COOPERATION_ASK_QUES = "2";
    public static final String TYPE_COOPERATION_CASE_AGENT = "3";
    public static final String TYPE_COOPERATION_OTHER_THINGS = "4";
    // KEY
    public static final String KeyCooperationType = "keyCooperationType";
    /**
     * Key names are used only as lookup identifiers; the values themselves carry no meaning.
     */
    public static final String KeyFrom = "keyFrom";

    /**
     * 援助
     */
    // 类型 -1 全部 1起诉应诉 2救急电话 3替我去谈判 4帮我写文书 5帮我审合同 6帮我发函
    public static final String TYPE_LAW_AID_LTIGATION_LAWYER = "-1";
    /**
     * The "-1" code just above is the all-types value; the concrete aid types run 1 to 6.
     */
    public static final String TYPE_LAW_AID_LTIGATION = "1";
    public static final String TYPE_LAW_AID_ESCAP_CALL = "2";
    public static final String TYPE_LAW_AID_LAWYER_INTERPOSE = "3";
    public static final String TYPE_LAW_AID_WRITE_DOCUMENT = "4";
    public static final String TYPE_LAW_AID_REVIEW_CONTRACT = "5";
    public static final String TYPE_LAW_AID_LAWYER_LETTER = "6";
    // 状态 1 未付款 2采纳 3关闭 4未采纳
    public static final String STATUS_LAW_AID_ORDER_NOT_PAY = "1";
    /**
     * Aid order states are not in workflow order: 2 is adopted and 4 is not adopted.
     */
    public static final String STATUS_LAW_AID_ORDER_ADOPTED = "2";
    public static final String STATUS_LAW_AID_ORDER_CLOSED = "3";
    public static final String STATUS_LAW_AID_ORDER_NOT_ADOPTED = "4";


    /**
     * 电话
     */
    // 订单状态 1待选套餐 2待接单 3待通话 4已结束
    public static final String STATUS_CALL_TEL_ORDER_WAIT_SELECT_PKG = "1";
    /**
     * Telephone order states run from 1 to 4 in the order the group comment lists them.
     */
    public static final String STATUS_CALL_TEL_ORDER_WAIT_LAWYER = "2";
    public static final String STATUS_CALL_TEL_ORDER_WAIT_END = "3";
    public static final String STATUS_CALL_TEL_ORDER_WAIT_DONE = "4";


    /**
     * 点评
     */
    public static final String TYPE_COMMENT_ALL_COMMENT = "0"; // 全部点评
    /**
     * "0" requests every comment, and 1 to 3 run from bad through neutral to good.
     */
    public static final String TYPE_COMMENT_BAD_COMMENT = "1"; // 差评
    public static final String TYPE_COMMENT_NORMAL_COMMENT = "2"; // 中评
    public static final String TYPE_COMMENT_GOOD_COMMENT = "3"; // 好评

    /**
     * 发送验证码
     */
    public static final String TYPE_SEND_SMS_REGISTER = "1"; // 注册
    /**
     * Each code names the purpose of a verification-code request, from 1 (register) to 4
     * (forgotten password).
     */
    public static final String TYPE_SEND_SMS_MODIFY_DATA = "2"; // 修改资料
    public static final String TYPE_SEND_SMS_BIND_NEW_MOBILE = "3"; // 绑定新手机号
    public static final String TYPE_SEND_SMS_FORGOT_PASSWORD = "4"; // 忘记密码


    /**
     * 聊天
     */
    // 请求完成
    public static final String STATUS_REQUEST_LOAD_MORE_COMPLETE = "0";
    // 结束咨询
    public static final String STATUS_REQUEST_LOAD_MORE_END = "2";

    // 聊天窗口
    public static final String TAG_CHAT_DIALOG = "chat_dialog";
    // 聊天更多选项窗口
    public static final String TAG_CHAT_MORE_MENU_DIALOG = "chat_more_menu_dialog";
    // 输入电话通话费窗口
    public static final String TAG_INPUT_TEL_PRICE_DIALOG = "input_tel_price_dialog";
    // 选择客户类型窗口
    public static final String TAG_CHOOSE_CLIENT_DIALOG = "choose_client_dialog";
    // 选择律师擅长领域窗口
    public static final String TAG_OPEN_CHOOSE_FIELD_DIALOG = "choose_field_dialog";
    // 选择性别窗口
    public static final String TAG_CHOOSE_SEX_DIALOG = "choose_sex_dialog";
    // 可用数据窗口
    public static final String TAG_AVAILABLE_DATA_DIALOG = "available_data_dialog";
    // 打开红包窗口
    public static final String TAG_OPEN_RP_DIALOG = "open_rp_dialog";
    // 点评窗口
    public static final String TAG_EVALUATE_DIALOG = "evaluate_dialog";
    // 投诉窗口
    public static final String TAG_COMPLAIN_DIALOG = "complain_dialog";

    // 持有聊天业务ID
    public static final String KeyConsultId = "keyConsultId";
    // 是否连接web
    public static final String KeyJpushConnect = "keyJPushConnect";
    /**
     * Like the other Key constants, these are lookup names, not codes compared against server
     * data.
     */
    public static final String KeyToUserMyVip = "keyToUserMyVip";
    public static final String KeyUserRole = "keyUserRole";
    /**
     * Unlike the other names here, this value does not start with "key".
     */
    public static final String KickedByOtherClient = "kickedByOtherClient";

    // 状态 6禁止聊天  7禁止使用app
    public static final String STATUS_USER_LOGIN_FORBIDDEN_CAHT = "6";
    /**
     * Only login states 6 and 7 are named in this class; other login status values are not defined
     * here.
     */
    public static final String STATUS_USER_LOGIN_FORBIDDEN_USE = "7";

    // 担保窗口
    public static final String TAG_GUARANTEED_DIALOG = "guaranteed_dialog";
}
