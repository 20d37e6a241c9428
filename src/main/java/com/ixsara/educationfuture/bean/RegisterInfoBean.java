/*
 * Stores one user's record: an int id, UserId, ImUserName, ImUserPwd, real name, image path,
 * mobile and an int UserType. Each field sits behind a plain getter and setter with no checks. The
 * fields start with capitals, while the accessors follow standard bean casing.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;

/**
 * 用于保存用户信息
 */
public class RegisterInfoBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private int id;
    private String UserId;
    private String ImUserName;
    private String ImUserPwd;
    private String TrueName;
    private String ImagePath;
    private String Mobile;
    /**
     * An int, so an unset type reads as 0.
     */
    private int UserType;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getImUserName() {
        return ImUserName;
    }

    public void setImUserName(String imUserName) {
        ImUserName = imUserName;
    }

    public String getImUserPwd() {
        return ImUserPwd;
    }

    public void setImUserPwd(String imUserPwd) {
        ImUserPwd = imUserPwd;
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

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }


    /**
     * Both static methods return the same fixed UID of 1, so either name gives the same value.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
