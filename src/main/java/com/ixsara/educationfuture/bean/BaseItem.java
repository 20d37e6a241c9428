package com.ixsara.educationfuture.bean;

/**
 * Common base of list item beans.
 */
public class BaseItem {
}
