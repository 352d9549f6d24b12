/*
 * Stand-in for Unity's player (the engine is not part of this project). It holds the activity that
 * the game runs in, and writes each message meant for the game's C# side as one log line, tag
 * "Unity": "<gameObject>.<method>: <message>".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
