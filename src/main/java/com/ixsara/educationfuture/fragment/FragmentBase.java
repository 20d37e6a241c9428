/*
 * Base for the app's fragments. It inflates the layout a subclass names, keeps it, binds annotated
 * views onto it, and calls hooks that subclasses override. On each creation the order is
 * onCreateView (inflate if needed, beforeBind, bind), then onActivityCreated, which calls init, so
 * init can use bound views. setUserVisibleHint(true) reaches onVisible, and onDestroy releases the
 * bindings. Helpers style text views and add or remove a loading overlay on the activity's decor
 * view, found again by its tag.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;

public abstract class FragmentBase extends Fragment {
    private String tag = getClass().getSimpleName();

    /**
     * Inflated only on the first onCreateView and reused afterwards, so a recreated hierarchy
     * keeps the same views and their state; getView returns this field.
     */
    private View rootView;
    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        Log.i(tag, "onCreateView: ");
        beforeBind();
        // Binding runs on every onCreateView, even with a reused rootView, and only the latest
        // Unbinder is kept.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    protected void init() {
        Log.i(tag, "init: ==>" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    protected void onVisible(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran; bindings are
        // released here, not in onDestroyView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected void beforeBind() {}

    /**
     * An activated text view is made non-clickable, so the current choice cannot be picked again.
     */
    protected void setupTextView(TextView textView, String title, boolean isActivated) {
        textView.setText(title);
        textView.setActivated(isActivated);
        textView.setClickable(!isActivated);
    }

    /**
     * With hashColour false the text colour is left unchanged; otherwise activated uses lavender
     * and inactive uses main_color.
     */
    protected void setupTextViewWithColor(TextView textView, String title, boolean isActivated, boolean hashColour) {
        textView.setText(title);
        textView.setActivated(isActivated);
        textView.setClickable(!isActivated);
        if (hashColour) {
            textView.setTextColor(getResources().getColor(isActivated ? R.color.lavender : R.color.main_color));
        }
    }

    /**
     * Each call inflates and adds a new overlay tagged LOADING; a null or empty tip hides the tips
     * text, and nothing happens when the fragment has no activity.
     */
    public void showLoading(String tip) {
        final Activity activity = getActivity();
        if (activity == null) return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_layout_3, null);
        // swallow clicks so the content below the overlay cannot be touched
        view.setOnClickListener(v -> {
        });
        TextView textView = (TextView) view.findViewById(R.id.tips);
        textView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        textView.setText(tip);
        view.setTag("LOADING");
        decorView.addView(view);
    }

    /**
     * Removes at most one overlay, and only when the decor view's last child has the LOADING tag,
     * so two showLoading calls need two hideLoading calls.
     */
    public void hideLoading() {
        final Activity activity = getActivity();
        if (activity == null) return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        View view = decorView.getChildAt(decorView.getChildCount() - 1);
        boolean loadingMark = TextUtils.equals((CharSequence) view.getTag(), "LOADING");
        if (loadingMark) {
            decorView.removeView(view);
        }
    }
}
