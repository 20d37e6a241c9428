/*
 * Identity selection step. Three rows pick type 1, 2 or 3, marking the chosen row's image blue and
 * the other two gray. The next button opens the follow-up step for that type: types 1 and 3 share
 * ImproveIdentityInformationOne, which receives the type, and type 2 goes to
 * ImproveIdentityInformationTwo. Both receive the origin string read in init.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.ShowFragmentActivity;

public class ImproveIdentityInformation extends FragmentBase {
    //完善身份信息页
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    private String tag5 = getClass().getSimpleName();
    /**
     * Starts at 2, the value the ll_patriarch row sets, so pressing next without a choice opens
     * ImproveIdentityInformationTwo.
     */
    private int selectedIdentity = 2;


    @BindView(R.id.next_step)
    TextView tvNextStep;

    @BindView(R.id.ll_patriarch)
    LinearLayout llPatriarch;

    @BindView(R.id.ll_servant)
    LinearLayout llServant;

    private String fromPage;


    @Override
    protected void init() {
        super.init();
        // getArguments must be non-null; the value is only passed on as arguments_two.
        fromPage = getArguments().getString("arguments_one");
        setupTextView(tvNextStep, "下一步", false);
    }

    @OnClick(R.id.ll_patriarch)
    public void onLlPatriarchClicked() {
        selectIdentity(iv2, iv1, iv3);
        selectedIdentity = 2;
    }

    @OnClick(R.id.ll_servant)
    public void onLlServantClicked() {
        selectIdentity(iv3, iv1, iv2);
        selectedIdentity = 3;
    }

    @OnClick(R.id.ll_teacher)
    public void onLlTeacherClicked() {
        selectIdentity(iv1, iv2, iv3);
        selectedIdentity = 1;
    }

    /**
     * The first image gets the blue mark and the other two get gray, so exactly one row looks
     * selected after each click.
     */
    private void selectIdentity(ImageView check, ImageView other1, ImageView other2) {
        check.setBackgroundResource(R.drawable.check_mark_blue);
        other1.setBackgroundResource(R.drawable.check_mark_gray);
        other2.setBackgroundResource(R.drawable.check_mark_gray);
    }

    @OnClick(R.id.next_step)
    public void onViewClicked() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        FragmentBase fragment;
        Bundle bundle = new Bundle();
        // Example: after the ll_servant row, selectedIdentity is 3, so One opens with
        // arguments_one 3; the default branch returns without committing.
        switch (selectedIdentity) {
            case 1:
            case 3:
                fragment = new ImproveIdentityInformationOne();
                bundle.putInt("arguments_one", selectedIdentity);
                break;
            case 2:
                fragment = new ImproveIdentityInformationTwo();
                break;
            default:
                return;
        }
        bundle.putString("arguments_two", fromPage);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_improve_identity_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host activity is finished only when it is a ShowFragmentActivity.
        if (getActivity() instanceof ShowFragmentActivity) {
            getActivity().finish();
        }
    }


}
