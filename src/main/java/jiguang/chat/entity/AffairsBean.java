/*
 * Holds an affair-message reply as parsed by fastjson, which fills it through the setters. The
 * sign and msg fields come from BasicInfoBean, and clientMsgs holds one ClientMsgsBean per
 * message. No checks or conversions happen here, so every value stays exactly as the server sent
 * it.
 */
package jiguang.chat.entity;

import java.util.List;

/**
 * The sign envelope listing affair messages, read through getters; the setters let fastjson fill
 * it.
 */
public class AffairsBean extends BasicInfoBean {

    /**
     * Stays null until setClientMsgs is called, so a reply without this key leaves it null rather
     * than empty; callers must check before iterating.
     */
    private List<ClientMsgsBean> clientMsgs;

    public List<ClientMsgsBean> getClientMsgs() {
        return clientMsgs;
    }

    public void setClientMsgs(List<ClientMsgsBean> clientMsgs) {
        this.clientMsgs = clientMsgs;
    }

    /**
     * readFlag is "0" unread, "1" read.
     */
    public static class ClientMsgsBean {
        private String clientId;
        private String clientMsgId;
        private String clientName;
        private String jumpUrl;
        private String mobilePhoto;
        private String msg;
        /**
         * Kept as the raw text from the reply; no date parsing happens here.
         */
        private String msgTime;
        /**
         * A String, not a number, so it must be compared with equals("0") or equals("1"); an int
         * comparison or == would not match.
         */
        private String readFlag;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientMsgId() {
            return clientMsgId;
        }

        public void setClientMsgId(String clientMsgId) {
            this.clientMsgId = clientMsgId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getMobilePhoto() {
            return mobilePhoto;
        }

        public void setMobilePhoto(String mobilePhoto) {
            this.mobilePhoto = mobilePhoto;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }
    }
}
