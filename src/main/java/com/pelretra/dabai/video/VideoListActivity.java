/*
 * Lists installation tutorials fetched by VideoListPresenter and opens each one in a video or
 * image viewer. onCreate binds the views, then builds the adapter over videoResults, then fetches
 * the presenter, then requests the list. That order matters, because getData needs the presenter
 * and the callbacks need the adapter. The presenter answers through getVideoListSuccess or
 * getVideoListFail. Pull-to-refresh repeats the request, and a tap launches VideoShowActivity or
 * ImageGuideShowActivity based on the item's btype.
 */
package com.pelretra.dabai.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.VideoListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.VideoResult;
import com.pelretra.dabai.video.contract.VideoListContract;
import com.pelretra.dabai.video.presenter.VideoListPresenter;

import java.util.ArrayList;

public class VideoListActivity  extends BaseActivity implements VideoListContract.View, SwipeRefreshLayout.OnRefreshListener,
        VideoListAdapter.OnItemClickListener {
    VideoListPresenter videoListPresenter;
    VideoListAdapter videoListAdapter;

    @BindView(R.id.lv_user)
    UltimateRecyclerView lvUser;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * This one list backs the adapter, is passed to removeAllInternal and insertInternal, and is
     * indexed by onItemClick. It must stay the same instance, or clicks would read stale
     * positions.
     */
    private  ArrayList<VideoResult> videoResults= new ArrayList<>();

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // initPresenter later casts what getDefaultPresenter returns back to VideoListPresenter,
        // so this type must match.
        return (P) new VideoListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
        initPresenter();
        getData();
    }

    private void getData() {
        videoListPresenter.getVideoList();
    }

    private void initPresenter() {
        videoListPresenter = (VideoListPresenter) getDefaultPresenter();
    }


    private void initView() {
        tvTitle.setText("安装教程");

        videoListAdapter = new VideoListAdapter(videoResults);
        lvUser.setItemAnimator(null);
        lvUser.setLayoutManager(new LinearLayoutManager(this));
        lvUser.setDefaultOnRefreshListener(this);
        lvUser.setAdapter(videoListAdapter);
        // Load-more is off, so only a refresh reloads the list.
        lvUser.disableLoadmore();

        videoListAdapter.addOnItemClickListener(this);
    }

    /*添加数据*/
    @Override
    public void getVideoListSuccess(ArrayList<VideoResult> data) {
        // The refresh spinner is stopped on both the success and failure paths.
        lvUser.setRefreshing(false);
        // Old rows are removed before the new data is inserted, so a refresh replaces the list
        // instead of appending to it.
        videoListAdapter.removeAllInternal(videoResults);

        videoListAdapter.insertInternal(data, videoResults);
    }

    /*获取数据失败*/
    @Override
    public void getVideoListFail(String message) {
        lvUser.setRefreshing(false);
        MyToast.show(getApplicationContext(), message, false);
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onItemClick(View view, int pos) {
            VideoResult videoResult = videoResults.get(pos);

            // Items whose btype is neither "video" nor "image" do nothing when tapped.
            if ("video".equals(videoResult.getBtype())) {
                Intent intent = new Intent(this, VideoShowActivity.class);
                // No "extra_data3" is sent, so VideoShowActivity reads its default of 0 and
                // requests landscape orientation.
                intent.putExtra("extra_data", videoResult.getVideo());
                intent.putExtra("extra_data2", videoResult.getTitle());
                startActivity(intent);
            }else if ("image".equals(videoResult.getBtype())){
                Intent intent = new Intent(this, ImageGuideShowActivity.class);
                // ImageGuideShowActivity reads this extra with getStringArrayListExtra.
                intent.putExtra("extra_data", videoResult.getImages());
                intent.putExtra("extra_data2", videoResult.getTitle());
                startActivity(intent);
            }
    }
}
