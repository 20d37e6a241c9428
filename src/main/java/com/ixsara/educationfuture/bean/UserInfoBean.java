/*
 * Holds the signed-in user's profile and role data, and keeps one shared copy of it in
 * SharedPrefs. init loads the first UserInfoBean row from the xUtils database and stores it in
 * SharedPrefs only when SharedPrefs holds no user yet. Both init and getInstance then return the
 * SharedPrefs copy, so a database row becomes visible only if SharedPrefs was empty.
 * covertToUserInfoBean builds a new bean from a login result and one chosen role. Static helpers
 * map role codes to display names, drawables and broader role types, and getImUserId joins
 * areaCode and userId into the chat user name against which group ownership is checked.
 */
package com.ixsara.educationfuture.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import jiguang.chat.entity.UserLoginBean;

public class UserInfoBean implements Serializable {

    public boolean isSelect;//是否选中了
    // 用户信息
    private String touxiang;//外网头像地址
    private String code;
    private String sex;
    private String guardianGroupSwitch;
    private String studentGroupSwitch;
    private String deptId;
    private String adminUnitName;
    private String description;
    private String personSpaceBackImg;
    private String userName;
    private String userId;
    private String orgId;
    private String token;
    private String school;
    private String loginName;
    private String loginUserType; //用户类型  Teacher Student
    private String ucId;
    private String password;
    public String header;
    public String imUid;
    public String jgUserId;

    public boolean sign;
    public String msg;

    public String schoolId;
    public int flag;

    /**
     * This int id is separate from the String userId, which is the only field equals and hashCode
     * use.
     */
    private int id;

    private String Mobile;

    private String areaCode;

