package jiguang.chat.presenter;

/**
 * Contract with a callback setter plus the onStart2 and onDestroy lifecycle calls.
 */
public interface MvpView<T> {

    void setCallback(T callback);

    void  onStart2();

    void onDestroy();
}
