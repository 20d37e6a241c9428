/*
 * Search result holding a success flag and the matching contacts as ContactsListBean entries,
 * exposed through plain accessors with no conversion; the accessor names getuList and setuList
 * follow the field name uList.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsSearchResult implements Serializable {

    private boolean sign;
    private List<ContactsListBean> uList;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public List<ContactsListBean> getuList() {
        return uList;
    }

    public void setuList(List<ContactsListBean> uList) {
        this.uList = uList;
    }
}
