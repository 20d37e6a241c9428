package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ClassMemberIndexAdapter;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.listener.SimpleTextWatcher;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.presenter.ClassMemberPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.UserInfoHelper;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 通讯录
 */
public class AdressBookActivity extends jiguang.chat.activity.BaseActivity<ClassMemberPresenter> implements IndexableAdapter.OnItemContentClickListener<ClassMemberBean.ClassMember> {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.action_empty_btn)
    ImageButton actionEmptyBtn;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;

    private ClassMemberIndexAdapter adapter;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the base class binds the views before initView; binding again here failed once the
        // loading page had taken the content out of the window
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        headerView.setText(R.id.header_title, "通讯录").setOnClickListener(R.id.header_left_btn, v -> finish());
        etSearch.setHint("搜索");
        adapter = new ClassMemberIndexAdapter(this);
        adapter.setOnItemContentClickListener(this);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        // Places the index letter overlay in the centre of the list.
        indexableLayout.setOverlayStyle_Center();//设置样式 Center 在中间
        indexableLayout.setAdapter(adapter);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(1);
        spacingItemDecoration.setBottom(true);

        userInfo = UserInfoHelper.getInstance().getUserInfo();
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                searchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });

        loadMembers();
    }

    private void loadMembers() {
        // A ClassInfo under "arguments_one" is required, since a missing extra throws on
        // classInfo.groupId.
        classInfo = getIntent().getParcelableExtra("arguments_one");
        presenter = new ClassMemberPresenter(this);
        presenter.setGroupId(classInfo.groupId);
        presenter.setGroupType("class");
        presenter.setCallback(new LoadCallback() {

            @Override
            public void onSuccess(Object o) {
                onMembersLoaded((List) o);
            }

            @Override
            public void onStartLoad() {
                showLoading();
            }

            // The same loaded list is given to both setMembers and setAllMembers. A null or empty
            // result shows "暂无人员" instead.
            public void onMembersLoaded(List<ClassMemberBean.ClassMember> listMap) {
                showContent();
                if (listMap != null && !listMap.isEmpty()) {
                    adapter.setMembers(listMap);
                    adapter.setDatas(listMap);
                } else {
                    setEmptyText("暂无人员");
                    showEmpty();
                }
            }

            // hasData and errorMsg are not used here, so every failure shows the error view.
            @Override
            public void onFailed(boolean hasData, String errorMsg) {
                showError();
            }

        });
        presenter.onStart2();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_adress_book;
    }

    @Override
    protected void reload() {
        presenter.onStart2();
    }

    /**
     * The member is looked up in getDatas at originalPosition rather than taken from entity.
     */
    @Override
    public void onItemClick(View v, int originalPosition, int currentPosition, ClassMemberBean.ClassMember entity) {
        UserDetailsActivity.start(this, ((ClassMemberBean.ClassMember) adapter.getDatas().get(originalPosition)).id, true);
    }
}
