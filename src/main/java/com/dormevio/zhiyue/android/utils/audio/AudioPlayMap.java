package com.dormevio.zhiyue.android.utils.audio;

import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * The players of the voice comments on a screen, by comment id.
 */
public class AudioPlayMap extends HashMap<String, MediaPlayer> {

    /**
     * Stops and releases every player.
     */
    public void recycle() {
        // A released player cannot be used again, so the map is cleared afterwards.
        for (MediaPlayer player : values()) {
            player.release();
        }
        clear();
    }
}
