/*
 * Edits a single text value whose kind comes from the integer "Edit_Type" extra: 0 group name, 1
 * remark, 2 special-focus note, 3 real name, 4 description, 5 school, 6 email. onCreate reads that
 * kind once and sets the title, hint, length limit and starting text to match. setupHeader wires
 * the Save and back buttons to onClick and adds a live character counter. onClick checks the text
 * for the current kind and then does one of three things: sends it to uploadField, returns it to
 * the caller (email), or hands it to one of the other helper methods. uploadField posts the field
 * to the server and, on success, saves the user profile locally and closes the screen.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiguang.chat.entity.BasicInfoBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.ToastUtils;

/**
 * 通用文本编辑页面
 */

public class EditTextActivity extends BaseActivity implements View.OnClickListener {


    private WhiteHeaderView whiteHeaderView;
    private EditText editText;
    private TextView promptText;

    private String groupName;
    /**
     * Shared profile object from UserInfoBean.getInstance. uploadField changes it on success and
     * then persists it through SharedPrefs.
     */
    private UserInfoBean userInfo;


    //传递过来的修改类型
    private int editType;
    /**
     * Set only when editType is 1. It is later passed to setRemark together with the typed text.
     */
    private String targetUid;


    /**
     * True only for type 5 when the launching intent has a "flag" extra. Only the key's presence
     * matters, not its value. It chooses between the checked submitSchool path and a plain
     * SchoolName upload.
     */
    private boolean flagged;

