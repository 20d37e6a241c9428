/*
 * Holds one user's details as parsed by fastjson, which fills the private fields through the
 * setters and orgName directly as a public field. No envelope or validation is involved, so
 * missing keys leave their fields null.
 */
package jiguang.chat.entity;

/**
 * A user's details (no envelope); the setters let fastjson fill it.
 */
public class PersonalDetailInfoBean {

    private String userName;
    private String sex;
    private String mobile;
    private String header;
    private String deptName;
    /**
     * Public with no accessor pair, unlike the other fields; callers read and write it directly.
     */
    public String orgName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
}
