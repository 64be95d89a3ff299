/*
 * Shows each DeviceFunction as a titled switch and keeps the list's items in step with the user's
 * taps. Binding writes the item's stored status into the switch. The switch's listener writes the
 * new state back into the same item, then passes its bit index and state to the OnItemChange given
 * to setOnItemChange. A recycled row that is redrawn later therefore shows what the user chose.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.DeviceFunction;

import java.util.List;

/**
 * Switchable lock functions; turning a switch reports the function's bit index and new state.
 */
public class FunctionListAdapter extends RecyclerView.Adapter<FunctionListAdapter.ViewHolder> {

    /**
     * The switches change these items in place, so the caller's list reflects the user's choices.
     */
    private List<DeviceFunction> functions;
    private OnItemChange onItemChange;

    public FunctionListAdapter(List<DeviceFunction> functions) {
        this.functions = functions;
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        this.onItemChange = onItemChange;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.function_list_layout_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DeviceFunction function = functions.get(position);
        holder.tvFunctionTitle.setText(function.getTitle());
        // The listener is detached while the state is set, so only a user's change is reported.
        holder.swFunction.setOnCheckedChangeListener(null);
        holder.swFunction.setChecked(function.isStatus());
        // Each bind replaces the listener, and the lambda captures this row's item, so a recycled
        // view never changes the item it showed before.
        holder.swFunction.setOnCheckedChangeListener((buttonView, isChecked) -> {
            function.setStatus(isChecked);
            // With no listener set, the item's status still changes but nothing is reported.
            if (onItemChange != null) {
                onItemChange.onItemChange(function.getIndex(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_function_title)
        TextView tvFunctionTitle;
        @BindView(R.id.sw_function)
        Switch swFunction;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemChange {
        /**
         * @param index the function's bit index (DeviceFunction.getIndex()), not the row position
         */
        void onItemChange(int index, boolean data);
    }
}
