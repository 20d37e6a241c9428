package jiguang.chat.entity;

import java.util.List;

/**
 * The sign envelope of an affair or group update; SearchListBean is the reply of a user search.
 */
public class BaseResult extends BaseResponse {

    public static class SearchListBean {
        public List<SearchBean> userList;
    }
}
