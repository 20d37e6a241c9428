package com.ixsara.educationfuture.bean;

import android.content.Context;

/**
 * Bearer token of the older api/* endpoints: the token of the stored user.
 */
public class TokenInfoBean {

    private String access_token;

    public static TokenInfoBean getInstance(Context context) {
        TokenInfoBean bean = new TokenInfoBean();
        bean.access_token = UserInfoBean.getInstance(context).getToken();
        return bean;
    }

    public String getAccess_token() {
        return access_token;
    }
}
