/*
 * Builds a QQ tab and a WeChat tab of FileFragment pages for a chat and turns the files in
 * selectedFiles into file messages for that chat's conversation. loadFiles resolves the
 * conversation from the intent extras and sets up the two pages. getSelectedFiles hands out the
 * live selectedFiles map. onViewClicked creates one message per usable file, records its id in
 * msgIDs and counts every handled file, failures included, in sentCount. When that count reaches
 * the selection size, ResultHandler returns the ids with result code 27 and closes the screen.
 */
package jiguang.chat.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;
import com.vondear.rxtool.l;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.FileFragment;
import jiguang.chat.adapter.VpFilesAdapter;

public class ShowQQAndWeChatFileActivity extends com.galtalin.baselib.BaseFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ProgressDialog progressDialog;
    /**
     * Ids of the messages created by the latest send, in creation order; sized to the selection
     * when the send button is pressed and returned under the extra "msgIDs".
     */
    private int[] msgIDs;
    /**
     * getSelectedFiles returns this same map rather than a copy, so whatever is put into it
     * through that getter is what onViewClicked sends.
     */
    private Map<String, File> selectedFiles = new HashMap<>();
    /**
     * Number of files handled in the current send, failures included; on success it also serves as
     * the index of the next free msgIDs slot.
     */
    private AtomicInteger sentCount = new AtomicInteger(0);
    private Conversation conversation;

    /**
     * The what code ResultHandler treats as "all files handled"; messages with any other code are
     * ignored.
     */
    private final int sendDoneWhat = 0x4001;
    /**
     * Created along with the activity on the main thread, so its messages are handled there, after
     * the click handler that posted them has returned.
     */
    private ResultHandler handler = new ResultHandler();

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qq_wechat_file);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_files);
        headerView = findViewById(R.id.header_view);
        headerView.setOnClickListener(R.id.header_left_btn, view -> finish()).setText(R.id.header_title, "文件");
        l.a(this).a(Manifest.permission.READ_EXTERNAL_STORAGE)
                .a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a();
        // Loading starts here only when both boolean checks return true; otherwise
        // onRequestPermissionsResult can start it later.
        boolean readPermission =
                g.a(ShowQQAndWeChatFileActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writePermission =
                g.a(ShowQQAndWeChatFileActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission && writePermission) {
            loadFiles();
        }
    }

    private void loadFiles() {
        String targetId = getIntent().getStringExtra("targetId");
        String targetAppKey = getIntent().getStringExtra("targetAppKey");
        long groupId = getIntent().getLongExtra("groupId", 0);
        // A nonzero groupId extra selects the group conversation. 0, which is also the default
        // when the extra is absent, falls back to a single chat keyed by targetId and
        // targetAppKey.
        if (groupId != 0) {
            conversation = JMessageClient.getGroupConversation(groupId);
        } else {
            conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
        }

        List<FileFragment> list = new ArrayList<>();
        // Exactly two pages are built: index 0 gets "QQ" and index 1 gets "微信" under the key
        // fragment_bundle_one.
        for (int i = 0; i < 2; i++) {
            FileFragment fragment = new FileFragment();
            Bundle arguments = new Bundle();
            arguments.putString("fragment_bundle_one", i == 0 ? "QQ" : "微信");
            fragment.setArguments(arguments);
            list.add(fragment);
        }

        VpFilesAdapter adapter = new VpFilesAdapter(getSupportFragmentManager(), list, this);
        // With only two pages, a limit of 1 keeps the hidden page alive while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public Map<String, File> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; if it is granted, the pages are built.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        }
    }

    @Override
    protected void initData() {
        setFinishOnResume(true);
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // An empty selection does nothing: no dialog is shown and no result is set.
        if (selectedFiles.size() == 0) {
            return;
        }
        // The user can't dismiss this dialog. It goes away on a failure below or when
        // ResultHandler finishes the screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending_hint));
        progressDialog.show();

        msgIDs = new int[selectedFiles.size()];
        sentCount.set(0);

        // Copies the map's files in HashMap iteration order, so the order of msgIDs follows that
        // order and not the order in which files were picked.
        List<File> fileList = new ArrayList<>();
        for (Map.Entry<String, File> entry : selectedFiles.entrySet()) {
            fileList.add(selectedFiles.get(entry.getKey()));
        }
        for (File file : fileList) {
            String path = file.getAbsolutePath();
            // Takes the name after the last '/', so "/sdcard/a.pdf" gives "a.pdf". A path whose
            // last '/' is at index 0, or that has no '/', is skipped without touching sentCount.
            int underlinePos = path.lastIndexOf('/');
            if (underlinePos > 0) {
                String fileFullName = path.substring(underlinePos + 1);
                try {
                    // This is the text after the last '.' of the file name, so "/sdcard/a.pdf" gives "pdf". With no
                    // dot, lastIndexOf is -1 and the whole file name is used.
                    String fileType = fileFullName.substring(fileFullName.lastIndexOf(".") + 1);
                    FileContent fileContent = new FileContent(file, fileFullName);
                    fileContent.setStringExtra("fileType", fileType);//文件拓展名
                    fileContent.setNumberExtra("fileSize", file.length());//文件大小
                    // Only builds the message in the conversation; its id is what goes back to the
                    // caller.
                    Message msg = conversation.createSendMessage(fileContent);
                    // Stores the id at the slot equal to the current count, then advances the
                    // count. The file that brings the count up to the selection size posts the
                    // done message. Example: with 3 files the ids land in slots 0, 1 and 2, and
                    // the third file posts sendDoneWhat.
                    if (sentCount.get() < selectedFiles.size()) {
                        msgIDs[sentCount.get()] = msg.getId();
                        sentCount.incrementAndGet();
                        if (sentCount.get() >= selectedFiles.size()) {
                            handler.sendEmptyMessage(sendDoneWhat);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Hides the dialog and shows a toast, but the loop carries on with the
                    // remaining files.
                    progressDialog.dismiss();
                    ToastUtils.createToast(this, getString(R.string.jmui_file_not_found_toast)).show();
                    // A missing file still advances sentCount but leaves its msgIDs slot at 0, as
                    // does a size-limit failure below.
                    sentCount.incrementAndGet();
                    if (sentCount.get() >= selectedFiles.size()) {
                        handler.sendEmptyMessage(sendDoneWhat);
                    }
                    e.printStackTrace();
                } catch (JMFileSizeExceedException e) {
                    progressDialog.dismiss();
                    ToastUtils.createToast(this, getString(R.string.file_size_over_limit_hint)).show();
                    sentCount.incrementAndGet();
                    if (sentCount.get() >= selectedFiles.size()) {
                        handler.sendEmptyMessage(sendDoneWhat);
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case sendDoneWhat:
                    Intent intent = new Intent();
                    intent.putExtra("msgIDs", msgIDs);
                    // Returns result code 27 with the int array under "msgIDs", dismisses the
                    // dialog if one was created, then closes the screen.
                    setResult(27, intent);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
