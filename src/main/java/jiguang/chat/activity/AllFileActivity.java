/*
 * File picker page: one FileTypeFragment per entry of the file_type string array, shown in a
 * ViewPager whose TabLayout tabs take their titles from the same array.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.FileTypeFragment;
import jiguang.chat.adapter.CommonFragmentAdapter;

/**
 * 所有文件列表页
 */

public class AllFileActivity extends BaseFragmentActivity {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Filled once in setupViews, in the same order as the title array.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.has_selected_file)
    TextView hasSelectedFile;
    @BindView(R.id.send_file)
    TextView sendFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void preInit() {
        setContentEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_all_file;
    }

    private void setupViews() {
        headerView
                .setText(R.id.header_title, "文件选择")
                .setOnClickListener(R.id.header_left_btn, view -> finish());

        // Titles and fragments line up by index: the i-th fragment is built from the i-th title,
        // and both go to CommonFragmentAdapter together.
        String[] titles = getResources().getStringArray(R.array.file_type);
        for (int i = 0; i < titles.length; i++) {
            FileTypeFragment fileTypeFragment = FileTypeFragment.newInstance(titles[i]);
            fragments.add(fileTypeFragment);

        }
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(commonFragmentAdapter);
        // setupWithViewPager builds its tabs from the pager's adapter, so the adapter has to be
        // set before this call.
        tabLayout.setupWithViewPager(viewpager);
    }

    @OnClick(R.id.send_file)
    public void onViewClicked() {
    }
}
