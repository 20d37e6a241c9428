package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixsara.educationfuture.devserver.SchoolData.list;
import static com.ixsara.educationfuture.devserver.SchoolData.pick;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.failure;
import static com.ixsara.educationfuture.devserver.SchoolServer.sign;
import static com.ixsara.educationfuture.devserver.SchoolServer.success;

/**
 * Endpoints of the stand-in school server (see SchoolServer) for a guardian's children: the
 * students linked to a user ({studentId, relation} rows in its "children" list), added by the
 * student's account and password, and removed.
 */
class StudentRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- HttpUtil calls: {sign, msg, data} ----

        s.route("userinfo/getchildrenList", c -> children(d, d.find("users", "id", c.param("userId"))));

        s.route("phone/addChildren", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            Map<String, Object> child = AccountRoutes.account(d, c.param("studentLoginName"));
            if (user == null) return sign(false, "用户不存在");
            if (child == null || !str(child, "password").equals(c.param("studentPassword"))) {
                return sign(false, "学生账号或密码错误");
            }
            if (link(user, child.get("id")) != null) return sign(false, "该学生已绑定");
            list(user, "children").add(newLink(child.get("id"), null));
            Map<String, Object> m = sign(true, "");
            m.put("data", Collections.singletonList(student(child)));
            return m;
        });

        s.route("phone/deleteChildren", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            Map<String, Object> link = link(user, c.param("studentUserId"));
            if (link == null) return sign(false, "该学生未绑定");
            list(user, "children").remove(link);
            return children(d, user);
        });

        // ---- Retrofit calls of the logged-in guardian: {status, errorMessage, result} ----

        s.sessionRoute("userInfo/getChildrenByParents", c -> {
            List<Map<String, Object>> friends = new ArrayList<>();
            for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(c.user(), "children")) {
                Map<String, Object> child = d.find("users", "id", link.get("studentId"));
                if (child != null) friends.add(pick(child, AccountRoutes.ACCOUNT));
            }
            return success(friends);
        });

        s.sessionRoute("userInfo/addStudent", c -> {
            Map<String, Object> child = d.find("users", "id", c.param("studentId"));
            if (child == null) return failure("学生不存在");
            if (link(c.user(), child.get("id")) != null) return failure("该学生已绑定");
            list(c.user(), "children").add(newLink(child.get("id"), c.param("relation")));
            return success(true);
        });

        s.sessionRoute("userInfo/deleteStudent", c -> {
            Map<String, Object> link = link(c.user(), c.param("studentId"));
            if (link == null) return failure("该学生未绑定");
            list(c.user(), "children").remove(link);
            return success(true);
        });
    }

    private static Map<String, Object> children(SchoolData d, Map<String, Object> user) {
        if (user == null) return sign(false, "用户不存在");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(user, "children")) {
            Map<String, Object> child = d.find("users", "id", link.get("studentId"));
            if (child != null) data.add(student(child));
        }
        Map<String, Object> m = sign(true, "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> student(Map<String, Object> child) {
        return pick(child, "studentUcId=ucId", "studentUserId=id", "studentLoginName=loginName", "studentRealName=userName");
    }

    private static Map<String, Object> link(Map<String, Object> user, Object studentId) {
        if (user == null) return null;
        for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(user, "children")) {
            if (String.valueOf(link.get("studentId")).equals(String.valueOf(studentId))) return link;
        }
        return null;
    }

    private static Map<String, Object> newLink(Object studentId, String relation) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("studentId", studentId);
        link.put("relation", relation);
        return link;
    }
}
