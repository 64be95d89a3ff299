package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.custom_view.BaseDragAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * Device shortcuts in a drag-sort grid. Status 0 shows the devices followed by greyed
 * placeholders for the device types not yet added; status 1 (editing) shows the devices with a
 * delete mark, then an add cell. Dragging a device saves the new order.
 */
public class ShortcutDevicesAdapter extends BaseDragAdapter {

    private ArrayList<DeviceResult> devices;
    private ArrayList<DeviceResult> virtualDevices;
    /**
     * The default is 0. Any value other than 1 acts as 0.
     */
    private int status;
    private OnItemDeleteListener onItemDeleteListener;

    public ShortcutDevicesAdapter(ArrayList<DeviceResult> devices, ArrayList<DeviceResult> virtualDevices) {
        this.devices = devices;
        this.virtualDevices = virtualDevices;
    }

    /**
     * This does not redraw. The caller must call notifyDataSetChanged, because the count and the
     * cells both depend on status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public int getCount() {
        // Example with 3 devices and 5 placeholders: status 0 gives 8 cells and status 1 gives 4,
        // the last being the add cell.
        return devices.size() + (status == 1 ? 1 : virtualDevices.size());
    }

    @Override
    public Object getItem(int position) {
        if (position < devices.size()) {
            return devices.get(position);
        }
        // In status 1, null marks the add cell. getView tests for it.
        return status == 1 ? null : virtualDevices.get(position - devices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder = GridViewHolder.of(convertView, parent);
        // A delete shrinks the cell with an animation kept after it ends; a reused cell drops it.
        holder.view.clearAnimation();
        DeviceResult device = (DeviceResult) getItem(position);
        if (device == null) {
            holder.ivIcon.setImageResource(android.R.drawable.ic_input_add);
            holder.tvName.setText("添加");
        } else {
            holder.ivIcon.setImageResource(DeviceUtil.getDeviceRes(device.getDevicetype()));
            holder.tvName.setText(device.getNickname());
        }
        // Only placeholders in status 0 are greyed to 0.4. The add cell and the devices are fully
        // opaque.
        holder.view.setAlpha(position < devices.size() || status == 1 ? 1f : 0.4f);
        // The add cell never gets a delete mark.
        holder.ivDelete.setVisibility(status == 1 && device != null ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled cell reports its current
        // position, not an old one.
        holder.ivDelete.setOnClickListener(v -> {
            if (onItemDeleteListener != null) {
                // The cell view is passed on so the caller can run the shrink animation on it.
                onItemDeleteListener.delete(holder.view, position);
            }
        });
        return holder.view;
    }

    @Override
    public void onDataModelMove(int firstPos, int lastPos) {
        // Only devices move; the add cell and the placeholders stay where they are.
        if (firstPos >= devices.size() || lastPos >= devices.size()) {
            return;
        }
        int from = Math.min(firstPos, lastPos);
        int to = Math.max(firstPos, lastPos);
        Long[] sequences = new Long[to - from + 1];
        for (int i = from; i <= to; i++) {
            sequences[i - from] = devices.get(i).getSequence();
        }
        // Remove then add keeps the item at lastPos in either direction. Example: [A,B,C] moving 0
        // to 2 becomes [B,C,A], and the values [1,2,3] go to B=1, C=2, A=3.
        devices.add(lastPos, devices.remove(firstPos));
        // The moved range takes over the same sequence values in its new order, so devices outside
        // it (including ones filtered out of this list) keep their place.
        for (int i = from; i <= to; i++) {
            devices.get(i).setSequence(sequences[i - from]);
        }
        // Only the reordered range is written, in one transaction.
        DaoManager.getInstance().getDaoSession().getDeviceResultDao().insertOrReplaceInTx(devices.subList(from, to + 1));
    }

    /**
     * A grid cell: icon, name and a delete mark, hidden unless shown. Shared by the grids of this
     * package.
     */
    static class GridViewHolder {
        final View view;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        private GridViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        /**
         * A recycled view is assumed to come from this class with this layout. Any other tag fails
         * the cast.
         */
        static GridViewHolder of(View convertView, ViewGroup parent) {
            return convertView != null ? (GridViewHolder) convertView.getTag()
                    : new GridViewHolder(View.inflate(parent.getContext(), R.layout.grid_icon_layout_item, null));
        }
    }

    public interface OnItemDeleteListener {
        void delete(View view, int position);
    }
}
