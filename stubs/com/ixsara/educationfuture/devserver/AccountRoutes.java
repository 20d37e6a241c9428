package com.ixsara.educationfuture.devserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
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
 * Endpoints of the stand-in school server (see SchoolServer) for start, log-in by password or SMS
 * code, registration, password reset and change, roles and log-out.
 */
class AccountRoutes {

    private static final String NOT_REGISTERED = "当前用户不在业务系统中";
    private static final String WRONG_CODE = "验证码错误";
    /** The fields of an account as UserLoginBean.user and FriendsBean have them. */
    static final String[] ACCOUNT = {"id", "loginName", "userName", "mobile", "sex", "userHeadImage=header"};

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- Retrofit calls: {status, errorMessage, result} ----

        // step 1 of the password and SMS log-ins: is the account known
        s.route("user/login/check/login/phone", c ->
                account(d, c.param("loginName")) == null ? failure(NOT_REGISTERED) : success(null));

        s.route("user/login/userNameLogin", c -> {
            Map<String, Object> user = account(d, c.param("username"));
            if (user == null || !str(user, "password").equals(c.param("password"))) {
                return failure("用户名或密码错误");
            }
            return logIn(s, user, c.param("phoneId"));
        });

        s.route("user/login/phonelogin", c -> {
            if (!d.takeSmsCode(c.param("phone"), c.param("code"))) return failure(WRONG_CODE);
            Map<String, Object> user = byMobile(d, c.param("phone"));
            return user == null ? failure(NOT_REGISTERED) : logIn(s, user, c.param("phoneId"));
        });

        // sendType 1: register, 2: reset the password, 3: log in
        s.route("user/login/sendCode", c -> {
            String phone = c.param("phone");
            if (phone == null) return failure("请输入手机号");
            boolean known = byMobile(d, phone) != null;
            if ("1".equals(c.param("sendType")) && known) return failure("该手机号已注册");
            if (!"1".equals(c.param("sendType")) && !known) return failure("该手机号未注册");
            d.sendSmsCode(phone);
            return success(true);
        });

        s.route("user/login/testingPhoneCode", c ->
                d.smsCodeMatches(c.param("phone"), c.param("code")) ? success(true) : failure(WRONG_CODE));

        s.route("user/login/retrievePassword", c -> {
            Map<String, Object> user = byMobile(d, c.param("phone"));
            if (user == null) return failure(NOT_REGISTERED);
            if (c.param("pwd") == null) return failure("请输入新密码");
            if (!d.takeSmsCode(c.param("phone"), c.param("code"))) return failure(WRONG_CODE);
            user.put("password", c.param("pwd"));
            return success(true);
        });

        // a guardian registers (or adds the guardian role) with the account of the child
        s.route("user/login/registerOrgan", c -> {
            Map<String, Object> byId = d.find("users", "id", c.param("studentId"));
            Map<String, Object> child = byId != null ? byId : account(d, c.param("studentLoginName"));
            if (child == null || !str(child, "password").equals(c.param("studentPassword"))) {
                return failure("学生账号或密码错误");
            }
            String mobile = c.param("mobile") != null ? c.param("mobile") : c.param("loginName");
            Map<String, Object> user = byMobile(d, mobile);
            if (user == null) {
                if (c.param("password") == null) return failure("请输入密码");
                user = newUser(d, c, mobile, str(child, "schoolId"));
                user.put("areaCode", child.get("areaCode"));
            }
            Map<String, Object> role = addRole(user, "Guardian", "家长");
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("studentId", child.get("id"));
            link.put("relation", c.param("relation"));
            SchoolData.<Map<String, Object>>list(user, "children").removeIf(l -> child.get("id").equals(l.get("studentId")));
            list(user, "children").add(link);
            return success(loginResult(d, user, str(role, "id"), d.openSession(user, str(role, "id"))));
        });

