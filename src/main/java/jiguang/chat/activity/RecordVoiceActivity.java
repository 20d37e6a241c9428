/*
 * Records a voice clip with RecordVoiceButton and returns it to the caller. When recording ends
 * with a file, its absolute path goes into a one-element list under "extra_result_selection_path"
 * and the duration goes under "arguments_one". The result is sent as RESULT_OK and the screen
 * closes. A null file leaves the screen open.
 */
package jiguang.chat.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.view.RecordVoiceButton;

/**
 * 录音相关
 */

public class RecordVoiceActivity extends BaseActivity {
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R2.id.btn_voice)
    RecordVoiceButton btnVoice;

    private String tag = getClass().getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_record_voice;
    }

    @Override
    protected void initView() {
        headerView.setText(R.id.header_title, "录音")
                .setOnClickListener(R.id.header_left_btn, v -> finish());

        btnVoice.setOnRecordFinishedListenter((file, durationOfDIgit) -> {
            if (file != null) {
                List<String> voiceList = new ArrayList<String>();
                voiceList.add(file.getAbsolutePath());
                // Reuses the launching intent as the result, so its original extras are returned
                // too.
                Intent intent = getIntent();
                // The cast makes the list go in as a Serializable extra.
                intent.putExtra("extra_result_selection_path", (ArrayList<String>) voiceList);
                intent.putExtra("arguments_one", durationOfDIgit);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
