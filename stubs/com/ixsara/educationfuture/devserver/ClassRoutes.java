package com.ixsara.educationfuture.devserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ixsara.educationfuture.devserver.SchoolData.list;
import static com.ixsara.educationfuture.devserver.SchoolData.pick;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.failure;
import static com.ixsara.educationfuture.devserver.SchoolServer.sign;
import static com.ixsara.educationfuture.devserver.SchoolServer.success;

/**
 * Endpoints of the stand-in school server (see SchoolServer) for the class pages: class home and
 * members, switching class or child, the class admin, the timetable, class files, attachment
 * upload, class notices with their read state and reminders, and class dynamics with their likes.
 * A class's teachers are the rows of classMembers, its students the users with its classId, its
 * guardians the users who have one of those students as a child.
 */
class ClassRoutes {

    private static final String NOT_FOUND = "记录不存在";

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- class home, members, switching ----

        // the newest notice of the class is its banner
        s.sessionRoute("group/getAdviseInfo", c -> {
            List<Map<String, Object>> top = new ArrayList<>();
            List<Map<String, Object>> notices = d.findAll("notices", "groupId", c.param("groupId"));
            if (!notices.isEmpty()) {
                Map<String, Object> n = pick(notices.get(notices.size() - 1), "id", "title");
                n.put("type", "notice");
                top.add(n);
            }
            return success(top);
        });

