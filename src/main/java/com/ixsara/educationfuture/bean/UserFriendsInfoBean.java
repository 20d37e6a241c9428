/*
 * Holds a user's detail profile: location, school, phase, subjects, real name, image path, user id
 * and an int circle flag. SubjectNames, TrueName and ImagePath are protected, so subclasses can
 * read them directly; the others are private behind plain accessors. The user id starts as "0",
 * and the getter turns an empty value back into "0".
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;

/**
 * 用户详细信息
 */
public class UserFriendsInfoBean implements Serializable {
    /**
     * The fixed UID lets objects serialized earlier be read back while the fields stay compatible.
     * It is also exposed through getSerialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    private String ProvinceName;
    private String CityName;
    private String AreaName;
    private String SchoolName;
    protected String SubjectNames;
    protected String TrueName;
    protected String ImagePath;
    private String PhaseName;
    /**
     * Defaults to "0" rather than null. setUserId can still store null or an empty string, which
     * getUserId then replaces.
     */
    private String UserId = "0";
    private int IsExistsCircle;

    /**
     * Writes "0" back into the field when StringUtils reports the id empty, so this getter changes
     * state on that path.
     */
    public String getUserId() {
        if(StringUtils.isEmpty(UserId))
            UserId = "0";

        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getPhaseName() {
        return PhaseName;
    }

    public void setPhaseName(String phaseName) {
        PhaseName = phaseName;
    }

    public String getSubjectNames() {
        return SubjectNames;
    }

    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }

    /**
     * An int, so a profile without this value reads as 0.
     */
    public int getIsExistsCircle() {
        return IsExistsCircle;
    }

    public void setIsExistsCircle(int isExistsCircle) {
        IsExistsCircle = isExistsCircle;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
