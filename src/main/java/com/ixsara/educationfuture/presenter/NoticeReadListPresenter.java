/*
 * Loads the read list of a group notice, filtered by a read state, from either the work-group or
 * the class-group notice endpoint. The caller sets the notice id, read state and callback, then
 * calls loadReadList(). The GET response text is parsed into a FeedbackResponse here and passed to
 * the listener. On failure the listener gets null.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galtalin.baselib.utils.JsonUtils;

import jiguang.chat.network.HttpUtil;

public class NoticeReadListPresenter {
    private String noticeId;
    private Context context;
    private String tag = getClass().getSimpleName();
    private ReadListCallback callback;
    private boolean workGroup;

    public NoticeReadListPresenter(Context context, boolean workGroup) {
        this.context = context;
        this.workGroup = workGroup;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setCallback(ReadListCallback callback) {
        this.callback = callback;
    }

    public interface ReadListCallback {
        void onResult(FeedbackResponse response);
    }

    public void loadReadList() {
        String path = workGroup ? "phone/imworkgroupnotice/loadReadList?"
                : "phone/imclasscroupnotice/loadReadList?";
        // readState is an int that stays 0 until setReadState() is called. For example, noticeId
        // "42" with no state set produces the query noticeId=42&readState=0.
        String completeUrl = ApiUrls.buildUrl(path + "noticeId=" + noticeId + "&readState=" + readState, null);
        HttpUtil.DialogRequestCallback<FeedbackResponse> callback
                = new HttpUtil.DialogRequestCallback<FeedbackResponse>(context, FeedbackResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Parses responseInfo.result directly with JsonUtils instead of reading the base
                // callback's getData(), so the listener gets a newly built FeedbackResponse.
                FeedbackResponse feedbackResponse = JsonUtils.fromJson(responseInfo.result
                        , FeedbackResponse.class);
                NoticeReadListPresenter.this.callback.onResult(feedbackResponse);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                NoticeReadListPresenter.this.callback.onResult(null);
            }
        };
        // Turns on the base callback's dialog before getRequest starts the call.
        callback.setShowDialog(true);
        HttpUtil.getRequest(completeUrl, callback);
    }

    private int readState;

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
