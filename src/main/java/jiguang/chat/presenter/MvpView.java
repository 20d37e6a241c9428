package jiguang.chat.presenter;

/**
 * Contract with a result hook plus the onStart2 and onDestroy lifecycle calls.
 */
public interface MvpView<T> {

    void showResult(T response);

    void  onStart2();

    void onDestroy();
}
