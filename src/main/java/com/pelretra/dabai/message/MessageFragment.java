/*
 * Fragment version of the message menu, built from the same layout as MessageActivity. It shows
 * the list title, hides the back button and opens the same three screens. Views are bound in
 * onCreateView and the bindings are released in onDestroy.
 */
package com.pelretra.dabai.message;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.utils.ScreenUtil;

public class MessageFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    /**
     * Kept from onCreateView so the view bindings can be released in onDestroy.
     */
    Unbinder bind;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messages_type_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        // From KitKat on, the top padding is set to the status bar height so the title bar is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button is hidden here, which is why its click case below does nothing.
        ibBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.text_message_list);
    }

    @OnClick({R.id.ib_back, R.id.open_lock_msg, R.id.tv_invite_msg, R.id.tv_system_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.open_lock_msg:
                startActivity(new Intent(getActivity(), UnLockRequestRecordActivity.class));
                break;
            case R.id.tv_invite_msg:
                startActivity(new Intent(getActivity(), InviteMessageListActivity.class));
                break;
            case R.id.tv_system_msg:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.ib_back:
                break;
        }
    }
}
