package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixsara.educationfuture.devserver.SchoolData.list;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.sign;

/**
 * Endpoints of the stand-in school server (see SchoolServer) for the notices, pictures and album of
 * work groups (workGroups, members listed on the group) and class groups (classGroups, members in
 * classGroupUsers; the groups themselves are GroupRoutes' tables): publish, list, read, confirm,
 * edit and delete a notice, who has read it; upload, list and delete the pictures of a group;
 * upload a group head, add it to the album, delete it, make it the banner.
 * Each path has a work-group ("imworkgroup...") and a class-group ("imclass...") form.
 */
class NoticeRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;
        for (String kind : new String[]{"work", "class"}) {
            boolean work = kind.equals("work");
            String notice = work ? "phone/imworkgroupnotice/" : "phone/imclasscroupnotice/";
            String res = work ? "phone/imworkgroupres/" : "phone/imclasscroupres/";
            String head = work ? "phone/imworkcrouphead/" : "phone/imclasscrouphead/";
            String groupKey = work ? "workgroupid" : "classgroupid";

            s.route(notice + "pageList", c -> {
                String userId = c.param("userid");
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> n : d.findAll("groupNotices", "groupId", c.param(groupKey))) {
                    if (kind.equals(n.get("kind"))) all.add(0, n);
                }
                int size = Integer.parseInt(c.param("pagesize"));
                // offset is the page number; the board's reload asks for page 0, taken as the first
                int from = (Math.max(Integer.parseInt(c.param("offset")), 1) - 1) * size;
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = from; i < Math.min(from + size, all.size()); i++) {
                    page.add(noticeView(d, all.get(i), userId));
                }
                return data(page);
            });

            s.route(notice + (work ? "loadWithRead" : "load"), c -> {
                Map<String, Object> n = notice(d, kind, c.param(work ? "noticeId" : "id"));
                return n == null ? sign(false, "通知不存在") : data(Arrays.asList(noticeView(d, n, c.param("userId"))));
            });

            s.route(notice + "insert", c -> {
                if (c.param("title") == null || c.param("content") == null) return sign(false, "标题和内容不能为空");
                if (members(d, kind, c.param(groupKey)) == null) return sign(false, "群组不存在");
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("id", d.newId());
                n.put("kind", kind);
                n.put("groupId", c.param(groupKey));
                n.put("senduserid", c.param("senduserid"));
                n.put("pubtime", SchoolServer.now("yyyy-MM-dd HH:mm:ss"));
                n.put("readers", new ArrayList<>());
                edit(d, n, c.param("title"), c.param("content"), c.param("remark4"));
                d.insert("groupNotices", n);
                return sign(true, "发布成功");
            });

            s.route(notice + "update", c -> {
                Map<String, Object> n = notice(d, kind, c.param("id"));
                if (n == null) return sign(false, "通知不存在");
                edit(d, n, c.param("title"), c.param("content"), c.param("remark4"));
                return data(Arrays.asList(noticeView(d, n, null)));
            });

            s.route(notice + "delete", c -> sign(d.table("groupNotices").remove(notice(d, kind, c.param("id"))), ""));

            s.route(notice + "actnoticeconfirm", c -> {
                Map<String, Object> n = notice(d, kind, c.param("cgnId"));
                if (n == null) return sign(false, "通知不存在");
                if (!list(n, "readers").contains(c.param("userId"))) list(n, "readers").add(c.param("userId"));
                return sign(true, "已确认");
            });

            // readState 1: the members who confirmed it, 0: those who have not
            s.route(notice + "loadReadList", c -> {
                Map<String, Object> n = notice(d, kind, c.param("noticeId"));
                if (n == null) return sign(false, "通知不存在");
                List<String> members = members(d, kind, str(n, "groupId"));
                if (members == null) return sign(false, "群组不存在");
                boolean read = "1".equals(c.param("readState"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String userId : members) {
                    if (list(n, "readers").contains(userId) != read) continue;
                    Map<String, Object> u = d.find("users", "id", userId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userid", userId);
                    row.put("realname", str(u, "userName"));
                    row.put("username", str(u, "loginName"));
                    row.put("header", str(u, "header"));
                    row.put("hasin", read ? 1 : 0);
                    rows.add(row);
                }
                return data(rows);
            });

            // a picture of a notice: stored, listed by its group once a notice names it
            s.route(res + "noticeres", c -> upload(s, c, "groupRes", kind));

            // the pictures of a group by day, newest first: subUrl is the day's comma list, each
            // entry "id#address" for a work group (its ids are what the delete takes), the address for a class group
            s.route(res + "loadBycgId", c -> {
                Map<String, List<String>> days = new LinkedHashMap<>();
                List<Map<String, Object>> rows = d.findAll("groupRes", "groupId", c.param("cgId"));
                for (int i = rows.size() - 1; i >= 0; i--) {
                    Map<String, Object> r = rows.get(i);
                    if (!kind.equals(r.get("kind"))) continue;
                    days.computeIfAbsent(str(r, "pubtime").substring(0, 10), k -> new ArrayList<>())
                            .add(work ? r.get("id") + "#" + r.get("suburl") : str(r, "suburl"));
                }
                List<String> dates = new ArrayList<>(days.keySet());
                int size = Integer.parseInt(c.param("pagesize"));
                int from = Integer.parseInt(c.param("offset")) * size;
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = from; i < Math.min(from + size, dates.size()); i++) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("subUrl", String.join(",", days.get(dates.get(i))));
                    row.put("pubtime1", dates.get(i));
                    row.put("pubTime", dates.get(i));
                    page.add(row);
                }
                return data(page);
            });

            // the id is the comma list of the chosen pictures' ids
            s.route(res + "delete", c -> {
                List<String> ids = Arrays.asList(String.valueOf(c.param("id")).split(","));
                boolean removed = d.table("groupRes").removeIf(r -> kind.equals(r.get("kind")) && ids.contains(str(r, "id")));
                return sign(removed, removed ? "删除成功" : "图片不存在");
            });

            s.route(head + (work ? "workHeader" : "classHeader"), c -> upload(s, c, "groupHeadFiles", kind));

            s.route(head + "insert", c -> {
                String groupId = c.param(groupKey);
                if (members(d, kind, groupId) == null) return sign(false, "群组不存在");
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("id", d.newId());
                h.put("kind", kind);
                h.put(groupKey, groupId);
                h.put(work ? "workgrouphead" : "chassgrouphead", c.param(work ? "workgrouphead" : "chassgrouphead"));
                h.put("remark1", c.param("remark1"));
                h.put("state", "1");
                h.put("pubtime", SchoolServer.now("yyyy-MM-dd HH:mm:ss"));
                d.insert("groupHeads", h);
                return sign(true, "上传成功");
            });

            s.route(head + "delete", c -> {
                Map<String, Object> h = d.find("groupHeads", "id", c.param("id"));
                return sign(h != null && d.table("groupHeads").remove(h), "");
            });

            s.route(work ? "phone/imworkgroup/setWorkBanner" : "phone/imclassgroup/setClassBanner", c -> {
                Map<String, Object> group = work ? d.find("workGroups", "id", c.param("gId"))
                        : d.find("classGroups", "id", c.param("clsId"));
                if (group == null) return sign(false, "群组不存在");
                group.put("banner", c.param("subUrl"));
                return sign(true, "设置成功");
            });
        }
    }

    private static Map<String, Object> data(Object rows) {
        Map<String, Object> m = sign(true, "");
        m.put("data", rows);
        return m;
    }

    private static Map<String, Object> notice(SchoolData d, String kind, String id) {
        Map<String, Object> n = d.find("groupNotices", "id", id);
        return n != null && kind.equals(n.get("kind")) ? n : null;
    }

    /** The member ids of a group, or null when there is no such group. */
    private static List<String> members(SchoolData d, String kind, String groupId) {
        if (kind.equals("work")) {
            Map<String, Object> group = d.find("workGroups", "id", groupId);
            return group == null ? null : list(group, "members");
        }
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : d.findAll("classGroupUsers", "classgroupid", groupId)) ids.add(str(row, "userid"));
        return ids.isEmpty() ? null : ids;
    }

    /** Sets the text of a notice and its pictures: the uploaded resources named in remark4 join its group. */
    private static void edit(SchoolData d, Map<String, Object> n, String title, String content, String resIds) {
        if (title != null) n.put("title", title);
        if (content != null) n.put("content", content);
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(resIds == null ? "" : resIds).split(",")) {
            Map<String, Object> r = d.find("groupRes", "id", id.trim());
            if (r == null) continue;
            r.put("groupId", n.get("groupId"));
            r.put("noticeId", n.get("id"));
            ids.add(str(r, "id"));
        }
        if (resIds != null) n.put("resIds", ids);
    }

    /** A notice as the app reads it, with its read counts and whether the user has read it. */
    private static Map<String, Object> noticeView(SchoolData d, Map<String, Object> n, String userId) {
        Map<String, Object> v = SchoolData.pick(n, "id", "title", "content", "senduserid", "pubtime");
        v.put(n.get("kind").equals("work") ? "workgroupid" : "classgroupid", n.get("groupId"));
        Map<String, Object> sender = d.find("users", "id", n.get("senduserid"));
        v.put("sendusername", str(sender, "userName"));
        v.put("senduserhead", str(sender, "header"));
        List<String> readers = list(n, "readers");
        List<String> members = members(d, str(n, "kind"), str(n, "groupId"));
        v.put("readed", String.valueOf(readers.size()));
        v.put("unread", String.valueOf(members == null ? 0 : Math.max(members.size() - readers.size(), 0)));
        v.put("read", readers.contains(userId) ? 1 : 0);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String id : SchoolData.<String>list(n, "resIds")) {
            Map<String, Object> r = d.find("groupRes", "id", id);
            if (r != null) imgs.add(SchoolData.pick(r, "id", "suburl", "pubtime"));
        }
        v.put("imgs", imgs);
        return v;
    }

    /** Stores the uploaded part "files" (its bytes served at suburl) and answers where it lies (result 1: stored). */
    private static Map<String, Object> upload(SchoolServer s, Call c, String table, String kind) {
        Map.Entry<String, byte[]> file = c.files.get("files");
        Map<String, Object> m = new LinkedHashMap<>();
        if (file == null) {
            m.put("result", 0);
            return m;
        }
        String id = s.data.newId();
        String name = id + "_" + file.getKey();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("kind", kind);
        r.put("fileName", name);
        r.put("suburl", s.keep("files/" + name, file.getValue()));
        r.put("size", file.getValue().length);
        r.put("pubtime", SchoolServer.now("yyyy-MM-dd HH:mm:ss"));
        s.data.insert(table, r);
        m.put("fileid", id);
        m.put("fileName", name);
        m.put("filePath", "files/");
        m.put("result", 1);
        return m;
    }
}
