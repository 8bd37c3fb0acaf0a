/*
 * Sends the four Logger severities to android.util.Log. Each call first compares its own level
 * with the adjustable logLevel threshold.
 */
package com.cyvotia.app102695.log;

import android.util.Log;

/**
 * Levels rise from DEBUG to ERROR. A call logs only when its own level is at or above logLevel,
 * and every message uses the one "CyvoTia" tag.
 */
public class AndroidLogger extends Logger {

    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /**
     * Starts at DEBUG, so every call logs until setLogLevel raises the threshold.
     */
    private int logLevel = DEBUG;

    private static final String defaultTag = "CyvoTia";

    public AndroidLogger() {
    }

    public void debug(String message) {
        if (logLevel <= DEBUG) {
            Log.d(defaultTag, message);
        }
    }

    public void error(String message) {
        if (logLevel <= ERROR) {
            Log.e(defaultTag, message);
        }
    }

    /**
     * The Throwable is passed on to Log.e, which adds its stack trace to the logged message.
     */
    public void error(String message, Throwable tr) {
        if (logLevel <= ERROR) {
            Log.e(defaultTag, message, tr);
        }
    }

    public void info(String message) {
        if (logLevel <= INFO) {
            Log.i(defaultTag, message);
        }
    }

    public void warn(String message) {
        if (logLevel <= WARN) {
            Log.w(defaultTag, message);
        }
    }

    public void warn(String message, Throwable tr) {
        if (logLevel <= WARN) {
            Log.w(defaultTag, message, tr);
        }
    }

    public final int getLogLevel() {
        return logLevel;
    }

    /**
     * Any int is accepted. A value of 3 silences debug and info, and a value above 4 silences
     * everything, because each check is logLevel <= its own level.
     */
    public final void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

}
