/*
 * Collects a parent's name, password, gender and relationship to a child, and submits them
 * together with the child's account taken from the launching intent. On success it stores the
 * returned login and opens the main screen. A single popup list serves both pickers, and
 * onItemClick writes each choice to its label and into registerBean, which is created on the first
 * choice. submit validates the form, fills registerBean and starts SubmitUserInfoPresenter, whose
 * callbacks are this activity. onSuccess turns the response into a user, saves it, runs a second
 * login through UserLoginPresenter and then hands off to MainActivity.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PopupTextAdapter;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.SubmitUserInfoPresenter;
import com.ixsara.educationfuture.presenter.UserLoginPresenter;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.ToastUtils;

public class RecordParentsInfoActivity extends jiguang.chat.activity.BaseActivity
        implements AdapterView.OnItemClickListener, LoadCallback {
    private View popupView;
    private ListView popupList;
    private PopupWindow popupWindow;
    /**
     * Created by the first showOptions call and then reused for both pickers, so its items are
     * those of whichever picker opened last; onItemClick tells the two lists apart by item count.
     */
    private PopupTextAdapter optionAdapter;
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
    @BindView(R.id.page_idex)
    LinearLayout page_idex;
    @BindView(R.id.ll_add_role)
    LinearLayout ll_add_role;
    @BindView(R.id.ll_choose_gender)
    LinearLayout llChooseGender;

    private String tag = getClass().getSimpleName();
    private FriendsBean friend;
    /**
     * True when launched with arguments_two set; in that mode submit skips the name, password and
     * gender checks and takes the password and name from the stored user instead.
     */
    private boolean isEditing;
    private SubmitUserInfoPresenter presenter;
    /**
     * Stays null until the user picks a gender or relationship, and submit does nothing while it
     * is null.
     */
    private RegisterIdentifyInfoBean registerBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_identity_info;
    }

    @Override
    protected void initView() {
        llRelationship.setVisibility(View.VISIBLE);
        tvPage.setText("3");
        Intent intent = getIntent();
        // friend supplies the student's login name, password, id and a fallback mobile number when
        // submit fills registerBean.
        friend = intent.getParcelableExtra("arguments_one");
        isEditing = intent.getBooleanExtra("arguments_two", false);
        ll_add_role.setVisibility(View.GONE);
        setTextAndState(nextStep, "点击开启智慧校园", false, false);
        tv_title.setText("家长资料填写");
        etName.setHint("请输入家长的姓名");
        etPsd.setHint("请设置家长密码");
        presenter = new SubmitUserInfoPresenter();
        presenter.setCallback(this);

        initPopupWindow();
        // Pressing the keyboard's done action in any of the three fields runs the same submit as
        // the next-step button; returning false keeps the default editor behaviour.
        TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                return false;
            }
        };
        etName.setOnEditorActionListener(editorListener);
        etPsd.setOnEditorActionListener(editorListener);
        etConfirmPsd.setOnEditorActionListener(editorListener);
    }

    private void initPopupWindow() {
        popupView = getLayoutInflater().inflate(R.layout.pop_item, null);
        popupList = (ListView) popupView.findViewById(R.id.lv_pop);
        float margin = getResources().getDimension(R.dimen.m40dp);
        ScreenUtils.init(this);
        // The popup is the screen width less the m40dp margin, e.g. a 1080px screen with a 120px
        // margin gives 960px; its height wraps the list.
        int width = (int) (ScreenUtils.getScreenWidth() - margin);
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps can dismiss the popup, and item clicks go to onItemClick.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupList);
        popupWindow.setBackgroundDrawable(null);
        popupList.setOnItemClickListener(this);
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        finish();
    }

    @OnClick(R.id.ll_choose_gender)
    public void onLlChooseGenderClicked() {
        showOptions(llChooseGender, getResources().getTextArray(R.array.gender));
    }

    @OnClick(R.id.ll_relationship_with_kid)
    public void onLlRelationshipWithKidClicked() {
        showOptions(llRelationship, getResources().getTextArray(R.array.relationship_with_kid));
    }

    /**
     * Loads texts into the shared adapter and toggles the popup under anchor, so a second tap on a
     * picker while the list is open only closes it.
     */
    private void showOptions(View anchor, CharSequence[] texts) {
        if (optionAdapter == null) {
            optionAdapter = new PopupTextAdapter(this, texts);
            popupList.setAdapter(optionAdapter);
        } else {
            optionAdapter.setItems(texts);
            optionAdapter.notifyDataSetChanged();
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        submit();
    }

    private void submit() {
        // New registrations check, in order, the name, password, confirmation, password length,
        // match and gender, and stop at the first failure with a toast; editing mode goes straight
        // to the relationship check.
        if (!isEditing) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtils.showToast(this, "请输入您的姓名");
                return;
            }
            if (TextUtils.isEmpty(etPsd.getText().toString().trim())) {
                ToastUtils.showToast(this, "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(etConfirmPsd.getText().toString().trim())) {
                ToastUtils.showToast(this, "请确认密码");
                return;
            }
            // The length check uses the trimmed password, while the match below compares the
            // untrimmed texts.
            if (PasswordValidator.isInvalidLength(etPsd.getText().toString().trim().length())) {
                ToastUtils.showToast(this, "密码的位数应该在6-16位之间");
                return;
            }
            if (!etPsd.getText().toString().equals(etConfirmPsd.getText().toString())) {
                ToastUtils.showToast(this, "两次输入的密码不一致");
                return;
            }
            // Both picker checks go by label length: submitting is blocked while the gender label
            // is longer than one character or the relationship label is longer than two.
            if (tvGender.getText().toString().length() > 1) {
                ToastUtils.showToast(this, "请选择您的性别");
                return;
            }
        }

        if (tvRelationship.getText().toString().length() > 2) {
            ToastUtils.showToast(this, "请选择您与孩子的关系");
            return;
        }
        // With no option picked, registerBean is null and the click ends here without a message.
        if (registerBean != null) {
            UserInfoBean user = SharedPrefs.getInstance().getUserInfo();
            String loginName = null;
            if (user != null) {
                loginName = user.getMobile();
            }
            // The login name prefers the stored user's mobile, then the child's mobile, then an
            // empty string; e.g. with no stored user and friend.mobile set, friend.mobile is used.
            registerBean.loginName = TextUtils.isEmpty(loginName) ? (TextUtils.isEmpty(friend.mobile) ? "" : friend.mobile) : loginName;
            registerBean.studentLoginName = friend.loginName;
            registerBean.studentPassword = friend.studentPassword;
            registerBean.studentId = friend.id;
            // New accounts send the typed password and name. Editing sends the stored plain
            // password and the real name, falling back to the user name when the real name is
            // empty. When editing with no stored user, both fields keep their earlier values.
            if (!isEditing) {
                registerBean.password = etPsd.getText().toString();
                registerBean.realName = etName.getText().toString();
            } else if (user != null) {
                registerBean.password = user.uncryptedPsd;
                registerBean.realName = TextUtils.isEmpty(user.realName) ? user.getUserName() : user.realName;
            }
            registerBean.phoneId = g.c(this);
            // The response arrives through this activity's onStartLoad, onSuccess or onFailed.
            presenter.setRequestData(registerBean);
            presenter.onStart2();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        CharSequence[] texts = optionAdapter.items;
        if (registerBean == null) {
            registerBean = new RegisterIdentifyInfoBean();
        }
        // The relationship list has more than two entries and the gender list does not, so the
        // item count decides which label and field a choice fills; relation is stored as its code,
        // and sex as the chosen text.
        if (optionAdapter.hasMoreThanTwoItems()) {
            tvRelationship.setText(texts[position]);
            registerBean.relation = toRelationType(texts[position].toString());
        } else {
            tvGender.setText(texts[position]);
            registerBean.sex = texts[position].toString();
        }
    }

    // Maps the chosen relationship to the code sent to the server
    private String toRelationType(String relation) {
        String type;
        // Worked: 母亲 (mother) gives 1, 父亲 (father) gives 2, and every other text gives 3.
        switch (relation) {
            case "母亲":
                type = "1";
                break;
            case "父亲":
                type = "2";
                break;
            default:
                type = "3";
                break;
        }
        return type;
    }

    @Override
    public void onStartLoad() {
        // Shows the registering text on the button with the state flag true while the request
        // runs.
        setTextAndState(nextStep, "注册中...", true);
    }

    /**
     * Stores user in the saved account list, replacing the entry whose ucId matches or appending
     * it when none does, and records the submitted plain password on it. It then logs in again
     * with the user's roleId; failures of that login are ignored.
     */
    private void saveUser(UserInfoBean user) {
        List<UserInfoBean> accounts = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        user.uncryptedPsd = registerBean.password;
        boolean isContain = false;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUcId().equals(user.getUcId())) {
                accounts.set(i, user);
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            accounts.add(user);
        }
        SharedPrefs.getInstance().putList("account", accounts);
        UserLoginPresenter loginPresenter = new UserLoginPresenter(this);
        loginPresenter.setCallback(new LoadCallback() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess(Object data) {
                onLoginSuccess((UserLoginBean) data);
            }

            @Override
            public void onFailed(boolean isServerError, String errorMessage) {

            }

            public void onLoginSuccess(UserLoginBean bean) {
                // Only for new registrations, this clears isSelect on every saved account, marks
                // this user and rewrites the same list captured in saveUser; in both modes the
                // user then becomes the current user.
                if (!isEditing) {
                    for (UserInfoBean accountBean : accounts) {
                        if (accountBean.isSelect) {
                            accountBean.isSelect = false;
                        }
                    }
                    user.isSelect = true;
                    SharedPrefs.getInstance().putList("account", accounts);
                }
                SharedPrefs.getInstance().setUserInfo(user);
            }
        });
        loginPresenter.setTypeId(user.roleId);
        loginPresenter.onStart2();
    }

    @Override
    public void onSuccess(Object data) {
        onLoginSuccess((UserLoginBean) data);
    }

    /**
     * Resets the button and stops early if the response has no result. The session id is stored
     * before the user-type check, so a response with a result but no user types still updates the
     * session. The first user type builds the user that is saved, stored as an account and logged
     * in again; the stored password is then updated and MainActivity replaces this screen.
     */
    public void onLoginSuccess(UserLoginBean bean) {
        setTextAndState(nextStep, "下一步", false);
        UserLoginBean.UserResultBean userResultBean = bean.result;
        if (userResultBean == null) {
            return;
        }
        String sessionId = userResultBean.sessionId;
        SharedPrefs.getInstance().setSessionId(sessionId);
        List<UserLoginBean.UserResultBean.UserTypeBean> typeList = userResultBean.userType;
        if (userResultBean == null || typeList == null || typeList.isEmpty()) {
            return;
        }
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(userResultBean, typeList.get(0));
        CommonUtils.saveUserInfo(user);
        saveUser(user);
        SharedPrefs.getInstance().setPassword(registerBean.password);
        startActivity(new Intent(RecordParentsInfoActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onFailed(boolean isServerError, String errorMessage) {
        setTextAndState(nextStep, "下一步", false);
        // Only server errors are shown; any other failure just restores the button.
        if (isServerError) {
            com.galtalin.baselib.views.ToastUtils.show(errorMessage);
        }
    }
}
