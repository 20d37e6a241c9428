package jiguang.chat.entity;

/**
 * The sign envelope read through getters; the setters let fastjson fill it.
 */
public class BasicInfoBean {

    private boolean sign;
    private String msg;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
