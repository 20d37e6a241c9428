/*
 * Shows a single-choice list of roles the current user may add and opens CommitNewRoleActivity
 * with the chosen one. init fills roleTypes only when the stored login type maps to Teacher,
 * Executive or AreaManager, in which case the single entry is Guardian, and marks the first row
 * selected. onItemClick keeps one row selected by tracking selectedPosition, and onNextStepClicked
 * passes selectedRole under "arguments_one". When hosted by AddNewRoleActivity, both back and
 * onDestroy finish that activity.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AddNewRoleActivity;
import com.ixsara.educationfuture.activity.CommitNewRoleActivity;
import com.ixsara.educationfuture.adapter.RoleListAdapter;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.ToastUtils;

public class AddNewRoleFragment extends FragmentBase implements AdapterView.OnItemClickListener {
    private CheckVertifyCodeResponse.DataBean selectedRole;
    private RoleListAdapter roleAdapter;
    /**
     * Index of the selected row; its default 0 matches the first row that init marks selected.
     */
    private int selectedPosition;

    @BindView(R.id.lv_role)
    ListView lvRole;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.tv_page)
    TextView pageIndex;
    private List<String> roleTypes = new ArrayList<>();

    @Override
    protected void init() {
        pageIndex.setText("1");
        setupTextViewWithColor(nextStep, "下一步", false, true);
        // For any other login type roleTypes stays empty, so no adapter is set and selectedRole
        // remains null.
        String r = UserInfoBean.generateRoleType(SharedPrefs.getInstance().getUserInfo().getLoginUserType());
        if (TextUtils.equals(r, "Teacher") ||
                TextUtils.equals(r, "Executive") || TextUtils.equals(r, "AreaManager")) {
            roleTypes.clear();
            roleTypes.add("Guardian");
        }

        ArrayList<CheckVertifyCodeResponse.DataBean> list = new ArrayList<>();
        for (int i = 0; i < roleTypes.size(); i++) {
            // DataBean is an inner class, so each entry needs an enclosing
            // CheckVertifyCodeResponse instance.
            CheckVertifyCodeResponse.DataBean info = new CheckVertifyCodeResponse().new DataBean();
            info.typeName = UserInfoBean.getRoleName(roleTypes.get(i));
            info.type = roleTypes.get(i);
            if (i == 0) {
                info.isSelected = true;
            }
            list.add(info);
        }
        // The null check keeps an existing adapter if init runs again on the same fragment
        // instance.
        if (roleAdapter == null && !list.isEmpty()) {
            roleAdapter = new RoleListAdapter(getActivity(), list);
            lvRole.setAdapter(roleAdapter);
            selectedRole = list.get(0);
        }
        lvRole.setOnItemClickListener(this);
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        if (getActivity() instanceof AddNewRoleActivity) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        // With an empty role list selectedRole is null, so the toast asking for a role is shown
        // instead of opening the next screen.
        if (selectedRole != null && selectedRole.isSelected) {
            Intent intent = new Intent(getActivity(), CommitNewRoleActivity.class);
            intent.putExtra("arguments_one", selectedRole);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "请选择登录角色");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row, then clears the old one unless it is the same row; moving from row
        // 0 to row 2 sets row 2 true, row 0 false and selectedPosition to 2.
        selectedRole = roleAdapter.list.get(position);
        selectedRole.isSelected = true;
        if (selectedPosition != position) {
            roleAdapter.list.get(selectedPosition).isSelected = false;
        }
        selectedPosition = position;
        // Rebinds the same list so the rows redraw with the new selection flags.
        roleAdapter.bindData(roleAdapter.list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving this fragment also closes its host activity when that host is
        // AddNewRoleActivity.
        if (getActivity() instanceof AddNewRoleActivity) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_new_role;
    }
}
