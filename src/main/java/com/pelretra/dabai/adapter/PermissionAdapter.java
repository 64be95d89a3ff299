package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceOperate;

import java.util.List;

/**
 * Displays DeviceOperate permissions as tappable labels that show lit when enabled and grey when
 * disabled. A tap flips the item's status in place and redraws the whole adapter. The caller reads
 * the user's choices back from the same list it passed in.
 */
public class PermissionAdapter extends BaseAdapter {

    /**
     * Held without copying, so toggles change the caller's DeviceOperate objects directly.
     */
    private List<DeviceOperate> operates;

    public PermissionAdapter(List<DeviceOperate> operates) {
        this.operates = operates;
    }

    @Override
    public int getCount() {
        return operates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 and getItem returns null, so positions are the only usable key.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.management_device_child_permission_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is captured final so the click listener below toggles this row's object.
        final DeviceOperate operate = operates.get(position);

        // Both background and text colour are set in each branch, so a recycled row never keeps
        // the other state's look.
        if (operate.isStatus()) {
            viewHolder.tvPermissionName.setBackgroundResource(R.drawable.permission_back_light_shape);
            viewHolder.tvPermissionName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
        } else {
            viewHolder.tvPermissionName.setBackgroundResource(R.drawable.permission_back_grey_shape);
            viewHolder.tvPermissionName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_black_3));
        }

        viewHolder.tvPermissionName.setText(operate.getName());
        viewHolder.tvPermissionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips status, for example true to false. notifyDataSetChanged then reruns
                // getView, which draws the grey style.
                if (operate.isStatus()) {
                    operate.setStatus(false);
                } else {
                    operate.setStatus(true);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_permission_name)
        TextView tvPermissionName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
