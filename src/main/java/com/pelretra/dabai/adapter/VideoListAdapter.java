/*
 * Lists guides using OpenDoorRecordsAdapter's row holder, with the icon and subtitle chosen from
 * btype. The click listener is set once per holder when it is made, and it reports the clicked
 * view with the holder's position at tap time; the listener has to map that position back to a
 * guide itself. addOnItemClickListener keeps only the latest listener.
 */
package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.VideoResult;

import java.util.ArrayList;

/**
 * Installation guides: each row shows the guide's title and whether it is a video or pictures; a
 * tap is reported with its position.
 */
public class VideoListAdapter extends UltimateViewAdapter {

    private ArrayList<VideoResult> videos;
    private OnItemClickListener onItemClickListener;

    public VideoListAdapter(ArrayList<VideoResult> videos) {
        this.videos = videos;
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder<>(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder outlives many binds, so the position is read inside the click and not
        // captured here.
        final OpenDoorRecordsAdapter.RecordViewHolder holder = OpenDoorRecordsAdapter.newRecordHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoResult video = videos.get(position);
        OpenDoorRecordsAdapter.RecordViewHolder viewHolder = (OpenDoorRecordsAdapter.RecordViewHolder) holder;
        // Only an exact "video" counts as a video. Any other value, including null, since the
        // constant is compared first, is treated as a picture guide.
        boolean isVideo = "video".equals(video.getBtype());
        viewHolder.ivIcon.setImageResource(isVideo ? R.drawable.play_icon : R.drawable.scene);
        viewHolder.tvTitle.setText(video.getTitle());
        // The icon and the subtitle both follow the same flag, so they always agree for a row.
        viewHolder.tvSubtitle.setText(isVideo ? "视频教程" : "图文教程");
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
