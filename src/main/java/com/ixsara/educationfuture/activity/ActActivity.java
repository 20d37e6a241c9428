/*
 * Shows a swipeable set of three full-screen images, each page inflated from act_layout with a
 * start_now button. Tapping that button on any page records that the intro was seen, stores a
 * login head value and then routes the user. The user goes to PersonalLoginActivity when no user
 * id is saved or a login is required. When the saved logoutState is "1", the app logs out and then
 * opens the login screen. Otherwise the user goes to MainActivity.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ActVpAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vondear.rxtool.g;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_act)
public class ActActivity extends BaseActivity {

    @ViewInject(R.id.vp_act)
    ViewPager viewPager;

    private int[] pageImages = new int[]{R.drawable.pic1, R.drawable.pic2,R.drawable.pic3};
    /**
     * Raw list of inflated page views, filled once by initPages and handed to the ActVpAdapter.
     */
    List pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initPages();
    }

    private void initPages() {
        // One page is built per entry in pageImages, so adding a drawable there adds a page.
        for (int i = 0; i < pageImages.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.act_layout,null);
            View start_now = view.findViewById(R.id.start_now);
            ImageView act_img = (ImageView) view.findViewById(R.id.act_img);
            act_img.setBackgroundResource(pageImages[i]);
            start_now.setOnClickListener( v -> {
                SharedPrefs.getInstance().setStartActNew(true);
                SharedPrefs.getInstance().setLoginHead(g.d(this));
                UserInfoBean userInfoBean = UserInfoBean.init(currentActivity);
                boolean isShouldLogin = SharedPrefs.getInstance().isShouldLogin(this);
                // An empty user id takes the login path before logoutState is looked at.
                if (TextUtils.isEmpty(userInfoBean.getUserId()) || isShouldLogin){
                    startActivity(new Intent(currentActivity, PersonalLoginActivity.class));
                }else {
                    String logoutState=SharedPrefs.getInstance().getString("logoutState");
                    // TextUtils.isEmpty also covers a null stored value, so equals is only reached
                    // on a non-empty string.
                    if(!TextUtils.isEmpty(logoutState)&&logoutState.equals("1")){
                        logout();
                    }else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
            });
            pages.add(view);
        }
        ActVpAdapter adapter = new ActVpAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    /**
     * Ends the JMessageClient session before opening the login screen; this activity itself is not
     * finished here.
     */
    private void logout(){
        JMessageClient.logout();
        startActivity(new Intent(this, PersonalLoginActivity.class));
    }

}
