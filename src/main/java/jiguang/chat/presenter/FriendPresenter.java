/*
 * Asks getRelatedFriends for the logged-in parent's students with an empty parameter map. The
 * network call runs on an io thread and the reply is delivered on the main thread. Handling goes
 * through KidListPresenter's shared RelatedFriendsSubscriber, which tells the view about start,
 * success, redirect or failure.
 */
package jiguang.chat.presenter;

import java.util.HashMap;

import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.network.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the students bound to the logged-in parent (userInfo/getChildrenByParents) for a
 * LoadCallback.
 */
public class FriendPresenter extends BasePresenter<LoadCallback<RelatedFriendsBean>> {

    @Override
    public void onStart2() {
        super.onStart2();
        addSubscription(ApiClient.getInstance("normal").getRelatedFriends(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KidListPresenter.RelatedFriendsSubscriber<>(this)));
    }
}
