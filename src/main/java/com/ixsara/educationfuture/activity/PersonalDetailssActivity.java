/*
 * Shows a user's profile and lets the user view or change the avatar, gender, name and signature,
 * then uploads a new avatar. onCreate reads the display type from the intent and wires up clicks.
 * onResume calls loadUserInfo, which refills every field from UserInfoBean and, for non-Student
 * users, asks PersonInfoPresenter for the department. An avatar change starts from an album pick
 * (request 5002) or a 5001 result. It goes through a crop (request 69), compressAndUpload and the
 * FileDownloadPresenter built lazily by getImageUploader, whose success handler stores the new
 * header, reloads the screen and updates the cached account list. Gender changes go from
 * GenderSelectedDialog to savePersonalField.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UpdateImageBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.GenderSelectedDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;
import com.vondear.rxtool.m;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.BasicInfoBean;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.model.BaseViewModel;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.EmptyLoadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.PersonInfoPresenter;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.photochoose.PhotoChooseUtils;

import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.activity_personal_details)
public class PersonalDetailssActivity extends BaseActivity implements View.OnClickListener, BaseViewModel {

    /**
     * Display type read from the "type" extra, 3 when none is given; it decides which rows are
     * shown and which rows accept clicks.
     */
    private int viewType = 3;
    private int fromType = 4;
    private UserInfoBean userInfo;
    private boolean permissionGranted;
    private String logTag = getClass().getSimpleName();
    /**
     * Created on first use by getImageUploader, so every avatar upload reuses one presenter and
     * its callback.
     */
    private FileDownloadPresenter imageUploader;
    private String otherUserId;
    /**
     * First URI chosen in the album, kept so the crop result can fall back to the uncropped image
     * when the crop returns no intent.
     */
    private Uri photoUri;

    @ViewInject(R.id.header_view)
    private WhiteHeaderView headerView;

    // 承载二维码控件
    @ViewInject(R.id.personaldetails_code_card)
    private LinearLayout codeCardLayout;
    // 返回按钮控件
    @ViewInject(R.id.personaldetails_back)
    private ImageView backButton;
    @ViewInject(R.id.personaldetails_head_lay)
    private View headLayout;
    // 个人头像控件
    @ViewInject(R.id.personaldetails_head)
    private ImageView headImage;
    // 个性签名
    @ViewInject(R.id.personaldetails_individuality_summary)
    private LinearLayout summaryLayout;
    // 手机绑定
    @ViewInject(R.id.personaldetails_bindphone)
    private LinearLayout bindPhoneLayout;
    // 性别
    @ViewInject(R.id.personaldetails_gender)
    private LinearLayout genderLayout;
    // 修改密码
    @ViewInject(R.id.personaldetails_revise_paw)
    private LinearLayout revisePasswordLayout;
    // 出生年月
    @ViewInject(R.id.personaldetails_birthday)
    private LinearLayout birthdayLayout;
    // 地区/学校
    @ViewInject(R.id.personaldetails_area_school)
    private LinearLayout areaSchoolLayout;
    // 部门
    @ViewInject(R.id.person_txt_department)
    private TextView departmentText;
    // 职务
    @ViewInject(R.id.person_txt_duty)
    private TextView dutyText;
    // 学校/地区
    @ViewInject(R.id.person_txt_area_school)
    private TextView areaSchoolText;
    // 姓名
    @ViewInject(R.id.personal_name)
    private TextView nameText;
    // 生日
    @ViewInject(R.id.birthday)
    private TextView birthdayText;
    // 手机号
    @ViewInject(R.id.phone)
    private TextView phoneText;
    // 性别
    @ViewInject(R.id.gender)
    private TextView genderText;
    // 个人介绍
    @ViewInject(R.id.priefIntroduce)
    private TextView introText;
    // 保存
    @ViewInject(R.id.complete)
    private TextView completeButton;

    @ViewInject(R.id.iv_name)
    private ImageView nameIcon;
    @ViewInject(R.id.line_uppon_gendar)
    private View genderLine;
    @ViewInject(R.id.iv_gender)
    private ImageView genderIcon;
    @ViewInject(R.id.iv_code_card)
    private ImageView codeCardIcon;
    @ViewInject(R.id.iv_schoolname)
    private ImageView schoolNameIcon;
    @ViewInject(R.id.personal_birthday_line)
    private View birthdayLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field and, per the @ContentView annotation, sets the layout;
        // every view access below depends on this coming first.
        ViewUtils.inject(this);

        userInfo = UserInfoBean.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra keeps 3, the same as the field default, so a bare intent gets
            // the type-3 layout.
            viewType = intent.getIntExtra("type", 3);
            fromType = intent.getIntExtra("fromType", 4);
            otherUserId = intent.getStringExtra("other_user_id");
        }
        headerView.setText(R.id.header_title, R.string.personal_info)
                .setOnClickListener(R.id.header_left_btn, v -> finish());

        // 根据个人界面的类型决定控件的显示和隐藏
        if (viewType == 3) {
            // areaSchoolLayout and birthdayLayout are hidden only here; updateLayoutVisibility,
            // run from onResume, never touches them.
            areaSchoolLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
        }

        // 注册点击事件
        codeCardLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        // The avatar, name and signature rows respond to clicks only in view type 3. The head
        // image itself is always registered, but onClick ignores it outside type 3.
        if (viewType == 3) {
            headLayout.setOnClickListener(this);
            findViewById(R.id.personaldetails_name).setOnClickListener(this);
            summaryLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's ViewUtils.inject, and again each time the screen comes back, so an
        // edited field shows.
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            ActivityCollector.getInstance().removeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        String sex;
        switch (v.getId()) {
            // 点击完成就可以退出当前界面
            case R.id.complete:
                // Neither this case nor the back-button case calls finish(); both only remove the
                // activity from ActivityCollector.
                ActivityCollector.getInstance().removeActivity(this);
                break;
            // 点击返回按钮
            case R.id.personaldetails_back:
                ActivityCollector.getInstance().removeActivity(this);
                break;
            case R.id.personaldetails_head_lay:
            case R.id.personaldetails_head:
                if (viewType == 3) {
                    // Builds a one-item list from the stored header turned into a full URL and
                    // opens the picture viewer at index 0; a null or empty header shows a toast
                    // instead.
                    if (userInfo.header != null && !StringUtils.isEmpty(userInfo.header)) {
                        ArrayList<String> longUrls = new ArrayList<>();
                        longUrls.add(StringUtils.toFullUrl(userInfo.header));

                        ShowPictureActivity.start(currentActivity, longUrls, 0);
                    } else {
                        ToastUtil.showToast(this, "请先上传用户头像");
                    }
                }
                break;
            case R.id.personaldetails_code_card: // 跳转带二维码的头像
                Intent personalIntent = new Intent(this, QRCodeCardActivity.class);
                personalIntent.putExtra("QRCode_id", userInfo.getUserId());
                personalIntent.putExtra("QRCode_head", userInfo.header);
                personalIntent.putExtra("QRCode_name", userInfo.getUserName());
                startActivity(personalIntent);
                break;
            case R.id.personaldetails_name: // 跳转修改姓名界面
                Intent intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("Edit_Type", 3);
                intent.putExtra("TrueName", userInfo.getUserName());
                startActivity(intent);
                break;
            case R.id.personaldetails_gender:
                // The current gender is read before the dialog opens, so the listener compares
                // against the value at click time; picking the same non-empty value sends no
                // request.
                sex = userInfo.getSex();
                new GenderSelectedDialog(currentActivity, new GenderSelectedDialog.OnGenderSelectedListener() {
                    @Override
                    public void onGenderSelected(String gender) {
                        if (!StringUtils.isEmpty(sex) && sex.equals(gender)) {
                            return;
                        }
                        savePersonalField("Sex", gender);
                    }
                }).show();
                break;
            case R.id.personaldetails_individuality_summary:
                Intent intent2 = new Intent(this, EditTextActivity.class);
                intent2.putExtra("Edit_Type", 4);
                // A null or empty description is sent as "", so the editor always gets a non-null
                // string.
                if (TextUtils.isEmpty(userInfo.getDescription())) {
                    intent2.putExtra("description","");
                }else {
                    intent2.putExtra("description", userInfo.getDescription());
                }
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10 is handled, and only when PermissionUtils.isGranted accepts the
        // results. The album opens with request code 5002, and onActivityResult turns that result
        // into a crop.
        if (requestCode == 10) {
            if (PermissionUtils.isGranted(grantResults)) {
                if (isPermissionGranted()) {
                    PhotoChooseUtils.openAlbum(this, 1, 5002);
                } else {
                    m.a(this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        userInfo.getLoginUserType();
        Bitmap photo = null;
        switch (requestCode) {
            case 5001:
                // Cancelled captures are not cropped.
                if (resultCode == RESULT_OK) {
                    // The crop source is m.a. The crop uses request code 69, the same code as the
                    // album path, so both routes end in the case-69 branch.
                    PhotoChooseUtils.startCrop(m.a, this, 69);
                }
                break;
            case 5002:
                if (data == null) {
                    return;
                }

                // Only the first returned URI is cropped; an empty list leaves photoUri unchanged
                // and starts nothing.
                List<Uri> uriList = Matisse.obtainResult(data);
                if (!uriList.isEmpty()) {
                    photoUri = uriList.get(0);
                    PhotoChooseUtils.startCrop(photoUri, this, 69);
                }
                break;
            case 69:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // With no intent, the bitmap is loaded from photoUri. If that is null or loading
                // throws, photo stays null and is still handed to compressAndUpload.
                if (data == null) {
                    // 裁剪未返回数据时,从原图加载
                    if (photoUri != null) {
                        try {
                            photo = PhotoChooseUtils.loadBitmap(this, photoUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Bundle bundle = data.getExtras();
                    // The cropped bitmap comes from the "data" extra and is shown at once, before
                    // the upload finishes. The no-intent path shows nothing new until loadUserInfo
                    // reloads the header.
                    photo = bundle.getParcelable("data");
                    headImage.setImageBitmap(photo);
                }

                // Each crop gets a fresh file name from the current time in milliseconds; for
                // example, 123456 gives <external storage>/DCIM/123456.jpeg.
                String filePath = Environment.getExternalStorageDirectory() + "/DCIM/" + System.currentTimeMillis() + ".jpeg";
                compressAndUpload(photo, filePath);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shrinks a large bitmap, saves it to targetFilePath with quality 100 through
     * ImageUtils.saveBitmap, and starts the upload to userInfo/userHeadUpload with target dir
     * "file". The reply arrives in the callback set up in getImageUploader.
     */
    private void compressAndUpload(Bitmap bitmap, String targetFilePath) {
        try {
            int byteCount = bitmap.getByteCount();
            // Above 5,000,000 bytes the bitmap is passed to i.a with half its byte count as the
            // second argument; for example, 8,000,000 bytes gives 4,000,000. Smaller bitmaps are
            // saved unchanged.
            if (byteCount > 5000000) {
                bitmap = i.a(bitmap, (long) (byteCount * 0.5));
            }
            Log.e(logTag, "compressPicAndPost: " + bitmap.getByteCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            getImageUploader().setFile(new File(targetFilePath));
        } else {
            File out = ImageUtils.saveBitmap(bitmap, targetFilePath, 100);
            Log.e(logTag, "compressPicAndPost: " + out.length());
            // URL, file and target dir are set on the shared presenter before load(), so each
            // upload overwrites the previous settings.
            getImageUploader().setUrl("userInfo/userHeadUpload");
            getImageUploader().setFile(out);
            getImageUploader().setTargetDir("file");
            getImageUploader().load();
        }
    }

    /**
     * 加载用户头像信息
     */
    private void loadUserInfo() {
        // Returns once the activity is finishing, since upload and save callbacks call this after
        // network replies.
        if (this == null || isFinishing()) {
            return;
        }
        userInfo = UserInfoBean.getInstance(this);
        String header = userInfo.header;
        String gender = userInfo.getSex();

        //根据用户个人信息,对控件的显示或隐藏进行处理
        updateLayoutVisibility(viewType);

        //生日
        birthdayText.setText("");

        nameText.setText(userInfo.getUserName());

        //        部门
        departmentText.setText(userInfo.getAdminUnitName());
        //        职务
        dutyText.setText(userInfo.roleName);
        //个人描述
        introText.setText(userInfo.getDescription());

        // Phone, like birthday above, is always cleared here rather than filled from userInfo.
        phoneText.setText("");
        areaSchoolText.setText(userInfo.getSchool());
        genderText.setText(gender);

        // The role image for the current login type is passed as both the first and second
        // resource argument of sizedOptions for the avatar load.
        int roleImage = UserInfoBean.getSelectedRoleImg(userInfo.getLoginUserType());
        Glide.with(this).load(StringUtils.toFullUrl(header))
                .apply(ImageRequestOptions.sizedOptions(
                        roleImage, roleImage, 0))
                .into(headImage);

        // Non-Student users get a server lookup. When it returns a result, deptName replaces the
        // admin unit name set above; null data or a null result keeps the earlier text.
        if (!TextUtils.equals(userInfo.getLoginUserType(), "Student")) {
            PersonInfoPresenter presenter = new PersonInfoPresenter(this);
            presenter.setUserId(userInfo.getUserId());
            presenter.setCallback(new EmptyLoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    showPersonInfo((PersonInfoBean) data);
                }

                public void showPersonInfo(PersonInfoBean data) {
                    if (data == null || data.result == null) {
                        return;
                    }

                    departmentText.setText(data.result.deptName);
                }
            });
            presenter.onStart2();
        }
    }

    /**
     * Resets birthdayLine to visible first, so only type 2 ends with it shown. Type 2 shows the
     * phone-binding and password rows and hides the save button. It shows the code card and gender
     * rows only for a non-empty login type other than Student. Type 3 hides the edit icons and the
     * phone, password and birthday-line rows, and leaves completeButton as the layout sets it. Any
     * other type shows the save button and hides those same three rows.
     */
    private void updateLayoutVisibility(int viewType) {
        birthdayLine.setVisibility(View.VISIBLE);
        if (viewType == 2) {
            nameIcon.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.VISIBLE);
            revisePasswordLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(userInfo.getLoginUserType()) && !userInfo.getLoginUserType().equals("Student")) {
                codeCardLayout.setVisibility(View.VISIBLE);
                genderLine.setVisibility(View.VISIBLE);
                genderLayout.setVisibility(View.VISIBLE);
            } else {
                codeCardLayout.setVisibility(View.GONE);
                genderLine.setVisibility(View.GONE);
                genderLayout.setVisibility(View.GONE);
            }
            completeButton.setVisibility(View.GONE);
        } else if (viewType == 3) {
            nameIcon.setVisibility(View.GONE);
            genderIcon.setVisibility(View.GONE);
            codeCardIcon.setVisibility(View.GONE);
            schoolNameIcon.setVisibility(View.GONE);

            bindPhoneLayout.setVisibility(View.GONE);
            revisePasswordLayout.setVisibility(View.GONE);
            birthdayLine.setVisibility(View.GONE);

        } else {
            completeButton.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);
            revisePasswordLayout.setVisibility(View.GONE);
            birthdayLine.setVisibility(View.GONE);
        }
    }

    /**
     * 保存个人信息的某个字段
     *
     * @param key   字段名
     * @param value 字段值
     */
    private void savePersonalField(String key, String value) {
        // Only the gender dialog calls this, with key "Sex". The success handler writes the
        // server's message into the sex field whatever the key.
        String savePersonaddressUrl = ApiUrls.buildUrl("phone/phoneSavePersonalSignature", null);
        Map<String, String> paramsSec = new HashMap<>();
        paramsSec.put("userId", UserInfoBean.getInstance(this).getUserId());
        paramsSec.put(key, value);
        HttpUtil.postRequest(savePersonaddressUrl, paramsSec, new HttpUtil.DialogRequestCallback<BasicInfoBean>(currentActivity, BasicInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                BasicInfoBean info = getData();
                // The server answers the saved gender as the word the profile shows.
                if (info != null && info.isSign()) {
                    userInfo.setSex(info.getMsg());
                    SharedPrefs.getInstance().setUserInfo(userInfo);
                    genderText.setText(info.getMsg());
                }
            }
        });
    }

    /**
     * 保存图片上传之后所得的数据
     *
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    private void saveHeaderInfo(final String filePath, final String fileName) {
        // Sends token, userId and the uploaded file's path and name. On isSign the new header is
        // filePath and fileName joined as they are; for example, "/up/" and "a.jpeg" give
        // "/up/a.jpeg", so filePath must end with its separator.
        String savePersonaddressUrl = ApiUrls.buildUrl("phone/modPersonHeader", null);
        Map<String, String> paramsSec = new HashMap<>();
        paramsSec.put("token", UserInfoBean.getInstance(this).getToken());
        paramsSec.put("userId", userInfo.getUserId());
        paramsSec.put("filePath", filePath);
        paramsSec.put("fileName", fileName);

        HttpUtil.postRequest(savePersonaddressUrl, paramsSec, new HttpUtil.DialogRequestCallback<BasicInfoBean>(currentActivity, BasicInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                BasicInfoBean info = getData();
                if (info == null) {
                    return;
                }
                if (info.isSign()) {
                    String avatarUrl = filePath + fileName;
                    userInfo.header = avatarUrl;

                    SharedPrefs.getInstance().setUserInfo(userInfo);
                    CommonUtils.saveUserInfo(userInfo);

                    showToast("上传头像成功");
                    // 重新加载用户信息
                    loadUserInfo();
                    // 更新缓存中的头像链接地址
                    updateCachedHeader(userInfo, avatarUrl);
                } else {
                    // A failed save shows the server's message and leaves the stored header as it
                    // was.
                    showToast(info.getMsg());
                }
            }
        });
    }

    /**
     * 更新缓存中的头像链接地址
     *
     * @param userInfo  用户信息
     * @param avatarUrl 头像链接地址
     */
    private void updateCachedHeader(UserInfoBean userInfo, String avatarUrl) {
        // Does nothing without a user id or URL. Otherwise it first posts UpdateImageBean on
        // EventBus, then updates the stored "account" list. The first entry with the same user id
        // gets the new touxiang and header, and the loop stops there. The list is written back
        // only if an entry matched; for example, with three saved accounts where the second
        // matches, only the second changes and the list is saved once.
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.getUserId())
                || TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        // 发布头像更新事件
        EventBus.getDefault().post(new UpdateImageBean(avatarUrl));

        List<UserInfoBean> userInfoList = (List<UserInfoBean>) SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        if (userInfoList == null || userInfoList.size() <= 0) {
            return;
        }
        boolean dataChange = false;
        for (UserInfoBean userInfoCacheData : userInfoList) {
            if (userInfoCacheData == null
                    || !userInfoCacheData.getUserId().equals(userInfo.getUserId())) {
                continue;
            }
            userInfoCacheData.setTouxiang(avatarUrl);
            // Both callers set userInfo.header to avatarUrl before calling, so both cached fields
            // get the same value.
            userInfoCacheData.header = userInfo.header;
            dataChange = true;
            break; // 跳出循环
        }
        if (dataChange) {
            SharedPrefs.getInstance().putList("account", userInfoList);
        }
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }


    /**
     * Builds the presenter once. Each progress tick calls showLoadingDialog, and both success and
     * failure dismiss it. A reply with no result dismisses the dialog and changes nothing.
     * Otherwise the result becomes the new header and is saved, then the screen is reloaded and
     * the account cache updated.
     */
    public FileDownloadPresenter getImageUploader() {
        if (imageUploader == null) {
            imageUploader = new FileDownloadPresenter(this);
            imageUploader.onDataLoaded(new DownloadCallback() {
                @Override
                public void onSuccess2(String jsonData, int workId, int which) {
                    CommonStringRespones respones = JsonUtils.fromJson(jsonData, CommonStringRespones.class);
                    if (respones == null || TextUtils.isEmpty(respones.result)) {
                        dismissLoadingDialog2();
                        return;
                    }
                    String avatarUrl = respones.result;
                    userInfo.header = avatarUrl;
                    SharedPrefs.getInstance().setUserInfo(userInfo);
                    CommonUtils.saveUserInfo(userInfo);

                    showToast("上传头像成功");
                    // 重新加载用户信息
                    loadUserInfo();
                    // 更新缓存中的头像链接地址
                    updateCachedHeader(userInfo, avatarUrl);

                    dismissLoadingDialog2();
                }

                @Override
                public void onFailure(Exception ex, String jsonData, int workId, int which) {
                    dismissLoadingDialog2();
                }

                @Override
                public void onProgress(long count, long current, boolean isUploading, int workId, int which) {
                    showLoadingDialog();
                }
            });
        }

        return imageUploader;
    }

    @Override
    public void onSuccess(String jsonData, int what) {
        // BaseViewModel reply. A result of "1" hands the uploaded file's path and name to
        // saveHeaderInfo, which records the header on the server; any other result is ignored.
        UpdateImageBean bean = JsonUtils.fromJson(jsonData, UpdateImageBean.class);
        if ("1".equals(bean.getResult())) {

            saveHeaderInfo(bean.getFilePath(), bean.getFileName());
        }
    }

    /**
     * Progress and failure on the BaseViewModel side are ignored; the loading dialog is driven by
     * the DownloadCallback in getImageUploader.
     */
    @Override
    public void onLoading(long count, long current, boolean isUploading, int what) {

    }

    @Override
    public void onFailure(Exception ex, String jsonData, int what) {

    }
}
