/*
 * 替身（stand-in）：应用后端服务器的“配置/字典”接口组：版本检查、客服信息、领域分类、配置项，
 * 以及意见反馈/投诉与系统消息。
 */
package standin.server;

import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class ConfigRoutes {

    static void register() {
        on("/v1.0/config/app/version", r -> {
            int version;
            try {
                version = Integer.parseInt(r.get("version"));
            } catch (NumberFormatException e) {
                version = 0;
            }
            boolean up = version < store.latestVersionCode;
            return obj("downloadUrl", up ? r.url(store.apkPath) : "", "version", store.latestVersionName,
                    "versionUp", up ? "1" : "0");
        });
        on("/Lawyer/Index/contactinfo", r -> {
            JSONObject o = new JSONObject(true);
            o.putAll(store.contact);
            return o;
        });
        on("/v1.0/data/case/type/get", r -> store.fieldTree);
        on("/v1.0/config/get/group", r -> {
            JSONArray list = new JSONArray();
            Map<String, String> group = store.configGroups.get(r.get("groupCode"));
            if (group != null) {
                for (Map.Entry<String, String> e : group.entrySet()) list.add(obj("code", e.getKey(), "value", e.getValue()));
            }
            return list;
        });
        on("/v1.0/config/get", r -> {
            JSONArray list = new JSONArray();
            Map<String, String> group = store.configGroups.get(r.get("groupCode"));
            if (group != null && group.containsKey(r.get("code"))) list.add(obj("value", group.get(r.get("code"))));
            return list;
        });
        on("/Lawyer/Index/feedback", r -> {
            store.feedback.add(obj("uid", r.user().id, "type", r.get("type"), "feedback", r.need("feedback", "反馈内容"), "createtime", Store.now()));
            r.msg = "提交成功，感谢您的反馈";
            return new JSONObject();
        });
        on("/Lawyer/Index/complain", r -> {
            store.feedback.add(obj("uid", r.user().id, "type", r.get("type"), "complain", r.need("complain", "投诉内容"),
                    "to_uid", r.get("to_uid"), "createtime", Store.now()));
            r.msg = "投诉已提交";
            return "";
        });
        on("/Lawyer/Index/system_message", r -> {
            List<JSONObject> inbox = store.inbox(r.user().id);
            List<JSONObject> page = StandInServer.page(inbox, r);
            return obj("end_flag", page.size() < r.pageSize() ? "1" : "0", "list", page);
        });
    }
}
