/*
 * Holds the extra payload of a push message: type, creation time, sender client id, message id and
 * name, base url, class group, message text and a long group id. Most setters return this for
 * chaining. classGroupId, message and jGroupId have no setter here, so they keep their defaults
 * (null, null, 0) unless a deserializer fills them.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;

public class PushExtraBean implements Serializable {

    private String createTime; // 消息创建时间
    private int msgType;
    private String clientId;
    private String clientMsgId;
    private String clientName;
    private String baseUrl;
    private String classGroupId;  //班级号
    private String message;
    /**
     * A long, so it reads as 0 rather than null when never assigned.
     */
    private long jGroupId;

    public String getClientId() {
        return clientId;
    }

    /**
     * Unlike the other setters here, this one returns void and cannot be chained.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClassGroupId() {
        return classGroupId;
    }

    public int getMsgType() {
        return msgType;
    }

    public PushExtraBean setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public PushExtraBean setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public PushExtraBean setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
        return this;
    }

    public String getClientName() {
        return clientName;
    }

    public PushExtraBean setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public PushExtraBean setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public long getjGroupId() {
        return jGroupId;
    }

    @Override
    public String toString() {
        // clientId, message and jGroupId are not printed.
        return "PushExtraBean{" +
                "msgType=" + msgType +
                ", createTime='" + createTime + '\'' +
                ", clientMsgId='" + clientMsgId + '\'' +
                ", clientName='" + clientName + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", classGroupId='" + classGroupId + '\'' +
                '}';
    }
}