        // an account looked up by its log-in name and password (a child's, when adding a guardian)
        s.route("userInfo/getUsernameByPasswordInfo", c -> {
            Map<String, Object> user = account(d, c.param("username"));
            if (user == null || !str(user, "password").equals(c.param("password"))) {
                return failure("账号或密码错误");
            }
            Map<String, Object> friend = pick(user, ACCOUNT);
            friend.put("orgName", str(d.find("schools", "id", user.get("schoolId")), "name"));
            return success(friend);
        });

        // the session check at start and after log-in
        s.sessionRoute("userInfo/baiDuView", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("userId", user.get("id"));
            view.put("viewUrl", s.url() + "track?userId=" + user.get("id"));
            view.put("isLogin", true);
            view.put("isWhite", Boolean.TRUE.equals(user.get("white")));
            return success(view);
        });

        s.sessionRoute("userInfo/switchType", c -> {
            Map<String, Object> user = c.user();
            if (role(user, c.param("typeId")) == null) return failure("没有该角色");
            d.session(c.sessionId()).put("roleId", c.param("typeId"));
            return success(loginResult(d, user, c.param("typeId"), c.sessionId()));
        });

        s.sessionRoute("user/login/loginOut", c -> {
            d.sessions.remove(c.sessionId());
            return success(true);
        });

        s.sessionRoute("userInfo/updatePassword", c -> {
            Map<String, Object> user = c.user();
            if (!str(user, "password").equals(c.param("oldPas"))) return failure("原密码错误");
            if (c.param("newPassWord") == null) return failure("请输入新密码");
            user.put("password", c.param("newPassWord"));
            return success("");
        });

        // the device id that push messages go to
        s.sessionRoute("userInfo/devices", c -> {
            List<Object> devices = list(c.user(), "devices");
            if (c.param("phoneId") != null && !devices.contains(c.param("phoneId"))) devices.add(c.param("phoneId"));
            return success("");
        });

        // ---- HttpUtil calls: {sign, msg, ...}, form parameters, no session header ----

        // sends the SMS code of the log-in by mobile number and of binding a number
        s.route("phone/mobileCheck", c -> {
            String mobile = c.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return sign(false, "手机号格式不正确");
            d.sendSmsCode(mobile);
            return sign(true, "验证码已发送");
        });

        // code "1": the number has accounts, data lists their roles; "0": no account yet
        s.route("phone/numLogin", c -> {
            if (!d.smsCodeMatches(c.param("mobile"), c.param("checkCode"))) return sign(false, WRONG_CODE);
            Map<String, Object> user = byMobile(d, c.param("mobile"));
            Map<String, Object> m = sign(true, "验证成功");
            List<Map<String, Object>> roles = new ArrayList<>();
            if (user != null) {
                for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(user, "roles")) {
                    Map<String, Object> r = pick(user, "userId=id", "ucId", "loginName", "realName=userName", "mobile");
                    r.put("type", role.get("roleCode"));
                    r.put("typeName", role.get("roleName"));
                    roles.add(r);
                }
            }
            m.put("code", user == null ? "0" : "1");
            m.put("data", roles);
            return m;
        });

        // the role chosen after numLogin; the code checked there is used up here
        s.route("phone/typeChooseLogin", c -> {
            Map<String, Object> user = byMobile(d, c.param("mobile"));
            Map<String, Object> role = null;
            for (Map<String, Object> r : SchoolData.<Map<String, Object>>list(user == null ? new HashMap<>() : user, "roles")) {
                if (r.get("roleCode").equals(c.param("type"))) role = r;
            }
            if (role == null || d.smsCodes.remove(c.param("mobile")) == null) return sign(false, "登录失败，请重新获取验证码");
            return userInfo(d, user, role, d.openSession(user, str(role, "id")));
        });

        s.route("phone/saveMobile", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return sign(false, NOT_REGISTERED);
            Map<String, Object> owner = byMobile(d, c.param("mobile"));
            if (owner != null && owner != user) return sign(false, "该手机号已绑定其他账号");
            if (!d.takeSmsCode(c.param("mobile"), c.param("checkCode"))) return sign(false, WRONG_CODE);
            user.put("mobile", c.param("mobile"));
            return sign(true, "绑定成功");
        });

        s.route("phone/checkSchoolCode", c -> codeCheck(d.find("schools", "code", c.param("schoolCode")), "schoolId"));
        s.route("phone/checkUnitCode", c -> codeCheck(d.find("units", "code", c.param("orgCode")), "unitId"));

        s.route("phone/registerTeacher", c -> registerMember(d, c, "Teacher", "教师", c.param("schoolId")));
        s.route("phone/registerUnitUser", c -> registerMember(d, c, "Executive", "职工", c.param("unitId")));

        // a teacher's class, course and department information
        s.route("phone/getGradeList", c -> {
            Map<String, Object> m = sign(true, "");
            m.put("selected", true);
            m.put("data", d.findAll("grades", "schoolId", c.param("schoolId")));
            return m;
        });

        s.route("phone/getClassList", c -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> k : d.findAll("classes", "schoolId", c.param("schoolId"))) {
                if (c.param("gradeId") == null || c.param("gradeId").equals(k.get("gradeId"))) classes.add(k);
            }
            Map<String, Object> m = sign(true, "");
            m.put("data", classes);
            return m;
        });

        s.route("phone/saveMangerClassess", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return sign(false, NOT_REGISTERED);
            List<Map<String, Object>> managed = SchoolServer.GSON.fromJson(
                    c.param("mangerList") == null ? "[]" : c.param("mangerList"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> item : managed) {
                Map<String, Object> k = d.find("classes", "classId", item.get("mangerClassId"));
                if (k != null) k.put("masterId", user.get("id"));
            }
            user.put("isClassManager", c.param("isClassManger"));
            user.put("managedClasses", managed);
            return sign(true, "保存成功");
        });

        s.route("phone/getDeptList", c -> {
            Map<String, Object> m = sign(true, "");
            m.put("data", d.findAll("depts", "schoolId", c.param("schoolId")));
            return m;
        });

        s.route("phone/saveTeacherCourse", c -> {
            Map<String, Object> user = d.find("users", "id", c.param("userId"));
            if (user == null) return sign(false, NOT_REGISTERED);
            user.put("deptId", c.param("deptId"));
            user.put("isTeacherCourse", c.param("isTeacherCourse"));
            user.put("courses", SchoolServer.GSON.fromJson(c.param("dataList") == null ? "[]" : c.param("dataList"), List.class));
            return sign(true, "保存成功");
        });
    }

    /** An account by its log-in name, else by its mobile number. */
    static Map<String, Object> account(SchoolData d, String name) {
        Map<String, Object> user = d.find("users", "loginName", name);
        return user != null ? user : byMobile(d, name);
    }

    private static Map<String, Object> byMobile(SchoolData d, String mobile) {
        return mobile == null ? null : d.find("users", "mobile", mobile);
    }

    private static Map<String, Object> role(Map<String, Object> user, String roleId) {
        for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(user, "roles")) {
            if (role.get("id").equals(roleId)) return role;
        }
        return null;
    }

    private static Map<String, Object> addRole(Map<String, Object> user, String code, String name) {
        for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(user, "roles")) {
            if (role.get("roleCode").equals(code)) return role;
        }
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("id", user.get("id") + "-" + (list(user, "roles").size() + 1));
        role.put("roleCode", code);
        role.put("roleName", name);
        list(user, "roles").add(role);
        return role;
    }

    private static Map<String, Object> newUser(SchoolData d, Call c, String mobile, String schoolId) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = d.newId();
        user.put("id", id);
        user.put("ucId", "uc" + id);
        user.put("loginName", c.param("loginName") != null ? c.param("loginName") : mobile);
        user.put("password", c.param("password"));
        user.put("mobile", mobile);
        user.put("userName", c.param("realName"));
        user.put("sex", c.param("sex"));
        user.put("schoolId", schoolId);
        return d.insert("users", user);
    }

    /** Logs the user in with the first role, remembering the device. */
    private static Map<String, Object> logIn(SchoolServer s, Map<String, Object> user, String phoneId) {
        String roleId = str(SchoolData.<Map<String, Object>>list(user, "roles").get(0), "id");
        if (phoneId != null && !list(user, "devices").contains(phoneId)) list(user, "devices").add(phoneId);
        return success(loginResult(s.data, user, roleId, s.data.openSession(user, roleId)));
    }

    /** The result of UserLoginBean. */
    private static Map<String, Object> loginResult(SchoolData d, Map<String, Object> user, String roleId, String sessionId) {
        Map<String, Object> account = pick(user, ACCOUNT);
        account.put("state", "1");
        List<Map<String, Object>> types = new ArrayList<>();
        StringBuilder codes = new StringBuilder();
        for (Map<String, Object> role : SchoolData.<Map<String, Object>>list(user, "roles")) {
            Map<String, Object> type = new LinkedHashMap<>(role);
            type.put("isSelected", role.get("id").equals(roleId));
            types.add(type);
            codes.append(codes.length() == 0 ? "" : ",").append(role.get("roleCode"));
        }
        Map<String, Object> r = pick(user, "id", "uid=ucId", "userName", "userPhone=mobile", "area_CODE=areaCode");
        r.put("sessionId", sessionId);
        r.put("schoolName", str(d.find("schools", "id", user.get("schoolId")), "name"));
        r.put("schoolId", user.get("schoolId"));
        r.put("roles", codes.toString());
        r.put("user", account);
        r.put("userDefaultType", role(user, roleId));
        r.put("userType", types);
        return r;
    }

    /** The flat UserInfoBean of the HttpUtil log-in and registration calls. */
    private static Map<String, Object> userInfo(SchoolData d, Map<String, Object> user, Map<String, Object> role, String sessionId) {
        Map<String, Object> m = sign(true, "");
        String school = str(d.find("schools", "id", user.get("schoolId")), "name");
        if (school == null) school = str(d.find("units", "id", user.get("schoolId")), "name");
        m.putAll(pick(user, "userId=id", "ucId", "loginName", "userName", "realName=userName", "Mobile=mobile", "sex",
                "header", "areaCode", "schoolId", "orgId=schoolId"));
        m.put("school", school);
        m.put("adminUnitName", school);
        m.put("loginUserType", role.get("roleCode"));
        m.put("roleId", role.get("id"));
        m.put("roleName", role.get("roleName"));
        m.put("sessionId", sessionId);
        m.put("token", sessionId);
        return m;
    }

    private static Map<String, Object> codeCheck(Map<String, Object> org, String idKey) {
        if (org == null) return sign(false, "注册码无效");
        Map<String, Object> m = sign(true, "");
        m.put(idKey, org.get("id"));
        m.put("schoolName", org.get("name"));
        m.put("unitName", org.get("name"));
        m.put("regionCode", org.get("regionCode"));
        return m;
    }

    /** Registers a teacher or a member of staff, or adds that role to the account of the number. */
    private static Map<String, Object> registerMember(SchoolData d, Call c, String code, String name, String orgId) {
        if (orgId == null) return sign(false, "请先验证注册码");
        Map<String, Object> user = byMobile(d, c.param("mobile"));
        if (user == null) {
            if (c.param("mobile") == null || c.param("password") == null) return sign(false, "请填写手机号和密码");
            if (c.param("loginName") != null && account(d, c.param("loginName")) != null) return sign(false, "账号已存在");
            user = newUser(d, c, c.param("mobile"), orgId);
            user.put("areaCode", c.param("regionCode"));
        }
        Map<String, Object> role = addRole(user, code, name);
        return userInfo(d, user, role, d.openSession(user, str(role, "id")));
    }
}
