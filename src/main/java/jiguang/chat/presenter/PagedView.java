/*
 * Contract for a view that loads paged data with settable size.
 */
package jiguang.chat.presenter;

/**
 * 可以翻页
 */

public interface PagedView<T> {


    void load();

    void setPage(int page);

    void onDataLoaded(T t);

    void setPageSize(int pageSize);

}
