package com.ixsara.route.internal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.ixsara.route.internal.api.NavigationCallback;
import com.ixsara.route.internal.api.RouteInterceptor;
import com.ixsara.route.internal.filter.DefaultQueryParamFilter;
import com.ixsara.route.internal.filter.QueryParamFilter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mutable description of one navigation, holding the target uri and its extras. It is launched
 * with start or startForResult.
 */
public class Request {

    /**
     *  The intent of target.
     */
    private Uri uri;

    /**
     * Source Url ,like this  "route://192.168.0.1/goods/detail?goodid=888&refreshTimes=true";
     */
    private String url;

    /**
     *  Data used to call target thought Intent.
     */
    private Bundle extras;

    /**
     *  FLAG Intent used to call target.
     */
    private String category;

    /**
     * The code of request when call startActivityForResult.
     * < 0 will call startActivity, otherwise call startActivityForResult
     */
    private int requestCode = -1;

    /**
     * The route target we'd found.
     */
    private Class targetClass = null;

    /**
     * Set true means this intent will call cross modules
     */
    private boolean allowEscape = false;


    private Bundle activityOptions;

    /**
     * 转场动画
     */
    private int enterAnim = -1;
    private int exitAnim = -1;

    /**
     * 跳转页面前置拦截器
     */
    private RouteInterceptor interceptor = new AsyncRouteInterceptor();

    /**
     * Values this filter accepts stay strings. Other values that parse as int are stored as ints.
     */
    private QueryParamFilter paramFilter = new DefaultQueryParamFilter();

    /**
     * A null bundle becomes an empty one, so the with* methods always have extras to write into.
     */
    public Request(String url, Uri uri, Bundle bundle) {
        this.url = url;
        this.uri = uri;
        this.extras = null == bundle ? new Bundle() : bundle;
    }


    public Request() {
        this(null, null, null);
    }

    /**
     * Build a request.
     *
     * @param url
     */
    public Request(String url) {
        this(url, Uri.parse(url), null);
    }


    public Request(String url, Uri uri) {
        this(url, uri, null);
    }

    public RouteInterceptor getInterceptor() {
        return interceptor;
    }

    public String getCategory() {
        return category;
    }

    public boolean isAllowEscape() {
        return allowEscape;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Uri getUri() {
        return uri;
    }


    public Object navigate(Context context) {
        return start(context, null);
    }


    public Object start(Context context, NavigationCallback callback) {
        // Query parameters are merged into the extras on every start. They go in last, so a query
        // key overwrites an extra of the same key set through a with* method.
        withQuery(RouteUtils.normalize(uri));
        // Every path through route returns null, so this result is always null.
        return RouteDispatcher.getInstance().route(context, this, -1, callback);
    }

    /**
     * 页面跳转，开启新activity
     *
     * @param activity
     * @param requestCode
     */
    public void startForResult(Activity activity, int requestCode) {
        startForResult(activity, requestCode, null);
    }

    /**
     * 页面跳转，开启新activity
     */
    public void startForResult(Activity activity, int requestCode, NavigationCallback callback) {
        withQuery(RouteUtils.normalize(uri));
        // Only a requestCode above 0 takes the for-result path. Zero or a negative value starts
        // the activity normally.
        RouteDispatcher.getInstance().route(activity, this, requestCode, callback);
    }


    // Follow api is for user, view << Android API >> for help.

    /**
     * Set String value to the target.
     *  @param key   A string, or null
     * @param value A String, or null
     */
    public Request withString(@Nullable String key, @Nullable String value) {
        extras.putString(key, value);
        return this;
    }


    /**
     * Set boolean value to the target.
     *  @param key   A string, or null
     * @param value boolean
     */
    public Request withBoolean(@Nullable String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    /**
     * Set int value to the target.
     *  @param key   A string, or null
     * @param value int
     */
    public Request withInt(@Nullable String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /**
     * Set long value to the target.
     *  @param key   A string, or null
     * @param value long
     */
    public Request withLong(@Nullable String key, long value) {
        extras.putLong(key, value);
        return this;
    }


    /**
     * Set Parcelable value to the target.
     *  @param key   A string, or null
     * @param value A Parcelable object, or null
     */
    public Request withParcelable(@Nullable String key, @Nullable Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /**
     * Set Serializable value to the target.
     *  @param key   A string, or null
     * @param value A Serializable object, or null
     */
    public Request withSerializable(@Nullable String key, @Nullable Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }


    /**
     * 两个activity之间跳转时添加动画
     */
    public Bundle getActivityOptions() {
        return activityOptions;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    enum QueryParamsType {
        STRING, INTEGER
    }

    /**
     * For each query pair, values the filter accepts stay strings. Otherwise values that parse as
     * int become int extras and all others stay strings. With "goodid=888&refreshTimes=true",
     * goodid becomes int 888 unless the filter keeps it, and refreshTimes becomes the string
     * "true". A null or empty map is only logged.
     */
    public void withQuery(TreeMap<String, String> queryParameter) {
        if (null != queryParameter && 0 != queryParameter.size()) {
            Iterator iter = queryParameter.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iter.next();
                RouteDispatcher.logger.debug("entry", "key:" + (String) mapEntry.getKey() + ",value:" + (String) mapEntry.getValue());
                if (paramFilter.filter((String) mapEntry.getKey(), (String) mapEntry.getValue())) {
                    withString((String) mapEntry.getKey(), (String) mapEntry.getValue());
                } else {
                    switch (detectParamType((String) mapEntry.getValue())) {
                        case INTEGER:
                            // detectParamType has just parsed this same value, so it is known to
                            // be a valid int.
                            withInt((String) mapEntry.getKey(), Integer.parseInt((String) mapEntry.getValue()));
                            break;
                        case STRING:
                            withString((String) mapEntry.getKey(), (String) mapEntry.getValue());
                            break;
                        default:
                            withString((String) mapEntry.getKey(), (String) mapEntry.getValue());
                            break;
                    }
                }

            }

        } else {
            RouteDispatcher.logger.debug("entry", "QueryParameter is null ");
        }
    }

    /**
     * 启动activity识别参数类型
     *
     * @param value
     * @return
     */

    private QueryParamsType detectParamType(String value) {
        // Values out of int range, such as "3000000000", fail to parse and stay strings. A null
        // value also throws NumberFormatException and is treated as STRING.
        try {
            Integer.parseInt(value);
            return QueryParamsType.INTEGER;
        } catch (NumberFormatException nfe) {
            return QueryParamsType.STRING;
        }
    }


    @Override
    public String toString() {
        return "Request{" +
                "uri=" + uri +
                ", url='" + url + '\'' +
                ", isAllowEscape=" + allowEscape +
                '}';
    }

}
