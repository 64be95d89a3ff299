package com.pelretra.dabai.bean.result;

/**
 * A gate room's voice request, built locally: the room id, the saved audio file (null when the
 * room sent none or saving failed) and whether it is playing now.
 */
public class VoiceResult {
    private String roomId;
    private String voicePath;
    /**
     * Defaults to false and changes only through setPlaying.
     */
    private boolean playing;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    /**
     * Null means there is nothing to play for this room.
     */
    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
