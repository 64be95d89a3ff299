/*
 * Lets the user pick one template text from a list and returns it to the calling screen. On create
 * it asks IntroducePresenter for the templates; getIntroduceSuccess fills the ListView, and
 * tapping a row sends that string back under "extra_data" with result code RESULT_CODE and closes
 * the screen. A failure shows the presenter's message as a toast.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.adapter.IntroduceAdapter;
import com.pelretra.lease.houserescource.house.contract.IntroduceContract;
import com.pelretra.lease.houserescource.house.presenter.IntroducePresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class HouseIntroduceActivity extends BaseActivity implements AdapterView.OnItemClickListener, IntroduceContract.View {
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_room)
    ListView lvRoom;

    /**
     * Passed to setResult in place of RESULT_OK, so the caller's onActivityResult has to compare
     * against this value.
     */
    public static final int RESULT_CODE = 10001;
    IntroducePresenter introducePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_introduce_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        initPresenter();
        initView();
        // Requested after initView so the item listener is already attached when the rows arrive.
        introducePresenter.getIntroduce();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new IntroducePresenter();
    }

    private void initPresenter() {
        introducePresenter = (IntroducePresenter) getDefaultPresenter();
    }

    private void initView() {
        tvTitle.setText("模版选择");
        lvRoom.setOnItemClickListener(this);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        ListAdapter mAdapter = lvRoom.getAdapter();
        // The adapter is set only in getIntroduceSuccess; the cast below relies on its items being
        // the template strings.
        if (mAdapter != null) {
            String item = (String) mAdapter.getItem(index);
            Intent intent = new Intent();
            intent.putExtra("extra_data", item);
            // The chosen text goes back under "extra_data", and finishing right away returns
            // control to the caller.
            setResult(RESULT_CODE, intent);
            this.finish();
        }
    }

    @Override
    public void getIntroduceSuccess(ArrayList<String> datas) {
        // A new adapter is created on each successful load, replacing any earlier list.
        IntroduceAdapter introduceAdapter = new IntroduceAdapter(datas);
        lvRoom.setAdapter(introduceAdapter);
    }

    @Override
    public void getIntroduceFail(String error) {
        MyToast.show(getApplicationContext(), error, false);
    }
}
