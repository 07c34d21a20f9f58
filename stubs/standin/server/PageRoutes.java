/*
 * 替身（stand-in）：应用后端与官网的 H5 页面（WebActivity 打开的用户协议、关于我们、律师必知、帮助中心、
 * VIP 服务协议、找律师帮助、V 认证协议、隐私协议），以最简单的 HTML 页面回答。
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageRoutes {

    /** 后端的 html_info 页面：/Lawyer/Index/html_info//type/{type}/time/{t}/sign/{sign} */
    private static final Pattern HTML_INFO = Pattern.compile("/Lawyer/Index/html_info/+type/(\\d+)/time/\\d+/sign/\\w+",
            Pattern.CASE_INSENSITIVE);
    private static final Map<String, String> HTML_INFO_TITLES = new HashMap<>();
    /** 官网的静态页面 */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        HTML_INFO_TITLES.put("1", "关于我们");
        HTML_INFO_TITLES.put("2", "用户协议");
        HTML_INFO_TITLES.put("3", "律师必知");
        PAGES.put("/help/index/html_info/type/9", "帮助中心");
        PAGES.put("/help_call/agreement_vip.html", "VIP服务协议");
        PAGES.put("/help_call/index.html", "找律师帮助");
        PAGES.put("/help_call/v_auth_agreement.html", "V认证协议");
        PAGES.put("/v1.0/app/agreement/16", "隐私协议");
    }

    /** 路径对应页面的标题，不是页面时为 null */
    static String title(String path) {
        Matcher m = HTML_INFO.matcher(path);
        return m.matches() ? HTML_INFO_TITLES.get(m.group(1)) : PAGES.get(path);
    }

    static byte[] html(String title) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + title + "的内容由后台维护。</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
