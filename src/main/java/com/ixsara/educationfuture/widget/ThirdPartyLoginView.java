/*
 * Lays out a row of login choices from third_party_login and binds its click handler with
 * ButterKnife. Of the three ids bound to onViewClicked, only login_by_phone starts anything,
 * opening LoginByMobileNumActivity; the qq and wechat cases take no action. The binding made in
 * the constructor is released on detach and made again on the next attach.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.LoginByMobileNumActivity;

/**
 * 描述：第三方登录
 */
public class ThirdPartyLoginView extends LinearLayout {

    private String TAG = getClass().getSimpleName();
    private Unbinder bind;

    public ThirdPartyLoginView(Context context) {
        // The one- and two-argument constructors pass null attrs and style 0 down to the
        // three-argument one, so inflation and binding happen there.
        this(context, null);
    }

    public ThirdPartyLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPartyLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.third_party_login,this);
        bind = ButterKnife.bind(this);

    }


    @OnClick({R.id.login_by_qq, R.id.login_by_wechat, R.id.login_by_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_by_qq:
                break;
            case R.id.login_by_wechat:
                break;
            case R.id.login_by_phone:
                Intent intent = new Intent(getContext(), LoginByMobileNumActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // bind is non-null after construction and null only after a detach, so the first attach
        // doesn't bind twice and a reattach rebinds exactly once.
        if (bind == null) {
            bind = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bindings made in the constructor or on reattach.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }
}
