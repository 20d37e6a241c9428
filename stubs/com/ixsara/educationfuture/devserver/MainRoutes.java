package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.ChatStore;

import static com.ixsara.educationfuture.devserver.SchoolData.list;
import static com.ixsara.educationfuture.devserver.SchoolData.pick;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.failure;
import static com.ixsara.educationfuture.devserver.SchoolServer.sign;
import static com.ixsara.educationfuture.devserver.SchoolServer.success;

/**
 * Endpoints of the stand-in school server (see SchoolServer) for the main screen: affairs (messages
 * of the client apps) and their read state, the application grid and its tokens, usage statistics,
 * the profile fields and avatar, help pages and the scan-to-login ticket.
 */
class MainRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- affairs ----

        // page (from 1), size, msgType (1 to do, 0 reminder), status (-1 all, 0 unread, 1 read), keyWords, clientId
        s.sessionRoute("clients/msg/msgList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : messages(d, c)) {
                if (!str(m, "msgType").equals(c.param("msgType"))) continue;
                if (!"-1".equals(c.param("status")) && !str(m, "status").equals(c.param("status"))) continue;
                String key = c.param("keyWords");
                if (key != null && !(str(m, "title").contains(key) || str(m, "content").contains(key))) continue;
                if (c.param("clientId") != null && !c.param("clientId").equals(m.get("clientId"))) continue;
                Map<String, Object> row = pick(m, "msgReceiveId", "clientId", "title", "content", "createTime", "status");
                Map<String, Object> client = d.find("clients", "id", m.get("clientId"));
                if (client != null) row.putAll(pick(client, "clientName", "pcLogo", "phoneLogo"));
                // a web path lies on this server; a class affair's "groupId,id,category[,noticeType]" the app opens itself
                String home = str(m, "appHome");
                row.put("appHome", home.matches("[^/]*,[^/]*") ? home : s.url() + home);
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            int size = Integer.parseInt(c.param("size") == null ? "10" : c.param("size"));
            int from = (Integer.parseInt(c.param("page") == null ? "1" : c.param("page")) - 1) * size;
            return success(from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size)));
        });

        // the unread affairs of a type (1: to do), the number on the affair tab
        s.sessionRoute("clients/msg/unreadCount", c -> {
            int n = 0;
            for (Map<String, Object> m : messages(d, c)) {
                if (str(m, "msgType").equals(c.param("type")) && "0".equals(str(m, "status"))) n++;
            }
            return success(n);
        });

        s.sessionRoute("clients/msg/updateStatusByReceiveId", c -> {
            Map<String, Object> m = message(d, c, c.param("reciveId"));
            if (m == null) return failure("消息不存在");
            m.put("status", Long.parseLong(c.param("status")));
            return success(1);
        });

        // the batch delete of the affair lists
        s.sessionRoute("clients/msg/updateMultipleStatusByReceiveId", c -> {
            if (c.param("msgReceiveIds") == null) return failure("请选择消息");
            int n = 0;
            for (String id : c.param("msgReceiveIds").split(",")) {
                Map<String, Object> m = message(d, c, id.trim());
                if (m != null && d.table("clientMessages").remove(m)) n++;
            }
            return success(n);
        });

        // the affair channels of the home tab: status "0" adds one, "1" removes it
        s.route("phone/updateAffairsTypes", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null || c.param("affairsId") == null) return sign(false, "参数错误");
            List<Object> types = list(user, "affairTypes");
            types.remove(c.param("affairsId"));
            if ("0".equals(c.param("status"))) types.add(c.param("affairsId"));
            return sign(true, "");
        });

        // ---- applications ----

        s.sessionRoute("clients/getUserClientList", c -> {
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Map<String, Object> client : d.table("clients")) {
                Map<String, Object> app = pick(client, "id", "clientName", "phoneLogo");
                app.put("phoneHome", s.url() + client.get("phoneHome"));
                app.put("isSelect", false);
                apps.add(app);
            }
            return success(apps);
        });

        // the token a web app is opened with; the app appends it to the app's address
        // ("no_title": the personal centre's help centre, this server's own page)
        s.sessionRoute("clients/getUserToken", c -> {
            if (d.find("clients", "id", c.param("clientId")) == null && !"no_title".equals(c.param("clientId"))) {
                return failure("应用不存在");
            }
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "ct" + d.newId());
            token.put("userId", c.user().get("id"));
            token.put("clientId", c.param("clientId"));
            d.insert("clientTokens", token);
            return success(token.get("token"));
        });

        s.route("phone/biapplicationusage/insert", c -> {
            if (c.param("accessUserId") == null || c.param("appid") == null) return sign(false, "参数错误");
            d.insert("appUsage", pick(new LinkedHashMap<>(c.params),
                    "accessUserId", "appid", "accessSources", "accessSchoolId", "accessRegionId"));
            return sign(true, "");
        });

        s.sessionRoute("user/statistics/modelClick", c -> click(d, c, "tab"));
        s.sessionRoute("user/statistics/userModelClick", c -> click(d, c, "personal"));

        // ---- profile ----

        // one field of the profile, named by its key
        s.route("phone/phoneSavePersonalSignature", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return sign(false, "用户不存在");
            String[][] fields = {{"TrueName", "userName"}, {"description", "description"}, {"Sex", "sex"},
                    {"SchoolName", "schoolName"}, {"Email", "email"}};
            for (String[] f : fields) {
                if (c.params.containsKey(f[0])) {
                    String value = c.params.get(f[0]);
                    // a gender comes as GenderSelectedDialog's code ("0" 女, "1" 男, "2" 保密); it is kept, and
                    // answered, as the word the app reads
                    if (f[0].equals("Sex") && value.matches("[012]")) value = new String[] {"女", "男", "保密"}[value.charAt(0) - '0'];
                    user.put(f[1], value);
                    if (f[1].equals("userName")) ChatStore.setNickname(GroupRoutes.imName(d, user.get("id")), c.params.get(f[0]));
                    return sign(true, f[0].equals("Sex") ? value : "保存成功");
                }
            }
            return sign(false, "没有要保存的内容");
        });

        // the avatar: the file is kept, the user's header points at it
        s.route("userInfo/userHeadUpload", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            Map.Entry<String, byte[]> file = c.files.get("file");
            if (user == null) return failure("用户不存在");
            if (file == null || file.getValue().length == 0) return failure("请选择图片");
            String path = s.keep("upload/head/" + d.newId() + "_" + file.getKey(), file.getValue());
            user.put("header", path);
            return success(path);
        });

        // the details page of a user (a bare PersonalDetailInfoBean)
        s.route("phone/getPersonalDetail", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return sign(false, "用户不存在");
            Map<String, Object> m = pick(user, "userName", "sex", "mobile", "header");
            m.put("orgName", PageRoutes.org(d, user));
            m.put("deptName", str(d.find("depts", "deptId", user.get("deptId")), "deptName"));
            return m;
        });

        s.route("phone/modPersonHeader", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null || c.param("filePath") == null) return sign(false, "参数错误");
            user.put("header", c.param("filePath"));
            return sign(true, "保存成功");
        });

        // the addresses of the help and about pages
        s.route("helper.json", c -> {
            Map<String, Object> m = sign(true, "");
            m.put("appid", "school");
            m.put("help", page(s, "帮助中心", "help.html"));
            m.put("about", page(s, "关于我们", "about.html"));
            m.put("feedback", page(s, "意见反馈", "feedback.html"));
            m.put("ver", page(s, "版本", "version.html"));
            return m;
        });

        // ---- scan ----

        // the user confirms a log-in on another device by the ticket of its QR code
        s.sessionRoute("api/user/getQrCodeParam", c -> {
            Map<String, Object> ticket = d.find("loginTickets", "ticket", c.param("ticket"));
            if (ticket == null || !"waiting".equals(ticket.get("state"))) return failure("二维码已失效");
            ticket.put("state", "confirmed");
            ticket.put("userId", c.user().get("id"));
            return success("");
        });
    }

    /**
     * Gives a user an affair of the class pages (no client app): appHome "groupId,id,category[,noticeType]"
     * (category 1 a class notice, 2 a clock-in task); msgType 1 to do, 0 a reminder.
     */
    static void affair(SchoolData d, Object userId, String title, String content, String appHome, int msgType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgReceiveId", "m" + d.newId());
        m.put("userId", String.valueOf(userId));
        m.put("msgType", msgType);
        m.put("status", 0);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", SchoolServer.now("yyyy-MM-dd HH:mm:ss"));
        m.put("appHome", appHome);
        d.insert("clientMessages", m);
    }

    private static List<Map<String, Object>> messages(SchoolData d, Call c) {
        return d.findAll("clientMessages", "userId", c.user().get("id"));
    }

    private static Map<String, Object> message(SchoolData d, Call c, String id) {
        for (Map<String, Object> m : messages(d, c)) {
            if (m.get("msgReceiveId").equals(id)) return m;
        }
        return null;
    }

    private static Map<String, Object> click(SchoolData d, Call c, String kind) {
        Map<String, Object> click = new LinkedHashMap<>();
        click.put("userId", c.user().get("id"));
        click.put("modeName", c.param("modeName"));
        click.put("kind", kind);
        d.insert("modelClicks", click);
        return success(true);
    }

    private static Map<String, Object> page(SchoolServer s, String title, String path) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("version", "1.0");
        m.put("url", s.url() + path);
        return m;
    }
}
