/*
 * Each edit of the search box sends a trimmed keyword to AMap input tips and lists the returned
 * names. The query is limited to the given city when one was passed. tips and adapter are filled
 * together in the same order, so a tapped row index picks its Tip. onTipChosen is the one step
 * that subclasses such as SearchAddressActivity replace to return something else.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places in the city passed as "extra_data" (an AreaResult) while the user types; the
 * chosen AMap Tip goes back as "extra_data" with result code 1010.
 */
public class SearchCommunityActivity extends BaseActivity implements Inputtips.InputtipsListener {

    @BindView(R.id.lv_tips)
    ListView lvTips;

    /**
     * May be null, in which case the query is sent with an empty city and no city limit.
     */
    private AreaResult city;
    private final List<Tip> tips = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_address_layout_aty, true);
        ButterKnife.bind(this);
        city = getIntent().getParcelableExtra("extra_data");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvTips.setAdapter(adapter);
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void search(Editable text) {
        String keyword = text.toString().trim();
        // An empty or blank keyword clears the list instead of querying.
        if (TextUtils.isEmpty(keyword)) {
            tips.clear();
            adapter.clear();
            return;
        }
        InputtipsQuery query = new InputtipsQuery(keyword, city == null ? "" : city.getCode());
        query.setCityLimit(city != null);
        Inputtips inputtips = new Inputtips(this, query);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Failed answers, null lists and answers arriving after finishing are dropped, leaving the
        // previous list on screen.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || list == null || isFinishing()) {
            return;
        }
        // Both lists are cleared and refilled in one pass so a row position always matches its
        // Tip.
        tips.clear();
        adapter.clear();
        for (Tip tip : list) {
            tips.add(tip);
            adapter.add(tip.getName());
        }
    }

    @OnItemClick(R.id.lv_tips)
    void onTipClick(int position) {
        // Relies on tips and the adapter holding the same entries in the same order.
        onTipChosen(tips.get(position));
    }

    /**
     * Returns the chosen place to the caller.
     */
    protected void onTipChosen(Tip tip) {
        setResult(1010, new Intent().putExtra("extra_data", tip));
        finish();
    }

    @OnClick(R.id.ib_back)
    void onBack() {
        finish();
    }
}
