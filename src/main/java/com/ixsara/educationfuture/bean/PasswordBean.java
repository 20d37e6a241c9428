/*
 * Carries a password and user id on top of BasicInfoBean's fields. Both setters return this, so
 * the two values can be set in one chained expression.
 */
package com.ixsara.educationfuture.bean;

import jiguang.chat.entity.BasicInfoBean;

public class PasswordBean extends BasicInfoBean{
    private String password;
    private String userId;

    public String getPassword() {
        return password;
    }

    public PasswordBean setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public PasswordBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
