/*
 * Lets the user rename a chat group. initData looks up the group conversation by the id from the
 * Intent. The header's save button sends the trimmed name and that id through GroupUpdateLoader,
 * and on success onResult posts a sticky GroupNameChanged event and closes the page. A text
 * watcher cuts typed or pasted input so that the name stays under a UTF-8 byte limit.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.entity.GroupNameChanged;
import jiguang.chat.presenter.GroupUpdateLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 群名称的修改页面
 */
public class EditGroupNameActivity extends BaseFragmentActivity implements
        GroupUpdateLoader.UpdateCallback {
    /**
     * This is a byte limit, not a character limit: a name must encode to fewer than 64 UTF-8
     * bytes, so 63 bytes is the most allowed.
     */
    private int nameLimit = 64;
    private long groupId;
    private GroupInfo groupInfo;
    @BindView(R2.id.header_view)
    HeaderView headerView;
    @BindView(R2.id.et_group_name)
    EditText etGroupName;
    private GroupUpdateLoader presenter4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListeners();
    }

    private void initListeners() {
        headerView.setOnClickListener(R.id.header_left_btn, v -> finish())
                .setText(R.id.header_right_txt_btn, "保存")
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setText(R.id.header_title, "编辑群名称")
                .setOnClickListener(R.id.header_right_txt_btn,v->{
                    // The empty check uses the trimmed text, the same as the saved name.
                    if(TextUtils.isEmpty(etGroupName.getText().toString().trim())){
                        ToastUtils.createToast(EditGroupNameActivity.this, "请输入新的群名称").show();
                        return;
                    }
                    // The loader is built on the first save and reused after that; the id and name
                    // are set again before every start.
                    if(presenter4 == null){
                        presenter4 = new GroupUpdateLoader(EditGroupNameActivity.this);
                        presenter4.setCallback(this);
                    }
                    presenter4.setJgGroupId(groupId+"");
                    presenter4.setGroupName(etGroupName.getText().toString().trim());
                    presenter4.onStart2();
                });
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String inputText = s.toString();
                    // Only insertions are checked; deletions give count 0 and pass through
                    // unchanged.
                    if (count > 0) {
                        try {
                            if (nameLimit > 0) {
                                int selectEnd = count;
                                String limitText;
                                // drop inserted characters from the end until the UTF-8 length fits
                                while (true) {
                                    // Keeps the first selectEnd inserted characters and everything
                                    // after the insertion. Example: with 60 bytes already in the
                                    // box, a paste of "群名" (3 bytes each) makes 66. With selectEnd
                                    // 2 the check fails, one toast shows and selectEnd drops to 1;
                                    // 63 bytes then fit, so only "群" stays.
                                    limitText = s.toString().substring(0, start + selectEnd)
                                            + s.toString().substring(start + count);
                                    if (limitText.getBytes("utf-8").length < nameLimit) {
                                        break;
                                    }
                                    ToastUtils.createToast(EditGroupNameActivity.this,
                                            "输入的字符已经超过限制！").show();
                                    if (selectEnd-- <= 0) {
                                        break;
                                    }
                                    // If the new cut point falls right after a high surrogate, one
                                    // more char is dropped so that a surrogate pair isn't split.
                                    if (selectEnd > 0 && Character.isHighSurrogate(s.charAt(start + selectEnd - 1))) {
                                        selectEnd--;
                                    }
                                }
                                if (!limitText.equals(s.toString())) {
                                    // setText fires this watcher again, but the shortened text
                                    // then passes on the first check.
                                    etGroupName.setText(limitText);
                                    etGroupName.setSelection(start + selectEnd);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // A missing "arg1" gives -1, which is still passed to the conversation lookup.
        groupId = this.getIntent().getLongExtra("arg1",-1);
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        groupInfo = (GroupInfo) conversation.getTargetInfo();
    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_group_name;
    }

    @Override
    public void onResult(BaseResponse response) {
        if(response == null){
            ToastUtils.showInfo("修改群名称失败");
            return;
        }
        // A null response and a false sign both show the failure toast and leave the page open.
        if(!response.sign){
            ToastUtils.showInfo("修改群名称失败");
        }
        if(response.sign){
            // Because the post is sticky, a subscriber that registers later still receives the new
            // name.
            EventBus.getDefault().postSticky(new GroupNameChanged(etGroupName.getText().toString().trim()));
            ToastUtils.showError("修改群名称成功");
            finish();
        }
    }
}
