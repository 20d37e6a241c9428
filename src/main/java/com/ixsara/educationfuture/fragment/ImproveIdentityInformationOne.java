/*
 * Registration-code step for identity types 1 and 3, with two ways to send the code. The next
 * button and the keyboard's next action call verify(true), while progress callbacks from the host
 * BaseActivity resubmit with false. SchoolCodeChecker answers through onResult, which reads that
 * flag back through getEnabled. With false, the answer only fills in a name hint; with true and a
 * signed answer, it leads to the next screen. init must run first, since it sets the type, the
 * presenter and the activity registration.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.BaseActivity;
import com.ixsara.educationfuture.bean.SchoolInfoResponse;
import com.ixsara.educationfuture.presenter.SchoolCodeChecker;

/**
 * Takes a registration code for identity type 1 or 3 and checks it through SchoolCodeChecker. On
 * success it opens RecordIdentityInfoFragment.
 */
public class ImproveIdentityInformationOne extends FragmentBase implements BaseActivity.ProgressListener, SchoolCodeChecker.SchoolCodeCallback {
    @BindView(R.id.tv_unlock_key)
    EditText tvUnlockKey;

    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_service_tip)
    TextView tvServiceTip;
    @BindView(R.id.error_tip)
    TextView errorTip;

    private String tag6 = getClass().getSimpleName();
    /**
     * Read from arguments_one; 1 selects one hint, tip and id field, and any other value selects
     * the alternatives.
     */
    private int identityType;
    private String source;
    private SchoolCodeChecker presenter;

    @Override
    protected void init() {
        identityType = getArguments().getInt("arguments_one");
        source = getArguments().getString("arguments_two");
        tvUnlockKey.setHint(getString(identityType == 1 ? R.string.unlock_key : R.string.unlock_key1));
        tvServiceTip.setText(getString(identityType == 1 ? R.string.tips3 : R.string.tips2));
        tvPage.setText("2");

        // The host activity must be a BaseActivity, since init casts it to register this fragment
        // for onProgress.
        presenter = new SchoolCodeChecker(getActivity());
        presenter.setType(identityType);
        presenter.setCallback(this);
        ((BaseActivity) getActivity()).onLoaded(this);

        tvUnlockKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action consumes all editor actions, so only NEXT has
                // any effect.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    verify(true);
                }
                return true;
            }
        });
    }

    /**
     * The value given to setEnabled is the one onResult later reads through getEnabled.
     */
    private void verify(boolean delayed) {
        presenter.setSchoolCode(tvUnlockKey.getText().toString().trim());
        presenter.setEnabled(delayed);
        presenter.submit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_improve_identity_info_one;
    }

    @OnClick(R.id.fl_back)
    public void onFlBackClicked() {
        // Pops this step, returning to the previous screen on the back stack.
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        verify(true);
    }

    @Override
    public void onResult(SchoolInfoResponse schoolInfoResponse) {
        // With the flag false a null answer is ignored; with it true a null answer shows a failure
        // text and an unsigned answer shows a wrong-code text.
        if (schoolInfoResponse == null && !presenter.getEnabled()) {
            return;
        }
        if (schoolInfoResponse == null && presenter.getEnabled()) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText("验证失败");
            return;
        } else if (!schoolInfoResponse.sign && presenter.getEnabled()) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText("对不起，您输入的注册码有误！");
            return;
        } else if (!presenter.getEnabled()) {
            if (!TextUtils.isEmpty(schoolInfoResponse.schoolName)) {
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(schoolInfoResponse.schoolName);
            }
            if (!TextUtils.isEmpty(schoolInfoResponse.unitName)) {
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(schoolInfoResponse.unitName);
            }
        } else {
            // Only a signed answer with the flag true reaches this branch.
            errorTip.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            RecordIdentityInfoFragment fragment = new RecordIdentityInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arguments_one", source);
            bundle.putBoolean("arguments_two", false);
            bundle.putInt("arguments_three", identityType);
            // Type 1 passes schoolId as arguments_four and any other type passes unitId, while
            // arguments_five is always schoolName.
            if (identityType == 1) {
                bundle.putString("arguments_four", schoolInfoResponse.schoolId);
            } else {
                bundle.putString("arguments_four", schoolInfoResponse.unitId);
            }
            bundle.putString("arguments_five", schoolInfoResponse.schoolName);
            bundle.putString("arguments_six", schoolInfoResponse.regionCode);

            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    @Override
    public void onProgress(int progress) {
        // Each progress callback resubmits the current text with the flag false, so its answers
        // can change the hint text but never navigate.
        presenter.setSchoolCode(tvUnlockKey.getText().toString().trim());
        presenter.setEnabled(false);
        presenter.submit();
    }
}
