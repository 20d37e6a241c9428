/*
 * Loads the details of one punch record by punchId and reports to a LoadCallback view. onStart2
 * runs the parent's start and then loadPunchDetail, which calls ApiClient.getPunchDetails on the
 * io scheduler and observes on the main thread, registering the subscription with addSubscription.
 * A successful bean goes to onSuccess, a redirect-flagged bean triggers onRedirect, and other
 * beans go to onFailed. Errors are also logged under the class's simple name before the view is
 * told. Of the stored fields, only punchId goes into the request.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchDetailPresenter extends RedirectPresenter<LoadCallback<PunchDetailsBean>> {

    private Context context;
    private String punchId;
    private String month;
    private String userId;
    private String schoolId;
    /**
     * Resolved per instance from the runtime class, so for this class the log tag is
     * "PunchDetailPresenter", and a subclass would log under its own name.
     */
    private String tag = getClass().getSimpleName();

    public PunchDetailPresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadPunchDetail();
    }

    private void loadPunchDetail() {
        Map<String, Object> map = new HashMap<>();
        // punchId is the only request parameter; setPunchId must run before onStart2.
        map.put("punchId", punchId);
        addSubscription(ApiClient.getInstance("normal").getPunchDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PunchDetailsBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs at subscription start so the view enters its loading state before
                        // the response.
                        getView().onStartLoad();
                    }

                    public void handleResult(PunchDetailsBean bean) {
                        // Success is checked before the redirect flag, so a redirect is followed
                        // only for unsuccessful beans.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        } else {
                            getView().onFailed(true, bean.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        // Logged before the view is updated, so the error text is recorded even if
                        // the view call throws.
                        Log.e(tag, "onError: " + e1.getMessage());
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
