package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixsara.educationfuture.devserver.SchoolData.pick;
import static com.ixsara.educationfuture.devserver.SchoolData.str;
import static com.ixsara.educationfuture.devserver.SchoolServer.failure;
import static com.ixsara.educationfuture.devserver.SchoolServer.success;

/**
 * Endpoints of the stand-in school server (see SchoolServer) for staff sign-ins (table signIns:
 * userId, checkintime "yyyy-MM-dd HH:mm", checkinpointdesc, checkinremark, files) and the uploads
 * they carry (table files): today's count, signing in, a month's records, counts by department and
 * by name.
 */
class SignInRoutes {

    static void register(SchoolServer s) {
        SchoolData d = s.data;


        s.sessionRoute("sign/getSingFirstData", c -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("hasCheckInCount", signIns(d, str(c.user(), "id"), today()).size());
            result.put("orgName", str(d.find("schools", "id", c.user().get("schoolId")), "name"));
            return success(result);
        });

        s.sessionRoute("sign/sing", c -> {
            if (c.param("address") == null) return failure("签到地点信息不完整");
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("id", d.newId());
            sign.put("userId", c.user().get("id"));
            // on the server's clock: the punchTime the app sends is in the phone's zone, not the China time its clock shows
            sign.put("checkintime", SchoolServer.now("yyyy-MM-dd HH:mm"));
            sign.put("checkinpointdesc", c.param("address"));
            sign.put("checkinremark", c.param("content"));
            sign.put("files", c.param("files"));
            d.insert("signIns", sign);
            return success(true);
        });

        // a user's sign-ins of a month (dateTime "yyyy-MM"), newest first, a page of size
        s.sessionRoute("sign/singUserList", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return failure("用户不存在");
            List<Map<String, Object>> month = signIns(d, str(user, "id"), c.param("dateTime"));
            int size = c.param("size") == null ? 10 : Integer.parseInt(c.param("size"));
            int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (int i = month.size() - 1 - (page - 1) * size; i >= 0 && datas.size() < size; i--) {
                Map<String, Object> row = pick(month.get(i), "checkintime", "checkinpointdesc", "checkinremark");
                List<Map<String, Object>> fileList = new ArrayList<>();
                for (String id : String.valueOf(month.get(i).get("files")).split(",")) {
                    Map<String, Object> file = d.find("files", "id", id);
                    if (file != null) fileList.add(pick(file, "fileId=id", "fileName", "fileUrl"));
                }
                row.put("fileList", fileList);
                datas.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("checkInCount", month.size());
            result.put("orgId", user.get("schoolId"));
            result.put("orgName", str(d.find("schools", "id", user.get("schoolId")), "name"));
            result.put("userInfo", pick(user, "userName", "userHeadImage=header"));
            result.put("datas", datas);
            return success(result);
        });

        // the departments of a school with the sign-ins of their people today
        s.sessionRoute("sign/getOrgDeptList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> dept : d.findAll("depts", "schoolId", c.param("orgId"))) {
                int count = 0;
                for (Map<String, Object> user : d.findAll("users", "deptId", dept.get("deptId"))) {
                    count += signIns(d, str(user, "id"), today()).size();
                }
                Map<String, Object> row = pick(dept, "id=deptId", "orgName=deptName");
                row.put("singCount", count);
                rows.add(row);
            }
            return success(rows);
        });

        s.sessionRoute("sign/getOrgUserList", c -> success(people(d, d.findAll("users", "deptId", c.param("deptId")))));

        s.sessionRoute("sign/userLikeName", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : d.findAll("users", "schoolId", c.param("orgId"))) {
                if (user.get("deptId") != null && c.param("userName") != null && str(user, "userName").contains(c.param("userName"))) found.add(user);
            }
            return success(people(d, found));
        });
    }

    private static List<Map<String, Object>> people(SchoolData d, List<Map<String, Object>> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : users) {
            Map<String, Object> row = pick(user, "id", "userName", "userHeadImage=header");
            row.put("orgName", str(d.find("depts", "deptId", user.get("deptId")), "deptName"));
            row.put("singCount", signIns(d, str(user, "id"), today()).size());
            rows.add(row);
        }
        return rows;
    }

    /** The sign-ins of a user whose time starts with the prefix (a day or a month), oldest first. */
    private static List<Map<String, Object>> signIns(SchoolData d, String userId, String prefix) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sign : d.findAll("signIns", "userId", userId)) {
            if (prefix == null || str(sign, "checkintime").startsWith(prefix)) rows.add(sign);
        }
        return rows;
    }

    private static String today() {
        return SchoolServer.now("yyyy-MM-dd");
    }
}
