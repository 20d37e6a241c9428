/*
 * Shows the affairs passed in the "newAffairs" extra as two grids: items with status 0 in the "my
 * channel" grid and all others in the "more channel" grid. Each item gets its position in the
 * original list as an index. Add and delete taps from the adapters send the new status to the
 * server, and only a successful reply moves the item between the two lists. The moved item is
 * re-sorted into its original order. Leaving the screen by either back route posts a sticky
 * AffairFresh event.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.AffairEditAdapter;
import com.ixsara.educationfuture.adapter.NewAffairAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.BaseResult;
import jiguang.chat.entity.NewAffair;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的频道(通知首页管理)
 */
@ContentView(R.layout.affair_edit_activity)
public class AffairsBrowseAndEditActivity extends BaseActivity implements View.OnClickListener,
    AffairEditAdapter.OnAffairActionListener, NewAffairAdapter.AffairDeleteListener {
  @ViewInject(R.id.my_channel_listview) MyGridView myChannelGrid;
  @ViewInject(R.id.more_channel_listview) MyGridView moreChannelGrid;
  @ViewInject(R.id.edit_channel) TextView editChannelView;
  @ViewInject(R.id.header_view) HeaderView headerView;
  @ViewInject(R.id.title_id) TextView titleView;
  @ViewInject(R.id.first_divider_line) View firstDividerLine;
  private NewAffairAdapter myChannelAdapter;
  private AffairEditAdapter moreChannelAdapter;
  /**
   * Starts false and is flipped only by toggleEditMode, which pushes the same value into both
   * adapters so the grids stay in step.
   */
  private boolean editMode = false;
  private List<NewAffair> allAffairs;
  /**
   * The adapters are built on these same list objects, so updateAffairStatus changes them in place
   * and then calls notifyDataSetChanged instead of handing the adapters new lists.
   */
  private List<NewAffair> myChannelList;
  private List<NewAffair> moreChannelList;
  /**
   * Orders by the index set in loadAffairs; sorting a list after an add puts the moved item back
   * at its original relative position.
   */
  Comparator<NewAffair> indexComparator = (old, aNew) -> Integer.compare(old.getIndex(), aNew.getIndex());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    currentActivity = this;
    ViewUtils.inject(currentActivity);
    // Must run before the adapters are created, because they take myChannelList and
    // moreChannelList, which loadAffairs allocates.
    loadAffairs();
    // The event is sticky, so a subscriber that registers after this post still receives it.
    headerView.setText(R.id.header_title, R.string.all_channel).setOnClickListener(R.id.header_left_btn, v -> {
      EventBus.getDefault().postSticky(new MessageEvents.AffairFresh());
      finish();
    });
    titleView.setText(getString(R.string.more_channel));
    if (myChannelAdapter == null) {
      myChannelAdapter = new NewAffairAdapter(this, myChannelList);
    }
    if (moreChannelAdapter == null) {
      moreChannelAdapter = new AffairEditAdapter(this, moreChannelList);
    }
    myChannelAdapter.setDeleteListener(this);
    moreChannelAdapter.setListener(this);
    myChannelGrid.setAdapter(myChannelAdapter);
    moreChannelGrid.setAdapter(moreChannelAdapter);
    editChannelView.setVisibility(View.VISIBLE);
    editChannelView.setText(R.string.edit);
    firstDividerLine.setVisibility(View.VISIBLE);
    bindListeners();
  }

  /**
   * Each non-null entry's index is its position in allAffairs, so null entries still use up a
   * slot. For example, [A(status 0), null, B(status 2)] gives A index 0 in my channel and B index
   * 2 in more channel. With no extra, both lists stay empty.
   */
  private void loadAffairs() {
    if (getIntent() != null) {
      allAffairs = (List<NewAffair>) getIntent().getSerializableExtra("newAffairs");
    }
    myChannelList = new ArrayList<>();
    moreChannelList = new ArrayList<>();
    if (allAffairs == null) return;
    int size = allAffairs.size();
    NewAffair newAffair;
    for (int i = 0; i < size; i++) {
      newAffair = allAffairs.get(i);
      if (newAffair != null) {
        newAffair.setIndex(i);
        if (newAffair.getStatus() == 0) {
          myChannelList.add(newAffair);
        } else {
          moreChannelList.add(newAffair);
        }
      }
    }
  }

  private void toggleEditMode() {
    editMode = !editMode;
    editChannelView.setText(getString(editMode ? R.string.complete : R.string.label_edit));
    editChannelView.setTextColor(getResources().getColor(editMode ? R.color.red : R.color.black));
    myChannelAdapter.setEditMode(editMode);
    moreChannelAdapter.setEditMode(editMode);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.edit_channel) {
      toggleEditMode();
    }
  }

  @Override
  public void onBackPressed() {
    EventBus.getDefault().postSticky(new MessageEvents.AffairFresh());
    super.onBackPressed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void bindListeners() {
    editChannelView.setOnClickListener(this);
  }

  /**
   * Any status other than 0 is sent as "1". If the reply is missing or its sign is false, nothing
   * changes on screen. For example, adding C (index 1) to my channel [A(0), B(3)] gives [A, C, B]
   * after the sort.
   */
  private void updateAffairStatus(final int status, final NewAffair newAffair) {
    Map<String, String> params = new HashMap<>();
    params.put("userId", UserInfoBean.getInstance(this).getUserId());
    params.put("affairsId", String.valueOf(newAffair.getId()));
    params.put("status", status == 0 ? "0" : "1");
    String url = ApiUrls.buildUrl("phone/updateAffairsTypes", null);
    HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BaseResult>(currentActivity, BaseResult.class) {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        BaseResult result = getData();
        if (result != null && result.sign) {
          if (status == 0) {
            myChannelList.add(newAffair);
            moreChannelList.remove(newAffair);
            Collections.sort(myChannelList, indexComparator);
            myChannelAdapter.notifyDataSetChanged();
            moreChannelAdapter.notifyDataSetChanged();
          } else {
            myChannelList.remove(newAffair);
            moreChannelList.add(newAffair);
            Collections.sort(moreChannelList, indexComparator);
            myChannelAdapter.notifyDataSetChanged();
            moreChannelAdapter.notifyDataSetChanged();
          }
        }
      }
    });
  }

  /**
   * Deleting from my channel sends status 1, which moves the item into the more-channel list.
   */
  @Override
  public void onDelete(NewAffair newAffair) {
    updateAffairStatus(1, newAffair);
  }

  @Override
  public void onAddClick(NewAffair newAffair) {
    updateAffairStatus(0, newAffair);
  }
}
