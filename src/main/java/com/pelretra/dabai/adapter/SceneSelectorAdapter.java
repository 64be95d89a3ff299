/*
 * Shows drawable ids as image cells and marks the one whose position equals check. setCheck only
 * stores the position, so the caller must call notifyDataSetChanged for the marks to redraw.
 * ImageViewHolder inflates image_layout_item, binds it with ButterKnife and stores itself as the
 * view's tag, which is how recycled views find their holder again.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;

/**
 * Scene backgrounds to pick from; the checked one carries a check mark.
 */
public class SceneSelectorAdapter extends BaseAdapter {

    /**
     * Position of the checked image. A value outside 0 to count-1, such as -1, marks none.
     */
    private int check;
    private int[] images;

    public SceneSelectorAdapter(int check, int[] images) {
        this.check = check;
        this.images = images;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = ImageViewHolder.of(convertView, parent);
        holder.ivImage.setImageResource(images[position]);
        // Set both ways on every bind, because a recycled cell may still carry the mark from
        // another position.
        holder.ivCheck.setVisibility(position == check ? View.VISIBLE : View.GONE);
        return holder.view;
    }

    /**
     * An image cell with a check mark, hidden unless set. Shared by the image lists of this package.
     */
    static class ImageViewHolder {
        final View view;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        private ImageViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
            // of() reads this tag back, so this has to run before the view is handed out.
            view.setTag(this);
        }

        static ImageViewHolder of(View convertView, ViewGroup parent) {
            // A non-null convertView is taken to be one built here; a view from any other layout
            // would fail the cast or yield null.
            return convertView != null ? (ImageViewHolder) convertView.getTag()
                    : new ImageViewHolder(View.inflate(parent.getContext(), R.layout.image_layout_item, null));
        }
    }
}
