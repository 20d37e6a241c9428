package com.ixsara.educationfuture.devserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import cn.jpush.im.android.api.model.ChatStore;

/**
 * The memory of the stand-in school server (see SchoolServer): named tables of records (schools,
 * units, grades, classes, depts, users, workGroups, ...) read from seed.json and the seed-<area>.json files beside it, plus the sessions and
 * the SMS codes it has handed out. Records are plain maps, as the JSON has them, so an endpoint
 * stores and returns fields without a class per record.
 */
public class SchoolData {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Map<String, List<Map<String, Object>>> tables;
    /** session id -> {userId, roleId} */
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** phone -> last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    private long nextId;

    SchoolData() {
        load();
    }

    void load() {
        tables = read("seed.json");
        // seed-<area>.json beside it add the tables (or rows) of later areas
        try {
            File[] more = new File(SchoolData.class.getResource("seed.json").toURI()).getParentFile()
                    .listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
            Arrays.sort(more);
            for (File f : more) {
                for (Map.Entry<String, List<Map<String, Object>>> t : read(f.getName()).entrySet()) {
                    table(t.getKey()).addAll(t.getValue());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the seed files of the school server can't be listed", e);
        }
        sessions.clear();
        smsCodes.clear();
        nextId = 5000;
    }

    private static Map<String, List<Map<String, Object>>> read(String name) {
        try (Reader in = new InputStreamReader(SchoolData.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException(name + " of the school server can't be read", e);
        }
    }

    /** A table by name; an unknown name gives a new empty one. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** All tables, each a list of its records. */
    List<List<Map<String, Object>>> tables() {
        return new ArrayList<>(tables.values());
    }

    /** The first record of the table whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        if (value == null) return null;
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) return row;
        }
        return null;
    }

    /** The records of the table whose field equals the value (compared as text). */
    public List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) rows.add(row);
        }
        return rows;
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---- SMS codes ----

    public String sendSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public boolean smsCodeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Checks the code and, when it matches, uses it up. */
    public boolean takeSmsCode(String phone, String code) {
        return smsCodeMatches(phone, code) && smsCodes.remove(phone) != null;
    }

    // ---- sessions ----

    public String openSession(Map<String, Object> user, String roleId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> session = new HashMap<>();
        session.put("userId", user.get("id"));
        session.put("roleId", roleId);
        sessions.put(id, session);
        // the chat server learns the name the user logs in under
        ChatStore.setNickname(GroupRoutes.imName(this, user.get("id")), str(user, "userName"));
        return id;
    }

    public Map<String, Object> session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public Map<String, Object> sessionUser(String sessionId) {
        Map<String, Object> session = session(sessionId);
        return session == null ? null : find("users", "id", session.get("userId"));
    }

    // ---- record helpers ----

    public static String str(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? null : String.valueOf(v);
    }

    /** A new record with the named fields of row, in order; "to=from" renames a field. */
    public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            int eq = f.indexOf('=');
            m.put(eq < 0 ? f : f.substring(0, eq), row.get(eq < 0 ? f : f.substring(eq + 1)));
        }
        return m;
    }

    /** A list field of a record, made empty when it is absent. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> list(Map<String, Object> row, String field) {
        return (List<T>) row.computeIfAbsent(field, k -> new ArrayList<>());
    }
}
