/*
 * Feeds a popup list with one row per area. Row 0 shows its name after the prefix 全 at text size
 * 13, and other rows show the bare name at size 12. The row whose code equals the selected area's
 * code is drawn in colorAccent, and the rest in text_black_3. The list and the selection are read
 * fresh on every getView call.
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

public class CitySelectPopAdapter extends BaseAdapter {

    private ArrayList<AreaResult> areaResults;
    private AreaResult selectAreaResult;

    /**
     * Changes only the stored selection. Visible rows repaint only after the widget rebinds them,
     * for example via notifyDataSetChanged.
     */
    public void setSelectIndex(AreaResult areaResult) {
        this.selectAreaResult = areaResult;
    }

    public CitySelectPopAdapter(ArrayList<AreaResult> areaResults,AreaResult areaResult) {
        this.areaResults = areaResults;
        selectAreaResult = areaResult;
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
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.city_list_oop_layout_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the text and the size, because a reused view may have been drawn for
        // row 0 or for another row. For example, name X at index 0 shows 全X at size 13.
        if (i == 0){
            holder.tvTypeTitle.setText(String.format("全%s", areaResults.get(i).getName()));
            holder.tvTypeTitle.setTextSize(13);
        }else {
            holder.tvTypeTitle.setText(areaResults.get(i).getName());
            holder.tvTypeTitle.setTextSize(12);
        }


        // A null selection or a null selected code highlights nothing. Every row sharing the
        // selected code is highlighted.
        if (selectAreaResult != null && selectAreaResult.getCode() != null && selectAreaResult.getCode().equals(areaResults.get(i).getCode())) {
            holder.tvTypeTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), com.pelretra.base.R.color.colorAccent));
        } else {
            holder.tvTypeTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), com.pelretra.base.R.color.text_black_3));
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
