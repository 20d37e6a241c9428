/*
 * Stores a personal QR code value as a string alongside BasicInfoBean's fields, through a plain
 * getter and setter.
 */
package com.ixsara.educationfuture.bean;

import jiguang.chat.entity.BasicInfoBean;

/**
 * 个人二维码信息
 */
public class QRCodecardBean extends BasicInfoBean {
    private String personQRCode;

    public String getPersonQRCode() {
        return personQRCode;
    }

    public void setPersonQRCode(String personQRCode) {
        this.personQRCode = personQRCode;
    }
}
