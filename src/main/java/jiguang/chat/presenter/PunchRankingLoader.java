/*
 * Requests the ranking for one punch in a group from ApiClient's getPunchRanking and passes the
 * PunchRankingBean to a LoadCallback view. Both ids must be set before onStart2, when the map is
 * built. Responses branch three ways: success goes to onSuccess, a redirect status goes to the
 * inherited onRedirect, and anything else goes to onFailed with errorMessage.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchRankingLoader extends RedirectPresenter<LoadCallback<PunchRankingBean>> {

    private Context context;

    private String groupId;
    private String punchId;

    public PunchRankingLoader(Context context) {
        super(context);
        // The context goes to RedirectPresenter and is also stored, though nothing here reads the
        // stored copy.
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }


    @Override
    public void onStart2() {
        super.onStart2();
        requestRanking();
    }

    private void requestRanking() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", this.groupId);
        map.put("punchId", this.punchId);

        addSubscription(ApiClient.getInstance("normal")
                .getPunchRanking(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PunchRankingBean) o);
                    }

                    public void handleResult(PunchRankingBean bean) {
                        // Logs every response's status at error level under the tag "TAG", before
                        // any branch is taken.
                        Log.e("TAG", "onNext: " + bean.status);
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs at subscribe time, so the view enters its loading state before the
                        // request returns.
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
