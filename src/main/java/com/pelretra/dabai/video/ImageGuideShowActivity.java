/*
 * Shows a title and a vertical list of images. Both come from the launching intent: a string list
 * under "extra_data" and a title under "extra_data2", which VideoListActivity sends for items of
 * type "image". No presenter is used, and the back button only finishes the screen.
 */
package com.pelretra.dabai.video;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.ImageListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

import java.util.ArrayList;

public class ImageGuideShowActivity extends BaseActivity {


    private static final String TAG = "ImageGuideShowActivity";

    @BindView(R.id.rv_images)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ArrayList<String> imageUrls;
    private String title;


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // A null presenter means this screen makes no network calls of its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_guide_show_layout_aty,
                true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);

        // The extras are read after binding and before initView, because initView hands both of
        // them straight to the views and the adapter. A missing list leaves imageUrls null.
        imageUrls = getIntent().getStringArrayListExtra("extra_data");
        title = getIntent().getStringExtra("extra_data2");
        initView();
    }

    private void initView() {
        tvTitle.setText(title);

        // Setting this to false tells RecyclerView that changes to the adapter's contents can
        // change the list's own size.
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //列表
        ImageListAdapter imageListAdapter = new ImageListAdapter(imageUrls, this);
        recyclerView.setAdapter(imageListAdapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
