/*
 * Contact profile that adds relationship flags, social counters, profile text and a pinyin sort
 * key on top of the inherited friend info. Most members are plain accessors. Four getters derive
 * or default their value: getPinyin recomputes from the inherited TrueName on every call, and
 * getFirstSubjectNames cuts the inherited SubjectNames at its first comma. getJobTitle and
 * getSchoolId replace an empty value with a default and store it back.
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.helper.PinyinHelper;
import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;

public class ContactOldBean extends UserFriendsInfoBean implements Serializable {
    private int IsAttention;
    // 是否是好友
    private int IsFriends;
    private String firstLetter;
    private String isStar;
    private boolean isInGroup;

    private String isFans;
    private String isFollow;
    /**
     * Acts as a cache: getPinyin overwrites it from TrueName, so a value set through setPinyin
     * lasts only until the next get.
     */
    private String pinyin;
    private String remarks;
    private String remarksPinYin;

    private String distance;
    private String birthday;
    private String growValue;
    private String location;
    private String authState;
    private String majorCourse;
    private String bgImg;

    private String FansCount;// 粉丝数量
    private String VideoCount;
    private String ViewCount;

    private int IsExcellent;
    /**
     * Defaults to the string "0" until set.
     */
    private String Sex = "0";// 性别

    /**
     * Defaults to "0"; getSchoolId also restores "0" after it has been set empty.
     */
    private String SchoolId = "0";
    private String JobTitle;
    private String Summary;
    private String description;
    // 创建时间
    private String createTime;

    private int UserStatus;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getIsExcellent() {
        return IsExcellent;
    }

    public void setIsExcellent(int isExcellent) {
        IsExcellent = isExcellent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Backing field for getId and setId; Java allows the methods above to use it before its
     * declaration.
     */
    private int id;

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsFans() {
        return isFans;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public int getIsFriends() {
        return IsFriends;
    }

    public void setIsFriends(int isFriends) {
        IsFriends = isFriends;
    }

    /**
     * Returns "" without touching the cached field when TrueName is null; otherwise it converts
     * TrueName through the PinyinHelper singleton on each call, so the result follows later name
     * changes.
     */
    public String getPinyin() {
        if (TrueName == null) {
            return "";
        }
        pinyin = PinyinHelper.getInstance().toPinyin(TrueName);
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksPinYin() {
        return remarksPinYin;
    }

    public void setRemarksPinYin(String remarksPinYin) {
        this.remarksPinYin = remarksPinYin;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGrowValue() {
        return growValue;
    }

    public void setGrowValue(String growValue) {
        this.growValue = growValue;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getMajorCourse() {
        return majorCourse;
    }

    public void setMajorCourse(String majorCourse) {
        this.majorCourse = majorCourse;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getFansCount() {
        return FansCount;
    }

    public void setFansCount(String fansCount) {
        FansCount = fansCount;
    }

    public String getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(String videoCount) {
        VideoCount = videoCount;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    /**
     * Returns the text before the first comma, or SubjectNames unchanged (null included) when it
     * has no comma or starts with one: "Math,Physics" gives "Math", while ",Math" and "Math" come
     * back whole.
     */
    public String getFirstSubjectNames() {
        String firstSubName = SubjectNames;
        if (SubjectNames != null) {
            int len = SubjectNames.length();
            if (len > 0) {
                int index;
                index = SubjectNames.indexOf(",");
                // indexOf gives -1 without a comma and 0 for a leading comma, and both cases skip
                // the cut.
                if (index > 0 && index < len) {
                    firstSubName = SubjectNames.substring(0, index);
                }
            }
        }
        return firstSubName;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getJobTitle() {
        // Whatever StringUtils.isEmpty treats as empty is replaced by "" and stored, so this
        // getter never returns null.
        if(StringUtils.isEmpty(JobTitle)) JobTitle = "";
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getSchoolId() {
        // Same normalization, with "0" as the default, so an empty school id always reads back as
        // "0".
        if(StringUtils.isEmpty(SchoolId)) SchoolId = "0";
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }

    public int getUserStatus() {
        return UserStatus;
    }
}