        s.sessionRoute("group/getUserClass", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> cls : d.table("classes")) {
                if (!userClass(d, c.user(), cls)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("groupId", cls.get("classId"));
                m.put("groupName", cls.get("className"));
                m.put("userCount", members(d, str(cls, "classId")).size());
                m.put("type", "class");
                m.put("isSelected", false);
                r.add(m);
            }
            return success(r);
        });

        s.sessionRoute("group/getChildrenByParents", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(c.user(), "children")) {
                Map<String, Object> child = d.find("users", "id", link.get("studentId"));
                if (child == null) continue;
                Map<String, Object> f = pick(child, "id", "loginName", "userName", "sex", "mobile", "userHeadImage=header");
                Map<String, Object> cls = d.find("classes", "classId", child.get("classId"));
                f.put("gradeName", str(cls, "className"));
                f.put("orgName", str(d.find("schools", "id", child.get("schoolId")), "name"));
                r.add(f);
            }
            return success(r);
        });

        // syncs the chat group with the class: open to the admin of the class only
        s.sessionRoute("phone/imClassGroup/lodeGroupUser", c -> {
            Map<String, Object> cls = d.find("classes", "classId", c.param("groupId"));
            if (cls == null) return sign(false, "班级不存在");
            if (!str(c.user(), "id").equals(str(cls, "masterId"))) return sign(false, "只有班级管理员可以同步成员");
            Map<String, Object> m = sign(true, "同步成功");
            m.put("count", members(d, str(cls, "classId")).size());
            return m;
        });

        // ---- timetable ----

        // the days in week order from 周一 to the last with lessons, each at its place (the screen
        // names a row by its position); a day without lessons has an empty list
        s.sessionRoute("group/getClassCard", c -> {
            List<String> days = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : d.findAll("classSchedules", "classId", c.param("classId"))) {
                while (rows.size() <= days.indexOf(str(row, "work"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("work", days.get(rows.size()));
                    m.put("list", new ArrayList<>());
                    rows.add(m);
                }
                for (Object subject : SchoolData.<Object>list(row, "subjects")) {
                    Map<String, Object> one = new LinkedHashMap<>();
                    one.put("subjectName", subject);
                    list(rows.get(days.indexOf(str(row, "work"))), "list").add(one);
                }
            }
            return success(rows);
        });

        // ---- class files and attachments ----

        s.sessionRoute("phone/util/delFile", c -> {
            Map<String, Object> file = d.find("classFiles", "id", c.param("fileId"));
            if (file == null) file = d.find("classFiles", "fileId", c.param("fileId"));
            if (file == null) return sign(false, NOT_FOUND);
            d.table("classFiles").remove(file);
            return sign(true, "删除成功");
        });

        s.route("group/uploadFile", c -> {
            List<Map<String, Object>> stored = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : c.files.values()) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("id", d.newId());
                file.put("fileName", f.getKey());
                file.put("fileUrl", s.url() + s.keep("upload/" + file.get("id") + "/" + f.getKey(), f.getValue()));
                file.put("fileType", fileType(f.getKey()));
                file.put("size", f.getValue().length);
                file.put("duration", amrSeconds(f.getValue()));
                file.put("userId", c.param("userId"));
                stored.add(d.insert("files", file));
            }
            return stored.isEmpty() ? failure("请选择文件") : success(stored);
        });

        // ---- notices ----

        // one notice per chosen class; readUserType -1: students and guardians, 2: students, 3: guardians
        s.sessionRoute("notice/publishNotice", c -> {
            if (c.param("groupId") == null) return failure("请选择班级");
            if (c.param("title") == null) return failure("请输入标题");
            for (String classId : c.param("groupId").split(",")) {
                if (d.find("classes", "classId", classId) == null) return failure("班级不存在");
            }
            for (String classId : c.param("groupId").split(",")) {
                Map<String, Object> n = item(d, c, classId);
                n.put("title", c.param("title"));
                n.put("readUserType", c.param("readUserType") == null ? "-1" : c.param("readUserType"));
                d.insert("notices", n);
                // each reader finds it among the affairs, which open it in the class pages
                for (String id : readers(d, n)) {
                    MainRoutes.affair(d, id, c.param("title"), c.param("content"), classId + "," + n.get("id") + ",1,class", 1);
                }
            }
            return success(true);
        });

        s.sessionRoute("notice/getNoticeList", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> n : reversed(d.findAll("notices", "groupId", c.param("groupId")))) {
                Map<String, Object> m = listed(d, n);
                // the list names a notice by resId (what reading, opening and deleting it take)
                m.put("resId", n.get("id"));
                m.put("userCount", readers(d, n).size());
                m.put("isReadNot", list(n, "readers").contains(str(c.user(), "id")) ? 1 : 0);
                r.add(m);
            }
            return success(page(r, c.param("pageNum"), c.param("pageSize"), 10));
        });

        s.sessionRoute("notice/getNoticeDetails", c -> {
            Map<String, Object> n = d.find("notices", "id", c.param("noticeId"));
            if (n == null) return failure(NOT_FOUND);
            Map<String, Object> m = details(d, n);
            Set<String> all = readers(d, n);
            int read = 0;
            for (Object id : list(n, "readers")) if (all.contains(String.valueOf(id))) read++;
            m.put("userCount", all.size());
            m.put("readCount", read);
            m.put("unreadCount", all.size() - read);
            return success(m);
        });

        // readState 1: who read it, else who didn't
        s.sessionRoute("notice/getNoticeStatistics", c -> {
            Map<String, Object> n = d.find("notices", "id", c.param("noticeId"));
            if (n == null) return failure(NOT_FOUND);
            boolean read = "1".equals(c.param("readState"));
            List<Map<String, Object>> r = new ArrayList<>();
            for (String id : readers(d, n)) {
                if (list(n, "readers").contains(id) != read) continue;
                r.add(pick(d.find("users", "id", id), "userId=id", "userName", "userPhone=mobile"));
            }
            return success(r);
        });

        // also a clock-in task's id: opening a task's affair confirms it the same way
        s.sessionRoute("notice/readNotice", c -> {
            Map<String, Object> n = d.find("notices", "id", c.param("noticeId"));
            if (n == null) n = d.find("punches", "id", c.param("noticeId"));
            if (n == null) return failure(NOT_FOUND);
            String userId = c.param("userId") != null ? c.param("userId") : str(c.user(), "id");
            if (!list(n, "readers").contains(userId)) list(n, "readers").add(userId);
            return success(list(n, "readers").size());
        });

        s.sessionRoute("notice/deleteNotice", c -> remove(d, c, "notices", c.param("noticeId")));

        // ---- class dynamics ----

        s.sessionRoute("interesting/add", c -> {
            if (d.find("classes", "classId", c.param("groupId")) == null) return failure("班级不存在");
            if (c.param("content") == null && c.param("files") == null) return failure("请输入内容");
            d.insert("dynamics", item(d, c, c.param("groupId")));
            return success(true);
        });

        s.sessionRoute("interesting/getThingList", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> t : reversed(d.findAll("dynamics", "groupId", c.param("groupId")))) {
                Map<String, Object> m = listed(d, t);
                List<Map<String, Object>> likes = list(t, "likes");
                List<Map<String, Object>> fabulous = new ArrayList<>();
                boolean mine = false;
                for (Map<String, Object> like : likes) {
                    Map<String, Object> u = d.find("users", "id", like.get("userId"));
                    fabulous.add(pick(u, "userId=id", "userName", "header"));
                    mine |= str(like, "userId").equals(str(c.user(), "id"));
                }
                m.put("fabulousList", fabulous);
                m.put("userCount", likes.size());
                m.put("isReadNot", mine ? 1 : 0);
                r.add(m);
            }
            return success(page(r, c.param("pageNum"), c.param("pageSize"), 10));
        });

        s.sessionRoute("interesting/showDetails", c -> {
            Map<String, Object> t = d.find("dynamics", "id", c.param("thingId"));
            if (t == null) return failure(NOT_FOUND);
            Map<String, Object> m = details(d, t);
            m.put("userCount", list(t, "likes").size());
            return success(m);
        });

        // likes, or takes back the like of the current user
        s.sessionRoute("interesting/praise", c -> {
            Map<String, Object> t = d.find("dynamics", "id", c.param("dynamicId"));
            if (t == null) return failure(NOT_FOUND);
            List<Map<String, Object>> likes = list(t, "likes");
            String me = str(c.user(), "id");
            if (likes.removeIf(l -> me.equals(str(l, "userId")))) return success("取消点赞");
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("userId", me);
            like.put("zanTime", now());
            likes.add(like);
            return success("点赞成功");
        });

        s.sessionRoute("interesting/getPraiseList", c -> {
            Map<String, Object> t = d.find("dynamics", "id", c.param("thingId"));
            if (t == null) return failure(NOT_FOUND);
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> like : SchoolData.<Map<String, Object>>list(t, "likes")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userName", str(d.find("users", "id", like.get("userId")), "userName"));
                m.put("zanTime", like.get("zanTime"));
                r.add(m);
            }
            return success(page(r, c.param("pageNum"), c.param("pageSize"), 20));
        });

        s.sessionRoute("interesting/delete", c -> remove(d, c, "dynamics", c.param("thingId")));
    }

    // ---- members ----

    private static List<Map<String, Object>> students(SchoolData d, String classId) {
        return d.findAll("users", "classId", classId);
    }

    private static List<String> teachers(SchoolData d, String classId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> m : d.findAll("classMembers", "classId", classId)) ids.add(str(m, "userId"));
        return ids;
    }

    private static boolean childOf(Map<String, Object> parent, Map<String, Object> student) {
        for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(parent, "children")) {
            if (str(student, "id").equals(str(link, "studentId"))) return true;
        }
        return false;
    }

    private static List<Map<String, Object>> guardians(SchoolData d, String classId) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> u : d.table("users")) {
            for (Map<String, Object> st : students(d, classId)) {
                if (childOf(u, st)) {
                    r.add(u);
                    break;
                }
            }
        }
        return r;
    }

    /** Everyone of the class: teachers, students, guardians (the one count of a class's members). */
    static Set<String> members(SchoolData d, String classId) {
        Set<String> ids = new LinkedHashSet<>(teachers(d, classId));
        ids.addAll(readers(d, classId, "-1"));
        return ids;
    }

    static Set<String> readers(SchoolData d, String classId, String readUserType) {
        Set<String> ids = new LinkedHashSet<>();
        if (!"3".equals(readUserType)) for (Map<String, Object> u : students(d, classId)) ids.add(str(u, "id"));
        if (!"2".equals(readUserType)) for (Map<String, Object> u : guardians(d, classId)) ids.add(str(u, "id"));
        return ids;
    }

    /** Who a notice or clock-in task is for. */
    private static Set<String> readers(SchoolData d, Map<String, Object> notice) {
        return readers(d, str(notice, "groupId"), str(notice, "readUserType"));
    }

    private static boolean userClass(SchoolData d, Map<String, Object> user, Map<String, Object> cls) {
        String classId = str(cls, "classId");
        return members(d, classId).contains(str(user, "id"));
    }

    /** The notices or clock-in tasks of the class for the user that the user has not read. */
    private static int unread(SchoolData d, Map<String, Object> user, String table, String classId) {
        int n = 0;
        for (Map<String, Object> notice : d.findAll(table, "groupId", classId)) {
            if (readers(d, notice).contains(str(user, "id")) && !list(notice, "readers").contains(str(user, "id"))) n++;
        }
        return n;
    }

    // ---- notices and dynamics ----

    /** A new notice or dynamic of the current user in the class, with the uploaded files named in "files". */
    private static Map<String, Object> item(SchoolData d, Call c, String classId) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", d.newId());
        n.put("groupId", classId);
        n.put("userId", str(c.user(), "id"));
        n.put("content", c.param("content"));
        n.put("createTime", now());
        List<Map<String, Object>> files = new ArrayList<>();
        if (c.param("files") != null) {
            for (String id : c.param("files").split(",")) {
                Map<String, Object> f = d.find("files", "id", id);
                if (f != null) files.add(f);
            }
        }
        n.put("files", files);
        return n;
    }

    /** A row of the notice and dynamic lists (files as FileInfo: fileId, Id). */
    private static Map<String, Object> listed(SchoolData d, Map<String, Object> n) {
        Map<String, Object> m = pick(n, "id", "userId", "title", "content", "createTime");
        m.put("userName", str(d.find("users", "id", n.get("userId")), "userName"));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> f : SchoolData.<Map<String, Object>>list(n, "files")) {
            files.add(pick(f, "fileId=id", "Id=id", "fileUrl", "fileName", "fileType"));
        }
        m.put("files", files);
        return m;
    }

    /** The details of a notice or dynamic (files under "file", sender under "userId"). */
    private static Map<String, Object> details(SchoolData d, Map<String, Object> n) {
        Map<String, Object> m = pick(n, "id", "title", "content", "createTime", "userId");
        Map<String, Object> sender = d.find("users", "id", n.get("userId"));
        m.put("userName", str(sender, "userName"));
        m.put("UC_ID", str(sender, "ucId"));
        m.put("status", "1");
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> f : SchoolData.<Map<String, Object>>list(n, "files")) {
            files.add(pick(f, "id", "fileUrl", "fileName", "fileType"));
        }
        m.put("file", files);
        return m;
    }

    /** Deletes a notice or dynamic: only its sender may. */
    private static Object remove(SchoolData d, Call c, String table, String id) {
        Map<String, Object> n = d.find(table, "id", id);
        if (n == null) return failure(NOT_FOUND);
        if (!str(n, "userId").equals(str(c.user(), "id"))) return failure("只能删除自己发布的内容");
        d.table(table).remove(n);
        return success(true);
    }

    // ---- helpers ----

    private static String fileType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) return "image";
        if (ext.matches("mp4|3gp|mov|avi|mkv")) return "video";
        if (ext.matches("mp3|amr|aac|m4a|wav")) return "audio";
        return ext;
    }

    /** The length of an AMR-NB recording (what RecordVoiceButton makes): 20 ms a frame; 0 for other files. */
    private static int amrSeconds(byte[] bytes) {
        byte[] magic = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        if (bytes.length < magic.length || !Arrays.equals(magic, Arrays.copyOf(bytes, magic.length))) return 0;
        int[] size = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        int frames = 0;
        for (int i = magic.length; i < bytes.length; i += 1 + size[(bytes[i] >> 3) & 0x0F]) frames++;
        return frames * 20 / 1000;
    }

    private static List<Map<String, Object>> reversed(List<Map<String, Object>> rows) {
        List<Map<String, Object>> r = new ArrayList<>(rows);
        java.util.Collections.reverse(r);
        return r;
    }

    /** Page number (from 1) of the given size; missing values take the first page and the default size. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pageNum, String pageSize, int size) {
        int n = pageNum == null ? 1 : Math.max(1, Integer.parseInt(pageNum));
        int per = pageSize == null ? size : Integer.parseInt(pageSize);
        int from = Math.min(rows.size(), (n - 1) * per);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + per)));
    }

    private static String now() {
        return SchoolServer.now("yyyy-MM-dd HH:mm:ss");
    }

    /** phone/imclassgroup/transferMaster for a class (TransferMasterActivity): only one of its teachers takes over. */
    static Object transferClassMaster(SchoolData d, Call c) {
        Map<String, Object> cls = d.find("classes", "classId", c.param("clasId"));
        if (cls == null) cls = d.find("classes", "classId", c.param("classgroupid"));
        Map<String, Object> user = d.find("users", "loginName", c.param("loginName"));
        if (cls == null || user == null) return sign(false, "班级或账号不存在");
        if (!teachers(d, str(cls, "classId")).contains(str(user, "id"))) return sign(false, "该账号不是本班老师");
        cls.put("masterId", user.get("id"));
        return sign(true, "转让成功");
    }

    /** group/getGroupDetais for a class: its names, what's new, and the students the user sees. */
    static Object classDetails(SchoolData d, Call c) {
        Map<String, Object> cls = d.find("classes", "classId", c.param("groupId"));
        if (cls == null) return failure("班级不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("classId", cls.get("classId"));
        r.put("gName", str(d.find("grades", "gradeId", cls.get("gradeId")), "gradeName"));
        // the class home puts the grade before the name
        r.put("className", GroupRoutes.inGrade(cls.get("className"), r.get("gName")));
        r.put("sName", str(d.find("schools", "id", cls.get("schoolId")), "name"));
        Map<String, Object> news = new LinkedHashMap<>();
        news.put("newPunchCount", unread(d, c.user(), "punches", str(cls, "classId")));
        news.put("newNoticeCount", unread(d, c.user(), "notices", str(cls, "classId")));
        r.put("news", news);
        // a guardian sees the own children of the class, everyone else its students
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> st : students(d, str(cls, "classId"))) {
            if (childOf(c.user(), st)) mine.add(st);
        }
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> st : mine.isEmpty() ? students(d, str(cls, "classId")) : mine) {
            shown.add(pick(st, "userName", "id"));
        }
        r.put("Student", shown);
        return success(r);
    }

    /** group/getClassGroupFile for a class: its files, newest first, a page at a time. */
    static Object classFiles(SchoolData d, Call c) {
        return success(page(reversed(
                d.findAll("classFiles", "classId", c.param("groupId"))), c.param("page"), c.param("size"), 10));
    }
}
