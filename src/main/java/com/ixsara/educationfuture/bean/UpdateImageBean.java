package com.ixsara.educationfuture.bean;

/**
 * Avatar upload reply ({result:"1", filePath, fileName}); also posted on the EventBus with the new
 * avatar address when the avatar changes.
 */
public class UpdateImageBean {

    private String result;
    private String filePath;
    private String fileName;

    public UpdateImageBean(String filePath) {
        this.filePath = filePath;
    }

    public String getResult() {
        return result;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
