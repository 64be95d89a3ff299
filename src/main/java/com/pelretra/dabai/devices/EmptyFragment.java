/*
 * Inflates a fixed layout and creates no presenter, so the fragment holds no state and reacts to
 * no events.
 */
package com.pelretra.dabai.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;

/**
 * Device tab shown when there is no device to control.
 */
public class EmptyFragment extends BaseFragment {

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.empty_layout_fgt, container, false);
    }
}
