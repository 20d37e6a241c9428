/*
 * Builds a tabbed pager of four FileListFragment pages, one for each of the first four entries of
 * R.array.file_type. Each page receives this fragment's own "fragment_bundle_one" source string.
 */
package jiguang.chat.activity.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.VpFileListdapter;

public class FileFragment extends FragmentBaseV4 {
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R2.id.vp_file_type)
    ViewPager mVpFileType;
    private VpFileListdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    protected void initData() {
        String source = getArguments().getString("fragment_bundle_one");
        ArrayList<FileListFragment> list = new ArrayList<>();
        // R.array.file_type must hold at least four entries. The source string is copied into each
        // page's arguments after newInstance, so each page uses it as the prefix of its selection
        // keys.
        for (int i = 0; i < 4; i++) {
            FileListFragment fragment = FileListFragment.newInstance(getResources().getStringArray(R.array.file_type)[i]);
            fragment.getArguments().putString("fragment_bundle_one", source);
            list.add(fragment);
        }
        // Tabs take their titles from the pager adapter once setupWithViewPager links the two.
        adapter = new VpFileListdapter(getChildFragmentManager(), list, getActivity());
        mVpFileType.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mVpFileType);
    }

    @Override
    protected void onVisible() {

    }
}
