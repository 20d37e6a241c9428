package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.html;
import static com.ixsara.educationfuture.devserver.SchoolServer.text;

/**
 * The web pages of the stand-in school server (see SchoolServer), plain HTML made from what it
 * holds: the home page (the news tab, and the personal centre's help centre with its token), the
 * help and about pages of helper.json, a user's data report and sign-in track (the track address
 * of userInfo/baiDuView), the personal card's identity card and face collection pages, and the
 * pages of the seed's web apps (their home pages and the pages their affairs open).
 */
class PageRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        s.route("", c -> {
            StringBuilder body = new StringBuilder();
            Map<String, Object> token = d.find("clientTokens", "token", c.param("token"));
            if (token != null) body.append(p("欢迎，" + str(d.find("users", "id", token.get("userId")), "userName")));
            body.append("<h2>学校与单位</h2><ul>");
            for (String table : new String[]{"schools", "units"}) {
                for (Map<String, Object> org : d.table(table)) body.append("<li>").append(text(org.get("name"))).append("</li>");
            }
            body.append("</ul><p><a href=\"help.html\">帮助中心</a> · <a href=\"about.html\">关于我们</a></p>");
            return html("校园门户", body.toString());
        });

        s.route("help.html", c -> html("帮助中心",
                p("登录：用账号和密码，或手机号和短信验证码登录；有多个角色时先选择角色。")
                        + p("事务：首页列出各应用发来的待办和提醒，点开即可处理。")
                        + p("班级：在班级主页发布通知、班级圈和打卡，查看班级文件和课表。")));

        s.route("about.html", c -> {
            StringBuilder body = new StringBuilder(p("版本 1.0"));
            for (Map<String, Object> school : d.table("schools")) body.append(p("服务学校：" + school.get("name")));
            return html("关于我们", body.toString());
        });

        // ApiUrls.dataReportUrl + the user's id
        s.route("dataReport", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return html("数据中心", p("用户不存在"));
            int unread = 0;
            for (Map<String, Object> m : d.findAll("clientMessages", "userId", user.get("id"))) {
                if ("0".equals(str(m, "status"))) unread++;
            }
            return html("数据中心", p(user.get("userName") + "（" + org(d, user) + "）")
                    + p("未读事务：" + unread)
                    + p("签到次数：" + d.findAll("signIns", "userId", user.get("id")).size())
                    + p("应用访问：" + d.findAll("appUsage", "accessUserId", user.get("id")).size()));
        });

        // the user's sign-ins, oldest first
        s.route("track", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return html("查看轨迹", p("用户不存在"));
            StringBuilder body = new StringBuilder(p(str(user, "userName")));
            List<Map<String, Object>> signIns = d.findAll("signIns", "userId", user.get("id"));
            if (signIns.isEmpty()) body.append(p("暂无签到记录"));
            for (Map<String, Object> sign : signIns) body.append(p(sign.get("checkintime") + " " + sign.get("checkinpointdesc")));
            return html("查看轨迹", body.toString());
        });

        // AppDetailActivity opens them with the user's token
        List<String> pages = new ArrayList<>();
        for (Map<String, Object> client : d.table("clients")) pages.add(str(client, "phoneHome"));
        for (Map<String, Object> affair : d.table("clientMessages")) pages.add(str(affair, "appHome"));
        for (String page : pages) {
            String path = page.split("\\?")[0];
            if (!path.contains(",")) s.route(path, c -> app(d, c, path));
        }

        s.route("server/electronic/identity/card/url", c -> card(d, c, "电子身份卡"));
        s.route("server/face/collect/url", c -> card(d, c, "人脸采集"));
    }

    /**
     * A page of a web app: on a detail page (with an id) the affair that opens it, on another the
     * affairs the app sent to the token's user.
     */
    private static Object app(SchoolData d, Call c, String path) {
        Map<String, Object> client = null;
        for (Map<String, Object> k : d.table("clients")) {
            String home = str(k, "phoneHome");
            if (path.startsWith(home.substring(0, home.lastIndexOf('/') + 1))) client = k;
        }
        Map<String, Object> token = d.find("clientTokens", "token", c.param("token"));
        StringBuilder body = new StringBuilder();
        if (token != null) body.append(p("欢迎，" + str(d.find("users", "id", token.get("userId")), "userName")));
        for (Map<String, Object> m : d.findAll("clientMessages", "clientId", client.get("id"))) {
            boolean shown = c.param("id") != null ? str(m, "appHome").equals(path + "?id=" + c.param("id"))
                    : token != null && str(m, "userId").equals(str(token, "userId"));
            if (shown) body.append(p(m.get("createTime") + " " + m.get("title") + "：" + m.get("content")));
        }
        return html(str(client, "clientName"), body.toString());
    }

    /** A page of the personal card for the user uId in the role userType. */
    private static Object card(SchoolData d, Call c, String title) {
        Map<String, Object> user = d.find("users", "id", c.param("uId"));
        if (user == null) return html(title, p("用户不存在"));
        String role = c.param("userType");
        for (Map<String, Object> r : SchoolData.<Map<String, Object>>list(user, "roles")) {
            if (str(r, "roleCode").equals(c.param("userType"))) role = str(r, "roleName");
        }
        return html(title, p(user.get("userName") + "（" + role + "）") + p(org(d, user)) + p("编号：" + user.get("ucId")));
    }

    /** The name of the user's school or unit. */
    static String org(SchoolData d, Map<String, Object> user) {
        Map<String, Object> school = d.find("schools", "id", user.get("schoolId"));
        return str(school != null ? school : d.find("units", "id", user.get("schoolId")), "name");
    }

    private static String p(String line) {
        return "<p>" + text(line) + "</p>";
    }
}
