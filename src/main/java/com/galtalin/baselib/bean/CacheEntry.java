/*
 * Mutable holder for one cached item's title, url, count, timestamp and sync flag.
 */
package com.galtalin.baselib.bean;

public class CacheEntry {

    public int count;
    public String title;
    public String url;
    public long timestamp;
    public boolean synced;
}
