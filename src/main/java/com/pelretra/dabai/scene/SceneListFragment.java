/*
 * Lists scenes and offers a button that opens AddNewSceneActivity. onCreateView inflates and binds
 * the layout, and onActivityCreated then attaches the adapter, relying on lvScene and view being
 * set by then. The adapter is built from an empty image array. The list shows the empty_view
 * placeholder when it has no rows, and row clicks do nothing.
 */
package com.pelretra.dabai.scene;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.SceneExecuteAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.utils.ScreenUtil;

public class SceneListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_scene)
    ListView lvScene;
    View view;
    Unbinder unbinder;
    private SceneExecuteAdapter sceneExecuteAdapter;
    private int[] imgs = new int[]{ };

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.scene_execute_layout_fgt, null);
        unbinder = ButterKnife.bind(this, view);
        // On API 19 and above the top padding equals the status bar height, which keeps the
        // content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sceneExecuteAdapter = new SceneExecuteAdapter(imgs);
        lvScene.setAdapter(sceneExecuteAdapter);
        lvScene.setEmptyView(view.findViewById(R.id.empty_view));
        lvScene.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so lvScene must not be touched after this.
        unbinder.unbind();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.tv_add_scene)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), AddNewSceneActivity.class);
        startActivity(intent);
    }
}
