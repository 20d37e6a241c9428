/*
 * Lets the user move home-page channels between two grids. The "newAffairs" extra is split by
 * status: status 0 goes to keyAffairs and any other status to totalAffairs. A tap sends the new
 * status through UpdateAffairsStatusPresenter, and the entry moves between the lists only when
 * onResult reports success. Leaving by the header button or Back posts AffairFresh on EventBus so
 * listeners can reload.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.AffairTabAdapter;
import com.ixsara.educationfuture.presenter.UpdateAffairsStatusPresenter;
import com.galtalin.baselib.views.HeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.BaseResult;
import jiguang.chat.entity.NewAffair;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.utils.ToastUtils;

/**
 * 首页频道编辑
 */
public class EditHomePageTabActivity extends BaseActivity implements AdapterView.OnItemClickListener,UpdateAffairsStatusPresenter.ResultCallback {
    private Unbinder binder;
    @BindView(R.id.key_channel)
    GridView keyChannel;
    @BindView(R.id.total_channel)
    GridView totalChannel;
    @BindView(R.id.header_view)
    HeaderView headerView;

    private List<NewAffair> keyAffairs = new ArrayList<>();
    private List<NewAffair> totalAffairs = new ArrayList<>();
    private List<NewAffair> affairs;
    private AffairTabAdapter keyAdapter,totalAdapter;
    private UpdateAffairsStatusPresenter presenter;
    /**
     * Direction of the pending request. 1 means removing from keyAffairs (status 1) and 0 means
     * adding from totalAffairs (status 0); onResult uses it for the toast verb and for the move
     * direction.
     */
    private int operation;
    /**
     * Set from submit until onResult, and taps are ignored while it is set, so operation and the
     * stored position always belong to the request in flight.
     */
    private boolean submitting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_home_page_tab);
        binder = ButterKnife.bind(this);

        headerView.setOnClickListener(R.id.header_left_btn,v->{
            EventBus.getDefault().post(new MessageEvents.AffairFresh());
            finish();
        })
                .setText(R.id.header_title,"频道管理");

        loadChannels();
    }

    private void loadChannels() {
        // The cast is unchecked. A missing extra leaves both grids with no adapter and no click
        // listener.
        affairs = (List<NewAffair>) getIntent().getSerializableExtra("newAffairs");
        if(affairs == null) {
            return;
        }
       for(NewAffair affair:affairs) {
           if(affair.getStatus() == 0) {
               keyAffairs.add(affair);
           } else {
               totalAffairs.add(affair);
           }
       }

        if(keyAdapter == null) {
            keyAdapter = new AffairTabAdapter(this,keyAffairs,false);
        }
        if(totalAdapter == null) {
            totalAdapter = new AffairTabAdapter(this,totalAffairs,true);
        }
        keyChannel.setAdapter(keyAdapter);
        totalChannel.setAdapter(totalAdapter);

        keyChannel.setOnItemClickListener(this);
        totalChannel.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(binder != null) {
            binder.unbind();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter is built on the first click and reused. Each click accepted stores the position,
        // and onResult receives that position.
        if(submitting) {
            return;
        }
        if(presenter == null) {
            presenter = new UpdateAffairsStatusPresenter(this);
            presenter.setListener(this);
        }
        presenter.setPosition(position);
        // The adapter identity tells which grid was tapped. The "全部" entry is fixed and returns
        // before submitting is set, so later taps still work.
        if(parent.getAdapter() == keyAdapter) {
            if(keyAdapter.list.get(position).getAffairsname().equals("全部")) {
                return;
            }
            presenter.setAffairsId(keyAffairs.get(position).getId());
            presenter.setStatus(1);
            operation = 1;
        }else {
            presenter.setAffairsId(totalAffairs.get(position).getId());
            presenter.setStatus(0);
            operation = 0;
        }
        submitting = true;
        presenter.submit();
    }
    /**
     * Appends the entry at position to target and removes it from source. E.g. keyAffairs [A, B,
     * C] with position 1 leaves [A, C] and adds B to the end of totalAffairs.
     */
    private void moveAffair(List<NewAffair> source,List<NewAffair> target,int position) {
        if(source.get(position).getAffairsname().equals("全部")) {
            return;
        }
        NewAffair affair = source.get(position);
        target.add(affair);
        source.remove(affair);
    }
    @Override
    public void onResult(BaseResult baseResult,int position) {
        // Cleared first so a failed request lets taps through again. A null result or sign ==
        // false changes neither list.
        submitting = false;
        if(baseResult == null) {
            ToastUtils.show(this,(operation == 0 ? "添加" : "删除")+"频道失败");
            return;
        }
        if(!baseResult.sign) {
            ToastUtils.show(this,(operation == 0 ? "添加" : "删除")+"频道失败");
            return;
        }
        if(operation == 1) {
            moveAffair(keyAffairs,totalAffairs,position);
        } else {
            moveAffair(totalAffairs,keyAffairs,position);
        }

        // Rebinding with both mutated lists makes the two grids show the move.
        keyAdapter.bindData(keyAffairs);
        totalAdapter.bindData(totalAffairs);

    }

    @Override
    public void onBackPressed() {
        // Matches the header back button, so the refresh event is posted however the screen
        // closes.
        EventBus.getDefault().post(new MessageEvents.AffairFresh());
        super.onBackPressed();
    }
}
