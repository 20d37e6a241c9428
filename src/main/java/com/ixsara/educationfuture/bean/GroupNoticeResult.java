/*
 * Pairs an integer status with one group notice bean.
 */
package com.ixsara.educationfuture.bean;

public class GroupNoticeResult {

    public int status;

    public GroupNoticeBean notice;

}
