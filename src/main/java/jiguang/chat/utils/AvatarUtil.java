package jiguang.chat.utils;

import android.text.TextUtils;

import jiguang.chat.R;

/**
 * Users' default avatars and ids. A chat user name is the area code, "_" and the user id (e.g.
 * "0731_teac_42"); the role shows in the user id's prefix ("teac_" teachers, "stu_" students,
 * "gua_"/"par_" guardians).
 */
public class AvatarUtil {
    private static final int INDEX_OTHER = 0;
    private static final int INDEX_STUDENT = 1;

    /**
     * "0731_teac_42" gives "teac_42"; a plain user id comes back unchanged.
     */
    public static String getUserId(String imUserId) {
        return imUserId == null ? "" : imUserId.replaceFirst("^\\d+_", "");
    }

    public static String toUserId(String imUserId) {
        return getUserId(imUserId);
    }

    public static String formatUserId(String imUserId) {
        return getUserId(imUserId);
    }

    public static String toAvatarKey(String imUserId) {
        return getUserId(imUserId);
    }

    public static String getAvatarKey(String imUserId) {
        return getUserId(imUserId);
    }

    /**
     * @return "Teacher", "Student", "Guardian" or "" when the id shows no role
     */
    public static String getRoleByUserId(String userId) {
        String id = getUserId(userId);
        if (id.startsWith("teac")) {
            return "Teacher";
        }
        if (id.startsWith("stu")) {
            return "Student";
        }
        if (id.startsWith("gua") || id.startsWith("par")) {
            return "Guardian";
        }
        return "";
    }

    public static String getUserType(String userId) {
        return getRoleByUserId(userId);
    }

    public static String stringToInt(String userId) {
        return getRoleByUserId(userId);
    }

    /**
     * @return the default avatar drawable of a role
     */
    public static int getAvatarRes(String role) {
        return "Student".equals(role) ? R.drawable.defaultpic_student : R.drawable.default_head;
    }

    public static int getAvatarIndex(String userId) {
        return "Student".equals(getRoleByUserId(userId)) ? INDEX_STUDENT : INDEX_OTHER;
    }

    public static int getDefaultAvatar(int index) {
        return index == INDEX_STUDENT ? R.drawable.defaultpic_student : R.drawable.default_head;
    }

    /**
     * @return the default avatar drawable of the user
     */
    public static int getDefaultAvatarResId(String userId) {
        return TextUtils.isEmpty(userId) ? R.drawable.default_head : getAvatarRes(getRoleByUserId(userId));
    }

    public static int getAvatarSize(String userId) {
        return getDefaultAvatarResId(userId);
    }
}
