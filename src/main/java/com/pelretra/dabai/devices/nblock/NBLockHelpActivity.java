/*
 * Shows a list of help topics fetched through NBLockHelpPresenter and opens NBLockHelpInfoActivity
 * for the tapped one. The fetch starts in onCreate once the presenter exists. Its success callback
 * builds an adapter from the returned list and attaches it, while a failure only shows a toast.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.NBlockHelpAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.NBLockHelpResult;
import com.pelretra.dabai.devices.nblock.contract.NBLockHelpContract;
import com.pelretra.dabai.devices.nblock.presenter.NBLockHelpPresenter;

import java.util.ArrayList;

public class NBLockHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener, NBLockHelpContract.View {
    /**
     * Stays null until getHelpSuccess, so onItemClick ignores taps made before the list arrives.
     */
    NBlockHelpAdapter nBlockHelpAdapter;
    @BindView(R.id.lv_help)
    ListView lvHelp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private NBLockHelpContract.Presenter nbLockHelpPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new NBLockHelpPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nblock_help_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
        initPresenter();
        // getHelp needs the presenter set by initPresenter, so it must come after it.
        nbLockHelpPresenter.getHelp();
    }

    private void initPresenter() {
        nbLockHelpPresenter = (NBLockHelpContract.Presenter) getDefaultPresenter();
    }

    private void initView() {
        tvTitle.setText("帮助");
        lvHelp.setOnItemClickListener(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (nBlockHelpAdapter != null) {
            // The item is passed under "extra_data", the key NBLockHelpInfoActivity reads; if the
            // entry arrives there as null, that screen closes itself.
            NBLockHelpResult data = (NBLockHelpResult) nBlockHelpAdapter.getItem(position);
            Intent intent = new Intent(NBLockHelpActivity.this, NBLockHelpInfoActivity.class);
            intent.putExtra("extra_data", data);
            startActivity(intent);
        }
    }

    @Override
    public void getHelpSuccess(ArrayList<NBLockHelpResult> datas) {
        // Each success builds a fresh adapter over the returned list instead of updating the old
        // one.
        nBlockHelpAdapter = new NBlockHelpAdapter(datas);
        lvHelp.setAdapter(nBlockHelpAdapter);

    }

    @Override
    public void gethelpFail(String error) {
        MyToast.show(getApplicationContext(), error, false);

    }
}
