/*
 * Per-user record of a domain name and two base URLs, stored through the xUtils DbUtils instance
 * that DbUtilsProvider supplies. Static helpers find the first row for a user id and delete all
 * rows for a user id, and both print and swallow DbException. equals treats two beans with the
 * same userId as the same record.
 */
package com.ixsara.educationfuture.bean;

import android.content.Context;

import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

public class DomainShortBean implements Serializable {
    private int id;
    private String userId;
    private String domainName;
    private String baseUrl;
    private String appBaseUrl;

    public DomainShortBean() {
    }

    public DomainShortBean(String userId, String domainName, String baseUrl, String appBaseUrl) {
        this.userId = userId;
        this.domainName = domainName;
        this.baseUrl = baseUrl;
        this.appBaseUrl = appBaseUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppBaseUrl() {
        return appBaseUrl;
    }

    public void setAppBaseUrl(String appBaseUrl) {
        this.appBaseUrl = appBaseUrl;
    }

    /**
     * Compares only userId, ignoring id and the URLs, and calls equals on this object's userId.
     * For any other type it falls back to Object identity, which is false for a different object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DomainShortBean) {
            DomainShortBean temp = (DomainShortBean) obj;
            return this.userId.equals(temp.getUserId());
        }
        return super.equals(obj);
    }

    /**
     * Returns the first row whose userId column equals userId, or null when no row matches or the
     * query throws DbException.
     */
    public static DomainShortBean getDomainShortBeanByUserId(String userId) {
        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        DomainShortBean temp = null;
        try {
            temp = dbUtils.findFirst(Selector.from(DomainShortBean.class).where("userId", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Deletes every row with the given userId; a DbException is printed and ignored, so the caller
     * cannot tell a failed delete from a successful one.
     */
    public static void deleteDomainShortBeanByUserId(Context context, String userId) {
        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        try {
            dbUtils.delete(DomainShortBean.class, WhereBuilder.b().and("userId", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
