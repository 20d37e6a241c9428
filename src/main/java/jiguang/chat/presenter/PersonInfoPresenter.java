/*
 * Fetches one person's profile by userId and reports to a LoadCallback view. setUserId must
 * precede onStart2, which after the parent's start calls ApiClient.getPersonInfo on the io
 * scheduler and observes on the main thread, registering the subscription with addSubscription. A
 * null bean and a non-success bean both end in onFailed, and a redirect-flagged bean triggers the
 * inherited onRedirect. The context is only handed to the parent constructor.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonInfoPresenter extends RedirectPresenter<LoadCallback<PersonInfoBean>> {

    private String userId;

    public PersonInfoPresenter(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadPersonInfo();
    }

    private void loadPersonInfo(){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        addSubscription(ApiClient.getInstance("normal").getPersonInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PersonInfoBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    public void handleResult(PersonInfoBean bean) {
                        // A null result is handled as a failure and reported with an empty
                        // message, not as a crash on isSuccess.
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                getView().onSuccess(bean);
                            }else if(bean.isRedirect()){
                                onRedirect();
                            }else {
                                getView().onFailed(true, bean.errorMessage);
                            }
                        } else {
                            getView().onFailed(true, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        // Network or parsing errors reach the view with the exception's message
                        // after the parent's onError runs.
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
