package com.ixsara.educationfuture.bean;

import java.io.Serializable;

/**
 * One contact of a contact search result.
 */
public class ContactsListBean implements Serializable {
}
