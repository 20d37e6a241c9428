/*
 * Loads one page of punch-calendar records for a punch id and reports to a LoadCallback view. The
 * setters feed the request map built in loadPunchCalendar, which runs after the parent's start in
 * onStart2. Results come back through ApiClient.getPunchCalendar on the main thread. A successful
 * bean goes to onSuccess, a redirect-flagged bean triggers onRedirect, and others go to onFailed
 * with their errorMessage. Transport errors also reach onFailed. Of the fields, only userId,
 * punchId and pageNum go into the request.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.PunchCalendarBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchCalendarPresenter extends RedirectPresenter<LoadCallback<PunchCalendarBean>> {

    private Context context;
    private String punchId;
    private String month;
    private String userId;
    private String schoolId;
    private int pageNum;

    public PunchCalendarPresenter(Context context){
        super(context);
        this.context=context;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadPunchCalendar();
    }

    private void loadPunchCalendar(){
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the "userId" key is
        // left out of the map instead of being sent empty.
        if(!TextUtils.isEmpty(userId)){
            map.put("userId", userId);
        }
        map.put("punchId",punchId);
        // A fixed Integer page size of 32 for every request; it is not configurable from outside.
        map.put("pageSize",32);
        // Sent as an Integer; without setPageNum the field's default 0 is sent.
        map.put("pageNum",pageNum);
        addSubscription(ApiClient.getInstance("normal").getPunchCalendar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((PunchCalendarBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Tells the view loading has started, before any network result.
                        getView().onStartLoad();
                    }

                    public void handleResult(PunchCalendarBean bean) {
                        // Success is checked before the redirect flag, so redirect applies only to
                        // an unsuccessful bean.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        }else {
                            getView().onFailed(true, bean.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
