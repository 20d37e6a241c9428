/*
 * Shows the members of one class or group as an indexed, searchable list and opens a member's
 * detail screen when one is tapped. initViews reads the class info from the fragment arguments.
 * lazyLoad uses its type and group id to set up a ClassMemberPresenter, which reports back through
 * the LoadCallback methods. showMembers then hands the list to the adapter that initData built,
 * and the search box filters that adapter as its text changes. A data-loaded flag is set only
 * after a non-empty result, and it stops both the view setup and the fetch from running again.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.OragnActivity;
import com.ixsara.educationfuture.activity.UserDetailsActivity;
import com.ixsara.educationfuture.adapter.ClassMemberIndexAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.List;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.presenter.ClassMemberPresenter;
import jiguang.chat.presenter.LoadCallback;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 班级成员
 */
public class OrganAdressBooKFragment extends FragmentBaseV4Loading<ClassMemberPresenter> implements LoadCallback, IndexableAdapter.OnItemContentClickListener<ClassMemberBean.ClassMember> {
    private UserInfoBean userInfo;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.action_empty_btn)
    ImageButton actionEmptyBtn;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.search_layout)
    View searchLayout;

    /**
     * Built in initData and also used by the search watcher, showMembers and onItemClick, so those
     * paths expect initData to have run first.
     */
    private ClassMemberIndexAdapter adapter;
    /**
     * Stays null when the fragment has no arguments, and lazyLoad then never fetches.
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oragn_adress_book;
    }

    @Override
    protected void initViews() {
        // A fragment created without arguments keeps classInfo null instead of failing here.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The key must match the one the caller used when it put the parcelable class info into
        // the bundle.
        classInfo = bundle.getParcelable("arguments_one");
    }

    @Override
    protected void lazyLoad() {
        // Skipping when the data is already loaded stops a second presenter and a second request
        // each time lazy loading fires again.
        if (classInfo == null || isDataLoaded()) {
            return;
        }
        // A new presenter is made on each pass that gets this far, and onRetry later reuses
        // whichever one is current.
        presenter = new ClassMemberPresenter(getActivity());
        presenter.setGroupType(classInfo.type);
        presenter.setGroupId(classInfo.groupId);
        presenter.setCallback(this);
        // The result arrives in onStartLoad, then onSuccess or onFailed, all on this fragment
        // because it was set as the callback just above.
        presenter.onStart2();
    }

    @Override
    public void onStartLoad() {
        showLoading3();
    }

    @Override
    protected void initData() {
        if (isDataLoaded()) {
            return;
        }
        // Marks the fragment as visible to the user before it builds the list.
        setUserVisibleHint(true);
        etSearch.setHint("搜索");
        adapter = new ClassMemberIndexAdapter(getActivity());
        adapter.setOnItemContentClickListener(this);

        indexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Places the index letter overlay in the middle of the list while the side index is
        // dragged.
        indexableLayout.setOverlayStyle_Center(); //设置指示器居中显示
        indexableLayout.setAdapter(adapter);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1);
        itemDecoration.setBottom(true);


        userInfo = SharedPrefs.getInstance().getUserInfo();
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The cancel button is visible only while the box holds text, so clearing the text
                // hides it again.
                searchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (adapter != null) {
                    // Filtering on each change means an empty string resets the list to all
                    // members.
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    @Override
    public void onSuccess(Object response) {
        // The presenter is expected to deliver a list of ClassMember here, and any other type
        // fails at the cast inside showMembers.
        showMembers((List<ClassMemberBean.ClassMember>) response);
    }

    public void showMembers(List<ClassMemberBean.ClassMember> members) {
        // Content is shown first so that the empty state, when it applies, replaces the loading
        // view rather than an old list.
        showContent();
        // A null or empty list leaves the loaded flag unset, so a later lazyLoad may fetch again.
        if (members == null || members.isEmpty()) {
            setEmptyText("暂无人员");
            showEmpty();
            return;
        }
        setDataLoaded(true);
        // The same list goes both to setMembers and to setDatas, which fills the indexed view.
        adapter.setMembers(members);
        adapter.setDatas(members);
    }

    @Override
    public void onFailed(boolean refresh, String msg) {
        showError();
    }

    @Override
    protected void onRetry() {
        // Relies on the presenter created in lazyLoad; a retry before any fetch would have no
        // presenter to restart.
        presenter.onStart2();
    }

    @OnClick(R.id.search_cancel)
    public void onViewClicked() {
        searchCancel.setVisibility(View.GONE);
        // Setting empty text also fires the text watcher, which resets the adapter's filter.
        etSearch.setText("");
    }

    @Override
    public void onItemClick(View v, int originalPosition, int currentPosition, ClassMemberBean.ClassMember entity) {
        // The member is read from the adapter's data list by the position reported as original,
        // and not from the entity argument.
        ClassMemberBean.ClassMember member = (ClassMemberBean.ClassMember) adapter.getDatas().get(originalPosition);
        // Opens the detail screen for that member's id, passing true as the extra flag.
        UserDetailsActivity.start(getActivity(), member.id, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When this fragment is hosted by OragnActivity, destroying it also closes that screen.
        if (getActivity() instanceof OragnActivity) {
            getActivity().finish();
        }
    }
}
