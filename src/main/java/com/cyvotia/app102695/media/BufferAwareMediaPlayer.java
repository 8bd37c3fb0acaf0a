/*
 * MediaPlayer that also holds a buffered percentage, which callers set with no range check
 * applied.
 */
package com.cyvotia.app102695.media;

import android.media.MediaPlayer;

public class BufferAwareMediaPlayer extends MediaPlayer {

    private int bufferedPercent;

    public final int getBufferedPercent() {
        return bufferedPercent;
    }

    public final void setBufferedPercent(int bufferedPercent) {
        this.bufferedPercent = bufferedPercent;
    }

}
