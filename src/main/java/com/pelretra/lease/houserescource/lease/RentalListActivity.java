/*
 * Shows rent records on two tabs, each a RentalListFragment, in a ViewPager linked to a TabLayout.
 * Both fragments receive the int passed as "extra_data2" (default 1) under "extra_data". Each also
 * gets a status string under "extra_data2": "0" for the first page and "2" for the second. The
 * activity has no presenter of its own.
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
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.adapter.TabPagerAdapter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

/**
 * 类描述：租金列表
 */
public class RentalListActivity extends BaseActivity {

  @BindView(com.pelretra.base.R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tab_host) TabLayout tabHost;
  @BindView(R.id.vp_details) ViewPager vpDetails;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.deposit_list_layout_aty, true,
        ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvTitle.setText("租金列表");

    // The TabLayout is linked before the adapter exists; it picks up the adapter when setAdapter
    // runs below and builds its tabs then.
    tabHost.setupWithViewPager(vpDetails);

    Bundle bundle1 = new Bundle();
    // The same entry type reaches both pages; only the status string differs.
    bundle1.putInt("extra_data", getIntent().getIntExtra("extra_data2", 1));
    bundle1.putString("extra_data2", "0");

    Bundle bundle3 = new Bundle();
    bundle3.putInt("extra_data", getIntent().getIntExtra("extra_data2", 1));
    bundle3.putString("extra_data2", "2");

    BaseFragment waitingFragment = new RentalListFragment();
    BaseFragment alreadyFragment = new RentalListFragment();

    waitingFragment.setArguments(bundle1);
    alreadyFragment.setArguments(bundle3);

    ArrayList<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(waitingFragment);
    fragmentList.add(alreadyFragment);

    // Pages follow the list order: the "0" page first, the "2" page second.
    TabPagerAdapter tabPagerAdapter =
        new TabPagerAdapter(getSupportFragmentManager(), fragmentList);

    vpDetails.setAdapter(tabPagerAdapter);
  }

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    // No presenter is needed here, so none is created.
    return null;
  }

  @OnClick(R.id.ib_back)
  public void onViewClicked() {
    finish();
  }
}
