/*
 * Collects a sign-in: it shows a ticking time, the address and organization passed in the intent,
 * a remark limited by UTF-8 byte size, and a grid of photos, then submits them through
 * PunchPresenter. Photos come from a camera activity opened after a runtime permission check, and
 * each is uploaded at once by its own FileDownloadPresenter queued on an UploadManager. Every
 * upload gets an integer tag linking the PhotoBean, its presenter and the returned file id; the
 * upload callbacks use that tag to update the photo's progress and error flags. Submission sends
 * the ids of finished uploads as one comma-separated string. On success an event is posted on
 * EventBus and the screen closes after a short delay, returning the shown time.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.SelectedPhotoGridAdapter;
import com.ixsara.educationfuture.bean.StubBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.location.TimeTicker;
import com.ixsara.educationfuture.presenter.PunchPresenter;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.PhotoSaver;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.zhihu.matisse.ui.CustomCameraActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FileUploadSuccessBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.UploadManager;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 签到  提交相关信息页面
 */
public class SubmitSignInInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SelectedPhotoGridAdapter.OnPhotoRemoveListener, TimeTicker.TimeListener, SelectedPhotoeAdapter.OnErrorResendClicked,
        DownloadCallback,LoadCallback<CommonBooleanRespones> {
    private Unbinder unbinder;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.sign_in_time)
    TextView signInTime;
    @BindView(R.id.sign_in_adress)
    TextView signInAdress;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.gridview)
    MyGridView gridview;
    @BindView(R.id.tv_orgnaization)
    TextView tvOrgnaization;
    /**
     * Ticks through onTimeChanged, which writes the time into signInTime; it is started once in
     * initViews and stopped in onDestroy.
     */
    private TimeTicker signInHandler;
    /**
     * Server file ids of finished uploads, in completion order; this is the list joined and sent
     * on submit.
     */
    private List<String> uploadedIds = new ArrayList<>();
    /**
     * Starts with a single placeholder entry for the add-photo tile.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    private SelectedPhotoGridAdapter photoAdapter;
    private String className = this.getClass().getSimpleName();
    /**
     * A remark whose UTF-8 encoding reaches this many bytes is trimmed, so at most 599 bytes are
     * kept.
     */
    private int maxRemarkBytes = 600;

    private PermissionChecker permissionChecker;
    private UploadManager uploadQueue;
    /**
     * These three maps are keyed by upload tag: the presenter to re-run on resend, the grid item
     * the callbacks update, and the server id to drop if the photo is removed.
     */
    private Map<Integer,FileDownloadPresenter> uploadTasks = new HashMap<>();
    private Map<Integer,PhotoBean> uploadPhotos = new HashMap<>();
    private Map<Integer,String> uploadIdsByTag = new HashMap<>();
    /**
     * Incremented once per photo and never reused, so tags are unique for the activity's lifetime
     * and never -1, the value tagOf returns when nothing matches.
     */
    private int nextUploadTag = 0;
    private PunchPresenter submitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_submit_sign_info);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "签到")
                .setVisible(R.id.close,View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.close, v -> finish());
        if (null == signInHandler){
            signInHandler = new TimeTicker();
            signInHandler.setListener(this);
            // The first message starts the ticker.
            signInHandler.sendEmptyMessage(1);
        }

        uploadQueue = new UploadManager();

        PhotoBean bean = new PhotoBean();
        // This path marks the add-photo tile; onItemClick checks for it, and new photos are
        // inserted in front of it.
        bean.setPath("pick_photo");
        photos.add(bean);
        photoAdapter = new SelectedPhotoGridAdapter(this, photos);
        photoAdapter.setErrorResendListener(this);
        photoAdapter.setRemoveListener(this);
        gridview.setAdapter(photoAdapter);
        gridview.setOnItemClickListener(this);

        Intent intent = getIntent();
        String signAdress = intent.getStringExtra("argument_one");
        String orgnization = intent.getStringExtra("argument_two");
        tvOrgnaization.setText(orgnization);
        signInAdress.setText(signAdress);
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) return;
                String tmpText = s.toString();
                // Only insertions are checked; a pure deletion has count 0 and passes untouched.
                if (count > 0) {
                    try {
                        if (maxRemarkBytes > 0) {
                            int selection = count;
                            // Keeps only the first selection characters of what was just inserted,
                            // dropping one more each round until the whole text is below the
                            // limit. Example: a 597-byte text gets two 3-byte CJK characters
                            // inserted. With both it is 603 bytes, so a toast shows and selection
                            // becomes 1. With one it is 600, still at the limit, so another toast
                            // shows and selection becomes 0. With none it is 597 and the loop
                            // stops.
                            while (true) {
                                tmpText = s.toString().substring(0, start + selection) + s.toString().substring(start + count);//使用插入字符格式化操作
                                int tempLength = tmpText.getBytes("utf-8").length;
                                if (tempLength >= maxRemarkBytes) {
                                    ToastUtils.createToast(SubmitSignInInfoActivity.this, "输入的字符已经超过限制！").show();
                                    if (selection-- <= 0) {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Replacing the text calls this watcher again; the new text is already
                            // under the limit, so that call leaves it unchanged.
                            if (!tmpText.equals(s.toString())) {
                                etRemark.setText(tmpText);
                                // Puts the cursor right after the kept part of the insertion.
                                etRemark.setSelection(start + selection);
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 权限校验
     */
    private void checkPermissionAndCapture() {
        if (null == permissionChecker) {
            permissionChecker = new PermissionChecker(this);
        }
        // Before Android 6.0, permissions are granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker.lacksPermissions(PermissionConstants.REQUIRED_PERMISSIONS)) {
                // Request code 10 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS, 10
                );

            } else {
                try {
                    openCamera();
                } catch (Exception ex) {

                }
            }

        } else {
            openCamera();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //根据授权结果进行操作
        if (requestCode == 10) {
            // The camera opens only when every requested permission was granted; a denial leaves
            // the screen as it is.
            if (PermissionUtils.isAllGranted(grantResults)) {
                try {
                    openCamera();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent takePhotoIntent = new Intent(SubmitSignInInfoActivity.this, CustomCameraActivity.class);
        // The camera's result is handled in onActivityResult, which tells photo from video by
        // result code rather than by this request code.
        startActivityForResult(takePhotoIntent, 99);
    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        String address = signInAdress.getText().toString().trim();
        // The address is the only required field; the remark and photos may be empty.
        if (TextUtils.isEmpty(address)){
            ToastUtils.createToast(this,"签到地点信息不完整").show();
            return;
        }
        // Created once and reused for later submissions, with this activity receiving onSuccess
        // and onFailed.
        if (null == submitPresenter){
            submitPresenter = new PunchPresenter(this);
            submitPresenter.setCallback(this);
        }
        String fileIds = "";
        // Joins the ids with commas and no trailing comma: [a, b, c] gives "a,b,c" and an empty
        // list gives "". Photos still uploading or failed have no id yet and are left out.
        for (int i = 0; i < uploadedIds.size(); i++) {
            if (i == uploadedIds.size() - 1){
                fileIds = fileIds + uploadedIds.get(i);
            }else{
                fileIds = fileIds + uploadedIds.get(i) + ",";
            }
        }
        submitPresenter.setFiles(fileIds);
        submitPresenter.setAddress(address);
        submitPresenter.setContent(etRemark.getText().toString());
        submitPresenter.setPunchTime(com.vondear.rxtool.o.a("yyyy-MM-dd HH:mm"));
        submitPresenter.onStart2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Stopping the ticker ends onTimeChanged calls, which would otherwise write to the view
        // field that unbind has just cleared.
        if (null != signInHandler){
            signInHandler.stop();
        }
        if (null != uploadQueue){
            uploadQueue.release();
        }
    }

    @Override
    public void onTimeChanged(String date,String time) {
        signInTime.setText(time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever its code.
        if (data==null){
            return;
        }
        String path = "";
        if (resultCode == RESULT_OK) {
            path = PhotoSaver.getPathFromUri(this, com.vondear.rxtool.m.a);
        } else if (resultCode == 99) {
            path = data.getStringExtra("take_photo");
            Log.e(className, "onActivityResult: take_photo");
        }else if (resultCode == 88) {
            String videoPath = data.getStringExtra("video");
            Log.e(className, "onActivityResult: " + videoPath);
        }
        if (TextUtils.isEmpty(path)){
            return;
        }

        // Inserts before the last item, the add-photo tile. A list [p1, tile] of size 2 gives
        // index 1 and becomes [p1, new, tile]; an empty list gives 0.
        int lastIdx = 0;
        if (photoAdapter.list.size() -1 < 0){
            lastIdx = 0;
        }else{
            lastIdx = photoAdapter.list.size() - 1;
        }
        PhotoBean bean = new PhotoBean();
        bean.setPath(path);
        photoAdapter.list.add(lastIdx,bean);
        photoAdapter.notifyDataSetChanged();
        Bitmap bitmap = null;
        try {
            // If decoding throws or returns null, the original file is uploaded; otherwise the
            // decoded bitmap is saved and that file is uploaded.
            bitmap = ImageUtils.decodeBitmap(path, 2560);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileDownloadPresenter presenter = new FileDownloadPresenter(this);

        if (null == bitmap){
            presenter.setFile(new File(path));
        }else{
            presenter.setFile(ImageUtils.saveBitmap(bitmap, path));
        }
        presenter.setUrl("group/uploadFile");
        // The upload starts as soon as the photo is added; the tag is read before the increment,
        // so the first photo gets 0.
        int tag = nextUploadTag++;
        uploadPhotos.put(tag, bean);
        // Stored by upload tag so the resend control for this photo can restart the same upload.
        uploadTasks.put(tag,presenter);

        // The tag handed back to the upload callbacks identifies this photo wherever it sits in
        // the grid.
        uploadQueue.submit(presenter, requestCode, this, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectedPhotoGridAdapter adapter = (SelectedPhotoGridAdapter) parent.getAdapter();
        List<PhotoBean> data = adapter.list;
        PhotoBean tmpBean = (PhotoBean) adapter.getItem(position);
        if ("pick_photo".equals(tmpBean.getPath())) {
            // The list size counts the tile, so with 9 photos it is 10 and a new capture is
            // refused, while with 8 photos one more is allowed.
            if (data.size() > 9) {
                ToastUtils.createToast(this, "上传图片不能超过9张").show();
                return;
            }
                checkPermissionAndCapture();
                return;
        }
        // Any other item opens the viewer with the whole list, tile included, and the tapped
        // position.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("path", (Serializable) data);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onErrorResendClicked(View view, int position) {
        //对已经上传失败的条目进行重新发送请求处理
         //重新上传文件
        PhotoBean bean = (PhotoBean) photoAdapter.getItem(position);
        // tagOf matches the bean by identity, and the same presenter is loaded again, so the retry
        // reports under the same tag. The flags are reset so the grid shows progress instead of
        // the error mark.
        FileDownloadPresenter presenter = uploadTasks.get(tagOf(bean));
        presenter.load();
        bean.isUploadError = false;
        bean.isShowProgress = true;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoRemove(View view, int position) {
        // Clears every per-tag entry, so later callbacks for this upload find no bean and are
        // ignored. If the upload had finished, its server id is also removed from the ids sent on
        // submit.
        int tag = tagOf(photoAdapter.list.get(position));
        uploadPhotos.remove(tag);
        uploadTasks.remove(tag);
        // This is null when the upload never succeeded; removing null from uploadedIds then
        // changes nothing.
        String removedId = uploadIdsByTag.remove(tag);
        if (!uploadedIds.isEmpty()){
            uploadedIds.remove(removedId);
        }
        if (!photoAdapter.list.isEmpty()){
            // Positions shift after this, which is why the callbacks locate photos by tag rather
            // than by index.
            photoAdapter.list.remove(position);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(CommonBooleanRespones bean) {
        ToastUtils.showError("签到成功");
        // Subscribers receive a StubBean as notice of the sign-in.
        EventBus.getDefault().post(new StubBean());
        // The delay keeps the success toast visible before finishHandler closes the screen.
        finishHandler.sendEmptyMessageDelayed(0,1500);

    }

    @Override
    public void onFailed(boolean noData, String msg) {
        // Only a noData failure shows its message; other failures show nothing.
        if (noData){
            ToastUtils.show(msg);
            return;
        }
    }

    private Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = getIntent();
            // Returns the displayed sign-in time to the caller in the launching intent under
            // "argument_one"; the null check covers signInTime having been cleared by unbind.
            intent.putExtra("argument_one",signInTime == null ? "" : signInTime.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    };
    @Override
    public void onSuccess2(String o, int tag,int placeholder) {
        // A tag with no bean belongs to a removed photo, so the result is dropped.
        PhotoBean bean = uploadPhotos.get(tag);
        if (null == bean){
            return;
        }
        // An empty response counts as a failed upload and brings up the resend control.
        if (TextUtils.isEmpty(o)){
            bean.isShowProgress = false;
            bean.isUploadError = true;
        }else{
            FileUploadSuccessBean fileUploadSuccessBean = JsonUtils.fromJson(o,FileUploadSuccessBean.class);
            if (fileUploadSuccessBean.isSuccess()){
                bean.isShowProgress = false;
                bean.isUploadError = false;
                try {
                    List<FileUploadSuccessBean.FileDetials> files = fileUploadSuccessBean.result;
                    //由于只有一个文件提交文件后返回的存储数据，并且只用取id，所以取第一个元素
                    if (null != files && !files.isEmpty()){
                        // Stored both by tag, so removing the photo can find the id, and in the
                        // list sent on submit.
                        uploadIdsByTag.put(tag, files.get(0).id);
                        uploadedIds.add(files.get(0).id);
                    }
                } catch (Exception e) {
                }
            }else{
                bean.isShowProgress = false;
                bean.isUploadError = true;
            }
        }
        // Refreshes after every outcome so the progress and error flags are redrawn.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception e, String msg,int tag,int placeholder) {
        Log.e(className, "onFailure: " + e.getMessage() + msg);
        PhotoBean bean = uploadPhotos.get(tag);
        if (null == bean){
            return;
        }
        bean.isShowProgress = false;
        bean.isUploadError = true;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(long total, long current, boolean showProgress,int tag,int placeholder) {
        // Looks up the photo's current index, since removals shift positions; this is -1 once the
        // photo has been removed.
        int position = photoAdapter.list.indexOf(uploadPhotos.get(tag));
        if (position < 0){
            return;
        }
        // The holder may be missing when that cell has no view yet.
        SelectedPhotoGridAdapter.ViewHolder holder = photoAdapter.getViewHolders().get(position);
        if (holder == null) return;
        holder.progressBar.setVisibility(showProgress ? View.VISIBLE :View.GONE);
        // A negative total hides the bar even when showProgress is true.
        if (total < 0){
            holder.progressBar.setVisibility(View.GONE);
        }
        // Progress is shown as a percentage: 512 of 2048 gives 25.
        holder.progressBar.setMax(100);
        //回调进度值
        holder.progressBar.setProgress((int) ((current/ (float)total) * 100));

    }

    @Override
    public void onStartLoad() {

    }

    /**
     * Compares by identity, not equals, and returns -1 when the bean has no tag, a value never
     * assigned to an upload.
     */
    private int tagOf(Object bean) {
        for (Map.Entry<Integer, PhotoBean> entry : uploadPhotos.entrySet()) {
            if (entry.getValue() == bean) {
                return entry.getKey();
            }
        }
        return -1;
    }
}
