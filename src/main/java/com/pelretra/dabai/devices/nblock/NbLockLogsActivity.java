/*
 * Hosts one device's two record pages, open-door records and alarm records, in a tabbed ViewPager.
 * onCreate reads the DeviceResult under "extra_data" and a starting page index under
 * "extra_data2", which defaults to 0. initView gives the same arguments Bundle to both fragments,
 * attaches the pager and selects the requested page.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;

/**
 * 窄带锁门锁记录界面（开门记录、报警记录）
 */
public class NbLockLogsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_host)
    TabLayout tabHost;
    @BindView(R.id.vp_details)
    ViewPager vpDetails;
    DeviceResult deviceResult;
    private int showIndex;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen has no presenter of its own. Each fragment creates its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nblock_open_records_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        showIndex = getIntent().getIntExtra("extra_data2", 0);
        initView();
    }

    private void initView() {
        tvTitle.setText("门锁记录");

        tabHost.addTab(tabHost.newTab().setText("开门记录"), 0, true);
        tabHost.addTab(tabHost.newTab().setText("报警记录"), 1, false);
        // Once the adapter is set, TabLayout rebuilds its tabs from the adapter's getPageTitle.
        // The titles there must therefore match the two tabs added above.
        tabHost.setupWithViewPager(vpDetails);
        Bundle bundle = new Bundle();
        // One Bundle is shared by both fragments. Each reads the device under "extra_data".
        bundle.putParcelable("extra_data", deviceResult);
        NbLockOpenRecordFragment fragment1 = new NbLockOpenRecordFragment();
        fragment1.setArguments(bundle);
        NbLockWarningRecordFragment fragment2 = new NbLockWarningRecordFragment();
        fragment2.setArguments(bundle);
        final ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(fragment1);
        list.add(fragment2);
        vpDetails.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match the two fragments in list. Adding a page means changing both
                // this count and the list.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "开门记录" : "报警记录";
            }
        });
        // An index of 1 opens the alarm page. ViewPager clamps any value outside 0 to 1.
        vpDetails.setCurrentItem(showIndex);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }
}
