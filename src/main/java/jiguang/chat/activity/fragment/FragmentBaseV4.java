/*
 * Base fragment that inflates the subclass's layout once and keeps that root view across view
 * re-creation, binding ButterKnife to it on each onCreateView. initData runs from
 * onActivityCreated, and onVisible runs each time the fragment is marked visible to the user. The
 * binding is undone in onDestroy.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class FragmentBaseV4 extends Fragment {

    private String tag = getClass().getSimpleName();
    private View rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is reused when the view is created again, such as when a pager
        // brings the page back, so its views keep their state; only the binding is redone.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after the host activity is created, so getActivity is available to
        // subclasses there.
        initData();
    }

    protected abstract void onVisible();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers onVisible; a hint of false is ignored. Pagers can set
        // this hint before onCreateView, so onVisible may run before any view is bound.
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind needs the unbinder set in onCreateView, so this requires that the view was
        // created at least once.
        unbinder.unbind();
    }
}
