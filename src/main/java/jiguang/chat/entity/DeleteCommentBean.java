/*
 * Holder for three string ids, commentId, punchId and resultId; the constructor sets all three at
 * once, and each has its own getter and setter for later changes.
 */
package jiguang.chat.entity;

public class DeleteCommentBean {
    private String commentId;
    private String punchId;
    private String resultId;

    public DeleteCommentBean(String commentId ,String punchId,String resultId){
        this.commentId = commentId;
        this.punchId = punchId;
        this.resultId = resultId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPunchId() {
        return punchId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
}
