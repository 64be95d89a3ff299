package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CityPicker (not served here): a dialog listing the located city and then the hot
 * cities. Tapping a city reports it; tapping the located row before a successful location asks the
 * listener to locate again; backing out reports a cancel.
 */
public class CityPicker {

    private final Activity activity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private boolean animation;
    private LocatedCity located;
    private String locateText = "正在定位…";
    private ArrayAdapter<String> adapter;

    private CityPicker(Activity activity) {
        this.activity = activity;
    }

    public static CityPicker from(Activity activity) {
        return new CityPicker(activity);
    }

    public void enableAnimation(boolean enable) {
        animation = enable;
    }

    public void setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            City city = position == 0 ? located : hotCities.get(position - 1);
            if (city == null) {
                locateText = "正在定位…";
                refresh();
                if (listener != null) {
                    listener.onLocate();
                }
            } else {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPick(position, city);
                }
            }
        });
        dialog.setTitle("选择城市");
        dialog.setContentView(list);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        if (!animation) {
            dialog.getWindow().setWindowAnimations(0);
        }
        refresh();
        dialog.show();
    }

    /** Shows the located city, which can be picked once the state is SUCCESS. */
    public void locateComplete(LocatedCity city, LocateState state) {
        located = state == LocateState.SUCCESS ? city : null;
        locateText = city.getName();
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.add("当前定位：" + locateText);
            for (HotCity city : hotCities) {
                adapter.add(city.getName());
            }
        }
    }
}
