/*
 * Submits a comment on a punch result through ApiClient's addComment and reports the
 * AddCommentSuccessBean to a LoadCallback view. punchId and resultId are always sent. fileIds and
 * content are added only when non-empty, so a comment can carry text, files or both. Unlike most
 * loaders here, it takes no Context and relies on the default constructor. The request runs on the
 * io scheduler, and results come back on the main thread.
 */
package jiguang.chat.presenter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.model.AddCommentSuccessBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论提交
 */

public class PunchCommentLoader extends BasePresenter<LoadCallback<AddCommentSuccessBean>> {

    private String punchId;
    private String resultId;
    private String content;
    private String fileIds;

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestComment();
    }

    private void requestComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("punchId", this.punchId);
        map.put("resultId", this.resultId);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
        // entirely. For example, content "" with fileIds "7" sends only punchId, resultId and
        // fileIds.
        if (!TextUtils.isEmpty(fileIds))
            map.put("fileIds", this.fileIds);
        if (!TextUtils.isEmpty(content))
            map.put("content", this.content);

        addSubscription(ApiClient.getInstance("normal")
                .addComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((AddCommentSuccessBean) o);
                    }

                    public void handleResult(AddCommentSuccessBean bean) {
                        // isSuccess picks onSuccess. Otherwise, the bean's errorMessage is passed
                        // to onFailed.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Fires when subscribe is called, before the comment request returns.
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
