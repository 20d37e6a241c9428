/*
 * Fetches one page of likes for a thing id through ApiClient's getLiked and delivers the LikedBean
 * to a LoadCallback view. The caller sets thingId and pageNum, then calls onStart2. pageSize is a
 * shared static, so the page length is the same for every instance. isSuccess picks between
 * onSuccess and onFailed, which receives the bean's errorMessage.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.LikedBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点赞列表
 */

public class LikedListLoader extends BasePresenter<LoadCallback<LikedBean>> {
    private Context context;
    /**
     * Static and mutable, so assigning it changes the size sent by every LikedListLoader. For
     * example, setting 50 makes all later requests ask for 50 rows.
     */
    public static int pageSize = 20;

    private String thingId;
    /**
     * Defaults to 0 when setPageNum is never called. The value is sent as given, with no range
     * check.
     */
    private int pageNum;

    public LikedListLoader(Context context) {
        this.context = context;
    }

    public void setThingId(String thingId) {
        this.thingId = thingId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestLikedList();
    }

    private void requestLikedList() {
        Map<String, Object> map = new HashMap<>();
        map.put("thingId", this.thingId);
        // The ints are autoboxed into the Object map alongside the String thingId.
        map.put("pageNum", this.pageNum);
        map.put("pageSize", pageSize);

        addSubscription(ApiClient.getInstance("normal")
                .getLiked(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((LikedBean) o);
                    }

                    public void handleResult(LikedBean bean) {
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }

}
