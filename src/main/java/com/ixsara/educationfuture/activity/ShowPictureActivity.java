/*
 * Full-screen, swipeable image viewer. start() puts the URL list and a zero-based start index into
 * the intent. onCreate builds one ShowPictureFragment per URL, gives them to the ViewPager through
 * MyPagerAdapter, opens the start page and keeps a "current/total" label in step with page
 * changes. finish plays an exit animation.
 */
package com.ixsara.educationfuture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.MyPagerAdapter;
import com.ixsara.educationfuture.fragment.ShowPictureFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_show_picture)
public class ShowPictureActivity extends BaseActivity {


    @ViewInject(R.id.show_pic_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.show_picture_txtview)
    private TextView pageIndicator;

    private List<Fragment> fragments;

    /**
     * position is an index into urls. For example, three URLs with position 1 open the second
     * image and show "2/3".
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowPictureActivity.class);
        intent.putExtra("picture_url", urls);
        intent.putExtra("picture_position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager and label fields are null until this injection runs.
        ViewUtils.inject(currentActivity);
        fragments = new ArrayList<>();
        // A launch without this extra leaves st null, and st.size() then throws, so callers go
        // through start().
        ArrayList<String> st = getIntent().getStringArrayListExtra("picture_url");
        int position = getIntent().getIntExtra("picture_position", 0);
        for (int i = 0; i < st.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("pic_url", st.get(i));
            // Every fragment gets the same start index, not its own index in the list.
            bundle.putInt("pic_position", position);
            ShowPictureFragment fragment = new ShowPictureFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The label is one-based: position 0 of 5 URLs shows "1/5".
        pageIndicator.setText((position + 1) + "/" + st.size());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // Called after setAdapter so the pager already has pages to move to.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is the zero-based page index, hence the +1.
                pageIndicator.setText((i + 1) + "/" + st.size());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). An enter animation of 0 means none for the screen below,
        // while head_out animates this one leaving.
        overridePendingTransition(0, R.anim.head_out);
    }
}
