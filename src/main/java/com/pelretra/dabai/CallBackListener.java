package com.pelretra.dabai;

/**
 * Result callback that models hand back to presenters.
 */
public interface CallBackListener<T> {
    void onSuccess(T data);

    void onError(String error);

    void onFail(String fail);

    void onComplete();
}
