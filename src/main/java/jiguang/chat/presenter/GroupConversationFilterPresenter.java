/*
 * Keeps only the group conversations that have a matching entry in a supplied group-info map, with
 * the work done off the main thread. setConversations and setGroupInfoMap must both run before
 * onStart2 or filter, because the callable reads both fields without null checks. The result,
 * delivered on the main thread, holds the kept conversations and a map limited to their group IDs.
 * Every view call is guarded against a null view.
 */
package jiguang.chat.presenter;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.ImGroupListBean.DataBean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupConversationFilterPresenter extends BasePresenter<GroupConversationFilterPresenter.GroupFilterView> {

    private Map<Long, DataBean> groupInfoMap;
    private List<Conversation> conversations;

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public void setGroupInfoMap(Map<Long, DataBean> groupInfoMap) {
        this.groupInfoMap = groupInfoMap;
    }

    @Override

    public void onStart2() {
        super.onStart2();
        filter();
    }

    public void filter() {
        addSubscription(Observable.fromCallable(() -> {
            List<Conversation> groups = new ArrayList<>();
            Map<Long, DataBean> map = new HashMap<>();
            for (int i = 0; i < conversations.size(); i++) {
                Conversation conversation = conversations.get(i);
                // The cast assumes each conversation targets a group, so any other conversation
                // throws inside the callable.
                GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
                long groupid = groupInfo.getGroupID();
                DataBean info = groupInfoMap.get(groupid);
                // An entry counts only if it exists and its own jggroupid equals the
                // conversation's group ID. Example: with map {100 → bean with jggroupid 100, 200 →
                // bean with jggroupid 201}, conversations for groups 100, 200 and 300 keep only
                // the group-100 conversation and a map holding key 100.
                if (info !=null && info.jggroupid == groupid) {
                    groups.add(conversation);
                    map.put(groupid, info);
                }
            }
            return new GroupFilterResult(groups, map);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onStart() {
                if (getView() != null)
                    getView().onStart();
            }

            @Override
            public void onCompleted() {

            }

            // Errors thrown in the callable, such as a failed cast or an unset field, end here,
            // and the view then receives no showGroups call.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleResult((GroupFilterResult) o);
            }

            public void handleResult(GroupFilterResult o) {
                if (getView() != null)
                    getView().showGroups(o.groupInfoMap, o.groups);
            }
        }));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    class GroupFilterResult {
        public Map<Long, DataBean> groupInfoMap;
        public List<Conversation> groups;

        public GroupFilterResult(List<Conversation> groups, Map<Long, DataBean> map) {
            this.groupInfoMap = map;
            this.groups = groups;
        }
    }


    public interface GroupFilterView {

        void showGroups(Map<Long, DataBean> o1, List<Conversation> o);

        void onStart();


    }
}
