/*
 * Holds the help-center response: an app id plus four FreedData sections (feedback, help, ver and
 * about), each a version, title and url triple. Status fields come from BasicInfoBean. The getters
 * and setters are plain field access with no checks, so an absent section reads as null.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;

import jiguang.chat.entity.BasicInfoBean;

/**
 * 帮助中心 bean
 */
public class HelpCenterBean extends BasicInfoBean implements Serializable {
    private String appid;

    private FreedData feedback;
    private FreedData help;
    private FreedData ver;
    private FreedData about;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public FreedData getFeedback() {
        return feedback;
    }

    public void setFeedback(FreedData feedback) {
        this.feedback = feedback;
    }

    public FreedData getHelp() {
        return help;
    }

    public void setHelp(FreedData help) {
        this.help = help;
    }

    public FreedData getVer() {
        return ver;
    }

    public void setVer(FreedData ver) {
        this.ver = ver;
    }

    public FreedData getAbout() {
        return about;
    }

    public void setAbout(FreedData about) {
        this.about = about;
    }

    /**
     * Static nested, so it can be created and serialized without an outer HelpCenterBean. The same
     * shape is reused for all four sections.
     */
    public static class FreedData implements Serializable {
        private String version;
        private String title;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
