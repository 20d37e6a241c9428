/*
 * Holds an integer code and a map from string keys to affair result entries.
 */
package com.ixsara.educationfuture.bean;

import java.util.Map;

import jiguang.chat.entity.AffiarListBean;

public class AffairResultWrapper {
    public int code;
    public Map<String, AffiarListBean.ResultBean> resultMap;
}
