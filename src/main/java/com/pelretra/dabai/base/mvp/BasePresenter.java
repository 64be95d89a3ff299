package com.pelretra.dabai.base.mvp;

/**
 * Base of every presenter: holds the screen it reports to between attachView and detachView.
 * Results that arrive after detachView are dropped by checking isAttachView() first.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isAttachView() {
        return view != null;
    }

    public V getView() {
        // Null after detachView; check isAttachView before using it.
        return view;
    }

    /**
     * Called when the attached screen stops.
     */
    public void onStop() {
    }
}
