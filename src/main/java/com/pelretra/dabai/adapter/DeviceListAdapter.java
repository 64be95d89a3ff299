package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.custom_view.NestedGridView;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Shows grouped devices: one list row per key of a LinkedHashMap, titled with the key, with a
 * nested grid of that group's devices. Each grid is driven by a DeviceGridAdapter that is cached
 * in the grid's tag and reused when the row is recycled. Taps on grid cells go to
 * OnDeviceSelectListener, except taps on virtual devices. The edit flag is pushed into each grid
 * adapter every time its row is bound.
 */
public class DeviceListAdapter extends BaseAdapter {

    private String TAG = "DeviceListAdapter";

    /**
     * Row order follows the map's insertion order. Position i shows the i-th inserted key.
     */
    private LinkedHashMap<String, ArrayList<DeviceResult>> devices;
    private boolean isEdit;
    private boolean isSelect;

    /**
     * Only stores the flag. Grids pick it up the next time their rows are bound in getView.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public DeviceListAdapter(LinkedHashMap<String, ArrayList<DeviceResult>> devices, boolean isSelect) {
        this.devices = devices;
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.device_list_grid_layout_item, null);
            viewHolder =  new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The keys are copied into an array on every call to index them by position. For example,
        // keys {"Lock", "Smoke"} give "Smoke" at position 1.
        Set<String> keys = devices.keySet();
        String[] keyArray = new String[keys.size()];
        keys.toArray(keyArray);

        String key = keyArray[position];
        viewHolder.tvTypeTitle.setText(key);

        // A recycled row already has an adapter in its grid's tag. That adapter is given the new
        // group's list instead of a new adapter being built.
        DeviceGridAdapter adapter = (DeviceGridAdapter) viewHolder.nestedGridView.getTag();
        final ArrayList<DeviceResult> list = devices.get(key);
        if (null == adapter) {
            adapter = new DeviceGridAdapter(list, isSelect);
            adapter.setEdit(isEdit);
            viewHolder.nestedGridView.setAdapter(adapter);
            viewHolder.nestedGridView.setTag(adapter);
        } else {
            adapter.setDeviceResults(list);
            adapter.setEdit(isEdit);
            viewHolder.nestedGridView.setAdapter(adapter);
        }

        // The click listener is created once per grid and then kept. It captures the cached
        // adapter, which stays the same object when its list changes, so later taps still read the
        // current group.
        AdapterView.OnItemClickListener onItemClickListener = viewHolder.nestedGridView.getOnItemClickListener();
        if (onItemClickListener == null) {
            final DeviceGridAdapter finalAdapter = adapter;
            onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // With no listener set, taps do nothing.
                    if (null != onDeviceSelectListener) {
                        DeviceResult device = (DeviceResult) finalAdapter.getItem(position);
                        // Virtual devices are skipped and never reach the listener.
                        if (device.isVirtual()) {
                            return;
                        }

                        onDeviceSelectListener.onDeviceSelect(device);
                    }
                }
            };
        }
        viewHolder.nestedGridView.setOnItemClickListener(onItemClickListener);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_type_title)
        TextView tvTypeTitle;
        @BindView(R.id.ngb_devices)
        NestedGridView nestedGridView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeviceSelectListener {
        void onDeviceSelect(DeviceResult device);
    }

    /**
     * This is the only consumer of grid taps. It is read at tap time, so it can be set after the
     * rows are built.
     */
    private OnDeviceSelectListener onDeviceSelectListener;

    public void setOnDeviceSelectListener(OnDeviceSelectListener onDeviceSelectListener) {
        this.onDeviceSelectListener = onDeviceSelectListener;
    }
}
