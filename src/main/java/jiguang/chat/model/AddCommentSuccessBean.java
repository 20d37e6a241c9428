package jiguang.chat.model;

import com.google.gson.annotations.SerializedName;

import jiguang.chat.entity.ResponseBase;

/**
 * A status envelope carrying the comment just added.
 */
public class AddCommentSuccessBean extends ResponseBase {

    @SerializedName("result")
    public CommentBean result;

    public static class CommentBean {
        @SerializedName("commentId")
        public String commentId;
    }
}
