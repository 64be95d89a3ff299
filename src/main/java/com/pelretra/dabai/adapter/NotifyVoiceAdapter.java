package com.pelretra.dabai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.VoiceResult;

import java.util.ArrayList;

/**
 * Lists voice entries for a RecyclerView, with one row per VoiceResult showing its room id. Each
 * row has a play/pause button and agree/refuse buttons, and all three report back through
 * OnItemOperateListener. The adapter only draws state: it reads isPlaying and getVoicePath and
 * never changes them.
 */
public class NotifyVoiceAdapter extends RecyclerView.Adapter {

    private ArrayList<VoiceResult> data;
    private OnItemOperateListener onItemOperateListener;

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    public NotifyVoiceAdapter(ArrayList<VoiceResult> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout params are not applied.
        View view = View.inflate(parent.getContext(), R.layout.voice_operate_layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The click handlers below capture this bind's position, so they report the index the row
        // had when it was last bound.
        final VoiceResult voiceResult = data.get(position);

        ((ViewHolder) holder).tvRoom.setText(voiceResult.getRoomId());
        // Rows without a voice path hide the play button entirely.
        if (voiceResult.getVoicePath() == null) {
            ((ViewHolder) holder).lavPlay.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).lavPlay.setVisibility(View.VISIBLE);
        }

        // The icon shows pause while isPlaying is true. The caller must update that flag and
        // rebind the row to switch the icon.
        if (voiceResult.isPlaying()) {
            ((ViewHolder) holder).lavPlay.setImageResource(R.drawable.pause_icon);
        } else {
            ((ViewHolder) holder).lavPlay.setImageResource(R.drawable.play_icon);
        }

        ((ViewHolder) holder).lavPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play/pause is ignored until a listener is set, and it passes the item re-read
                // from data at click time.
                if (onItemOperateListener != null) {
                    onItemOperateListener.onItemPlayOrPause(position, data.get(position));
                }
            }
        });
        // Unlike play/pause, the agree and refuse handlers call the listener without a null check,
        // so it must be set before these buttons are tapped.
        holder.itemView.findViewById(R.id.iv_agreen).setOnClickListener(v -> onItemOperateListener.onItemAgree(position, voiceResult));
        holder.itemView.findViewById(R.id.iv_refuse).setOnClickListener(v -> onItemOperateListener.onItemRefuse(position, voiceResult));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.lav_play)
        ImageButton lavPlay;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemOperateListener {
        void onItemAgree(int position, VoiceResult result);

        void onItemRefuse(int position, VoiceResult result);

        void onItemPlayOrPause(int position, VoiceResult result);
    }
}
