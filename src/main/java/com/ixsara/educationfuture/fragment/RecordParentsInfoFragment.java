/*
 * Collects a parent's name, password, gender and relationship to a child, then sends them with the
 * child's details to a presenter and logs the returned account in. The arguments set the mode. In
 * registration mode every field is checked. In add-role mode only the relationship is checked, and
 * the current account's name and password are reused. Gender and relationship share one popup list
 * and one adapter, and the first pick from that popup creates the request bean, so submit sends
 * nothing until an item has been picked. The presenter answers through the LoadCallback methods,
 * and on success the session and the saved account list are updated before the screen moves on.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.ixsara.educationfuture.presenter.SubmitUserInfoPresenter;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.galtalin.baselib.views.ToastUtils;

import java.util.List;

import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.common.ToastUtil;

/**
 * 家长资料填写（用于注册／新增角色）
 *
 * 负责设置：姓名、密码、性别、与孩子关系
 */

public class RecordParentsInfoFragment extends FragmentBase implements AdapterView.OnItemClickListener, LoadCallback {

    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_relationship_with_kid)
    LinearLayout llRelationship;
    /**
     * Popup shared by the gender and relationship rows; it is built once in initPopup and given
     * new items on each tap in showChoices.
     */
    private PopupWindow popupWindow;
    private ListView popupListView;
    private View popupView;
    @BindView(R.id.page_idex)
    LinearLayout page_idex;
    @BindView(R.id.ll_add_role)
    LinearLayout ll_add_role;

    @BindView(R.id.ll_choose_gender)
    LinearLayout llChooseGender;

    /**
     * Created the first time a popup opens and afterwards only given new items, so its items
     * always belong to the list shown last; onItemClick reads the picked text from here.
     */
    private PopupTextAdapter choiceAdapter;
    private SubmitUserInfoPresenter presenter;
    /**
     * Request bean created by the first popup pick and filled further by each pick and by submit;
     * it stays null until an item is picked.
     */
    private RegisterIdentifyInfoBean recordInfo;
    private String tag = getClass().getSimpleName();

    /**新增角色为TRUE*/
    private boolean fromAddRole;
    /**
     * Child record from the arguments; submit copies its mobile, login name, student password and
     * id into the request.
     */
    private FriendsBean friend;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_identity_info;
    }

    @Override
    protected void init() {
        llRelationship.setVisibility(View.VISIBLE);
        tvPage.setText("3");
        // The child record and the mode flag are both read from the arguments bundle, which init
        // expects to be set.
        friend = getArguments().getParcelable("arguments_one");
        fromAddRole = getArguments().getBoolean("arguments_two");
        // In add-role mode the step index and the add-role row are hidden; registration shows
        // both.
        page_idex.setVisibility(fromAddRole? View.GONE : View.VISIBLE);
        ll_add_role.setVisibility(fromAddRole? View.GONE : View.VISIBLE);
        tv_title.setText("家长资料填写");
        etName.setHint("请输入家长的姓名");
        etPsd.setHint("请设置家长密码");
        // The presenter reports back to this fragment through onStartLoad, onSuccess and onFailed.
        presenter = new SubmitUserInfoPresenter();
        presenter.setCallback(this);
        // Must run before any popup row can be tapped, because showChoices uses the list view and
        // popup created here.
        initPopup();
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // The Done key on any of the three fields submits, the same as the next button;
                // returning false leaves the action unconsumed.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                return false;
            }
        };
        etName.setOnEditorActionListener(actionListener);
        etPsd.setOnEditorActionListener(actionListener);
        etConfirmPsd.setOnEditorActionListener(actionListener);
        setupTextView(nextStep, "下一步", true);
        etName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                super.onTextChanged(sequence, start, before, count);
                // The button is reset on every edit, passing whether the name field is now empty.
                setupTextView(nextStep, "下一步", sequence.length() == 0);
            }
        });
    }

    private void initPopup() {
        popupView = getActivity().getLayoutInflater().inflate(R.layout.pop_item, null);
        popupListView = popupView.findViewById(R.id.lv_pop);
        // The popup width is the screen width minus the m40dp dimension; ScreenUtils.init has to
        // run before getScreenWidth reads the size.
        float size = getActivity().getResources().getDimension(R.dimen.m40dp);
        ScreenUtils.init(getActivity());
        int width = (int) (ScreenUtils.getScreenWidth() - size);
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The list view itself becomes the popup content, and its item clicks go to onItemClick.
        popupWindow.setContentView(popupListView);
        popupWindow.setBackgroundDrawable(null);
        popupListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.ll_choose_gender)
    public void onLlChooseGenderClicked() {
        showChoices(llChooseGender, getActivity().getResources().getTextArray(R.array.gender));
    }

    @OnClick(R.id.ll_relationship_with_kid)
    public void onLlRelationshipWithKidClicked() {
        showChoices(llRelationship, getActivity().getResources().getTextArray(R.array.relationship_with_kid));
    }

    /**
     * Loads the tapped row's choices into the shared adapter, then toggles the popup: it closes if
     * open, otherwise it drops down under the tapped row. Example: tap gender, then tap
     * relationship while the popup is open. The items switch to the relationship list but the
     * popup closes, and the next tap opens it.
     */
    private void showChoices(View view, CharSequence[] items) {
        if (choiceAdapter == null) {
            choiceAdapter = new PopupTextAdapter(getActivity(), items);
            popupListView.setAdapter(choiceAdapter);
        } else {
            choiceAdapter.setItems(items);
            choiceAdapter.notifyDataSetChanged();
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view);
        }
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        submit();
    }

    /**
     * Each check stops at the first failure and shows a toast. In registration mode the name,
     * password and confirmation must be non-blank after trimming, and the two passwords must match
     * exactly as typed.
     */
    private void submit() {
        if (!fromAddRole) {
            //家长注册
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), "请输入您的姓名");
                return;
            }
            if (TextUtils.isEmpty(etPsd.getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(etConfirmPsd.getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), "请确认密码");
                return;
            }
            // The length check uses the trimmed password.
            if (PasswordValidator.isInvalidLength(etPsd.getText().toString().trim().length())) {
                ToastUtil.showToast(getActivity(), "密码的位数应在6-16位之间");
                return;
            }
            if (!etPsd.getText().toString().equals(etConfirmPsd.getText().toString())) {
                ToastUtil.showToast(getActivity(), "两次输入的密码不一致");
                return;
            }
            // A gender counts as chosen only when its text is at most one character long; longer
            // text blocks submission.
            if (tvGender.getText().toString().length() > 1) {
                ToastUtil.showToast(getActivity(), "请选择您的性别");
                return;
            }
        }
        // The same rule for the relationship, checked in both modes: text longer than two
        // characters blocks submission.
        if (tvRelationship.getText().toString().length() > 2) {
            ToastUtil.showToast(getActivity(), "请选择您与孩子的关系");
            return;
        }

        // recordInfo exists only after a popup pick; without one, submit sends nothing and shows
        // no toast.
        if (recordInfo != null) {
            // Read only in add-role mode, to reuse the signed-in account's password and name.
            UserInfoBean userInfoBean = SharedPrefs.getInstance().getUserInfo();
            recordInfo.loginName = friend.mobile;
            recordInfo.studentLoginName = friend.loginName;
            recordInfo.studentPassword = friend.studentPassword;
            recordInfo.studentId = friend.id;

            if (!fromAddRole) {
                //家长注册，使用本页填写的姓名和密码
                recordInfo.password = etPsd.getText().toString();
                recordInfo.realName = etName.getText().toString();
            } else {
                //添加新角色时，沿用当前账号的密码和姓名
                recordInfo.password = userInfoBean.uncryptedPsd;
                // Falls back to the user name when the saved real name is empty.
                recordInfo.realName = TextUtils.isEmpty(userInfoBean.realName)? userInfoBean.getUserName() : userInfoBean.realName;
            }
            recordInfo.phoneId = com.vondear.rxtool.g.c(getActivity());
            // The presenter receives the filled bean and starts the request; the result arrives in
            // onSuccess or onFailed.
            presenter.setRequestData(recordInfo);
            presenter.onStart2();
        }
    }

    /**
     * Closes the popup, then writes the picked item to the row the adapter currently serves. A
     * list with more than two items is treated as relationships and stored as a code; a shorter
     * list is treated as gender and stored as the text itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        CharSequence[] items = choiceAdapter.items;
        if (recordInfo == null) {
            recordInfo = new RegisterIdentifyInfoBean();
        }

        if (choiceAdapter.hasMoreThanTwoItems()) {
            tvRelationship.setText(items[position]);
            recordInfo.relation = toRelationCode(items[position].toString());
        } else {
            tvGender.setText(items[position]);
            recordInfo.sex = items[position].toString();
        }
    }

    /**
     * Maps relationship text to a code string: "母亲" gives "1", "父亲" gives "2", and any other text
     * keeps the default "3".
     */
    private String toRelationCode(String relation) {
        int code = 3;
        switch (relation) {
            case "母亲":
                code = 1;
                break;
            case "父亲":
                code = 2;
                break;
        }
        return code + "";
    }

    /**
     * Saves the account as the current user and merges it into the stored "account" list, matching
     * on ucId. In registration mode every saved entry is deselected and the new one is selected;
     * in add-role mode the selection flags are left unchanged. Example: with stored ucIds A and B,
     * an incoming B replaces the entry at index 1, while an incoming C is added at the end.
     */
    private void saveUserAccount(UserInfoBean userInfo) {
        List<UserInfoBean> userList = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        if (!fromAddRole) {
            //将已保存的账号设为非选中
            for (UserInfoBean info : userList) {
                if (info.isSelect) {
                    info.isSelect = false;
                }
            }
            userInfo.isSelect = true;
        }

        // The plain password comes from the request in add-role mode and from the password field
        // in registration mode.
        userInfo.uncryptedPsd = fromAddRole ? recordInfo.password : etPsd.getText().toString();
        SharedPrefs.getInstance().setUserInfo(userInfo);
        boolean isChanged = false;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUcId().equals(userInfo.getUcId())) {
                userList.set(i, userInfo);
                isChanged = true;
                break;
            }
        }
        if (!isChanged) {
            userList.add(userInfo);
        }
        SharedPrefs.getInstance().putList("account", userList);
    }

    /**
     * Shows the registering label while the request runs.
     */
    @Override
    public void onStartLoad() {
        setupTextView(nextStep, "注册中...", true);
    }

    @Override
    public void onSuccess(Object obj) {
        // The success object must be a UserLoginBean; any other type fails at this cast.
        UserLoginBean loginBean = (UserLoginBean) obj;
        handleLogin(loginBean);
    }


    /**
     * Restores the button, stores the session id, turns the first user type into the current user
     * and saves it, then navigates by mode. A null result returns before the session id is stored;
     * a missing or empty user-type list returns after it is stored.
     */
    public void handleLogin(UserLoginBean loginBean) {
        setupTextView(nextStep, "下一步", false);
        UserLoginBean.UserResultBean result = loginBean.result;
        if (result == null) {
            return;
        }
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        List<UserLoginBean.UserResultBean.UserTypeBean> list = result.userType;
        if (result == null || list == null || list.isEmpty()) {
            return;
        }
        //默认取第一个身份
        UserInfoBean info = UserInfoBean.covertToUserInfoBean(result, list.get(0));
        CommonUtils.saveUserInfo(info);
        saveUserAccount(info);

        // In add-role mode inside AddNewRoleActivity, the host is finished and MainActivity is
        // started; in any other host the fragment only pops itself off the back stack.
        if (fromAddRole) {
            if (getActivity() instanceof AddNewRoleActivity) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().finish();
                startActivity(intent);
            } else {
                getFragmentManager().popBackStack();
            }
        } else {

            // Registration also stores the typed password before opening the main screen and
            // closing this one.
            SharedPrefs.getInstance().setPassword(etPsd.getText().toString());
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Resets the button label; the error text is shown only when the presenter asks for a toast.
     */
    @Override
    public void onFailed(boolean isShowToast, String error) {
        setupTextView(nextStep, "下一步", false);
        if (isShowToast) {
            ToastUtils.show(error);
        }
    }
}
