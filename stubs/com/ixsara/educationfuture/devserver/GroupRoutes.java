package com.ixsara.educationfuture.devserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * Endpoints of the stand-in school server (see SchoolServer) for class groups (table classGroups,
 * their members in classGroupUsers) and work groups (table workGroups, members as a list of user
 * ids). A work group is also a chat group: its chat group id (jggroupid) is made here and the chat
 * server stand-in (ChatStore) is told of its creation, renaming, members and dissolving.
 */
class GroupRoutes {

    private static final String[] WORK_GROUP = {"id", "groupname", "masterid", "mastername", "jggroupid", "remark1", "remark2", "remark3", "type"};

    static void register(SchoolServer s) {
        SchoolData d = s.data;

        // ---- class groups ----

        // both spellings (Retrofit ClassListBean, HttpUtil GroupListBean) land here
        s.route("phone/imClassGroup/loadByUserId", c -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> member : d.findAll("classGroupUsers", "userid", c.param("userId"))) {
                Map<String, Object> group = d.find("classGroups", "id", member.get("classgroupid"));
                if (group == null) continue;
                // classname (GroupListBean, read by fastjson, which takes the first key of either case) before className (ClassListBean)
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("classname", inGrade(group.get("className"), group.get("gradename")));
                row.putAll(pick(group, "id", "classId", "className", "classid=classId", "groupHead", "gradename", "remark2=groupHead"));
                row.put("schoolname", str(d.find("schools", "id", d.find("classes", "classId", group.get("classId")).get("schoolId")), "name"));
                row.put("userCount", ClassRoutes.members(d, str(group, "classId")).size());
                groups.add(row);
            }
            return data(groups);
        });

        // may the user make a class group: isMaster 1 for a class master, isCreatCg 1 when each of
        // the master's classes has its group already
        s.route("phone/imclassgroup/getClssMaster", c -> {
            List<Map<String, Object>> classes = d.findAll("classes", "masterId", c.param("userId"));
            boolean allMade = true;
            for (Map<String, Object> cls : classes) {
                allMade &= d.find("classGroups", "classId", cls.get("classId")) != null;
            }
            Map<String, Object> m = sign(true, "");
            m.put("isMaster", classes.isEmpty() ? 0 : 1);
            m.put("isCreatCg", allMade ? 1 : 0);
            return m;
        });

        // role as group/getGroupUserList gives it: 0 the admin, 2 the others
        s.route("phone/imclassgroupuserfk/loadByClassGroupId", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> member : d.findAll("classGroupUsers", "classgroupid", c.param("classGroupId"))) {
                Map<String, Object> row = new LinkedHashMap<>(member);
                row.put("role", ((Number) member.get("role")).intValue() == 1 ? 0 : 2);
                rows.add(row);
            }
            return data(rows);
        });

        // brings the members in line with the class: its master, students and their guardians
        s.route("imClassGroupLode/lode", c -> {
            Map<String, Object> group = d.find("classGroups", "id", c.param("groupId"));
            if (group == null) return sign(false, "班级群不存在");
            for (Map<String, Object> user : classPeople(d, str(group, "classId"))) {
                if (classMember(d, str(group, "id"), user.get("id")) == null) addClassMember(d, group, user, 0);
            }
            return sign(true, "更新成功");
        });

        s.route("phone/imclassgroup/loadClassInfo", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> cls : d.table("classes")) {
                Map<String, Object> group = d.find("classGroups", "classId", cls.get("classId"));
                if (group != null && classMember(d, str(group, "id"), c.param("paraId")) != null) {
                    Map<String, Object> row = pick(cls, "classid=classId");
                    row.put("gradename", str(d.find("grades", "gradeId", cls.get("gradeId")), "gradeName"));
                    row.put("classname", inGrade(cls.get("className"), row.get("gradename")));
                    // the class group's creation, which the invite list shows beside the class (read by
                    // fastjson under the bean's field name, not its Gson name "ct")
                    row.put("createTime", group.get("createTime"));
                    rows.add(row);
                }
            }
            Map<String, Object> m = data(rows);
            m.put("items", rows);
            return m;
        });

        // hasIn 0: already in the group
        s.route("phone/imclassgroup/loadClassMemberInfoByClassId", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : classPeople(d, c.param("clsId"))) {
                Map<String, Object> row = pick(user, "userid=id", "realname=userName", "username=userName", "header");
                row.put("type", str((Map<String, Object>) SchoolData.<Map<String, Object>>list(user, "roles").get(0), "roleCode"));
                row.put("hasIn", classMember(d, c.param("classGroupId"), user.get("id")) == null ? 1 : 0);
                rows.add(row);
            }
            Map<String, Object> m = data(rows);
            m.put("count", 0);
            return m;
        });

        // userids: "7-Teacher,8-Guardian-5" (id, role, the student of a guardian)
        s.route("phone/imclassgroupuserfk/inserts", c -> {
            Map<String, Object> group = d.find("classGroups", "id", c.param("classgroupid"));
            if (group == null) return sign(false, "班级群不存在");
            int added = 0;
            for (String item : c.param("userids") == null ? new String[0] : c.param("userids").split(",")) {
                Map<String, Object> user = d.find("users", "id", item.split("-")[0]);
                if (user == null || classMember(d, str(group, "id"), user.get("id")) != null) continue;
                addClassMember(d, group, user, 0);
                added++;
            }
            return added == 0 ? sign(false, "请选择邀请人") : sign(true, "邀请成功");
        });

        // the members as the member list shows them: role 0 the admin (who can't be removed), 2 the others
        s.sessionRoute("group/getGroupUserList", c -> {
            // an organisation's id (the address book) rather than a class group's
            if (d.find("classGroups", "id", c.param("groupId")) == null) return ContactRoutes.orgMembers(d, c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> member : d.findAll("classGroupUsers", "classgroupid", c.param("groupId"))) {
                Map<String, Object> user = d.find("users", "id", member.get("userid"));
                Map<String, Object> row = pick(member, "id", "userid", "remark1");
                row.put("uname", str(user, "userName"));
                row.put("head", str(user, "header"));
                row.put("role", ((Number) member.get("role")).intValue() == 1 ? 0 : 2);
                row.put("roles", str((Map<String, Object>) SchoolData.<Map<String, Object>>list(user, "roles").get(0), "roleName"));
                rows.add(row);
            }
            return success(rows);
        });

        s.route("phone/imclassgroupuserfk/delete", c -> {
            Map<String, Object> member = d.find("classGroupUsers", "id", c.param("id"));
            if (member == null) return sign(false, "成员不存在");
            d.table("classGroupUsers").remove(member);
            return sign(true, "移除成功");
        });

        s.route("phone/imclassgroup/checkUserInfo", c -> {
            Map<String, Object> user = AccountRoutes.account(d, c.param("loginName"));
            if (user == null) return sign(false, "该用户不存在");
            Map<String, Object> m = sign(true, "");
            m.put("REALNAME", user.get("userName"));
            m.put("SCHOOLNAME", str(d.find("schools", "id", user.get("schoolId")), "name"));
            return m;
        });

        // the new admin gets role 1 (joining when not a member), the old one role 0
        s.route("phone/imclassgroup/transferMaster", c -> {
            Map<String, Object> group = d.find("classGroups", "id", c.param("classgroupid"));
            if (group == null) return ClassRoutes.transferClassMaster(d, c);
            Map<String, Object> user = AccountRoutes.account(d, c.param("loginName"));
            if (user == null) return sign(false, "该用户不存在");
            Map<String, Object> old = classMember(d, str(group, "id"), group.get("masterId"));
            if (old != null) old.put("role", 0);
            Map<String, Object> member = classMember(d, str(group, "id"), user.get("id"));
            if (member == null) addClassMember(d, group, user, 1);
            else member.put("role", 1);
            group.put("masterId", user.get("id"));
            return sign(true, "转让成功");
        });

        s.route("phone/imclasscrouphead/loadBycgId", c -> data(d.findAll("groupHeads", "classgroupid", c.param("cgId"))));
        s.route("phone/imworkcrouphead/loadBycgId", c -> data(d.findAll("groupHeads", "workgroupid", c.param("cgId"))));

        // a class master makes the class groups of the classes that have none: the class's people join, the master as admin
        s.route("phone/imclassgroup/getMasterInfo", c -> {
            int made = 0;
            for (Map<String, Object> cls : d.findAll("classes", "masterId", c.param("masterid"))) {
                if (d.find("classGroups", "classId", cls.get("classId")) != null) continue;
                Map<String, Object> group = pick(cls, "classId", "className", "masterId");
                group.put("id", d.newId());
                group.put("groupHead", "");
                group.put("gradename", str(d.find("grades", "gradeId", cls.get("gradeId")), "gradeName"));
                group.put("createTime", SchoolServer.now("yyyy-MM-dd HH:mm:ss"));
                d.insert("classGroups", group);
                for (Map<String, Object> user : classPeople(d, str(cls, "classId"))) {
                    addClassMember(d, group, user, user.get("id").equals(cls.get("masterId")) ? 1 : 0);
                }
                made++;
            }
            return made == 0 ? sign(false, "没有可创建的班级群") : sign(true, "创建成功");
        });

        // ---- work groups ----

        s.route("phone/imworkgroup/loadByUserId", c -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : d.table("workGroups")) {
                if (list(group, "members").contains(c.param("userid"))) groups.add(pick(group, WORK_GROUP));
            }
            return data(groups);
        });

        // userids: "7-2,8-2", the master first
        s.route("phone/imworkgroup/manuallybuildgroup", c -> {
            if (c.param("groupname") == null) return sign(false, "请输入群名称");
            Map<String, Object> master = d.find("users", "id", c.param("masterid"));
            if (master == null) return sign(false, "用户不存在");
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", d.newId());
            group.put("groupname", c.param("groupname"));
            group.put("masterid", master.get("id"));
            group.put("mastername", c.param("mastername"));
            group.put("jggroupid", 20000L + Long.parseLong(str(group, "id")));
            group.put("type", 0);
            List<Object> members = list(group, "members");
            members.add(master.get("id"));
            for (String id : ids(c.param("userids"))) {
                if (!members.contains(id) && d.find("users", "id", id) != null) members.add(id);
            }
            d.insert("workGroups", group);
            List<String> names = new ArrayList<>();
            for (Object id : members) names.add(imName(d, id));
            ChatStore.createGroup((Long) group.get("jggroupid"), c.param("groupname"), imName(d, master.get("id")), names);
            Map<String, Object> m = sign(true, "");
            m.put("success", true);
            m.put("token", group.get("id"));
            m.put("timestamp", group.get("jggroupid"));
            return m;
        });

        s.route("phone/imworkgroup/update", c -> {
            Map<String, Object> group = d.find("workGroups", "jggroupid", c.param("jggroupid"));
            if (group == null) return sign(false, "群组不存在");
            if (c.param("groupname") == null) return sign(false, "请输入新的群名称");
            group.put("groupname", c.param("groupname"));
            ChatStore.renameGroup(Long.parseLong(c.param("jggroupid")), c.param("groupname"));
            return sign(true, "修改成功");
        });

        s.route("phone/imworkgroup/delete", c -> {
            Map<String, Object> group = d.find("workGroups", "id", c.param("id"));
            if (group == null) return sign(false, "群组不存在");
            d.table("workGroups").remove(group);
            ChatStore.dissolveGroup(((Number) group.get("jggroupid")).longValue());
            return sign(true, "解散成功");
        });

        // role as group/getGroupUserList gives it: 0 the master, 2 the others
        s.route("phone/imworkgroupuserfk/loadByWordGroupId", c -> {
            Map<String, Object> group = d.find("workGroups", "id", c.param("workGroupId"));
            if (group == null) return sign(false, "群组不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object id : list(group, "members")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", group.get("id") + "_" + id);
                row.put("workgroupid", group.get("id"));
                row.put("userid", id);
                row.put("state", "1");
                row.put("role", id.equals(group.get("masterid")) ? 0 : 2);
                row.put("remark1", str(d.find("users", "id", id), "userName"));
                rows.add(row);
            }
            return data(rows);
        });

        s.route("phone/imworkgroupuserfk/inserts", c -> {
            Map<String, Object> group = d.find("workGroups", "id", c.param("workgroupid"));
            if (group == null) return sign(false, "群组不存在");
            List<String> added = new ArrayList<>();
            for (String id : ids(c.param("userids"))) {
                if (list(group, "members").contains(id) || d.find("users", "id", id) == null) continue;
                list(group, "members").add(id);
                added.add(imName(d, id));
            }
            if (added.isEmpty()) return sign(false, "没有可添加的成员");
            ChatStore.addGroupMembers(((Number) group.get("jggroupid")).longValue(), added);
            return sign(true, "添加成功");
        });

        s.route("phone/imworkgroupuserfk/exitGroup", c ->
                leave(d, d.find("workGroups", "id", c.param("workgroupid")), c.param("userid")));

        // id: "<work group id>_<user id>", as loadByWordGroupId gives it
        s.route("phone/imworkgroupuserfk/delete", c -> {
            String id = String.valueOf(c.param("id"));
            int cut = id.indexOf('_');
            return cut < 0 ? sign(false, "成员不存在")
                    : leave(d, d.find("workGroups", "id", id.substring(0, cut)), id.substring(cut + 1));
        });
    }

    private static Map<String, Object> leave(SchoolData d, Map<String, Object> group, String userId) {
        if (group == null) return sign(false, "群组不存在");
        if (!list(group, "members").remove(userId)) return sign(false, "该用户不在群组中");
        ChatStore.removeGroupMembers(((Number) group.get("jggroupid")).longValue(), Collections.singletonList(imName(d, userId)));
        return sign(true, "操作成功");
    }

    /** The class's name within its grade ("(1)班" of 一年级(1)班): the app shows the grade's name before it. */
    static String inGrade(Object className, Object gradeName) {
        String name = String.valueOf(className);
        return gradeName != null && name.startsWith(gradeName.toString()) ? name.substring(gradeName.toString().length()) : name;
    }

    /** The people of a class: its master, its students and their guardians. */
    private static List<Map<String, Object>> classPeople(SchoolData d, String classId) {
        List<Map<String, Object>> people = new ArrayList<>();
        Map<String, Object> master = d.find("users", "id", d.find("classes", "classId", classId).get("masterId"));
        if (master != null) people.add(master);
        for (Map<String, Object> student : d.findAll("users", "classId", classId)) {
            people.add(student);
            for (Map<String, Object> user : d.table("users")) {
                for (Map<String, Object> link : SchoolData.<Map<String, Object>>list(user, "children")) {
                    if (String.valueOf(link.get("studentId")).equals(str(student, "id")) && !people.contains(user)) people.add(user);
                }
            }
        }
        return people;
    }

    private static Map<String, Object> classMember(SchoolData d, String groupId, Object userId) {
        for (Map<String, Object> member : d.findAll("classGroupUsers", "classgroupid", groupId)) {
            if (String.valueOf(member.get("userid")).equals(String.valueOf(userId))) return member;
        }
        return null;
    }

    private static void addClassMember(SchoolData d, Map<String, Object> group, Map<String, Object> user, int role) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", d.newId());
        member.put("classgroupid", group.get("id"));
        member.put("userid", user.get("id"));
        member.put("role", role);
        member.put("state", "1");
        member.put("remark1", user.get("userName"));
        d.insert("classGroupUsers", member);
    }

    private static Map<String, Object> data(List<Map<String, Object>> rows) {
        Map<String, Object> m = sign(true, "");
        m.put("data", rows);
        return m;
    }

    /** The user ids of a comma list; "7-2" (an id with its role) gives "7". */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list == null) return ids;
        for (String item : Arrays.asList(list.split(","))) {
            String id = item.trim().replaceAll("-\\d+$", "");
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    /** Tells the chat server (ChatStore) the users' names and the work groups' chat groups, as the data has them. */
    static void toChat(SchoolData d) {
        for (Map<String, Object> user : d.table("users")) ChatStore.setNickname(imName(d, user.get("id")), str(user, "userName"));
        for (Map<String, Object> group : d.table("workGroups")) {
            long id = ((Number) group.get("jggroupid")).longValue();
            List<String> names = new ArrayList<>();
            for (Object member : list(group, "members")) names.add(imName(d, member));
            ChatStore.dissolveGroup(id);
            ChatStore.createGroup(id, str(group, "groupname"), imName(d, group.get("masterid")), names);
        }
    }

    /** The chat user name of a user: areaCode_userId. */
    static String imName(SchoolData d, Object userId) {
        return str(d.find("users", "id", userId), "areaCode") + "_" + userId;
    }
}
