/*
 * Fetches the results for a given group, punch and date through ApiClient's
 * getSpecifiedDateResults and hands the SpecifiedDateResultsBean to a LoadCallback view. The three
 * setters must be called before onStart2, because requestSpecifiedDate reads the fields only then.
 * Results are observed on the Android main thread, and isSuccess decides between onSuccess and
 * onFailed.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.SpecifiedDateResultsBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecifiedDateLoader extends BasePresenter<LoadCallback<SpecifiedDateResultsBean>> {
    /**
     * Stored by the constructor but not read anywhere here.
     */
    private Context context;
    private String groupId;
    private String punchId;
    /**
     * Sent as a String exactly as set; an unset date is sent as null.
     */
    private String date;

    public SpecifiedDateLoader(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestSpecifiedDate();
    }

    private void requestSpecifiedDate() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", this.groupId);
        map.put("punchId", this.punchId);
        map.put("date", this.date);
        addSubscription(ApiClient.getInstance("normal")
                .getSpecifiedDateResults(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((SpecifiedDateResultsBean) o);
                    }

                    public void handleResult(SpecifiedDateResultsBean bean) {
                        if (bean.isSuccess()) {
                            // A failing bean sends its errorMessage to onFailed with showToast set
                            // to true.
                            getView().onSuccess(bean);
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs at subscribe time, before any result, so the loading state appears
                        // first.
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The exception message, which may be null, reaches the view after the
                        // base handler.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
