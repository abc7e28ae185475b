/*
 * Thin wrapper over android.util.Log with one method pair per level, verbose through error. In
 * each pair, the one-argument form uses the class's own tag and the two-argument form takes the
 * caller's tag. Both forms pass a level code to logText, which calls the matching Log method.
 */
package com.ralmelio.util;

import android.util.Log;

public class UtilsDebug {

    /**
     * Tag used by every one-argument overload.
     */
    private static String TAG = "UtilsDebug";

    /**
     * Level codes used only inside this class; logText maps each one to a Log method.
     */
    private final static int LogType_V = 1;
    private final static int LogType_D = 2;
    private final static int LogType_I = 3;
    private final static int LogType_W = 4;
    private final static int LogType_E = 5;

    public static void showLog_V(String pLogText) {
        logText(LogType_V, TAG, pLogText);
    }

    public static void showLog_V(String pTag, String pLogText) {
        logText(LogType_V, pTag, pLogText);
    }

    public static void showLog_D(String pLogText) {
        logText(LogType_D, TAG, pLogText);
    }

    public static void showLog_D(String pTag, String pLogText) {
        logText(LogType_D, pTag, pLogText);
    }

    public static void showLog_I(String pLogText) {
        logText(LogType_I, TAG, pLogText);
    }

    public static void showLog_I(String pTag, String pLogText) {
        logText(LogType_I, pTag, pLogText);
    }

    public static void showLog_W(String pLogText) {
        logText(LogType_W, TAG, pLogText);
    }

    public static void showLog_W(String pTag, String pLogText) {
        logText(LogType_W, pTag, pLogText);
    }

    public static void showLog_E(String pLogText) {
        logText(LogType_E, TAG, pLogText);
    }

    public static void showLog_E(String pTag, String pLogText) {
        logText(LogType_E, pTag, pLogText);
    }

    /**
     * Dispatches on pType, so the value must be one of the five level codes for anything to be
     * logged.
     */
    private static void logText(int pType, String pTag, String pLogText) {
        switch (pType) {
            case LogType_V:
                Log.v(pTag, pLogText);
                break;
            case LogType_D:
                Log.d(pTag, pLogText);
                break;
            case LogType_I:
                Log.i(pTag, pLogText);
                break;
            case LogType_W:
                Log.w(pTag, pLogText);
                break;
            case LogType_E:
                Log.e(pTag, pLogText);
                break;
            // An unknown code logs nothing; the public methods only pass the five constants, so
            // this branch is not reached from them.
            default:
                break;
        }
    }
}