    /**
     * Returns the SharedPrefs copy, which is not necessarily the row read here: when SharedPrefs
     * already holds a user, the database row is discarded.
     */
    public static UserInfoBean init(Context context) {
        UserInfoBean info = null;
        // A DbException is only printed; info stays null and the fallback below applies.
        try {
            info = DbUtilsProvider.getDbUtils().findFirst(UserInfoBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no stored row, an empty bean with every field unset is used, so SharedPrefs still
        // receives an instance.
        if (info == null) {
            info = new UserInfoBean();
        }
        // Seeding happens only when SharedPrefs is empty, so an existing SharedPrefs user is never
        // overwritten from the database.
        if (SharedPrefs.getInstance().getUserInfo() == null) {
            if (info != null)
                SharedPrefs.getInstance().setUserInfo(info);
        }

        return getInstance(context);
    }

    /**
     * Reads SharedPrefs on every call and never consults the database, so a change saved only to
     * the database is not seen here.
     */
    public static UserInfoBean getInstance(Context context) {
        return SharedPrefs.getInstance().getUserInfo();
    }

    /**
     * Whether the signed-in user owns the chat group; false when the group has no conversation
     * here.
     */
    public static boolean currentUserIsImGroupAdminstrator(long groupId, Context context) {
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        UserInfoBean user = getInstance(context);
        // A null user from SharedPrefs also gives false, before any owner comparison.
        if (conversation == null || user == null) {
            return false;
        }
        // The owner name is compared with areaCode, an underscore and userId; for example areaCode
        // 0571 and userId teac01 give 0571_teac01. The target info is cast to GroupInfo because
        // the conversation came from getGroupConversation.
        return TextUtils.equals(((GroupInfo) conversation.getTargetInfo()).getGroupOwner(), user.getImUserId());
    }

    // 教师的 userId 以 "teac" 开头
    public boolean isTeacher() {
        // A null or empty userId gives false before startsWith is reached.
        return !TextUtils.isEmpty(userId) && userId.startsWith("teac");
    }

    /**
     * Maps Guardian, Student, Executive and Teacher to Chinese display labels; any other code
     * gives an empty string, and a null code throws NullPointerException from the String switch.
     */
    public static String getRoleName(String userid) {
        switch (userid) {
            case "Guardian":
                return "家长";
            case "Student":
                return "学生";
            case "Executive":
                return "教育机构人员";
            case "Teacher":
                return "教师";
            default:
                return "";
        }
    }

    /**
     * Picks the drawable for a role shown unselected: Guardian, Executive and Teacher have their
     * own icons, and add_role gives the add icon. Every other code, Student included, falls back
     * to default_head, and a null code throws as in getRoleName.
     */
    public static int getNoSelectRoleImg(String userid) {
        switch (userid) {
            case "Guardian":
                return R.drawable.affair_icon_parent_normal;
            case "Executive":
                return R.drawable.affair_icon_manger_normal;
            case "Teacher":
                return R.drawable.affair_icon_teacher_normal;
            case "add_role":
                return R.drawable.affir_icon_add;
            default:
                return R.drawable.default_head;
        }
    }

    public String roleName;
    public String sessionId;
    public String roleId;
    private String uc_Web;
    public String uncryptedPsd;
    public String userType;
    public String realName;
    public String parentOrgId;
    public String parentOrgName;

    /**
     * Unlike the two mappings above, this one checks for null or empty input first and returns
     * default_head; only Student gets its own picture.
     */
    public static int getSelectedRoleImg(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return R.drawable.default_head;
        }
        switch (userid) {
            case "Student":
                return R.drawable.defaultpic_student;
            default:
                return R.drawable.default_head;
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTouxiang() {
        return touxiang;
    }

    /**
     * The argument goes through StringUtils.toFullUrl before it is stored, so getTouxiang returns
     * the converted value and not what was passed in.
     */
    public void setTouxiang(String touxiang) {
        this.touxiang = StringUtils.toFullUrl(touxiang);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGuardianGroupSwitch() {
        return guardianGroupSwitch;
    }

    public void setGuardianGroupSwitch(String guardianGroupSwitch) {
        this.guardianGroupSwitch = guardianGroupSwitch;
    }

    public String getStudentGroupSwitch() {
        return studentGroupSwitch;
    }

    public void setStudentGroupSwitch(String studentGroupSwitch) {
        this.studentGroupSwitch = studentGroupSwitch;
    }


    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getAdminUnitName() {
        return adminUnitName;
    }

    public void setAdminUnitName(String adminUnitName) {
        this.adminUnitName = adminUnitName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPersonSpaceBackImg() {
        return personSpaceBackImg;
    }

    public void setPersonSpaceBackImg(String personSpaceBackImg) {
        this.personSpaceBackImg = personSpaceBackImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }


    /**
     * Uses this bean's own userId, so the result follows later changes to userId or areaCode.
     */
    public String getImUserId() {
        return getImUserId(userId);
    }

    /**
     * Builds the chat user name as areaCode, an underscore, then the given id; for example 0571
     * and teac01 give 0571_teac01. String concatenation writes a null part as the text null.
     */
    public String getImUserId(String userId) {
        return areaCode + "_" + userId;
    }

    /**
     * Two beans are equal when their userId strings match, whatever their other fields hold. Any
     * other object, null included, goes to Object.equals, which gives false because it cannot be
     * this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserInfoBean) {
            return userId.equals(((UserInfoBean) obj).getUserId());
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes userId alone to stay consistent with equals, using 0 for a null userId.
        return userId == null ? 0 : userId.hashCode();
    }


    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Collapses the four school staff codes to Teacher and the four city or area codes to
     * Executive. Any other code, for example Guardian, is returned unchanged, and a null code
     * throws from the String switch.
     */
    public static String generateRoleType(String master) {
        switch (master) {
            case "SchoolMaster":
            case "SchoolManager":
            case "ClassManager":
            case "TeacherCourse":
                master = "Teacher";
                break;
            case "CityManager":
            case "AreaManager":
            case "CityStaff":
            case "AreaStaff":
                master = "Executive";
                break;
        }
        return master;
    }

    /**
     * Builds a fresh bean from a login result and one of its role entries. rBean.user must be
     * non-null because several fields are read from it. Fields not set here, such as token,
     * password and touxiang, stay null.
     */
    public static UserInfoBean covertToUserInfoBean(UserLoginBean.UserResultBean rBean,
                                                    UserLoginBean.UserResultBean.UserTypeBean utBean) {
        UserInfoBean uBean = new UserInfoBean();
        // Prefers the result's own id and falls back to the nested user's id when that id is null
        // or empty.
        uBean.setUserId(TextUtils.isEmpty(rBean.id) ? rBean.user.id : rBean.id);
        // loginUserType, roleName and roleId come from the chosen role, so passing a different
        // UserTypeBean gives a bean for that role.
        uBean.setLoginUserType(utBean.roleCode);
        uBean.roleName = utBean.roleName;
        // The head image goes into header, not touxiang, so it skips the toFullUrl conversion that
        // setTouxiang applies.
        uBean.header = rBean.user.userHeadImage;
        uBean.areaCode = rBean.areaCODE;
        uBean.userName = rBean.userName;
        uBean.loginName = rBean.user.loginName;
        uBean.sessionId = rBean.sessionId;
        uBean.setUcId(rBean.uid);
        uBean.roleId = utBean.id;
        uBean.setMobile(rBean.user.mobile);
        uBean.uc_Web = rBean.uc_Web;
        // adminUnitName takes the school name from the login result, orgId its id.
        uBean.adminUnitName = rBean.schoolName;
        uBean.setOrgId(rBean.schoolId);
        uBean.setSex(rBean.user.sex);
        return uBean;
    }

    /**
     * Prints token and password as *** when they are set and as null otherwise. isChecked and the
     * fields declared from roleName onward are not printed.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "isSelect=" + isSelect +
                ", touxiang='" + touxiang + '\'' +
                ", code='" + code + '\'' +
                ", sex='" + sex + '\'' +
                ", guardianGroupSwitch='" + guardianGroupSwitch + '\'' +
                ", studentGroupSwitch='" + studentGroupSwitch + '\'' +
                ", deptId='" + deptId + '\'' +
                ", adminUnitName='" + adminUnitName + '\'' +
                ", description='" + description + '\'' +
                ", personSpaceBackImg='" + personSpaceBackImg + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", school='" + school + '\'' +
                ", loginName='" + loginName + '\'' +
                ", loginUserType='" + loginUserType + '\'' +
                ", ucId='" + ucId + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", header='" + header + '\'' +
                ", imUid='" + imUid + '\'' +
                ", jgUserId='" + jgUserId + '\'' +
                ", sign=" + sign +
                ", msg='" + msg + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", flag=" + flag +
                ", id=" + id +
                ", Mobile='" + Mobile + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }
}
