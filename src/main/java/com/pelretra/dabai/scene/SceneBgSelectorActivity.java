/*
 * Lets the user pick one of four scene background images from a list and returns the chosen
 * position to the caller. The starting index comes from the extra_data extra. Each tap updates
 * both the index field and the adapter's checked row. The complete button sends the index back
 * with result code 1, which AddNewSceneActivity waits for.
 */
package com.pelretra.dabai.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.SceneSelectorAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

public class SceneBgSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_scene)
    ListView lvScene;
    private SceneSelectorAdapter sceneSelectorAdapter;
    /**
     * The array order defines the index: position 0 is R.drawable.scene and position 3 is scene4.
     */
    private int[] imgs = new int[]{R.drawable.scene, R.drawable.scene2, R.drawable.scene3, R.drawable.scene4};
    private int index;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_bg_selector_layout_aty, true);
        ButterKnife.bind(this);

        // Falls back to 1 when the extra is absent; AddNewSceneActivity always supplies it.
        index = getIntent().getIntExtra("extra_data", 1);
        sceneSelectorAdapter = new SceneSelectorAdapter(index, imgs);
        lvScene.setAdapter(sceneSelectorAdapter);
        lvScene.setOnItemClickListener(this);
    }

    @OnClick({R.id.ib_back, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Finishes without setResult, so the caller keeps its previous background.
                finish();
                break;
            case R.id.btn_complete:
                Intent intent = new Intent();
                intent.putExtra("extra_data", index);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the adapter refresh so that complete returns the last tapped row.
        index = position;
        if (sceneSelectorAdapter != null) {
            sceneSelectorAdapter.setCheck(position);
            sceneSelectorAdapter.notifyDataSetChanged();
        }
    }
}
