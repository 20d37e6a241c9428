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
 * server stand-in (ChatStore) is told of its creation, renaming and members.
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
                Map<String, Object> row = pick(group, "id", "classId", "className", "groupHead", "gradename", "remark2=groupHead");
                row.put("schoolname", str(d.find("schools", "id", d.find("classes", "classId", group.get("classId")).get("schoolId")), "name"));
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

        s.route("phone/imclassgroupuserfk/loadByClassGroupId", c ->
                data(d.findAll("classGroupUsers", "classgroupid", c.param("classGroupId"))));

        s.route("phone/imclasscrouphead/loadBycgId", c -> data(d.findAll("groupHeads", "classgroupid", c.param("cgId"))));
        s.route("phone/imworkcrouphead/loadBycgId", c -> data(d.findAll("groupHeads", "workgroupid", c.param("cgId"))));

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
            return sign(true, "解散成功");
        });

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
                row.put("role", id.equals(group.get("masterid")) ? 1 : 0);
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

    /** The chat user name of a user: areaCode_userId. */
    private static String imName(SchoolData d, Object userId) {
        return str(d.find("users", "id", userId), "areaCode") + "_" + userId;
    }
}
