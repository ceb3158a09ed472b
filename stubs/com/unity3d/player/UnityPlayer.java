/*
 * Stand-in for the game engine (Unity), which loads this plug-in and is not on these machines.
 * It only logs each message that the plug-in sends to the engine, one line
 * "gameObject.method(message)" under the tag "UnityPlayer", so that a run can read it back.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
