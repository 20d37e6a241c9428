/*
 * Loads punch data for a group and punch id, optionally for one user, and reports to a
 * LoadCallback view. It extends BasePresenter rather than RedirectPresenter, so there is no
 * redirect branch, and any unsuccessful bean, a redirect-flagged one included, goes to onFailed
 * with its errorMessage. onStart2 runs the parent's start and then the request, which goes out on
 * the io scheduler and is observed on the main thread. The setters must be called before onStart2
 * because the map is built at that point.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchData;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchDataPresenter extends BasePresenter<LoadCallback<PunchData>> {

    private Context context;
    private String groupId;
    private String punchId;
    private String userId;

    public PunchDataPresenter(Context context){
        this.context=context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadPunchData();
    }

    private void loadPunchData(){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // A null or empty userId leaves the key out, so the request then carries only groupId and
        // punchId.
        if(!TextUtils.isEmpty(userId)){
            map.put("userId", userId);
        }
        map.put("punchId",punchId);
        addSubscription(ApiClient.getInstance("normal").getPunchData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The item is cast to PunchData, the response type expected from
                        // getPunchData.
                        handleResult((PunchData) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Signals the view before the request, so it can show its loading state.
                        getView().onStartLoad();
                    }

                    public void handleResult(PunchData data) {
                        // Only two outcomes here: the data goes to onSuccess or the server message
                        // goes to onFailed.
                        if (data.isSuccess()) {
                            getView().onSuccess(data);
                        }else {
                            getView().onFailed(true, data.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        // Transport errors reach the view as a failure with the exception's
                        // message after the parent handler runs.
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
