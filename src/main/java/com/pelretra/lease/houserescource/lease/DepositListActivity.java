/*
 * Shows a titled screen with two tabs of deposit records, each tab a DepositListFragment in a
 * ViewPager. Both fragments get the same user-type value, taken from this activity's "extra_data2"
 * extra with a default of 1, and differ only in their status string, "0" for the first tab and "2"
 * for the second. The back button closes the screen.
 */
package com.pelretra.lease.houserescource.lease;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.adapter.TabPagerAdapter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class DepositListActivity extends BaseActivity {
    @BindView(R.id.tab_host)
    TabLayout tabHost;
    @BindView(R.id.vp_details)
    ViewPager vpDetails;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    TabPagerAdapter tabPagerAdapter;
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter here; each fragment loads its own list through its own presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_list_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("押金列表");
        // The tabs are linked to the pager before the adapter exists and follow it once it is set
        // at the end of initView.
        tabHost.setupWithViewPager(vpDetails);
        ArrayList<Fragment> tabFragments = new ArrayList<>();
        Bundle bundle1=new Bundle();
        // Stored under "extra_data" because DepositListFragment reads the user type from that key
        // and the status from "extra_data2".
        bundle1.putInt("extra_data",getIntent().getIntExtra("extra_data2", 1));
        bundle1.putString("extra_data2","0");

        Bundle bundle2=new Bundle();
        bundle2.putInt("extra_data",getIntent().getIntExtra("extra_data2", 1));
        bundle2.putString("extra_data2","2");

        DepositListFragment waitingPayFragment=new DepositListFragment();
        DepositListFragment payedFragment=new DepositListFragment();
        waitingPayFragment.setArguments(bundle1);
        payedFragment.setArguments(bundle2);
        // Adding order sets tab order, so the status "0" list is the first tab.
        tabFragments.add(waitingPayFragment);
        tabFragments.add(payedFragment);
        tabPagerAdapter=new TabPagerAdapter(getSupportFragmentManager(),tabFragments);
        vpDetails.setAdapter(tabPagerAdapter);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }
}
