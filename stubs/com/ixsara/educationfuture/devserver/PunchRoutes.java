package com.ixsara.educationfuture.devserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.ChatStore;

import static com.ixsara.educationfuture.devserver.SchoolData.list;
import static com.ixsara.educationfuture.devserver.SchoolData.pick;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.failure;
import static com.ixsara.educationfuture.devserver.SchoolServer.success;

/**
 * Endpoints of the stand-in school server for clock-in tasks (punch/*): publishing a task for
 * classes, the task list, its details, the daily clock-in, results and their comments, the
 * calendar, ranking and statistics, ending and deleting; and the reminder message (sysmsg/sendjson),
 * which also reaches each receiver as a chat message (ChatStore) and an affair (MainRoutes.affair).
 * Tables: punches (with the readers who opened it from their affairs, and the day the teacher ended
 * it, stopDate), punchRecords {punchId, studentId, date}, punchResults (with their comments),
 * sysMessages.
 */
class PunchRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        s.sessionRoute("punch/publishPunch", c -> {
            if (blank(c.param("title")) || blank(c.param("content"))) return failure("标题和内容不能为空");
            if (blank(c.param("classId"))) return failure("请选择需要发布的班级");
            if (blank(c.param("punchTime")) || blank(c.param("endTime"))) return failure("请设置打卡频次");
            List<Map<String, Object>> classes = new ArrayList<>();
            for (String id : c.param("classId").split(",")) {
                Map<String, Object> k = d.find("classes", "classId", id);
                if (k == null) return failure("班级不存在");
                classes.add(k);
            }
            for (Map<String, Object> k : classes) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", d.newId());
                p.put("groupId", k.get("classId"));
                p.put("title", c.param("title"));
                p.put("content", c.param("content"));
                p.put("sendUser", c.user().get("id"));
                p.put("punchTime", c.param("punchTime"));
                p.put("endTime", c.param("endTime"));
                p.put("punchRemind", c.param("punchRemind"));
                p.put("countDay", c.param("countDay"));
                p.put("files", c.param("files"));
                p.put("createTime", LocalDateTime.now(SchoolServer.ZONE).format(TIME));
                p.put("isEnd", 0);
                d.insert("punches", p);
                // the students and guardians of the class find it among their affairs
                for (String id : ClassRoutes.readers(d, str(k, "classId"), "-1")) {
                    MainRoutes.affair(d, id, c.param("title"), c.param("content"), k.get("classId") + "," + p.get("id") + ",2", 1);
                }
            }
            return success(true);
        });

        s.sessionRoute("punch/getGroupPunchList", c -> {
            List<Map<String, Object>> punches = d.findAll("punches", "groupId", c.param("groupId"));
            punches.sort(Comparator.comparing((Map<String, Object> p) -> str(p, "createTime")).reversed());
            int size = intParam(c, "size", 10);
            int from = (intParam(c, "page", 1) - 1) * size;
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> p : punches.subList(Math.min(from, punches.size()), Math.min(from + size, punches.size()))) {
                Map<String, Object> m = pick(p, "id", "title", "count_day=countDay", "create_time=createTime", "isEnd",
                        "send_user=sendUser", "punch_time=punchTime", "end_time=endTime");
                m.put("restCount", d.findAll("punchResults", "punchId", p.get("id")).size());
                m.put("userCount", students(d, p.get("groupId")).size());
                // the students of the class who clocked in on the task
                int punched = 0;
                for (Map<String, Object> student : students(d, p.get("groupId"))) {
                    if (!records(d, p, student.get("id"), null).isEmpty()) punched++;
                }
                m.put("punchCount", punched);
                m.put("user_name", str(d.find("users", "id", p.get("sendUser")), "userName"));
                page.add(m);
            }
            return success(page);
        });

        s.sessionRoute("punch/getPunchDetails", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            Map<String, Object> m = pick(p, "id", "title", "content", "createTime", "endTime", "punchRemind",
                    "punchTime", "countDay", "userId=sendUser");
            m.put("frequency", p.get("punchTime"));
            m.put("userName", str(d.find("users", "id", p.get("sendUser")), "userName"));
            m.put("className", str(d.find("classes", "classId", p.get("groupId")), "className"));
            m.put("fileList", files(d, str(p, "files")));
            return success(m);
        });

        // who of the class has clocked in on the date
        s.sessionRoute("punch/getPunchUserList", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            String date = blank(c.param("date")) ? today() : c.param("date");
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> student : students(d, p.get("groupId"))) {
                Map<String, Object> u = pick(student, "userId=id", "userName");
                u.put("isPunch", punched(d, p, student.get("id"), date) ? 1 : 0);
                users.add(u);
            }
            return success(users);
        });

        // the days of the task from its start; isNotDay -1: no clock-in day, else (with a user)
        // 1 clocked in, 0 not, (without one) the number who clocked in
        s.sessionRoute("punch/punchCalendar", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            int size = intParam(c, "pageSize", 32);
            LocalDate day = startDate(p).plusDays((long) (intParam(c, "pageNum", 1) - 1) * size);
            LocalDate end = LocalDate.parse(str(p, "endTime"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = 0; i < size && !day.isAfter(end); i++, day = day.plusDays(1)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("thisDate", day.toString());
                int state;
                if (!isPunchDay(p, day)) {
                    state = -1;
                } else if (!blank(c.param("userId"))) {
                    state = punched(d, p, c.param("userId"), day.toString()) ? 1 : 0;
                } else {
                    state = records(d, p, null, day.toString()).size();
                }
                m.put("isNotDay", state);
                days.add(m);
            }
            return success(days);
        });

        s.sessionRoute("punch/punchRanking", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            List<Map<String, Object>> ranking = new ArrayList<>();
            for (Map<String, Object> student : students(d, p.get("groupId"))) {
                Map<String, Object> r = pick(student, "userId=id", "userName", "userHeadImage=header");
                r.put("id", student.get("id"));
                r.put("punchCount", records(d, p, student.get("id"), null).size());
                // an ended task: its asked days, which a student with full attendance clocked in on;
                // a running one: the student's own run of asked days clocked in
                r.put("contDay", isEnded(p) ? punchDays(p, lastDay(p)) : run(d, p, student.get("id")));
                ranking.add(r);
            }
            ranking.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("punchCount")).reversed());
            return success(ranking);
        });

        // t*: the class today, s*: the user (the session user without userId) over the task
        s.sessionRoute("punch/getPunchResult", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            Object userId = blank(c.param("userId")) ? c.user().get("id") : c.param("userId");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tPunch", records(d, p, null, today()).size());
            m.put("tResult", String.valueOf(results(d, p, null, today()).size()));
            m.put("sPunch", records(d, p, userId, null).size());
            m.put("sResult", String.valueOf(results(d, p, userId, null).size()));
            m.put("isPunch", punched(d, p, userId, today()) ? 1 : 0);
            m.put("punchDays", punchDays(p, lastDay(p)));
            return success(m);
        });

        s.sessionRoute("punch/addPunch", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            if (isEnded(p)) return failure("打卡已结束");
            if (!isPunchDay(p, LocalDate.now(SchoolServer.ZONE))) return failure("今天不是打卡日");
            if (punched(d, p, c.param("studentId"), today())) return failure("今天已打卡");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("punchId", p.get("id"));
            r.put("studentId", c.param("studentId"));
            r.put("date", today());
            d.insert("punchRecords", r);
            return success(true);
        });

        s.sessionRoute("punch/addResult", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            if (isEnded(p)) return failure("打卡已结束");
            if (blank(c.param("content")) && blank(c.param("files"))) return failure("请输入成果内容");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", d.newId());
            r.put("punchId", p.get("id"));
            r.put("studentId", c.param("studentId"));
            r.put("date", today());
            r.put("content", c.param("content"));
            r.put("files", c.param("files"));
            r.put("createTime", LocalDateTime.now(SchoolServer.ZONE).format(TIME));
            d.insert("punchResults", r);
            return success(true);
        });

        s.sessionRoute("punch/getDateResultList", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : results(d, p, null, c.param("date"))) {
                Map<String, Object> student = d.find("users", "id", r.get("studentId"));
                Map<String, Object> m = pick(r, "id", "content", "createTime", "userId=studentId");
                m.put("userName", str(student, "userName"));
                m.put("header", str(student, "header"));
                m.put("userHead", str(student, "header"));
                m.put("punchDay", records(d, p, r.get("studentId"), null).size());
                List<Map<String, Object>> fileList = files(d, str(r, "files"));
                m.put("fileList", fileList);
                m.put("countFile", fileList.size());
                List<Map<String, Object>> comments = new ArrayList<>();
                for (Map<String, Object> k : SchoolData.<Map<String, Object>>list(r, "comments")) {
                    Map<String, Object> comment = pick(k, "id", "content", "sendUser", "userName");
                    comment.put("fileList", files(d, str(k, "fileIds")));
                    comments.add(comment);
                }
                m.put("punchRests", comments);
                list.add(m);
            }
            return success(list);
        });

        s.sessionRoute("punch/stopPunch", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            if (!p.get("sendUser").equals(c.user().get("id"))) return failure("只有发布者可以结束打卡");
            p.put("isEnd", 1);
            p.put("stopDate", today());
            return success(true);
        });

        s.sessionRoute("punch/deletePunch", c -> {
            Map<String, Object> p = d.find("punches", "id", c.param("punchId"));
            if (p == null) return failure("打卡不存在");
            if (!p.get("sendUser").equals(c.user().get("id"))) return failure("只有发布者可以删除打卡");
            d.table("punches").remove(p);
            d.table("punchRecords").removeIf(r -> p.get("id").equals(r.get("punchId")));
            d.table("punchResults").removeIf(r -> p.get("id").equals(r.get("punchId")));
            return success(true);
        });

        s.sessionRoute("punch/addComment", c -> {
            Map<String, Object> r = d.find("punchResults", "id", c.param("resultId"));
            if (r == null || !r.get("punchId").equals(c.param("punchId"))) return failure("成果不存在");
            if (blank(c.param("content")) && blank(c.param("fileIds"))) return failure("请输入评论内容");
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("id", d.newId());
            k.put("content", c.param("content"));
            k.put("fileIds", c.param("fileIds"));
            k.put("sendUser", c.user().get("id"));
            k.put("userName", c.user().get("userName"));
            list(r, "comments").add(k);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentId", k.get("id"));
            return success(m);
        });

        s.sessionRoute("punch/deleteComment", c -> {
            Map<String, Object> r = d.find("punchResults", "id", c.param("resultId"));
            if (r == null) return failure("成果不存在");
            List<Map<String, Object>> comments = list(r, "comments");
            for (Map<String, Object> k : comments) {
                if (str(k, "id").equals(c.param("commentId"))) {
                    if (!k.get("sendUser").equals(c.user().get("id"))) return failure("只能删除自己的评论");
                    comments.remove(k);
                    return success(true);
                }
            }
            return failure("评论不存在");
        });

        // a system message (a clock-in reminder) to users; the JSON body is SendAffairBean
        s.sessionRoute("sysmsg/sendjson", c -> {
            Map<?, ?> msg = SchoolServer.GSON.fromJson(new String(c.body, "UTF-8"), Map.class);
            if (msg == null || msg.get("toUsers") == null || String.valueOf(msg.get("toUsers")).isEmpty()) {
                return failure("请选择接收人");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : msg.entrySet()) m.put(String.valueOf(e.getKey()), e.getValue());
            m.put("sendTime", LocalDateTime.now(SchoolServer.ZONE).format(TIME));
            d.insert("sysMessages", m);
            // each receiver gets it as a chat message from the sender
            String text = String.valueOf(msg.get("msg") != null ? msg.get("msg") : msg.get("title"));
            for (String to : String.valueOf(msg.get("toUsers")).split(",")) {
                ChatStore.sendText(GroupRoutes.imName(d, msg.get("fromUser")), GroupRoutes.imName(d, to.trim()), text);
                // and as a reminder among the affairs, opened by its url1 ("groupId,id,category[,noticeType]")
                if (msg.get("url1") != null) MainRoutes.affair(d, to.trim(), String.valueOf(msg.get("title")), text, String.valueOf(msg.get("url1")), 0);
            }
            return success(true);
        });
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(Call c, String name, int orElse) {
        return blank(c.param(name)) ? orElse : Integer.parseInt(c.param(name));
    }

    private static String today() {
        return LocalDate.now(SchoolServer.ZONE).toString();
    }

    private static List<Map<String, Object>> students(SchoolData d, Object classId) {
        List<Map<String, Object>> students = new ArrayList<>();
        for (Map<String, Object> u : d.findAll("users", "classId", classId)) {
            for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(u, "roles")) {
                if ("Student".equals(role.get("roleCode"))) students.add(u);
            }
        }
        return students;
    }

    private static LocalDate startDate(Map<String, Object> p) {
        return LocalDate.parse(str(p, "createTime").substring(0, 10));
    }

    private static boolean isEnded(Map<String, Object> p) {
        return "1".equals(str(p, "isEnd")) || LocalDate.now(SchoolServer.ZONE).isAfter(LocalDate.parse(str(p, "endTime")));
    }

    /** punchTime lists the weekdays, 1 Monday to 6 Saturday and 0 Sunday. */
    private static boolean isPunchDay(Map<String, Object> p, LocalDate day) {
        String weekday = String.valueOf(day.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : day.getDayOfWeek().getValue());
        return Arrays.asList(str(p, "punchTime").split(",")).contains(weekday);
    }

    private static LocalDate endDate(Map<String, Object> p) {
        return LocalDate.parse(str(p, "endTime"));
    }

    /** The last asked day so far: today, or the task's end when that came first (the day it was ended, or its end date). */
    private static LocalDate lastDay(Map<String, Object> p) {
        LocalDate last = p.get("stopDate") == null ? LocalDate.now(SchoolServer.ZONE) : LocalDate.parse(str(p, "stopDate"));
        return last.isAfter(endDate(p)) ? endDate(p) : last;
    }

    /** The clock-in days of the task from its start to the day. */
    private static int punchDays(Map<String, Object> p, LocalDate last) {
        int n = 0;
        for (LocalDate day = startDate(p); !day.isAfter(last); day = day.plusDays(1)) {
            if (isPunchDay(p, day)) n++;
        }
        return n;
    }

    /**
     * The asked days clocked in one after another up to the latest asked day (the end, or today,
     * which not yet clocked in doesn't end the run).
     */
    private static int run(SchoolData d, Map<String, Object> p, Object studentId) {
        LocalDate today = LocalDate.now(SchoolServer.ZONE);
        int n = 0;
        for (LocalDate day = lastDay(p); !day.isBefore(startDate(p)); day = day.minusDays(1)) {
            if (!isPunchDay(p, day)) continue;
            if (punched(d, p, studentId, day.toString())) n++;
            else if (!day.equals(today)) break;
        }
        return n;
    }

    /** The clock-ins of a task, of one student and/or on one date when given. */
    private static List<Map<String, Object>> records(SchoolData d, Map<String, Object> p, Object studentId, String date) {
        return of(d.findAll("punchRecords", "punchId", p.get("id")), studentId, date);
    }

    private static List<Map<String, Object>> results(SchoolData d, Map<String, Object> p, Object studentId, String date) {
        return of(d.findAll("punchResults", "punchId", p.get("id")), studentId, date);
    }

    private static List<Map<String, Object>> of(List<Map<String, Object>> rows, Object studentId, String date) {
        rows.removeIf(r -> studentId != null && !String.valueOf(studentId).equals(str(r, "studentId"))
                || date != null && !date.equals(r.get("date")));
        return rows;
    }

    private static boolean punched(SchoolData d, Map<String, Object> p, Object studentId, String date) {
        return !records(d, p, studentId, date).isEmpty();
    }

    /** The files of a comma-separated id list, as FileInfo has them, from the uploaded files table. */
    private static List<Map<String, Object>> files(SchoolData d, String ids) {
        List<Map<String, Object>> files = new ArrayList<>();
        if (blank(ids)) return files;
        for (String id : ids.split(",")) {
            Map<String, Object> f = d.find("files", "id", id);
            if (f != null) files.add(pick(f, "Id=id", "fileId=id", "fileUrl", "fileName", "fileType", "duration"));
        }
        return files;
    }
}
