/*
 * Screen for composing a new scene. The user types a name, picks a background in
 * SceneBgSelectorActivity and chooses manual or automatic execution from a SceneExecuteTypePop.
 * The background index goes to the selector as the extra_data extra and comes back the same way
 * with result code 1, which updates the label. Submitting checks only that the name is not empty.
 */
package com.pelretra.dabai.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.SceneExpandableAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;

public class AddNewSceneActivity extends BaseActivity {
    @BindView(R.id.tv_scene_name)
    EditText tvSceneName;
    @BindView(R.id.elv_device)
    ExpandableListView elvDevice;
    @BindView(R.id.tv_scene_bg)
    TextView tvSceneBg;
    @BindView(R.id.tv_scene_execute)
    TextView tvSceneExecute;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    private SceneExpandableAdapter adapter;

    /**
     * Zero-based background index. It is sent to the selector as its starting index and shown as
     * 场景 followed by index plus one.
     */
    private int scenebg = 0;//场景背景索引值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_scene_layout_aty, true);
        ButterKnife.bind(this);

    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter, because this screen makes no model calls.
        return null;
    }

    @OnClick({R.id.ib_back, R.id.rl_scene_execute, R.id.rl_scene_bg, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_scene_bg:
                Intent intent = new Intent(this, SceneBgSelectorActivity.class);
                intent.putExtra("extra_data", scenebg);
                // Request code 0 is never checked; onActivityResult looks only at the result code.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_scene_execute://执行方式
                showTypePop();
                break;
            case R.id.btn_submit://确定提交
                String name = tvSceneName.getText().toString();
                // Empty text shows a toast and stops; a name made only of spaces is not empty and
                // passes.
                if (TextUtils.isEmpty(name)) {
                    MyToast.show(this, "请输入场景名称", false);
                    return;
                }

                break;
        }
    }

    private void showTypePop() {
        SceneExecuteTypePop pop = new SceneExecuteTypePop(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        pop.addOnItemSelect(new SceneExecuteTypePop.OnItemSelect() {
            @Override
            public void select(String str) {
                pop.dismiss();
                // The pop sends "1" for manual, and any other value, in practice "2", is shown as
                // automatic.
                if ("1".equals(str)) {
                    tvSceneExecute.setText("手动");
                } else {
                    tvSceneExecute.setText("自动");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selector's complete button sets result 1 with an intent, so data is present
        // here. Picking the third image gives index 2 and the label 场景3.
        if (resultCode == 1) {
            scenebg = data.getIntExtra("extra_data", 0);
            tvSceneBg.setText(String.format("场景%d", scenebg + 1));
        }
    }
}
