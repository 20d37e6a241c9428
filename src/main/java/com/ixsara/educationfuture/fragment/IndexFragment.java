package com.ixsara.educationfuture.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.ContactsAcitvity;
import com.ixsara.educationfuture.activity.OragnActivity;
import com.ixsara.educationfuture.activity.OragnDetailActivity;
import com.ixsara.educationfuture.activity.ScanerCodeActivity;
import com.ixsara.educationfuture.adapter.OrganizationAdapter;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.presenter.AdsPresenter;
import com.ixsara.educationfuture.presenter.OrgInfoPresenter;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.view.mzbanner.MZBannerView;
import com.ixsara.educationfuture.view.mzbanner.holder.BannerHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.ClassDetailsActivity;
import jiguang.chat.entity.AdsResponse;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.view.RoundImageView;

/**
 * 组织结构界面
 */
public class IndexFragment extends BaseChatFragment<OrgInfoPresenter> implements BaseQuickAdapter.OnItemClickListener, LoadCallback {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_organs)
    RecyclerView rcyOrgans;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.banner)
    MZBannerView banner;

    private int count;
    private OrganizationAdapter organAdapter;
    private PermissionChecker permissionHelper;
    private String className = getClass().getSimpleName();
    private AdsPresenter adsPresenter;
    private List<AdsResponse.ResultBean> adsList = new ArrayList<>();

    @Override
    public void onSuccess(Object t) {
        // This fragment is the raw LoadCallback for the organization presenter only. The ads
        // presenter has its own typed callback. Any result that is not an OrganizationInfoBean
        // would throw ClassCastException here.
        showOrgans((OrganizationInfoBean) t);
    }

    @Override
    protected void lazyLoad() {
        // The presenter is only created here. The swipe refresh listener and onRetry both call
        // presenter.onStart2(), so this must run before either of them can fire.
        presenter = new OrgInfoPresenter(getActivity());
        presenter.setCallback(this);
        presenter.onStart2();
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null){
            count = bundle.getInt("count");
        }
    }

    @Override
    protected void initData() {

        setUserVisibleHint(true);

        headerView.setVisible(R.id.header_left_btn, View.GONE)
                .setText(R.id.header_title, "首页")
                .setImageResource(R.id.header_right_btn, R.drawable.scan_black)
                .setVisible(R.id.header_right_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_right_btn, v->{
                    if (PhoneUtils.isClickAllowed()) {
                        checkScanPermission();
                    }
                });

        rcyOrgans.setHasFixedSize(true);
        rcyOrgans.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The list is seeded with the contacts entry so that the item is already clickable before
        // the organization data arrives.
        List<OrganizationInfoBean.OrganizationInfo> organs = new ArrayList<>();
        organs.add(createContactInfo());

        organAdapter = new OrganizationAdapter(R.layout.organ_item, organs);
        rcyOrgans.setAdapter(organAdapter);
        organAdapter.setOnItemClickListener(this);

        // 设置banner
        if (adsPresenter == null){
            adsPresenter = new AdsPresenter(getActivity());
            adsPresenter.setCallback(new LoadCallback<AdsResponse>() {
                @Override
                public void onSuccess(AdsResponse adsResponse) {
                    adsList = adsResponse.result;
                    refreshBanner();
                }

                @Override
                public void onStartLoad() {
                    // This appends a blank ad so the banner has a page to show while loading. It
                    // is added to whatever list adsList currently holds, and is dropped when
                    // onSuccess replaces the list.
                    adsList.add(new AdsResponse.ResultBean());
                    refreshBanner();
                }

                @Override
                public void onFailed(boolean showTip, String message) {
                    RxToast.showToast(message);
                }
            });
        }

        adsPresenter.onStart2();
        // A pull to refresh reloads both the ads and the organizations. Only the organization
        // callbacks stop the refresh spinner.
        swipeLayout.setOnRefreshListener(() -> {
            adsPresenter.onStart2();
            presenter.onStart2();
        });
    }

    private void refreshBanner(){
        banner.setPages(adsList, () -> new BannerImageHolder());
        banner.setBannerPageClickListener((view, i) -> {
            // The index comes from the pages built from adsList. Because onSuccess replaces the
            // list and then rebuilds the pages, the index always matches the current list.
            String address = adsList.get(i).fileSaveAddress;
            if (!TextUtils.isEmpty(address)) {
                AppDetailActivity.start2(getActivity(), address, "", true, true);
            }
        });
        banner.start();
    }


    private void checkScanPermission() {
        if (permissionHelper == null)
            permissionHelper = new PermissionChecker(getActivity());

        // Below API 23, permissions are granted at install time, so the scan starts directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (permissionHelper.lacksPermissions(PermissionConstants.SCAN_PERMISSIONS)){
                requestPermissions(PermissionConstants.SCAN_PERMISSIONS, 1);
                return;
            }
        }

        startScan();
    }

    private void startScan() {
        // A non-empty stored user id is the only check that the user is logged in.
        if (!StringUtils.isEmpty(SharedPrefs.getInstance().getUserInfo().getUserId())) {
            startActivity(new Intent(getActivity(), ScanerCodeActivity.class));
        } else {
            ToastUtils.show("用户未登录");
        }
    }


    @Override
    public void onStartLoad() {
        showLoading3();
    }

    public void showOrgans(OrganizationInfoBean info) {
        showContent();
        // The contacts entry is rebuilt on every load so that its unread count is current.
        OrganizationInfoBean.OrganizationInfo organ = createContactInfo();
        // If the result list is null, the contacts entry is dropped and not shown by itself.
        if (info.result != null){
            info.result.add(organ);
        }

        organAdapter.setNewData(info.result);
        swipeLayout.setRefreshing(false);
    }

    /**
     * 创建一个联系人虚拟组织
     */
    private OrganizationInfoBean.OrganizationInfo createContactInfo(){
        OrganizationInfoBean.OrganizationInfo organ = new OrganizationInfoBean.OrganizationInfo();
        organ.type = "contact";
        organ.groupName = getString(R.string.tab_contact);

        // The badge total is the chat unread count plus the stored per-user pending count. For
        // example, 3 unread messages and 2 pending items give 5.
        int num = JMessageClient.getAllUnReadMsgCount();
        num = num + SharedPrefs.getInstance().getPutNotAddedNum(SharedPrefs.getInstance().getUserInfo().getUserId());
        organ.userCount = num;
        return organ;
    }

    @Override
    public void onFailed(boolean showTip, String message) {
        showContent();
        if (showTip){
            ToastUtils.show(message);
        }
        swipeLayout.setRefreshing(false);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrganizationInfoBean.OrganizationInfo organization = (OrganizationInfoBean.OrganizationInfo) adapter.getItem(position);
        if (organization == null) {
            return;
        }

        Intent intent;
        // Only "class" is matched case-insensitively; the other types must match exactly. A null
        // type throws NullPointerException. Any unknown type opens OragnActivity.
        if (TextUtils.equals(organization.type.toLowerCase(), "class")) {
            intent = new Intent(getActivity(), ClassDetailsActivity.class);
        } else if (TextUtils.equals(organization.type, "school")) {
            intent = new Intent(getActivity(), OragnDetailActivity.class);
        } else if (TextUtils.equals(organization.type, "contact")) {
            intent = new Intent(getActivity(), ContactsAcitvity.class);
        } else {
            intent = new Intent(getActivity(), OragnActivity.class);
        }
        intent.putExtra("arguments_one", organization);
        startActivity(intent);
    }

    @Override
    protected void onRetry() {
        // A retry reloads only the organizations, not the ads.
        presenter.onStart2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is not checked. Any permission result for this fragment starts the scan
        // when every permission in it was granted.
        if(PermissionUtils.allGranted(grantResults)) {
            startScan();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_index;
    }


    /**
     * One holder is created per page by the factory. onBind uses the image view stored by
     * createView, so createView must run first.
     */
    public class BannerImageHolder implements BannerHolder<AdsResponse.ResultBean> {
        private RoundImageView bannerImage;

        @Override
        public View createView(Context context) {
            // Inflating with a null parent means the layout_ attributes on the root of banner_item
            // are ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerImage = (RoundImageView) view.findViewById(R.id.iv);
            return view;
        }

        @Override
        public void onBind(Context context, int position, AdsResponse.ResultBean info) {
            Glide.with(context)
                    .load(info.fileSaveUrl)
                    .apply(ImageRequestOptions.thumbnailOptions(R.drawable.banner_, R.drawable.banner_))
                    .into(bannerImage);
        }
    }

}
