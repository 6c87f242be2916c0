package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: messages to the game's scripts are only logged.
 */
public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }
}
