/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ixsara.educationfuture.bean;

public class EmptyBean {
}
