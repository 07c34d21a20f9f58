/*
 * 替身（stand-in）：应用后端服务器的“上传”接口组（代替对象存储/CDN）：收下 multipart 文件，
 * 存在内存里，由本替身在 /files/... 下提供，回答其绝对地址。
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.on;
import static standin.server.StandInServer.store;

import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Req;

class UploadRoutes {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register() {
        // 修改头像：文件字段 multipartFile，同时设为当前用户头像，data 为地址
        on("/Lawyer/Index/change_headimg", r -> {
            Store.User u = r.user();
            u.avatar = save(r, "multipartFile");
            r.msg = "头像修改成功";
            return u.avatar;
        });
        on("/Lawyer/Index/upload", r -> {
            r.user();
            JSONArray list = new JSONArray();
            list.add(obj("file_path", save(r, "multipartFile")));
            return obj("list", list);
        });
        on("/v1.0/file/upload/image", r -> {
            r.user();
            return obj("url", save(r, "image"));
        });
    }

    private static String save(Req r, String field) {
        byte[] bytes = r.files.get(field);
        if (bytes == null || bytes.length == 0) throw fail("请选择要上传的图片");
        String name = r.fileNames.get(field);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String path = "/files/" + store.newId() + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg");
        store.files.put(path, bytes);
        return r.url(path);
    }

    static boolean isFile(String path) {
        return path.startsWith("/files/");
    }

    static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** multipart/form-data：带 filename 的部分是文件，其余是普通参数 */
    static void parseMultipart(byte[] body, String boundary, Req req) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headerEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = text.substring(start, headerEnd);
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Matcher file = FILENAME.matcher(headers);
                if (file.find()) {
                    req.files.put(name.group(1), content);
                    req.fileNames.put(name.group(1), file.group(1));
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }
}
