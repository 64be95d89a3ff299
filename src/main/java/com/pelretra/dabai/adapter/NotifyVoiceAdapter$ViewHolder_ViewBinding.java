package com.pelretra.dabai.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelretra.dabai.R;

/**
 * Binds the room label and play button of a NotifyVoiceAdapter row into its ViewHolder. unbind
 * releases them.
 */
public class NotifyVoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotifyVoiceAdapter.ViewHolder target;

  @UiThread
  public NotifyVoiceAdapter$ViewHolder_ViewBinding(NotifyVoiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // lavPlay must be an ImageButton in the layout, or the typed lookup fails.
    target.lavPlay = Utils.findRequiredViewAsType(source, R.id.lav_play, "field 'lavPlay'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyVoiceAdapter.ViewHolder target = this.target;
    // Unbinding twice raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoom = null;
    target.lavPlay = null;
  }
}
