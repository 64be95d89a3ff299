package com.marshalchen.ultimaterecyclerview.swipe;

/**
 * Stand-in for UltimateRecyclerView's swipe item manager interface; only its Mode is used: Single
 * keeps at most one row's swipe menu open.
 */
public interface SwipeItemManagerInterface {

    /**
     * The library's Mode also has Multiple, which this stub leaves out.
     */
    enum Mode {
        Single
    }
}
