/*
 * Sends the group id from setGroupId to getRelatedFriendsByParents, running on an io thread and
 * delivering on the main thread. The reply goes through RelatedFriendsSubscriber, which
 * FriendPresenter also uses. That subscriber calls the presenter's getView() when loading starts,
 * on each reply and on error, and hands a redirect to the presenter itself.
 */
package jiguang.chat.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the parent's children in one class group (group/getChildrenByParents) for a LoadCallback.
 */
public class KidListPresenter extends BasePresenter<LoadCallback<RelatedFriendsBean>> {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> map = new HashMap<>();
        // setGroupId must be called before onStart2, or the request carries a null groupId.
        map.put("groupId", groupId);
        addSubscription(ApiClient.getInstance("normal").getRelatedFriendsByParents(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RelatedFriendsSubscriber<>(this)));
    }

    /**
     * Hands a RelatedFriendsBean reply to the presenter's callback: success, a redirect, or the
     * server's or the transport's error.
     */
    static class RelatedFriendsSubscriber<P extends BasePresenter<LoadCallback<RelatedFriendsBean>>>
            extends DefaultFilterSubscriber<RelatedFriendsBean> {
        /**
         * Any presenter whose view is a LoadCallback of RelatedFriendsBean can share this
         * subscriber.
         */
        private final P presenter;

        RelatedFriendsSubscriber(P presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStart() {
            super.onStart();
            presenter.getView().onStartLoad();
        }

        @Override
        public void onNext(RelatedFriendsBean bean) {
            // Success, redirect and failure are checked in that order, so a bean that is neither
            // success nor redirect reports its own errorMessage to the view.
            if (bean.isSuccess()) {
                presenter.getView().onSuccess(bean);
            } else if (bean.isRedirect()) {
                // A redirect goes to the presenter, not the view, and the view gets no failure
                // call.
                presenter.onRedirect();
            } else {
                presenter.getView().onFailed(true, bean.errorMessage);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // errorMessage here is the field inherited from DefaultFilterSubscriber, read after
            // super.onError has run.
            presenter.getView().onFailed(true, errorMessage);
        }
    }
}
