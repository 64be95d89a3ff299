package com.pelretra.dabai.base.mvp;

/**
 * Marker for the screens presenters report to; BaseActivity and BaseFragment are BaseViews.
 */
public interface BaseView {
}
