/*
 * Lists image files under a given path without blocking the main thread. onStart2 wraps
 * ImageUtils.getImageFiles in an Observable, runs it on the io scheduler, observes on the main
 * thread and registers the subscription with addSubscription. The view gets showLoading when the
 * subscription starts, showFiles with the list, and hideLoading only when an error occurs.
 * onDestroy calls the parent's teardown and then unsubscribe.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.io.File;
import java.util.List;

import jiguang.chat.utils.ImageUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileListPresenter extends BasePresenter<FileListPresenter.FileListView>{

    private String path;
    private final Context context;

    public FileListPresenter(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // fromCallable defers the directory scan until subscription, so the file read runs on the
        // io thread rather than on the calling thread.
        addSubscription(Observable.fromCallable(() -> ImageUtils.getImageFiles(context, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading is called only on error, so on success the view has to hide
                        // its own indicator inside showFiles.
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the item arrives as Object and is cast back to
                        // the List<File> the callable returns.
                        handleResult((List<File>) o);
                    }

                    @Override
                    public void onStart() {
                        // Subscriber.onStart runs on the thread that subscribes, before
                        // subscribeOn moves the work, so showLoading runs on the thread that
                        // called onStart2.
                        getView().showLoading();
                    }

                    public void handleResult(List<File> list) {
                        getView().showFiles(list);
                    }

                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    public interface FileListView {
        void showFiles(List<File> list);

        void hideLoading();

        void showLoading();
    }
}
