/*
 * Describes a followed user, built on BaseItem: location names, school, subjects, real name,
 * image, phase, and int flags for mutual follow, attention type and friendship. Two getters derive
 * values instead of just returning a field. getFirstSubjectNames cuts the comma-separated subject
 * string, and getPinyin recomputes the pinyin of TrueName through PinyinHelper on every call.
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.helper.PinyinHelper;
import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;

/**
 * 用户关注的人
 */
public class UserAttentionPerson extends BaseItem implements Serializable {

    private String ProvinceName;
    private String CityName;
    private String SubjectNames;
    private String AreaName;
    private String SchoolName;
    private String TrueName;
    private String ImagePath;
    private String PhaseName;
    /**
     * These int flags read 0 when they are never set.
     */
    private int IsMutual;
    private String UserId;
    private int AttentionType;
    private int IsFriends;

    private String pinyin;

    /**
     * When StringUtils reports the id empty, this replaces it with "0" and writes that back into
     * the field. After the first call the stored value is no longer empty.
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

    /**
     * Returns the text before the first comma. Example: "Math,Physics" yields "Math". With no
     * comma, a leading comma (index 0) or an empty string, the whole value is returned unchanged,
     * and null returns null.
     */
    public String getFirstSubjectNames(){
        String subName = SubjectNames;
        if(SubjectNames != null) {
            int count = SubjectNames.length();
            if (count > 0) {
                int index = SubjectNames.indexOf(",");
                if (index > 0 && index < count)
                    subName = SubjectNames.substring(0, index);
            }
        }

        return subName;
    }

    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }

    public int getIsMutual() {
        return IsMutual;
    }

    public void setIsMutual(int isMutual) {
        IsMutual = isMutual;
    }

    public int getIsFriends() {
        return IsFriends;
    }

    public void setIsFriends(int isFriends) {
        IsFriends = isFriends;
    }

    public int getAttentionType() {
        return AttentionType;
    }

    public void setAttentionType(int attentionType) {
        AttentionType = attentionType;
    }

    /**
     * Any value given to setPinyin is overwritten here, because each call recomputes pinyin from
     * TrueName. A null TrueName returns an empty string and leaves the field untouched.
     */
    public String getPinyin() {
        if(TrueName == null)
            return "";
        pinyin = PinyinHelper.getInstance().toPinyin(TrueName);
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
