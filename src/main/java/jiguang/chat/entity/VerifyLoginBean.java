package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope telling whether this phone may log in, read through getters.
 */
public class VerifyLoginBean extends ResponseBase {

    @SerializedName("result")
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * userId : the user's id
         * viewUrl : the address token kept for the session
         * isLogin : whether this phone may log in
         * isWhite : whether the user is on the white list
         */
        private String userId;
        private String viewUrl;
        private boolean isLogin;
        private boolean isWhite;

        public String getUserId() {
            return userId;
        }

        public String getViewUrl() {
            return viewUrl;
        }

        public boolean isIsLogin() {
            return isLogin;
        }

        public boolean isIsWhite() {
            return isWhite;
        }
    }
}
