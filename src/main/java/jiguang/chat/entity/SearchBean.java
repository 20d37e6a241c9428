/*
 * Holds one user from a search reply; the private fields go through getter and setter pairs, while
 * type is a public field. Nothing is validated, so missing values stay null.
 */
package jiguang.chat.entity;

/**
 * One user found by the search.
 */
public class SearchBean {

    private String userId;
    private String header;
    private String deptName;
    private String realName;
    /**
     * Public and without accessors, so it is read and written directly rather than through a
     * getter.
     */
    public String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
