/*
 * Daemon thread that polls a MediaPlayer and reports playback progress as a fraction of the
 * duration read at construction. Each loop reads the position only while the player is playing,
 * and calls onPositionChange only when the position differs from the last one seen. It then waits
 * on its own monitor, either for sleepTime ms or, when paused, until unpause or finish calls
 * notifyAll. Only finish ends the loop.
 */
package com.cyvotia.app102695.media;

import android.media.MediaPlayer;

import com.cyvotia.app102695.systems.LogSystem;

public abstract class MediaPlayerWatcher extends Thread {

    private MediaPlayer mp;
    private int length;

    /**
     * True from construction, so a finish() made before run begins is kept.
     */
    private boolean running = true;
    private long sleepTime = 500;
    /**
     * -1 matches no real position, so the first poll while playing always reports. reset() sets it
     * back to force the next report.
     */
    private int lastPosition = -1;
    private boolean paused = false;

    public MediaPlayerWatcher(MediaPlayer mp) {
        this.mp = mp;
        this.length = mp.getDuration();
        setDaemon(true);
    }

    public void run() {
        while (running) {
            if (mp.isPlaying()) {
                int current = mp.getCurrentPosition();
                if (lastPosition != current) {
                    LogSystem.getLogger().info("MediaPlayer current position is " + current);
                    // Example: position 30000 of a 120000 duration gives 0.25.
                    onPositionChange((float)current / (float)length);
                    lastPosition = current;
                }
            }

            synchronized (this) {
                // This is rechecked under the lock because finish() is synchronized. A finish()
                // that lands just before this point therefore never leaves the thread stuck in
                // wait().
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(sleepTime);
                        }
                    } catch (InterruptedException e) {
                        /*
                         * Intentionally ignored, standard thread lock handling
                         * for delay or until signaled condition is TRUE.
                         */
                    }
                }
            }
        }
    }

    /**
     * This does not notify, so the change only takes effect at the watcher's next wait.
     */
    public void pause() {
        this.paused = true;
    }

    public synchronized void unpause() {
        this.paused = false;
        notifyAll();
    }

    public void reset() {
        this.lastPosition = -1;
    }

    public abstract void onPositionChange(float percent);

    public final synchronized void finish() {
        running = false;
        notifyAll();
    }

    public final long getSleepTime() {
        return sleepTime;
    }

    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

}
