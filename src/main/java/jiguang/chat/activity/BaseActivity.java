package jiguang.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtalin.baselib.callback.EmptyCallback2;
import com.galtalin.baselib.callback.ErrorCallback2;
import com.galtalin.baselib.callback.LoadingCallback;
import com.galtalin.baselib.views.LoadingDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import jiguang.chat.R;
import jiguang.chat.listener.KeyboardHeightObserver;
import jiguang.chat.presenter.MvpView;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.PermissionsChecker;

/**
 * Base of the chat module's screens: sets the layout from getLayoutId (or getLayoutResId), binds
 * the views, then runs the init hooks. Offers loading/empty/error states over the content (a tap on
 * the error page runs the reload hooks), a loading dialog, button states, runtime permissions
 * (granted ones run the permission hooks) and a listener told when the soft keyboard closes.
 */
public class BaseActivity<P> extends BaseFragmentActivity<P> {

    /**
     * Told the keyboard height each time the soft keyboard closes.
     */
    public interface ActivityLoadListener {
        void onPageChanged(int position);
    }

    private static final int REQUEST_PERMISSIONS = 10;

    protected Context context;
    protected String TAG = getClass().getSimpleName();
    protected P basePresenter;
    protected boolean isTransmit;

    private LoadService loadService;
    private View content;
    private String emptyText = "暂无内容";
    private LoadingDialog loadingDialog;
    private ActivityLoadListener loadListener;

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isTransmit = getIntent().getBooleanExtra("isTransmit", false);
        initView();
        initViews();
        initData();
        onRedirect();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void onRedirect() {
    }

    protected void loadData() {
    }

    protected void reload() {
    }

    protected void reloadData() {
    }

    protected void requestLikedList() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (basePresenter instanceof MvpView) {
            ((MvpView) basePresenter).onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // ---- state views over the content; registered on first use ----

    private void showState(Class<? extends Callback> state) {
        if (loadService == null) {
            // The state pages go on a layer of their own over the content, so the content's views
            // stay in the window (a subclass may bind them after onCreate); a page hides them.
            ViewGroup root = findViewById(android.R.id.content);
            content = root.getChildAt(0);
            View layer = new FrameLayout(this);
            root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadService = LoadSir.getDefault().register(layer, callback -> {
                if (callback instanceof EmptyCallback2) {
                    ((TextView) callback.getRootView().findViewById(R.id.no_content)).setText(emptyText);
                }
            }, v -> {
                loadData();
                reload();
                reloadData();
                requestLikedList();
            });
        }
        content.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        if (state == null) {
            loadService.showSuccess();
        } else {
            loadService.showCallback(state);
        }
    }

    protected void showLoading() {
        showState(LoadingCallback.class);
    }

    protected void showLoadingView() {
        showState(LoadingCallback.class);
    }

    protected void showLoadingState() {
        showState(LoadingCallback.class);
    }

    protected void showContent() {
        showState(null);
    }

    protected void showContentView() {
        showState(null);
    }

    protected void showContentState() {
        showState(null);
    }

    protected void hideLoading() {
        showState(null);
    }

    protected void hideLoadingView() {
        showState(null);
    }

    protected void showError() {
        showState(ErrorCallback2.class);
    }

    protected void showErrorView() {
        showState(ErrorCallback2.class);
    }

    protected void showErrorState() {
        showState(ErrorCallback2.class);
    }

    protected void showLoadFailed() {
        showState(ErrorCallback2.class);
    }

    protected void showEmpty() {
        showState(EmptyCallback2.class);
    }

    protected void showEmptyView() {
        showState(EmptyCallback2.class);
    }

    protected void setEmptyTip(String text) {
        emptyText = text;
    }

    protected void setEmptyText(String text) {
        emptyText = text;
    }

    // ---- loading dialog ----

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "", true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ---- button states: a locked (busy) button is activated and not clickable ----

    protected void setTextAndState(TextView textView, String text, boolean locked) {
        setTextViewState(textView, text, locked);
    }

    protected void setTextAndState(TextView textView, String text, boolean locked, boolean selected) {
        setTextViewState(textView, text, locked);
        textView.setSelected(selected);
    }

    protected void setupButton(TextView textView, String text, boolean locked, boolean selected) {
        setTextAndState(textView, text, locked, selected);
    }

    protected void setLoadingState(TextView textView, String text, boolean locked) {
        setTextViewState(textView, text, locked);
    }

    protected void updateButton(TextView textView, String text, boolean locked) {
        setTextViewState(textView, text, locked);
    }

    protected void showLoadingOnView(TextView textView, String text, boolean locked) {
        setTextViewState(textView, text, locked);
    }

    // ---- keyboard ----

    public void setActivityLoadListener(ActivityLoadListener listener) {
        if (loadListener == null) {
            KeyboardHeightObserver.observe(this, new KeyboardHeightObserver.KeyboardStateListener() {
                @Override
                public void onKeyboardOpened(int keyboardHeightInPx) {
                }

                @Override
                public void onKeyboardClosed(int keyboardHeightInPx) {
                    if (loadListener != null) {
                        loadListener.onPageChanged(keyboardHeightInPx);
                    }
                }
            });
        }
        loadListener = listener;
    }

    public void onLoaded(ActivityLoadListener listener) {
        setActivityLoadListener(listener);
    }

    // ---- runtime permissions ----

    protected void checkPermissions(String[] permissions) {
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        } else {
            onAllPermissionsGranted();
        }
    }

    protected void requestPermissions(String[] permissions) {
        checkPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && PermissionUtils.allGranted(grantResults)) {
            onAllPermissionsGranted();
        }
    }

    private void onAllPermissionsGranted() {
        onPermissionGranted();
        onPermissionsGranted();
        openMediaPicker();
        startFilePicker();
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionsGranted() {
    }

    protected void openMediaPicker() {
    }

    protected void startFilePicker() {
    }
}
