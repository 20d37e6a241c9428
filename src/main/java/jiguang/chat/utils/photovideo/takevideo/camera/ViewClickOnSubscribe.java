/*
 * Turns clicks on a set of views into an RxJava 1 Observable of the clicked View. Views must be
 * added with addOnClickListener before subscribing, because call() installs one shared listener on
 * the views in the list at that moment. Unsubscribing removes those listeners and empties the
 * list.
 */
package jiguang.chat.utils.photovideo.takevideo.camera;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class ViewClickOnSubscribe implements Observable.OnSubscribe<View> {

    private List<View> clickViews = new ArrayList<>();

    public void addOnClickListener(@NonNull View view) {
        clickViews.add(view);
    }

    @Override
    public void call(final Subscriber<? super View> subscriber) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
            }
        };
        for (View view : clickViews) {
            // setOnClickListener replaces any listener already on the view, and a second
            // subscription would take over the views from the first.
            view.setOnClickListener(listener);
        }

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // MainThreadSubscription runs this on the main thread; the list is emptied as
                // listeners are cleared, so a later subscription needs the views added again.
                Iterator<View> iterator = clickViews.iterator();
                while (iterator.hasNext()) {
                    View view = iterator.next();
                    view.setOnClickListener(null);
                    iterator.remove();
                }
            }
        });
    }
}
