/*
 * Shows a personal QR card with the nickname from the Intent, the administrative unit name, and
 * the avatar of the user stored in SharedPrefs. A QR image is generated locally from that user's
 * id. The layout is set through xUtils' @ContentView, and ViewUtils.inject fills the annotated
 * fields, so it must run before any listener or data code touches the views. As a LoadCallback,
 * onSuccess can also receive an InputStream and decode it into the QR image view, replacing the
 * generated code.
 */
package com.ixsara.educationfuture.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.QrCodeUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.io.InputStream;

import jiguang.chat.presenter.LoadCallback;

@ContentView(R.layout.activity_qrcodecard)
public class QRCodeCardActivity extends BaseActivity implements View.OnClickListener, LoadCallback {

    @ViewInject(R.id.qrcodecard_back)
    private ImageView backButton;

    @ViewInject(R.id.user_head_image)
    private ImageView headImage;

    @ViewInject(R.id.user_nickname)
    private TextView nicknameView;

    @ViewInject(R.id.user_addr)
    private TextView addrView;

    @ViewInject(R.id.qrcode_Image)
    private ImageView qrCodeImage;
    private String headUrl;
    private String name;
    private String userId;
    private String logTag;
    private UserInfoBean userInfo;
    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;

    @Override
    public void onSuccess(Object data) {
        // The callback data must be an InputStream; any other type fails the cast.
        InputStream bis = (InputStream) data;
        showQrImage(bis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first, because every view field is null until it runs.
        ViewUtils.inject(this);
        bindListeners();
        loadUserData();
        // Both the header back button and qrcodecard_back close the screen, one through finish()
        // and the other through ActivityCollector.
        headerView.setText(R.id.header_title,R.string.personal_qrcode).setOnClickListener(R.id.header_left_btn,v->{
            finish();
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    private void loadUserData() {
        logTag = getClass().getSimpleName();
        headUrl = getIntent().getStringExtra("QRCode_head");
        name = getIntent().getStringExtra("QRCode_name");
        userId = getIntent().getStringExtra("QRCode_id");
        nicknameView.setText(name);
        // The unit name comes from the UserInfoBean singleton, while the avatar and QR code use
        // the SharedPrefs copy loaded next.
        addrView.setText(UserInfoBean.getInstance(this).getAdminUnitName());
        // Must return a user, because the avatar load below and showQrCode both read from it.
        userInfo = SharedPrefs.getInstance().getUserInfo();
        // The stored header path is converted to a full URL before Glide loads it into the head
        // image.
        Glide.with(this)
                .load(StringUtils.toFullUrl(userInfo.header))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                .into(headImage);
        showQrCode();
    }

    private void showQrCode() {
        // Encodes the stored user id into a 720x720 pixel bitmap.
        Bitmap bitmap = QrCodeUtils.createQrCode(userInfo.getUserId(), 720, 720);
        qrCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcodecard_back:
                ActivityCollector.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    public void showQrImage(InputStream is) {
        // decodeStream returns null for data it cannot decode, and setting a null bitmap leaves
        // the view without an image.
        Bitmap bmp = BitmapFactory.decodeStream(is);
        qrCodeImage.setImageBitmap(bmp);
    }

    @Override
    public void onFailed(boolean isError, String error) {

    }

    @Override
    public void onStartLoad() {

    }

}
