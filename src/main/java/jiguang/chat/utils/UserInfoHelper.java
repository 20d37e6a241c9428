package jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtalin.baselib.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtool.p;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.ClassInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;

/**
 * The logged-in user as the chat module sees it. It reads the app's "common_shared" preferences,
 * where the login stores the user ("current_user_info"), the session id ("SESSION_ID") and the
 * pinned group ids of each user ("setted_group_list" + userId); it keeps the current student and
 * the no-disturb and pinned-conversation switches there too. Nothing is cached: every read goes to
 * the preferences, so a new login is seen at once.
 */
public class UserInfoHelper {
    private static final String PREFS_NAME = "common_shared";
    private static final String KEY_USER = "current_user_info";
    private static final String KEY_SESSION_ID = "SESSION_ID";
    private static final String KEY_GROUP_LIST = "setted_group_list";
    private static final String KEY_STUDENT = "current_student_info";
    private static final String KEY_NO_DISTURB = "no_disturb_map";
    private static final String KEY_TOP_MSG = "top_msg_map";
    private static final String KEY_TOP_GROUP = "top_group_map";
    private static final Type BOOLEAN_MAP = new TypeToken<HashMap<String, Boolean>>() {
    }.getType();

    private static final Type STRING_LIST = new TypeToken<List<String>>() {
    }.getType();

    private static UserInfoHelper instance;
    private final SharedPreferences preferences;

    private UserInfoHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoHelper(context);
        }
        return instance;
    }

    public static UserInfoHelper getInstance() {
        return getInstance(p.a());
    }

    /**
     * @return the logged-in user, or null when none is stored
     */
    public UserInfoBean getUserInfo() {
        return JsonUtils.fromJson(preferences.getString(KEY_USER, null), UserInfoBean.class);
    }

    /**
     * Nothing is cached, so there is nothing to reload: the next read sees the stored values.
     */
    public void refresh() {
    }

    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, "");
    }

    /**
     * The ids of the classes the user pinned; these are shown apart from the normal list.
     */
    public List<String> getHiddenClassIds(String userId) {
        String json = preferences.getString(KEY_GROUP_LIST + userId, null);
        List<String> ids = json == null ? null : new Gson().<List<String>>fromJson(json, STRING_LIST);
        return ids == null ? new ArrayList<>() : ids;
    }

    /**
     * @return the student the parent looks at, or null when none is stored
     */
    public ClassInfoBean.ClassInfoDetails.StudentInfo getStudentInfo() {
        return JsonUtils.fromJson(preferences.getString(KEY_STUDENT, null), ClassInfoBean.ClassInfoDetails.StudentInfo.class);
    }

    public void saveStudentInfo(ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo) {
        preferences.edit().putString(KEY_STUDENT, JsonUtils.toJson(studentInfo)).apply();
    }

    public ClassInfoBean.ClassInfoDetails.StudentInfo getCurrentStudent() {
        return getStudentInfo();
    }

    public void setCurrentStudent(ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo) {
        saveStudentInfo(studentInfo);
    }

    /**
     * Keyed by conversation id + target id; true means no-disturb is on.
     */
    public Map<String, Boolean> getNoDisturbMap() {
        return getMap(KEY_NO_DISTURB);
    }

    /**
     * Stores the whole map; key names the entry that was just changed.
     */
    public void saveNoDisturbMap(String key, Map<String, Boolean> map) {
        putMap(KEY_NO_DISTURB, map);
    }

    public Map<String, Boolean> getTopMsgMap() {
        return getMap(KEY_TOP_MSG);
    }

    public void saveTopMsgMap(String key, Map<String, Boolean> map) {
        putMap(KEY_TOP_MSG, map);
    }

    public Map<String, Boolean> getTopGroupMap() {
        return getMap(KEY_TOP_GROUP);
    }

    public void putTopGroupMap(String key, Map<String, Boolean> map) {
        putMap(KEY_TOP_GROUP, map);
    }

    private Map<String, Boolean> getMap(String prefKey) {
        Map<String, Boolean> map = null;
        String json = preferences.getString(prefKey, null);
        if (json != null) {
            map = new Gson().fromJson(json, BOOLEAN_MAP);
        }
        return map == null ? new HashMap<>() : map;
    }

    private void putMap(String prefKey, Map<String, Boolean> map) {
        preferences.edit().putString(prefKey, JsonUtils.toJson(map)).apply();
    }
}