    private DbUtils dbUtils;
    private TextView wordsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_edit_text);
        whiteHeaderView = (WhiteHeaderView) findViewById(R.id.header_view);
        editText = (EditText) findViewById(R.id.edit_activity_edt);
        promptText = (TextView) findViewById(R.id.prompt_text);
        wordsCount =  (TextView) findViewById(R.id.words_count);



        dbUtils = DbUtilsProvider.getDbUtils();
        userInfo = UserInfoBean.getInstance(this);

        // Defaults to -1 when the extra is missing. That matches no branch here, so the layout's
        // defaults stay. On Save, such a screen only runs the non-empty check and then does
        // nothing.
        editType = getIntent().getIntExtra("Edit_Type",-1);

        if (editType == 0){
            //设置群名称
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            whiteHeaderView.getTitleView().setText(getString(R.string.set_group_name));
            editText.setHint(getString(R.string.set_group_name));
            // Kept so onClick can close without a request when the text is unchanged.
            groupName = getIntent().getStringExtra("group_name");
            editText.setText(groupName);
        }else if (editType == 1){
            //修改备注
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            targetUid=getIntent().getStringExtra("targetUid");
            String myremarks=getIntent().getStringExtra("myremarks");
            whiteHeaderView.getTitleView().setText(getString(R.string.addremark));
            editText.setHint(getString(R.string.addremark));
            editText.setText(myremarks);
        }else if (editType == 2){
            //添加特别关注备注
            whiteHeaderView.getTitleView().setText(getString(R.string.add_special_focus));
        }else if (editType == 3){
            //修改真实姓名
            promptText.setVisibility(View.VISIBLE);
            // Real names are capped at 8 characters. This is the only kind that shows promptText.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            whiteHeaderView.getTitleView().setText(getString(R.string.update_name));
            editText.setHint(getString(R.string.update_name));
            String trueName=getIntent().getStringExtra("TrueName");
            editText.setText(trueName);
        }else if (editType == 4){
            //修改 简介/签名
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            whiteHeaderView.getTitleView().setText(getString(R.string.description));
            editText.setHint(getString(R.string.description));
            String description=getIntent().getStringExtra("description");
            editText.setText(description);
            // The counter has to be set by hand here because the TextWatcher is not added until
            // setupHeader runs, after this setText.
            wordsCount.setText(description.length()+"");
        }else if (editType == 5){
            //添加学校
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            whiteHeaderView.getTitleView().setText("添加一个学校");
            editText.setHint("请输入学校名称");
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Only the presence of the "flag" key is checked; its value is ignored.
                if (getIntent().getExtras().containsKey("flag")) {
                    flagged = true;
                }
            }
        }else if (editType == 6){
            //修改 邮箱
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            whiteHeaderView.getTitleView().setText("请填写邮箱");
            editText.setHint("请输入一个邮箱");
            String description=getIntent().getStringExtra("Email");
            editText.setText(description);

        }





        // Puts the cursor after any prefilled text; with no text this is position 0.
        editText.setSelection(editText.getText().length());
        setupHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupHeader() {
        // The Save button and the back button both go to onClick, which tells them apart by view
        // id.
        whiteHeaderView.setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setText(R.id.header_right_txt_btn, R.string.save)
                .setOnClickListener(R.id.header_right_txt_btn, this)
                .setOnClickListener(R.id.header_left_btn, this);


        //简介字数统计
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length of the current text, so "hello" shows 5. It runs on every edit,
                // whatever the editType.
                wordsCount.setText(s.length()+"");
            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;

            case R.id.header_right_txt_btn:
                String result = editText.getText().toString();

                // Only a description (type 4) may be saved empty, which clears it. Every other
                // kind stops here if StringUtils.isEmpty accepts the input.
                if (editType != 4){
                    if (StringUtils.isEmpty(result)) {
                        showToast("输入不能为空");
                        return;
                    }
                }


                //修改群名称
                if (editType == 0){
                    // An unchanged group name closes the screen without calling updateGroupName.
                    if (groupName.equals(result)) {
                        finish();
                        return;
                    }
                    updateGroupName(result);
                }
                //修改邮箱
                if (editType == 6){
                    if (StringUtils.isEmail(result)) {
                        // If the "save" extra is true, the email is posted at once. If it is false
                        // (the default), the email goes back to the caller under "Email" with
                        // RESULT_OK and nothing is uploaded.
                        boolean isSet = getIntent().getBooleanExtra("save",false);
                        if (isSet){
                            uploadField("Email",result);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("Email",result);
                            setResult(RESULT_OK,intent);
                            finish();
                        }

                    } else {
                        showToast("请输入一个正确的邮箱");
                        return;
                    }
                }

                //修改真实姓名
                if (editType == 3){
                    //只能输入中文
                    if (!StringUtils.isChineseOnly(result)){
                        showToast("输入必须全部是中文");
                        return;
                    }


                    // Reached only if every character passes StringUtils.isChineseOnly. On success
                    // uploadField also copies the value into the local user name.
                    uploadField("TrueName",result);
                }
                //添加学校
                if (editType == 5){
                    if (flagged) {
                        //申请加入添加学校
                        //特殊字符过滤
                        Pattern p = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
                        // The pattern allows one or more ASCII letters, digits, underscores or CJK
                        // ideographs U+4E00–U+9FA5. For example "第一中学_2" passes, while "A-School"
                        // fails because of the hyphen.
                        Matcher m = p.matcher(result);
                        if (!m.matches()) {
                            showToast("输入必须是中文,字母，数字，下划线");
                            return;
                        }
                        submitSchool(result,"0");
                    }else {
                        // Without the flag, the name is saved as the SchoolName profile field and
                        // the character check is skipped.
                        uploadField("SchoolName",result);
                    }

                }
                if (editType == 4){
                    // The 100-character LengthFilter already limits typing, so this is a second
                    // check before upload.
                    if (result.length()>100){
                        ToastUtils.makeToast(this,"简介不能超过100字");
                        return;
                    }
                    uploadField("description",result);
                }

                if (editType == 1){
                    //设置备注
                    String names=editText.getText().toString();
                    // The remark is sent untrimmed, together with the targetUid taken from the
                    // intent.
                    setRemark(targetUid,names);
                }
                break;
        }
    }


    /**
     * 上传用户信息字段
     *
     * @param key   字段名
     * @param value 字段值
     */
    private void uploadField(final String key, final String value) {
        // Every key (description, TrueName, SchoolName, Email) goes to the same endpoint. The body
        // holds the current userId plus the single key/value pair. The response is parsed into a
        // BasicInfoBean.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", UserInfoBean.getInstance(this).getUserId());
        paramsMap.put(key, value);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/phoneSavePersonalSignature", null), paramsMap, new HttpUtil.DialogRequestCallback<BasicInfoBean>(currentActivity, BasicInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                BasicInfoBean basicInfo = getData();
                // If nothing could be parsed, it returns quietly and the screen stays open.
                if (null == basicInfo) {
                    return;
                }
                // On success, only description and TrueName are copied into userInfo, but the
                // whole bean is still saved before closing. On failure the server's message is
                // shown and the screen stays open so the user can retry.
                if (basicInfo.isSign()) {
                    if (key.equals("description")) {
                        userInfo.setDescription(value);
                    } else if (key.equals("TrueName")) {
                        userInfo.setUserName(value);
                    }

                    //修改本地用户信息
                    SharedPrefs.getInstance().setUserInfo(userInfo);

                    finish();
                } else {
                    showToast(basicInfo.getMsg());
                }
            }
        });
    }






    private void updateGroupName(String result) {
    }

    private void submitSchool(String result, String applyType) {

    }

    public void setRemark(final String targetUid, final String names) {

    }
}
