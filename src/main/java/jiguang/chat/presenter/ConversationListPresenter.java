/*
 * Loads the IM conversation list off the main thread and splits it three ways for the view: group
 * chats, conversations that carry extra data, and the rest. loadConversations builds the split
 * inside fromCallable on the io scheduler. It then delivers one ConversationResult on the main
 * thread, where the view gets showGroups, showExtras and showAll in that order. The view sees
 * showLoading2 when the subscription starts, and hideLoading on completion or on error. onDestroy
 * unsubscribes so that a pending load stops reaching the view.
 */
package jiguang.chat.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationListPresenter extends BasePresenter<ConversationListPresenter.ConversationView> {

    /**
     * These two lists are reused by every load, which clears and refills them. The result passed
     * to the view refers to these same list objects, so the next load clears and refills the lists
     * the view was given.
     */
    private List<Conversation> extraConversations = new ArrayList<>();
    private List<Conversation> groupConversations = new ArrayList<>();

    @Override
    public void onStart2() {
        super.onStart2();
        loadConversations();
    }

    public void loadConversations() {
        addSubscription(Observable.fromCallable(() -> {
                    extraConversations.clear();
                    groupConversations.clear();
                    List<Conversation> conversationList = JMessageClient.getConversationList();  //获取会话列表
                    // With no conversation list, the view still receives a result: the two cleared
                    // field lists and a fresh empty list for the rest.
                    if (conversationList == null)
                        return new ConversationResult(extraConversations, groupConversations, new ArrayList<>());

                    Iterator<Conversation> iterator = conversationList.iterator();
                    while (iterator.hasNext()) {
                        Conversation conversation = iterator.next();
                        // The checks run in this order, and each match removes the item from the
                        // source list, so a group chat that also has extra data lands only in
                        // groups. Example: group A, a single chat whose target is the feedback ID,
                        // single B with extra "x" and single C with no extra give groups [A],
                        // extras [B] and all [C]. The feedback chat appears in none of them.
                        if (conversation.getType() == ConversationType.group) {
                            groupConversations.add(conversation);//判断是否为群聊
                            iterator.remove();
                            continue;
                        }

                        if (conversation.getTargetId().equals("feedback_Android")) {  //jpush的 反馈会话
                            iterator.remove();
                            continue;
                        }
                        if (!TextUtils.isEmpty(conversation.getExtra())) {
                            extraConversations.add(conversation);
                            iterator.remove();
                        }
                    }
                    return new ConversationResult(extraConversations, groupConversations, conversationList);

                })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    @Override
                    public void onStart() {
                        getView().showLoading2();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged, and the loading indicator is hidden here as well.
                        Log.e("SelectableRoundedImageView", "onError: " + e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ConversationResult) o);
                    }

                    public void handleResult(ConversationResult o) {
                        getView().showGroups(o.groups);
                        getView().showExtras(o.extras);
                        getView().showAll(o.all);
                    }
                })
        );
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    class ConversationResult {
        public List<Conversation> extras;
        public List<Conversation> groups;
        public List<Conversation> all;

        public ConversationResult(List<Conversation> extras, List<Conversation> groups, List<Conversation> all) {
            this.extras = extras;
            this.groups = groups;
            this.all = all;
        }
    }

    public interface ConversationView {
        void showAll(List<Conversation> o);

        void showGroups(List<Conversation> o);

        void showExtras(List<Conversation> o);

        void hideLoading();

        void showLoading2();
    }
}
