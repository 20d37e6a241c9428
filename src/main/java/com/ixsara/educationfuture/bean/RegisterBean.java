/*
 * Wraps a response made of a string status code, its message and a RegisterInfoBean with the user
 * data. The fixed serialVersionUID of 1 lets serialized copies be read back as long as the field
 * layout stays compatible.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class RegisterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;      //返回状态码
    private String codeMsg;   //返回信息
    private RegisterInfoBean datas;   //用户信息


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public RegisterInfoBean getDatas() {
        return datas;
    }

    public void setDatas(RegisterInfoBean datas) {
        this.datas = datas;
    }


    /**
     * Sets all three fields at once. The no-arg constructor below leaves them null so they can be
     * filled through setters.
     */
    public RegisterBean(String code, String codeMsg, RegisterInfoBean datas) {
        this.code = code;
        this.codeMsg = codeMsg;
        this.datas = datas;
    }

    public RegisterBean() {
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
