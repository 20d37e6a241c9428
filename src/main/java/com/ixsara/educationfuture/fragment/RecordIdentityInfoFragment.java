/*
 * Final step of a registration form: it collects a real name, a password with confirmation and a
 * gender, submits them through RegisterPresenter and, on success, stores the new account and opens
 * MainActivity. init() reads the account ID, role ID, identity type and two extra strings from the
 * fragment arguments, builds the presenter and the option popup, and wires the keyboard Done
 * action; both Done and the next-step button lead to submitRegistration(). The gender and
 * relationship rows share one PopupWindow and one adapter, and optionAnchor records which row
 * opened the popup so that onItemClick knows where the choice goes. The presenter reports back
 * through onRegistered(), which either returns to role management or makes the new account the
 * selected one.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AddNewRoleActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.adapter.PopupTextAdapter;
import com.ixsara.educationfuture.bean.DomainShortBean;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.RegisterPresenter;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.exception.DbException;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.ToastUtils;

public class RecordIdentityInfoFragment extends FragmentBase implements AdapterView.OnItemClickListener, RegisterPresenter.OnRegisteredListener {
    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psd)
    EditText etPsd;

    private String tag = getClass().getSimpleName();

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_choose_gender)
    LinearLayout llChooseGender;
    @BindView(R.id.ll_relationship_with_kid)
    LinearLayout llRelationshipWithKid;
    /**
     * Account identifier; it is sent as both loginName and mobile.
     */
    private String accountId;
    /**
     * Sent as schoolId when identityType is 1, and as unitId otherwise.
     */
    private String roleId;

    private PopupWindow popupWindow;
    private PopupTextAdapter optionAdapter;
    private View popupView;
    private ListView popupListView;
    /**
     * Row that last opened the popup; onItemClick uses it to decide whether a choice sets the
     * relationship or the gender.
     */
    private View optionAnchor;

    /**
     * One request object serves the fragment's whole lifetime: sex is filled when a gender is
     * chosen and the other fields at each submit, so a later submit overwrites earlier values.
     */
    private RegisterIdentifyInfoBean registerRequest = new RegisterIdentifyInfoBean();
    private RegisterPresenter presenter;
    private int identityType;
    private String extraInfo;
    private String extraInfoTwo;
    /**
     * True when reached from role management; it hides the step indicator and changes where
     * onRegistered navigates.
     */
    private boolean fromRoleManagement;
    @BindView(R.id.page_idex)
    LinearLayout page_idex;

    @Override
    protected void init() {
        accountId = getArguments().getString("arguments_one");
        fromRoleManagement = getArguments().getBoolean("arguments_two");
        roleId = getArguments().getString("arguments_four");
        identityType = getArguments().getInt("arguments_three");
        extraInfo = getArguments().getString("arguments_five");
        extraInfoTwo = getArguments().getString("arguments_six");

        page_idex.setVisibility(fromRoleManagement ? View.GONE : View.VISIBLE);
        tvPage.setText("3");
        tv_title.setText("个人信息填写");
        etName.setHint("请输入您的真实姓名");
        // The presenter needs the identity type when it is built, and it reports results to
        // onRegistered through setListener.
        presenter = new RegisterPresenter(getActivity(), identityType);
        presenter.setListener(this);
        initPopup();
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done on any of the three fields submits the form; returning false leaves the
                // action unconsumed, so the default IME handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    submitRegistration();
                }
                return false;
            }
        };
        etName.setOnEditorActionListener(editorActionListener);
        etPsd.setOnEditorActionListener(editorActionListener);
        etConfirmPsd.setOnEditorActionListener(editorActionListener);
    }

    private void initPopup() {

        popupView = getActivity().getLayoutInflater().inflate(R.layout.pop_item, null);
        popupListView = (ListView) popupView.findViewById(R.id.lv_pop);

        // Popup width is the screen width minus the m40dp dimension; for example, a 1080 px screen
        // with that dimension at 120 px gives 960 px.
        float module = getActivity().getResources().getDimension(R.dimen.m40dp);
        ScreenUtils.init(getActivity());
        int screenWidth = ScreenUtils.getScreenWidth();
        popupWindow = new PopupWindow(popupView,
                (int) (screenWidth - module), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The list view replaces the inflated root as the popup's content, so only the list is
        // shown, with no background drawable behind it.
        popupWindow.setContentView(popupListView);
        popupWindow.setBackgroundDrawable(null);

        popupListView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_identity_info;
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        submitRegistration();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, password present,
     * password length via PasswordValidator, confirmation present, both passwords equal, gender
     * chosen. Emptiness and length use trimmed text, but equality and the stored password use the
     * raw text, so "abc123 " passes the length check as 6 characters and is sent with its trailing
     * space.
     */
    private void submitRegistration() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(etPsd.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请输入密码");
            return;
        }

        if (PasswordValidator.isInvalidLength(etPsd.getText().toString().trim().length())) {
            ToastUtils.show(getActivity(), "密码位数在6-16位字符之间");
            return;
        }

        if (TextUtils.isEmpty(etConfirmPsd.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请确认密码");
            return;
        }
        if (!etPsd.getText().toString().equals(etConfirmPsd.getText().toString())) {
            ToastUtils.show(getActivity(), "两次输入的密码不一致");
            return;
        }

        // Gender text longer than one character counts as not chosen; choosing in onItemClick
        // replaces it with the picked option.
        if (tvGender.getText().toString().length() > 1) {
            ToastUtils.show(getActivity(), "请选择性别");
            return;
        }

        registerRequest.loginName = accountId;
        registerRequest.mobile = accountId;
        if (identityType == 1) {
            registerRequest.schoolId = roleId;
        } else {
            registerRequest.unitId = roleId;
        }
        registerRequest.realName = etName.getText().toString();
        registerRequest.password = etPsd.getText().toString();
        registerRequest.schoolName = extraInfo;
        registerRequest.regionCode = extraInfoTwo;
        registerRequest.phoneId = g.c(getActivity());
        // The bean is handed over before register(), so the presenter sends the values set above.
        presenter.setRegisterBean(registerRequest);
        presenter.register();
    }

    @OnClick(R.id.ll_choose_gender)
    public void onLlChooseGenderClicked() {
        showOptions(llChooseGender, getActivity().getResources().getTextArray(R.array.gender));
    }

    @OnClick(R.id.ll_relationship_with_kid)
    public void onLlRelationshipWithKidClicked() {
        showOptions(llRelationshipWithKid, getActivity().getResources().getTextArray(R.array.relationship_with_kid));
    }

    /**
     * The single adapter is created on first use and afterwards gets its items swapped, so the
     * list shows the options of the row just tapped. The popup toggles: a tap while it is showing
     * only dismisses it, even though the items were already replaced for the row tapped.
     */
    private void showOptions(View view, CharSequence[] options) {
        optionAnchor = view;
        if (optionAdapter == null) {
            optionAdapter = new PopupTextAdapter(getActivity(), options);
            popupListView.setAdapter(optionAdapter);
        } else {
            optionAdapter.setItems(options);
            optionAdapter.notifyDataSetChanged();
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses on stop so the popup does not stay attached to the window while the fragment
        // is not visible.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Reads the adapter's current items, which belong to the row in optionAnchor, so position
        // indexes the same array the list showed.
        CharSequence[] items = optionAdapter.items;

        // A relationship choice only updates its label and is not copied into the request; a
        // gender choice also sets registerRequest.sex.
        if (optionAnchor == llRelationshipWithKid) {
            tvRelationship.setText(items[position]);
            return;
        }
        tvGender.setText(items[position]);

        registerRequest.sex = tvGender.getText().toString();
    }

    @Override
    public void onRegistered(UserInfoBean bean) {
        // A null bean is ignored silently; a bean with sign false shows its msg, or a default
        // failure text when msg is empty.
        if (bean == null) {
            return;
        }

        if (!bean.sign) {
            ToastUtils.show(getActivity(), TextUtils.isEmpty(bean.msg) ? "注册失败" : bean.msg);
            return;
        }

        // A failure to save the domain row is only logged, and registration still proceeds.
        try {
            saveDomain(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A login user type of Teacher sets flag to 2 before the bean is stored.
        if (bean.getLoginUserType().equals("Teacher")) {
            bean.flag = 2;//老师身份
        }


        // On the role-management path the bean is not written to SharedPrefs here. Inside
        // AddNewRoleActivity, the activity is finished and MainActivity started. Otherwise the
        // back stack is popped to the RolesManagementFragment entry, which stays on the stack
        // because the flags are 0.
        if (fromRoleManagement) {
            if (getActivity() instanceof AddNewRoleActivity) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().finish();
                getActivity().startActivity(intent);
                return;
            }
            getFragmentManager().popBackStackImmediate(RolesManagementFragment.class.getName(), 0);
            return;
        }

        // Deselects every stored account, so that only the new one, marked below, ends up
        // selected.
        List<UserInfoBean> account = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        for (UserInfoBean infoBean : account) {
            if (infoBean.isSelect) {
                infoBean.isSelect = false;
            }
        }


        bean.isSelect = true;
        // The typed password is kept on the bean. The bean also becomes the current user, and its
        // sessionId becomes the current session.
        bean.uncryptedPsd = etPsd.getText().toString();
        SharedPrefs.getInstance().setUserInfo(bean);
        SharedPrefs.getInstance().setSessionId(bean.sessionId);

        // Replace the stored account with the same ucId, otherwise append it
        boolean replaced = false;
        // Matching is by ucId: a stored list [A, B] where B has the new ucId becomes [A, new], and
        // with no match it becomes [A, B, new].
        for (int i = 0; i < account.size(); i++) {
            if (account.get(i).getUcId().equals(bean.getUcId())) {
                account.set(i, bean);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            account.add(bean);
        }
        SharedPrefs.getInstance().putList("account", account);

        // MainActivity is started without finishing the host activity.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Writes a domain row that pairs the userId with the domain code, short name and URL from
     * DeviceUtils; with an empty userId nothing is written and no exception is thrown.
     */
    private void saveDomain(UserInfoBean bean) throws DbException {
        if (!TextUtils.isEmpty(bean.getUserId())) {
            DomainShortBean domain = new DomainShortBean(bean.getUserId(), DeviceUtils.getDomainCode(), DeviceUtils.getShortName(), DeviceUtils.getDomainUrl());
            DbUtilsProvider.getDbUtils().saveOrUpdate(domain);
        }
    }
}
