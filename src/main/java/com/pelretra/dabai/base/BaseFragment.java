package com.pelretra.dabai.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelretra.custom_view.MyDialog;
import com.pelretra.custom_view.PrivacyTipsDialog;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: presenters report to this fragment while its view exists (the
 * default one is made in onCreate, the added ones are added again each time the view is made),
 * and the loading and tips dialogs are shown on the host activity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private BasePresenter defaultPresenter;
    private final List<BasePresenter> presenters = new ArrayList<>();
    private MyDialog loadingDialog;
    private PrivacyTipsDialog tipsDialog;

    /**
     * The fragment's main presenter, made in onCreate; null if it has none.
     */
    protected abstract <P extends BasePresenter> P createDefaultPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment and kept across view rebuilds; it is attached in each
        // onViewCreated and detached in each onDestroyView.
        defaultPresenter = createDefaultPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default presenter is not in presenters, so onStop and onDestroyView handle it
        // separately.
        if (defaultPresenter != null) {
            defaultPresenter.attachView(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected <P extends BasePresenter> P getDefaultPresenter() {
        return (P) defaultPresenter;
    }

    /**
     * Attaches another presenter to this fragment; it is detached with the fragment's view.
     */
    @SuppressWarnings("unchecked")
    protected <P extends BasePresenter> P addPresenter(P presenter) {
        // Added presenters are dropped in onDestroyView, so they must be added again for each new
        // view.
        presenter.attachView(this);
        presenters.add(presenter);
        return presenter;
    }

    private MyDialog loadingDialog() {
        // Returns null while the fragment has no activity; every caller checks for that.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new MyDialog(getActivity());
        }
        return loadingDialog;
    }

    public void showDialog() {
        // loadingDialog() sets the field, so the field can be used directly after this check.
        if (isAdded() && loadingDialog() != null) {
            loadingDialog.showDialog();
        }
    }

    public void showDialog(String text) {
        if (isAdded() && loadingDialog() != null) {
            loadingDialog.showDialog(text);
        }
    }

    /**
     * Shows text and closes after delayMillis, toasting notResponse if it is not empty.
     */
    public void showDialog(String text, long delayMillis, String notResponse) {
        if (isAdded() && loadingDialog() != null) {
            loadingDialog.showDialog(text, delayMillis, notResponse);
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows why a permission is about to be asked for, at the top of the screen.
     */
    public void showTipsDialog(String text) {
        if (!isAdded()) {
            return;
        }
        if (tipsDialog == null) {
            // isAdded was checked above, so getActivity is not null here.
            tipsDialog = new PrivacyTipsDialog(getActivity());
        }
        tipsDialog.showDialog(text);
    }

    public void dimmsTipsDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (defaultPresenter != null) {
            defaultPresenter.onStop();
        }
        for (BasePresenter presenter : presenters) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialogs belong to the activity, so they are dismissed here or they stay up after the
        // fragment's view is gone.
        hideDialog();
        dimmsTipsDialog();
        if (defaultPresenter != null) {
            defaultPresenter.detachView();
        }
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        presenters.clear();
        super.onDestroyView();
    }
}
