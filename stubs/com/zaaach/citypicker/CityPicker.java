package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CityPicker (not served here): a dialog listing the located city, the hot cities,
 * then every city of the app's city database (in place of the library's own list). Tapping a city reports it; tapping the located row before a successful location asks the
 * listener to locate again; backing out reports a cancel.
 */
public class CityPicker {

    private final Activity activity;
    private List<HotCity> hotCities = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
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
        readCities();
        Dialog dialog = new Dialog(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            City city = position == 0 ? located : position <= hotCities.size() ? hotCities.get(position - 1)
                    : cities.get(position - 1 - hotCities.size());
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
            for (City city : cities) {
                adapter.add(city.getName());
            }
        }
    }

    /** The cities (level 2 areas) of the city database the app copies to its databases at its start. */
    private void readCities() {
        File file = activity.getDatabasePath("city_v2.db");
        if (!file.exists()) {
            return;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT NAME, CODE FROM AREA_RESULT WHERE LEVEL = 2 ORDER BY CODE", null)) {
            while (rows.moveToNext()) {
                cities.add(new City(rows.getString(0), rows.getString(1)));
            }
        }
    }
}
