/*
 * Fetches punch results for a group, punch and date through ApiClient's getPunchResult and passes
 * the PunchResultBean to a LoadCallback view. The three fields are set before onStart2 and read
 * when the request map is built. getDate exposes the stored date, so callers can read back the
 * value in use.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchResultBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打卡结果
 */

public class PunchResultLoader extends BasePresenter<LoadCallback<PunchResultBean>> {

    /**
     * Stored by the constructor; no method here reads it.
     */
    private Context context;

    private String groupId;
    /**
     * Kept as a String and sent unchanged; no format is checked here.
     */
    private String date;
    private String punchId;

    public PunchResultLoader(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }


    @Override
    public void onStart2() {
        super.onStart2();
        requestPunchResult();
    }

    private void requestPunchResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", this.groupId);
        map.put("date", this.date);
        map.put("punchId", this.punchId);
        addSubscription(ApiClient.getInstance("normal")
                .getPunchResult(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PunchResultBean) o);
                    }

                    public void handleResult(PunchResultBean bean) {
                        // A failing bean sends its errorMessage to onFailed with showToast set to
                        // true.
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
                        // The base handler runs first, then the exception message goes to
                        // onFailed.
                        getView().onFailed(true, e.getMessage());
                    }

                }));
    }


    /**
     * Returns the field as last set. It matches the date of the latest request only if setDate has
     * not been called since that request.
     */
    public String getDate() {
        return this.date;
    }
}
