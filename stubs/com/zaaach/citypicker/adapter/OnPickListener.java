package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * Stand-in for CityPicker's listener (not served here): a city was picked (its row in the list),
 * the picker was cancelled, or the user asked to locate again.
 */
public interface OnPickListener {

    void onPick(int position, City data);

    void onCancel();

    void onLocate();
}
