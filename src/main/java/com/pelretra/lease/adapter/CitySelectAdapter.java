/*
 * Feeds a plain list widget with one row per area, showing each area's name. A row whose code
 * equals the selected area's code is coloured with colorAccent, and every other row with
 * text_black_9. The area list and the selection are held by reference and read on each getView
 * call, so changes show only when the list redraws its rows.
 */
package com.pelretra.lease.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

public class CitySelectAdapter extends BaseAdapter {

    private ArrayList<AreaResult> areaResults;
    private AreaResult selectAreaResult;

    /**
     * Only swaps the stored selection. Rows already on screen keep their colours until the widget
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void setSelectIndex(AreaResult areaResult) {
        this.selectAreaResult = areaResult;
    }

    public CitySelectAdapter(ArrayList<AreaResult> areaResults,AreaResult areaResult) {
        this.areaResults = areaResults;
        this.selectAreaResult = areaResult;
    }

    @Override
    public int getCount() {
        return areaResults.size();
    }

    @Override
    public Object getItem(int i) {
        return areaResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row view is inflated once and then reused. The holder stored as its tag saves the id
        // lookups on later binds, so every bind must set both the text and the colour.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.city_list_layout_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvTypeTitle.setText(areaResults.get(i).getName());
        if (selectAreaResult != null && selectAreaResult.getCode() != null && selectAreaResult.getCode().equals(areaResults.get(i).getCode())) {
            holder.tvTypeTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), com.pelretra.base.R.color.colorAccent));
        } else {
            holder.tvTypeTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), com.pelretra.base.R.color.text_black_9));
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_type_title)
        TextView tvTypeTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
