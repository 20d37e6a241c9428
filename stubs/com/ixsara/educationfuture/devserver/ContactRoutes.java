package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Endpoints of the stand-in school server (see SchoolServer) for profiles, friends and friend
 * requests, the home screen's organisations (area, school, classes) with their members and files,
 * the ads, the department/course/label contact pickers, the user search and the contact labels.
 * Friendships are rows {userId, friendId} both ways, requests {id, fromId, toId, state} with state
 * "0" waiting, "1" accepted, "2" refused; labels {id, userId, name, members, cmDate}.
 */
class ContactRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- Retrofit calls: {status, errorMessage, result} ----

        // a profile: the user's own (personal centre) or another's (with whether they're friends)
        s.sessionRoute("userInfo/getUserInfo", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return failure("用户不存在");
            Map<String, Object> info = friend(d, user, c.user());
            info.putAll(pick(user, "userCenterId=ucId", "email", "description"));
            info.put("state", "1");
            return success(info);
        });

        s.sessionRoute("contacts/showApplyCount", c -> {
            int count = 0;
            for (Map<String, Object> apply : d.findAll("friendApplies", "toId", c.user().get("id"))) {
                if ("0".equals(apply.get("state"))) count++;
            }
            return success(count);
        });

        // the requests sent to me, newest first, with their state
        s.sessionRoute("contacts/showApplyList", c -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> apply : d.findAll("friendApplies", "toId", c.user().get("id"))) {
                Map<String, Object> f = friend(d, d.find("users", "id", apply.get("fromId")), c.user());
                f.put("state", apply.get("state"));
                result.add(0, f);
            }
            return success(result);
        });

        s.sessionRoute("contacts/applyFriend", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> other = d.find("users", "id", c.param("friendId"));
            if (other == null) return failure("用户不存在");
            if (other == me) return failure("不能添加自己为好友");
            if (isFriend(d, me, other)) return failure("对方已是您的好友");
            for (Map<String, Object> apply : d.findAll("friendApplies", "fromId", me.get("id"))) {
                if (other.get("id").equals(apply.get("toId")) && "0".equals(apply.get("state"))) {
                    return failure("已发送过好友申请，请等待对方通过");
                }
            }
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("id", d.newId());
            apply.put("fromId", me.get("id"));
            apply.put("toId", other.get("id"));
            apply.put("state", "0");
            d.insert("friendApplies", apply);
            return success(1);
        });

        // status 1 accepts the request of friendId, 2 refuses it
        s.sessionRoute("contacts/doFriendApply", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> apply = null;
            for (Map<String, Object> a : d.findAll("friendApplies", "toId", me.get("id"))) {
                if (String.valueOf(a.get("fromId")).equals(c.param("friendId")) && "0".equals(a.get("state"))) apply = a;
            }
            if (apply == null) return failure("没有该好友申请");
            String status = c.param("status");
            if (!"1".equals(status) && !"2".equals(status)) return failure("操作类型错误");
            apply.put("state", status);
            Map<String, Object> other = d.find("users", "id", apply.get("fromId"));
            if ("1".equals(status) && !isFriend(d, me, other)) {
                befriend(d, me, other);
                befriend(d, other, me);
            }
            return success(1);
        });

        s.sessionRoute("contacts/deleteFriend", c -> {
            String me = str(c.user(), "id");
            String other = c.param("friendId");
            boolean removed = d.table("friendships").removeIf(f ->
                    me.equals(str(f, "userId")) && String.valueOf(other).equals(str(f, "friendId"))
                            || String.valueOf(other).equals(str(f, "userId")) && me.equals(str(f, "friendId")));
            return removed ? success(1) : failure("对方不是您的好友");
        });

        // my friends, those whose name, number or log-in name hold keyWords when it is given
        s.sessionRoute("contacts/findMyFriends", c -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> f : d.findAll("friendships", "userId", c.user().get("id"))) {
                Map<String, Object> user = d.find("users", "id", f.get("friendId"));
                if (user != null && matches(user, c.param("keyWords"))) result.add(friend(d, user, c.user()));
            }
            return success(result);
        });

        // any user but me whose name, number or log-in name holds the keywords
        s.sessionRoute("contacts/search", c -> {
            String words = c.param("keywords");
            if (words == null) return failure("请输入搜索内容");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> user : d.table("users")) {
                if (user != c.user() && matches(user, words)) result.add(friend(d, user, c.user()));
            }
            return success(result);
        });

        // the organisations of the home screen: my area, my school, my classes
        s.sessionRoute("group/getClassByUserId", c -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> org : orgsOf(d, c.user())) {
                Map<String, Object> o = pick(org, "groupId", "groupName", "type");
                o.put("userCount", members(d, str(org, "type"), str(org, "groupId")).size());
                o.put("isSelected", false);
                result.add(o);
            }
            return success(result);
        });

        s.sessionRoute("group/getGroupDetais", c -> {
            if (d.find("classes", "classId", c.param("groupId")) != null) return ClassRoutes.classDetails(d, c);
            Map<String, Object> org = org(d, c.param("groupId"));
            if (org == null) return failure("组织不存在");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("classId", org.get("groupId"));
            r.put("className", org.get("name"));
            r.put("gName", org.get("gradeName"));
            r.put("sName", org.get("schoolName"));
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("newPunchCount", 0);
            news.put("newNoticeCount", 0);
            r.put("news", news);
            return success(r);
        });

        // groupType area / school / class
        s.sessionRoute("group/getGroupUserList", c -> orgMembers(d, c));

        s.sessionRoute("group/getClassGroupFile", c -> {
            if (d.find("classes", "classId", c.param("groupId")) != null) return ClassRoutes.classFiles(d, c);
            List<Map<String, Object>> files = d.findAll("groupFiles", "groupId", c.param("groupId"));
            int size = c.param("size") == null ? 10 : Integer.parseInt(c.param("size"));
            int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
            int from = Math.min(files.size(), Math.max(0, (page - 1) * size));
            return success(new ArrayList<>(files.subList(from, Math.min(files.size(), from + size))));
        });

        s.route("advert/getAdvert", c -> success(d.table("adverts")));

        // ---- HttpUtil calls: {sign, msg, ...}, form parameters ----

        // the departments of my school, each with its number of members; the executive's picker asks for the same
        SchoolServer.Route departments = c -> {
            List<Map<String, Object>> depts = new ArrayList<>();
            for (Map<String, Object> dept : d.findAll("depts", "schoolId", orgId(d, c))) {
                depts.add(department(d, dept));
            }
            Map<String, Object> m = sign(true, "");
            // DepartmentNodeBean reads the success as "selected", AllDeptResult as "sign"
            m.put("selected", true);
            m.put("isExecutive", false);
            m.put("lowDepartmentList", depts);
            m.put("departmentList", depts);
            return m;
        };
        s.route("phone/getSimpleDepartInfo", departments);
        s.route("phone/getOrgAndDepartList", departments);

        s.route("phone/findUsersByDeptId", c -> {
            if (d.find("depts", "deptId", c.param("deptId")) == null) return sign(false, "部门不存在");
            Map<String, Object> m = sign(true, "");
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> user : d.findAll("users", "deptId", c.param("deptId"))) people.add(person(d, user));
            m.put("data", people);
            m.put("userList", people);
            return m;
        });

        // flag "dept": the departments of departmentId's school, else ("per") the members of departmentId
        s.route("phone/getLowLevelList", c -> {
            Map<String, Object> m = sign(true, "");
            List<Map<String, Object>> depts = new ArrayList<>();
            List<Map<String, Object>> users = new ArrayList<>();
            Map<String, Object> dept = d.find("depts", "deptId", c.param("departmentId"));
            if (dept != null) {
                for (Map<String, Object> user : d.findAll("users", "deptId", dept.get("deptId"))) users.add(person(d, user));
            } else {
                for (Map<String, Object> sub : d.findAll("depts", "schoolId", c.param("departmentId"))) depts.add(department(d, sub));
            }
            m.put("departments", depts);
            m.put("users", users);
            return m;
        });

        // courses taught in my school, with the number of their teachers
        s.route("phone/getSimpleCourseInfo", c -> {
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> course : d.table("courses")) {
                Map<String, Object> item = pick(course, "courseId", "courseName");
                item.put("memberNum", teachers(d, str(course, "courseId"), null).size());
                item.put("num", item.get("memberNum"));
                courses.add(item);
            }
            Map<String, Object> m = sign(true, "");
            m.put("courseList", courses);
            m.put("data", courses);
            return m;
        });

        s.route("phone/getGradeByCourse", c -> {
            List<Map<String, Object>> grades = new ArrayList<>();
            for (Map<String, Object> grade : d.findAll("grades", "schoolId", c.param("schoolId"))) {
                Map<String, Object> item = pick(grade, "gradeId", "gradeName");
                int n = teachers(d, c.param("courseId"), str(grade, "gradeId")).size();
                item.put("num", n);
                item.put("studentNum", n);
                grades.add(item);
            }
            Map<String, Object> m = sign(true, "");
            m.put("data", grades);
            return m;
        });

        s.route("phone/getUserListByCourseAndGrade", c -> {
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> user : teachers(d, c.param("courseId"), c.param("gradeId"))) people.add(person(d, user));
            Map<String, Object> m = sign(true, "");
            m.put("data", people);
            m.put("userList", people);
            return m;
        });

        s.route("phone/getGradeBySchool", c -> {
            Map<String, Object> m = sign(true, "");
            m.put("data", d.findAll("grades", "schoolId", c.param("schoolId")));
            return m;
        });

        // the user search of the home screen (1), of a department (2) and of an organisation
        s.route("phone/findUserListInIndex", c -> {
            Map<String, Object> m = sign(true, "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : searchUsers(d, c)) {
                Map<String, Object> u = pick(user, "userId=id", "header", "realName=userName");
                u.put("deptName", str(d.find("depts", "deptId", user.get("deptId")), "deptName"));
                u.put("type", roleCode(user));
                found.add(u);
            }
            m.put("userList", found);
            return m;
        });
        SchoolServer.Route searchInOrg = c -> {
            Map<String, Object> m = sign(true, "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : searchUsers(d, c)) found.add(deptUser(d, user));
            m.put("data", found);
            return m;
        };
        s.route("phone/findUsersByDeptIdName", searchInOrg);
        s.route("phone/getOrgUsersListByUserIdName", searchInOrg);

        // ---- contact labels ----

        s.route("phone/getLabelList", c -> {
            List<Map<String, Object>> labels = new ArrayList<>();
            for (Map<String, Object> label : d.findAll("labels", "userId", c.param("userId"))) {
                Map<String, Object> item = pick(label, "id", "name", "cmDate");
                item.put("count", list(label, "members").size());
                labels.add(item);
            }
            Map<String, Object> m = sign(true, "");
            m.put("data", labels);
            return m;
        });

        s.route("phone/getLabelDetail", c -> {
            Map<String, Object> label = d.find("labels", "id", c.param("labelId"));
            if (label == null) return sign(false, "标签不存在");
            List<Map<String, Object>> people = new ArrayList<>();
            for (Object id : list(label, "members")) {
                Map<String, Object> user = d.find("users", "id", id);
                if (user != null) people.add(person(d, user));
            }
            Map<String, Object> m = sign(true, "");
            m.put("data", people);
            m.put("userList", people);
            return m;
        });

        s.route("phone/addNewLabel", c -> {
            if (d.find("users", "id", c.param("userId")) == null) return sign(false, "用户不存在");
            if (c.param("labelName") == null) return sign(false, "标签名不能为空");
            for (Map<String, Object> label : d.findAll("labels", "userId", c.param("userId"))) {
                if (c.param("labelName").equals(label.get("name"))) return sign(false, "标签名已存在");
            }
            Map<String, Object> label = new LinkedHashMap<>();
            label.put("id", d.newId());
            label.put("userId", c.param("userId"));
            label.put("name", c.param("labelName"));
            label.put("members", ids(c.param("friendIdList")));
            label.put("cmDate", SchoolServer.now("yyyy-MM-dd"));
            d.insert("labels", label);
            return sign(true, "保存成功");
        });

        s.route("phone/modifyLabel", c -> {
            Map<String, Object> label = d.find("labels", "id", c.param("labelId"));
            if (label == null) return sign(false, "标签不存在");
            if (c.param("labelName") != null) label.put("name", c.param("labelName"));
            label.put("members", ids(c.param("friendIdList")));
            return sign(true, "保存成功");
        });

        s.route("phone/deleteLabel", c -> {
            Map<String, Object> label = d.find("labels", "id", c.param("labelId"));
            if (label == null) return sign(false, "标签不存在");
            d.table("labels").remove(label);
            return sign(true, "删除成功");
        });
    }

    // ---- friends ----

    /** A user as FriendsBean has it, seen by me. */
    /** The members of an organisation (area, school or class) for group/getGroupUserList. */
    static Object orgMembers(SchoolData d, Call c) {
        Map<String, Object> org = org(d, c.param("groupId"));
        if (org == null) return failure("组织不存在");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> user : members(d, str(org, "type"), str(org, "groupId"))) {
            Map<String, Object> m = pick(user, "id", "userid=id", "uname=userName", "head=header");
            m.put("role", user.get("id").equals(org.get("masterId")) ? 0 : 1);
            m.put("roles", roleNames(user));
            result.add(m);
        }
        return success(result);
    }

    private static Map<String, Object> friend(SchoolData d, Map<String, Object> user, Map<String, Object> me) {
        Map<String, Object> f = pick(user, "id", "loginName", "userName", "sex", "mobile", "userHeadImage=header");
        f.put("orgName", str(d.find("schools", "id", user.get("schoolId")), "name"));
        f.put("deptName", deptName(d, user));
        f.put("gradeName", str(d.find("grades", "gradeId", str(d.find("classes", "classId", user.get("classId")), "gradeId")), "gradeName"));
        f.put("isFriend", isFriend(d, me, user) ? "1" : "0");
        return f;
    }

    private static boolean isFriend(SchoolData d, Map<String, Object> me, Map<String, Object> other) {
        for (Map<String, Object> f : d.findAll("friendships", "userId", me.get("id"))) {
            if (String.valueOf(other.get("id")).equals(str(f, "friendId"))) return true;
        }
        return false;
    }

    private static void befriend(SchoolData d, Map<String, Object> a, Map<String, Object> b) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", a.get("id"));
        f.put("friendId", b.get("id"));
        d.insert("friendships", f);
    }

    private static boolean matches(Map<String, Object> user, String words) {
        if (words == null) return true;
        for (String field : new String[]{"userName", "mobile", "loginName"}) {
            String v = str(user, field);
            if (v != null && !v.isEmpty() && v.contains(words)) return true;
        }
        return false;
    }

    // ---- organisations ----

    /**
     * The organisations a user belongs to: the area of the unit of the user's region, the school,
     * and each class the user studies in, teaches, or has a child in.
     */
    private static List<Map<String, Object>> orgsOf(SchoolData d, Map<String, Object> user) {
        List<Map<String, Object>> orgs = new ArrayList<>();
        Map<String, Object> area = org(d, str(user, "areaCode"));
        if (area != null) orgs.add(area);
        Map<String, Object> school = org(d, str(user, "schoolId"));
        if (school != null) orgs.add(school);
        for (Map<String, Object> k : d.table("classes")) {
            if (ClassRoutes.members(d, str(k, "classId")).contains(str(user, "id"))) orgs.add(org(d, str(k, "classId")));
        }
        return orgs;
    }

    /** An organisation by its group id: a class, a school or an area (a unit's region code). */
    private static Map<String, Object> org(SchoolData d, String groupId) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("groupId", groupId);
        Map<String, Object> k = d.find("classes", "classId", groupId);
        Map<String, Object> school = d.find("schools", "id", groupId);
        Map<String, Object> unit = d.find("units", "regionCode", groupId);
        if (k != null) {
            o.put("type", "class");
            o.put("name", k.get("className"));
            o.put("groupName", k.get("className"));
            o.put("gradeName", str(d.find("grades", "gradeId", k.get("gradeId")), "gradeName"));
            o.put("schoolName", str(d.find("schools", "id", k.get("schoolId")), "name"));
            o.put("masterId", k.get("masterId"));
        } else if (school != null) {
            o.put("type", "school");
            o.put("name", school.get("name"));
            o.put("groupName", school.get("name"));
            o.put("gradeName", "");
            o.put("schoolName", school.get("name"));
        } else if (unit != null) {
            o.put("type", "area");
            o.put("name", unit.get("name"));
            o.put("groupName", unit.get("name"));
            o.put("gradeName", "");
            o.put("schoolName", "");
        } else {
            return null;
        }
        return o;
    }

    /** The members of an organisation: of a class its teachers, students and their guardians (ClassRoutes.members). */
    private static List<Map<String, Object>> members(SchoolData d, String type, String groupId) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> user : d.table("users")) {
            boolean in;
            if ("class".equals(type)) {
                in = ClassRoutes.members(d, groupId).contains(str(user, "id"));
            } else if ("school".equals(type)) {
                in = groupId.equals(user.get("schoolId"));
            } else {
                in = groupId.equals(user.get("areaCode"));
            }
            if (in) members.add(user);
        }
        return members;
    }

    // ---- departments, courses, people ----

    private static String orgId(SchoolData d, Call c) {
        if (c.param("orgId") != null) return c.param("orgId");
        return str(d.find("users", "id", c.param("userId")), "schoolId");
    }

    private static Map<String, Object> department(SchoolData d, Map<String, Object> dept) {
        Map<String, Object> m = pick(dept, "departmentId=deptId", "departmentName=deptName");
        m.put("memberNum", d.findAll("users", "deptId", dept.get("deptId")).size());
        m.put("header", "");
        m.put("type", "dept");
        return m;
    }

    /** A person of the pickers, under the keys each of their beans reads. */
    private static Map<String, Object> person(SchoolData d, Map<String, Object> user) {
        Map<String, Object> p = pick(user, "userId=id", "userName", "header", "id", "name=userName", "headIcon=header");
        p.put("type", roleCode(user));
        p.put("typeName", roleNames(user));
        p.put("role", roleNames(user));
        p.put("roleList", roleNames(user));
        p.put("orgName", str(d.find("schools", "id", user.get("schoolId")), "name"));
        p.put("subName", deptName(d, user));
        return p;
    }

    /** The teachers of a course (in a grade, when one is given), from the courses they saved (saveTeacherCourse). */
    private static List<Map<String, Object>> teachers(SchoolData d, String courseId, String gradeId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : d.table("users")) {
            for (Map<String, Object> t : SchoolData.<Map<String, Object>>list(user, "courses")) {
                if (String.valueOf(courseId).equals(str(t, "subjectId")) && (gradeId == null || gradeId.equals(str(t, "gradeId")))
                        && !found.contains(user)) found.add(user);
            }
        }
        return found;
    }

    /** Users of my school (of deptId when given) whose name, number or log-in name hold content. */
    private static List<Map<String, Object>> searchUsers(SchoolData d, Call c) {
        Map<String, Object> me = d.find("users", "id", c.param("userId"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : d.table("users")) {
            if (me != null && !String.valueOf(me.get("schoolId")).equals(str(user, "schoolId"))) continue;
            if (c.param("deptId") != null && !c.param("deptId").equals(str(user, "deptId"))) continue;
            if (matches(user, c.param("content"))) found.add(user);
        }
        return found;
    }

    private static Map<String, Object> deptUser(SchoolData d, Map<String, Object> user) {
        Map<String, Object> u = pick(user, "realName=userName", "userId=id", "header", "deptId", "orgId=schoolId");
        Map<String, Object> school = d.find("schools", "id", user.get("schoolId"));
        u.put("departmentName", deptName(d, user));
        u.put("schoolName", str(school, "name"));
        u.put("orgName", str(school, "name"));
        Map<String, Object> k = d.find("classes", "classId", user.get("classId"));
        u.put("className", str(k, "className"));
        u.put("gradeName", str(d.find("grades", "gradeId", str(k, "gradeId")), "gradeName"));
        u.put("type", roleCode(user));
        return u;
    }

    /** The user's department, "" for one without (a parent or a student). */
    private static String deptName(SchoolData d, Map<String, Object> user) {
        Map<String, Object> dept = d.find("depts", "deptId", user.get("deptId"));
        return dept == null ? "" : str(dept, "deptName");
    }

    private static String roleCode(Map<String, Object> user) {
        List<Map<String, Object>> roles = list(user, "roles");
        return roles.isEmpty() ? "" : str(roles.get(0), "roleCode");
    }

    private static String roleNames(Map<String, Object> user) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(user, "roles")) {
            names.append(names.length() == 0 ? "" : ",").append(role.get("roleName"));
        }
        return names.toString();
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : Arrays.asList(joined.split(","))) {
                if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
            }
        }
        return ids;
    }
}
