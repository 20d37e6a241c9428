package com.ixsara.educationfuture.activity;

import android.os.Bundle;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.TeacherImproveInfoFragment;

/**
 * Lets a teacher complete the school information (class manager, teaching course, department),
 * starting with TeacherImproveInfoFragment.
 */
public class CompleteInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_register);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new TeacherImproveInfoFragment())
                    .commit();
        }
    }
}
