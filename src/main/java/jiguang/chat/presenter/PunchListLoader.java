/*
 * Loads one page of punch records for a group through ApiClient's getPunch and delivers the
 * PunchBean to a LoadCallback view. The page size is fixed at 10. The page number and group id
 * come from setters and are read when onStart2 fires. Each response takes one of three paths:
 * success goes to onSuccess, a redirect status calls the inherited onRedirect, and anything else
 * reaches onFailed with the bean's errorMessage.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchListLoader extends RedirectPresenter<LoadCallback<PunchBean>> {
    private Context context;
    /**
     * No setter exists, so every request asks for 10 items.
     */
    private int size = 10;
    private String groupId;
    /**
     * Defaults to 0 when setPage is never called.
     */
    private int page;

    public PunchListLoader(Context context) {
        super(context);
        // Passed to the superclass and also kept here, though this class never reads the stored
        // field.
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestPunchList();
    }


    private void requestPunchList() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", this.groupId);
        map.put("page", this.page);
        map.put("size", size);

        addSubscription(
                ApiClient.getInstance("normal")
                        .getPunch(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((PunchBean) o);
                            }

                            public void handleResult(PunchBean bean) {
                                // isSuccess is tested before isRedirect, so a bean reporting both
                                // is treated as a success.
                                if (bean.isSuccess()) {
                                    getView().onSuccess(bean);
                                } else if (bean.isRedirect()) {
                                    // On this path the view receives neither onSuccess nor
                                    // onFailed; only onRedirect runs.
                                    onRedirect();
                                } else {
                                    getView().onFailed(true, bean.errorMessage);
                                }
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
